/*
 * Shows one exception work order. getparams fills the order section from a TransportInfo parcel in
 * the launching intent and reads the exception id. initData then posts that id to the backend and
 * fills the exception section, the handling result and up to three evidence photos from the reply.
 * The help button asks for CALL_PHONE through the base class with request code 2. Once it is
 * granted, onPermissionAgree opens a confirmation dialog whose positive button places the call.
 */
package com.alberel.mytransportlist;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.ExceptionDetailCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.ExceptionDetailBean;
import com.alberel.bean.TransportInfo;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.StaticType;
import com.alberel.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class ExceptionDetailActivit extends BaseActivity implements BaseActivity.onPermissionAgreedListener {

    private static final int COLOR_GREEN = 100;
    private static final int COLOR_RED = 101;
    /**
     * sdf parses incoming date strings in the "yyyy-MM-dd HH:mm:ss" form. sdf1 and sdf2 re-render
     * the parsed Date as a separate month-day label and hour:minute label, so a value whose time
     * part is 14:30:00 shows 14:30 in the time view.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.tv_trans_number)
    TextView mTvTransNumber;
    @BindView(R.id.tv_exc_type)
    TextView mTvExcType;
    @BindView(R.id.tv_trans_state)
    TextView mTvTransState;
    @BindView(R.id.tv_exc_desc)
    TextView mTvExcDesc;
    @BindView(R.id.tv_order_number)
    TextView mTvOrderNumber;
    @BindView(R.id.tv_order_state)
    TextView mTvOrderState;
    @BindView(R.id.tv_loading_province)
    TextView mTvLoadingProv;
    @BindView(R.id.tv_loading_city)
    TextView mTvLoadingCity;
    @BindView(R.id.tv_loading_date)
    TextView mTvLoadingDate;
    @BindView(R.id.tv_loading_time)
    TextView mTvLoadingTime;
    @BindView(R.id.tv_destinate_province)
    TextView mTvDestProv;
    @BindView(R.id.tv_destinate_city)
    TextView mTvDestCity;
    @BindView(R.id.tv_arrival_date)
    TextView mTvArrivalDate;
    @BindView(R.id.tv_arrival_time)
    TextView mTvArrivalTime;
    @BindView(R.id.tv_2_loading)
    TextView mTv2Loading;
    @BindView(R.id.tv_vechicle_type)
    TextView mTvVechType;
    @BindView(R.id.tv_vechicle_attribute)
    TextView mTvVechAttri;
    @BindView(R.id.tv_cargo_weight)
    TextView mTvCargoWeight;
    @BindView(R.id.iv_pic1)
    ImageView mIvPic0;
    @BindView(R.id.iv_pic2)
    ImageView mIvPic1;
    @BindView(R.id.iv_pic3)
    ImageView mIvPic2;
    @BindView(R.id.btn_call_help)
    Button btnCall;

    /**
     * Read from the "exceptionId" intent extra, falling back to 0 when the extra is absent, and
     * sent as the only request parameter in initData.
     */
    private int exceptionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exception_detail_new;
    }

    /**
     * getparams must run before initData, because initData reads exceptionId, which getparams sets
     * from the intent.
     */
    @Override
    protected void initEvent() {
        setCenterToolbarTitle("工单详情");
        setupToolbar();
        getparams();
        initData();
    }

    /**
     * The reply arrives asynchronously in the ExceptionDetailCallback, so the exception views stay
     * at their layout defaults until it returns.
     */
    private void initData() {
        String url = "/stg/transportInfo/vechicle/exceptionDetail";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("exceptionId", exceptionId);
        service.postService(url, params, new ExceptionDetailCallback() {
            @Override
            public void onResponse(ExceptionDetailBean response, int id) {
                super.onResponse(response, id);
                // "1000" is the only code treated as success. Any other code shows the server
                // message as a toast and leaves every exception view untouched.
                if ("1000".equals(response.getCode())) {
                    ExceptionDetailBean.ExceptionData exceptionData = response.getData();
                    List<ExceptionDetailBean.ExceptionData.UserExceptionTraceListBean> traceList = exceptionData.getUserExceptionTraceList();
                    // Only the first trace entry is shown. A null or empty list hides the result
                    // line entirely.
                    if (traceList != null && traceList.size() > 0) {
                        mTvResult.setVisibility(View.VISIBLE);
                        ExceptionDetailBean.ExceptionData.UserExceptionTraceListBean traceListBean = traceList.get(0);
                        mTvResult.setText("处理结果：" + traceListBean.getExceptionTraceDetail());
                    } else {
                        mTvResult.setVisibility(View.GONE);
                    }
                    // The exception id, not the transport number from the parcel, is written into
                    // the transport-number view.
                    mTvTransNumber.setText(String.valueOf(exceptionData.getExceptionId()));
                    String type = CommonUtils.getTypeString(exceptionData.getExceptionTypeCode());
                    mTvExcType.setText(type);
                    String status = exceptionData.getExceptionStatus();
                    // The status goes to CommonUtils.setTextAndColor together with three views.
                    // mTvTransState gets no other text in this class.
                    CommonUtils.setTextAndColor(getApplicationContext(), status, mTvTransNumber, mTvExcType, mTvTransState);
                    mTvExcDesc.setText(exceptionData.getExceptionDesc());
                    // The evidence field is a comma-separated list of file names appended to one
                    // base path. Only the first three fill mIvPic0 to mIvPic2, and any extra names
                    // are ignored. With two names, only mIvPic0 and mIvPic1 are made visible and
                    // the third view keeps its layout visibility. A null or empty field means no
                    // photos, and none is shown.
                    String evidence = exceptionData.getExceptionEvidenceUrl();
                    // The escaped comma is a plain comma to split's regex, and String.split drops
                    // trailing empty pieces. So "a.jpg,b.jpg," yields two names, while
                    // "a.jpg,,b.jpg" yields three, the middle one empty.
                    String[] urls = TextUtils.isEmpty(evidence) ? new String[0] : evidence.split("\\,");
                    for (int i = 0; i < urls.length; i++) {
                        if (i == 0) {
                            mIvPic0.setVisibility(View.VISIBLE);
                            String url = AlberelBackendService.URL_EXCEPTION_IMG + urls[0];
                            MbdImageLoader.getInstance().loadImage(url, mIvPic0);
                        } else if (i == 1) {
                            mIvPic1.setVisibility(View.VISIBLE);
                            String url = AlberelBackendService.URL_EXCEPTION_IMG + urls[1];
                            MbdImageLoader.getInstance().loadImage(url, mIvPic1);
                        } else if (i == 2) {
                            mIvPic2.setVisibility(View.VISIBLE);
                            String url = AlberelBackendService.URL_EXCEPTION_IMG + urls[2];
                            MbdImageLoader.getInstance().loadImage(url, mIvPic2);
                        }
                    }
                } else {
                    ToastUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }
        });
    }

    /**
     * Reads the launching intent and fills the order half of the screen synchronously, before any
     * network call.
     */
    private void getparams() {
        exceptionId = getIntent().getIntExtra("exceptionId", 0);
        TransportInfo transportInfo = getIntent().getExtras().getParcelable("key_exception");
        // A missing parcel is replaced by an empty TransportInfo, so the getters below run on its
        // defaults.
        if (transportInfo == null) transportInfo = new TransportInfo();
        String stateCode = transportInfo.getOrderStateCode();
        String stateString = CommonUtils.getStateString(stateCode);
        mTvOrderState.setText(stateString);
        mTvOrderNumber.setText(transportInfo.getTransportNumber());
        mTvLoadingProv.setText(transportInfo.getLoadingAddressProvince());
        mTvLoadingCity.setText(transportInfo.getLoadingAddressCity());
        mTvDestProv.setText(transportInfo.getDestinateAddressProvince());
        mTvDestCity.setText(transportInfo.getDestinateAddressCity());
        // All remaining fields share one try block. If the loading date fails to parse, the
        // arrival date, vehicle type, attribute, weight and two-loading marker are all skipped,
        // and only the stack trace is printed.
        try {
            if (transportInfo.getLoadingDate() != null) {
                Date ld = sdf.parse(transportInfo.getLoadingDate());
                mTvLoadingDate.setText(sdf1.format(ld));
                mTvLoadingTime.setText(sdf2.format(ld));
            }
            if (transportInfo.getExpectedArrivalDate() != null) {
                Date ad = sdf.parse(transportInfo.getExpectedArrivalDate());
                mTvArrivalDate.setText(sdf1.format(ad));
                mTvArrivalTime.setText(sdf2.format(ad));
            }
            // The vehicle type and attribute arrive as codes and are shown through the StaticType
            // lookup tables.
            mTvVechType.setText(StaticType.VECHICLE_TYPE.get(transportInfo.getVechicleTypeCode()));
            mTvVechAttri.setText(StaticType.VECHICLE_ATTR.get(transportInfo.getVechicleAttributeCode()));
            //货物重量
            mTvCargoWeight.setText(transportInfo.getCargoWeight() + "t");
            // The marker is shown only when the count is exactly the string "2". Any other value
            // leaves the layout's visibility as it is.
            if ("2".equals(transportInfo.getLoadingAddressCount())) mTv2Loading.setVisibility(View.VISIBLE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.btn_call_help})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_help:
                callHelp();
                break;
        }
    }

    /**
     * Request code 2 must match the check in onPermissionAgree, or the grant is ignored and no
     * dialog appears.
     */
    private void callHelp() {
        checkUserPermission(new String[]{Manifest.permission.CALL_PHONE}, 2, this);
    }

    /**
     * The base class calls this back after the permission is granted. Codes other than 2 do
     * nothing here.
     */
    @Override
    public void onPermissionAgree(int permissionCode) {
        if (permissionCode == 2) {
            // 显示对话框和拨打电话
            showCallDialog();
        }
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog.
     */
    private void showCallDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息").setMessage("确定拨打客服电话\n" +
                "400-000-0000?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        // The permission is checked again at tap time, because starting
                        // ACTION_CALL without CALL_PHONE throws a SecurityException. If the
                        // permission is missing, the user sees a toast instead.
                        if (ActivityCompat.checkSelfPermission(ExceptionDetailActivit.this, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ToastUtils.showToast("获取电话权限失败，请重试");
                        } else {
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    private void setTextColor(TextView textView, int index) {
        if (index == COLOR_RED) {
            textView.setTextColor(getResources().getColor(R.color.red));
        } else if (index == COLOR_GREEN) {
            textView.setTextColor(getResources().getColor(R.color.green));
        }
    }
}
