/*
 * Lets the user pick a loading region and a destination region and saves them as a route for
 * userId, either as a new route or as an update of an existing one. initData reads the "from"
 * extra to choose add or edit mode. Each picker click opens an address dialog, and currentAddress
 * tells onAddressSelected which endpoint's province, city and label to fill. The save button
 * checks that both endpoints have a province and a city, posts them to the saveRoute endpoint, and
 * closes the screen on a "1000" code.
 */
package com.alberel.personal;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.ContactsUtils;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

import mlxy.utils.T;

public class AddUserRouteActivity extends BaseActivity implements OnAddressSelectedListener {

    private static final String TAG = "AddUserRouteActivity";

    /**
     * These values serve both fromIndex (add or edit mode) and currentAddress, where FROM_NEW
     * means the loading endpoint and any other value means the destination.
     */
    private static final int FROM_NEW = 1;
    private static final int FROM_EDIT = 2;
    private int currentAddress = FROM_NEW;
    /**
     * Stays 0 when the "from" extra is missing or empty. In that case doBtnClick matches neither
     * case and the add button does nothing.
     */
    private int fromIndex;

    /**
     * Request code checked in onActivityResult for a picked contact.
     */
    private static final int CODE_REQUEST_SYS_CONTACT = 0;
    private static final int PERMISSION_CODE_CONTACTS = 1;

    /**
     * Backend client shared by every save.
     */
    AlberelBackendService service = new AlberelBackendService();
    @BindView(R.id.tv_address_loading)
    TextView tvAddressLoading;
    @BindView(R.id.tv_address_destinate)
    TextView tvAddressDestinate;
    @BindView(R.id.btn_add)
    Button btnAdd;

    private long userId;
    /** The route being edited ("userRouteId" extra); sent with the update so it replaces that route. */
    private long userRouteId;
    /**
     * Province and city names from the last address pick for each endpoint. They stay null until
     * picked, and saveAddress refuses to post while any of them is empty.
     */
    private String loadingProvince;
    private String loadingCity;
    private String destinateProvince;
    private String destinateCity;
    private String url;
    private TreeMap<String, Object> params;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_user_route;
    }

    @Override
    protected void initEvent() {
        setupToolbar();
        setCenterToolbarTitle("添加常跑线路");
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            // Defaults to 0 when the extra is absent; the value is sent as userId on every save.
            userId = intent.getLongExtra("userId", 0);
            if (!TextUtils.isEmpty(from)) {
                // Edit mode only relabels the screen and shows the driverName and driverMobile
                // extras in the two labels. The province and city fields stay null, so both
                // endpoints must be picked again before a save can succeed.
                if (from.equals("edit")) {
                    fromIndex = FROM_EDIT;
                    userRouteId = intent.getLongExtra("userRouteId", 0);

                    String aDriverName = intent.getStringExtra("driverName");
                    String aDriverMobile = intent.getStringExtra("driverMobile");

                    setCenterToolbarTitle("编辑线路信息");
                    btnAdd.setText("保存修改");
                    tvAddressLoading.setText(aDriverName);
                    tvAddressDestinate.setText(aDriverMobile);

                } else {
                    fromIndex = FROM_NEW;
                }
            }
        }
    }

    @OnClick({R.id.iv_loading, R.id.iv_destnate, R.id.btn_add})
    public void onMyClick(View view) {
        // Rapid repeat taps are ignored.
        if (!CommonUtils.isFastDoubleClick()) {
            // A fresh dialog is made on every click. This activity is its listener, so the pick
            // arrives in onAddressSelected.
            final BottomDialog dialog = new BottomDialog(this);
            dialog.setOnAddressSelectedListener(this);

            switch (view.getId()) {
                case R.id.iv_loading:
                    currentAddress = FROM_NEW;
                    dialog.show();
                    break;
                case R.id.iv_destnate:
                    // Any value other than FROM_NEW sends the next pick to the destination fields.
                    currentAddress = 2;
                    dialog.show();
                    break;
                case R.id.btn_add:
                    doBtnClick();
                    break;
            }
        }
    }

    private void doBtnClick() {
        // Maps the mode to the action string sent to the server.
        switch (fromIndex) {
            case FROM_NEW:
                saveAddress("add");
                break;
            case FROM_EDIT:
                saveAddress("update");
                break;
        }
    }

    private void saveAddress(String action) {
        String loadingAdress = tvAddressLoading.getText().toString();
        String destinateAddress = tvAddressDestinate.getText().toString();

        // The loading endpoint is checked first, so when both endpoints are incomplete only its
        // toast appears.
        if (TextUtils.isEmpty(loadingProvince) || TextUtils.isEmpty(loadingCity)) {
            ToastUtils.showToast("线路起点信息不完整");
        } else if (TextUtils.isEmpty(destinateProvince) || TextUtils.isEmpty(destinateCity)) {
            ToastUtils.showToast("联系电话(手机号)不能为空");
        } else {
            url = "/stg/transportMaint/route/saveRoute";


            // A TreeMap sends the parameters in key order. "update" also names the edited route.
            params = new TreeMap<>();
            params.put("action",  action);
            if ("update".equals(action)) {
                params.put("userRouteId",  userRouteId);
            }
            params.put("userId",  userId);
            params.put("loadingAddressProvince",  loadingProvince);
            params.put("loadingAddressCity",  loadingCity);
            params.put("destinateAddressProvince",  destinateProvince);
            params.put("destinateAddressCity",  destinateCity);

            service.postService(url, params,
                    new AlberelStringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            super.onResponse(response, id);
                            JsonParser jsonParser = new JsonParser();
                            // Parsing expects the response to be a JSON object with a "code"
                            // field.
                            JsonObject returnData = jsonParser.parse(response).getAsJsonObject();
                            String returnCode = returnData.get("code").getAsString();
                            // Code "1000" closes the screen. Any other code shows the server's
                            // "msg" text and keeps the form open.
                            if ("1000".equals(returnCode)) {
                                finish();
                            } else {
                                String msg = returnData.get("msg").getAsString();
                                ToastUtils.showToast(msg);
                            }
                        }
                    });
        }
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {

        // Builds a slash-joined label that skips missing levels, so province A and city B with no
        // county or street give "A/B".
        String s = (province == null ? "" : province.name) +
                (city == null ? "" : "/" + city.name) +
                (county == null ? "" : "/" + county.name) +
                (street == null ? "" : "/" + street.name);

        T.showShort(this, s);

        // Only the province and city names are stored for saving. County and street appear only in
        // the label. A level not reported is stored as null, so saving asks for it.
        if (currentAddress == FROM_NEW) {
            loadingProvince = province == null ? null : province.name;
            loadingCity = city == null ? null : city.name;

            tvAddressLoading.setText(s);
        } else {
            destinateProvince = province == null ? null : province.name;
            destinateCity = city == null ? null : city.name;

            tvAddressDestinate.setText(s);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 0 that carries data is handled here, and every
        // result is still passed on to the superclass.
        if ((requestCode == CODE_REQUEST_SYS_CONTACT) && (resultCode == RESULT_OK) && data != null) {
            Uri uri = data.getData();
            // Index 0 of the returned array holds the phone number and index 1 the name. They go
            // into the loading and destination labels, not into the province or city fields.
            String[] contacts = ContactsUtils.getPhoneContacts(uri);
            String phoneNumber = contacts[0];
            String sendName = contacts[1];

            tvAddressLoading.setText(phoneNumber);
            tvAddressDestinate.setText(sendName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
