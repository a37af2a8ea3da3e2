/*
 * Collects a carrier's identity, vehicle and licence-photo details, prefills them from the stored
 * user account, and submits them to the backend. initEvent requests the vehicle type/attribute
 * relation dictionary, fills the inputs from the account, builds the type and attribute option
 * lists, and wires two dropdown popups. Picking a type narrows the attribute options using the
 * fetched relations. Each photo row launches pickIDCardActivity, and onActivityResult stores the
 * returned paths by request code. The commit button compares the inputs with the prefilled values
 * to set certStatusChanged, asks for confirmation when the account is already certified ("2"),
 * then commitCerify validates the inputs and posts nested user, driver and vehicle maps.
 */
package com.alberel.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.backend.VehicleSettingCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.DriverInfo;
import com.alberel.bean.StaticValue;
import com.alberel.bean.UserAccount;
import com.alberel.bean.UserInfo;
import com.alberel.bean.Vechicle;
import com.alberel.bean.VehicleSettingBean;
import com.alberel.bean.VehicleSettingInfo;
import com.alberel.event.CertifySuccessEvent;
import com.alberel.layout.view.SpinerPopWindow;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.IDCardUtil;
import com.alberel.utils.IDVerifyResult;
import com.alberel.utils.StaticType;
import com.alberel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class CerifyActivity extends BaseActivity {

    public static final int SELECT_IMAGE_REQUEST_CODE = 200;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_IDCard_num)
    EditText etIDCardNum;
    @BindView(R.id.et_carplate_no)
    EditText etRegistryNumber;
    @BindView(R.id.et_max_power)
    EditText etWeightCapacity;
    @BindView(R.id.tv_truck_type)
    TextView vechicleType;
    @BindView(R.id.tv_truck_property)
    TextView vechicleAttribute;
    @BindView(R.id.tv_idcard_pic)
    TextView tvIdText;
    @BindView(R.id.tv_drive_card_pic)
    TextView tvDrivceLicenceText;
    @BindView(R.id.tv_job_card_pic)
    TextView tvQualifyText;
    @BindView(R.id.tv_verhicle_card)
    TextView tvOperationText;
    @BindView(R.id.tv_xingshizheng_card)
    TextView tvCarLicenseText;
    @BindView(R.id.tv_insurance_card)
    TextView tvInsuranceText;


    private String truckproperty;
    public String mImagePath;
    private Uri uritempFile;
    /**
     * Copied from the inputs when the commit button is pressed, so commitCerify reads the same
     * values whether it runs directly or from the confirmation dialog.
     */
    String vechicleRegNumber;
    String weightCapacity;
    String idCardNo;
    String name;

    // preset vechicle data values
    private String preRealname;
    private String preIdNo;
    private String preCarRegNum;
    private String preCarCapacity;
    private String preCarType;
    private String preCarAttr;

    private static final int PHOTO_REQUEST_CUT = 20;

    /**
     * Server paths returned by the picker, first and second page of each document; commitCerify
     * joins each pair as "first,second".
     */
    private String imgPathId1;
    private String imgPathId2;
    private String imgPathQual1;
    private String imgPathQual2;
    private String imgPathDriveLicence1;
    private String imgPathDriveLicence2;
    private String imgPathCarLicense1;
    private String imgPathCarLicense2;
    private String imgPathOperLic1;
    private String imgPathOperLic2;
    private String imgPathInsCard1;
    private String imgPathInsCard2;

    /**
     * Licence paths split from the account; only the first pages are compared on commit to detect
     * a changed photo.
     */
    private String imgPathPreDriveLicence1;
    private String imgPathPreDriveLicence2;
    private String imgPathPreCarLicense1;
    private String imgPathPreCarLicense2;

    /**
     * Currently selected type and attribute codes; "" means nothing is selected, which
     * commitCerify rejects.
     */
    String vtValue = "";
    String vaValue = "";

    private SpinerPopWindow<StaticValue> spwVechicleAttr;
    private SpinerPopWindow<StaticValue> spwVechicleType;

    AlberelBackendService service = new AlberelBackendService();
    /**
     * Type-to-attributes relations from the dictionary request; null until that asynchronous
     * response arrives, and the type listener then leaves the attribute list unchanged.
     */
    private List<VehicleSettingInfo.VehicleTypeAttribute> vtaList;
    private List<StaticValue> vtList;
    private List<StaticValue> vaList;

    /**
     * Account certification status; "2" is treated as already certified, and null (no user info)
     * as not certified.
     */
    private String certifiedIndicator;

    /**
     * after select listener
     */
    private AdapterView.OnItemClickListener vtItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            spwVechicleType.dismiss();

            // position indexes vtList, the same list the type popup was built with in initEvent.
            StaticValue sv = vtList.get(position);
            vechicleType.setText(sv.getDisplayText());
            vtValue = sv.getCodeValue();

            // Records whether the current attribute is still offered for the new type; if it is
            // not, the selection is cleared below.
            boolean currentVaExist = false;

            if (vtaList != null) {
                for (int k = 0; k < vtaList.size(); k++) {
                    VehicleSettingInfo.VehicleTypeAttribute vta = vtaList.get(k);
                    String type = vta.getCarType();

                    if (type.equals(vtValue)) {
                        String[] attrList = vta.getCarAttrsVo();
                        if (attrList != null && attrList.length > 0) {
                            // vaList is the list object the attribute popup was given, so
                            // refilling it in place changes the options that popup offers.
                            vaList.clear();
                            for (int i = 0; i < attrList.length; i++) {
                                StaticValue sva = new StaticValue();
                                String value = attrList[i];
                                if (value.equals(vaValue)) {
                                    currentVaExist = true;
                                }
                                sva.setCodeValue(value);
                                sva.setDisplayText(StaticType.VECHICLE_ATTR.get(value));

                                vaList.add(sva);
                            }
                        }
                    }
                }

                // Example: type A allows attributes X and Y, and X was selected, so X stays
                // selected. If A allows only Y, or A has no relation entry, the label is reset and
                // vaValue becomes "", so the user must choose again.
                if (!currentVaExist) {
                    vechicleAttribute.setText("请选择车辆属性");
                    vaValue = "";
                }
            }
        }
    };

    private AdapterView.OnItemClickListener vaItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            spwVechicleAttr.dismiss();

            StaticValue sv = vaList.get(position);
            vechicleAttribute.setText(sv.getDisplayText());
            vaValue = sv.getCodeValue();
        }
    };

    /**
     * click - listener
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores a second tap in quick succession, so a popup is not opened twice.
            if (!CommonUtils.isFastDoubleClick()) {
                // The up arrow marks an open dropdown; each popup's dismiss listener in initEvent
                // puts the down arrow back.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                switch (v.getId()) {
                    case R.id.tv_truck_type:
                        //车型下拉
                        int width = vechicleType.getWidth();

                        // Makes the popup 20 pixels wider than the field it drops down from.
                        spwVechicleType.setWidth(width + 20);
                        spwVechicleType.showAsDropDown(vechicleType);

                        vechicleType.setCompoundDrawables(null, null, drawable, null);
                        break;
                    case R.id.tv_truck_property:
                        width = vechicleAttribute.getWidth();
                        spwVechicleAttr.setWidth(width + 20);
                        spwVechicleAttr.showAsDropDown(vechicleAttribute);

                        vechicleAttribute.setCompoundDrawables(null, null, drawable, null);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.v_setting_certify;
    }

    /**
     * Set by the commit click when any input differs from the prefilled values. Nothing in this
     * class sets it back to false, and commitCerify uses it to choose the certification flags.
     */
    boolean certStatusChanged = false;

    @Override
    protected void initEvent() {

        setCenterToolbarTitle("承运方认证");
        setupToolbar();

        // Sent first, but the response arrives later; until it does, choosing a type does not
        // narrow the attributes.
        initVehicleSetting();

        // initialize preset values from the user account
        UserAccount ua = AlberelApplication.getInstance().getUserAccount();
        if (ua != null) {
            UserInfo uinfo = ua.getUserInfo();
            if (uinfo != null) {
                preRealname = uinfo.getRealname();
                preIdNo = uinfo.getIdNo();
                etName.setText(preRealname);
                etIDCardNum.setText(preIdNo);

                // Read only when user info exists; otherwise it stays null and the "2" checks are
                // false.
                certifiedIndicator = uinfo.getIdCertified();
            }

            DriverInfo driverInfo = ua.getDriverInfo();
            if (driverInfo != null) {
                String preDriveLicImgPath = driverInfo.getDriveLicenceImgpath();
                // Stored driving-licence paths are expected to start with this base plus "d3/",
                // followed by two comma-separated parts.
                String prefix = AlberelBackendService.URL_IMG_BASE + "d3/";

                if (!TextUtils.isEmpty(preDriveLicImgPath)) {
                    int index = preDriveLicImgPath.indexOf(prefix);
                    int idx = preDriveLicImgPath.indexOf(",");

                    // the path needs the prefix and a separator before it can be split
                    if (idx >= prefix.length()) {
                        // Example: for prefix + "a.jpg," + prefix + "b.jpg", the first part
                        // becomes "a.jpg" and the second keeps its prefix. A pair is used only
                        // when its second part is non-empty.
                        imgPathPreDriveLicence1 = preDriveLicImgPath.substring(prefix.length(), idx);
                        imgPathPreDriveLicence2 = preDriveLicImgPath.substring(idx + 1);

                        if (!TextUtils.isEmpty(imgPathPreDriveLicence2)) {
                            imgPathDriveLicence1 = imgPathPreDriveLicence1;
                            imgPathDriveLicence2 = imgPathPreDriveLicence2;

                            tvDrivceLicenceText.setText("已上传(2), 重新上传");
                        }
                    }
                }
            }

            Vechicle vechicle = ua.getVechicle();
            if (vechicle != null) {
                preCarRegNum = vechicle.getVechicleRegistryNumber();
                // The secondary capacity wins when it is positive. For example, a capacity of 10
                // and a secondary capacity of 9.5 prefill 9.5.
                preCarCapacity = String.valueOf(vechicle.getWeightCapacity());
                if (vechicle.getWeightCapacity2() > 0.0D) {
                    preCarCapacity = String.valueOf(vechicle.getWeightCapacity2());
                }
                etRegistryNumber.setText(preCarRegNum);
                etWeightCapacity.setText(preCarCapacity);

                preCarType = vechicle.getVechicleTypeCode();
                preCarAttr = vechicle.getVechicleAttribute();

                if (!TextUtils.isEmpty(preCarType)) {
                    vtValue = preCarType;
                    // The shown label comes from the code's display map, and vtValue holds the
                    // code itself.
                    vechicleType.setText(StaticType.VECHICLE_TYPE.get(preCarType));
                }
                if (!TextUtils.isEmpty(preCarAttr)) {
                    vaValue = preCarAttr;
                    vechicleAttribute.setText(StaticType.VECHICLE_ATTR.get(preCarAttr));
                }

                String preCarLicImgPath = vechicle.getDriverCardImgpath();
                if (!TextUtils.isEmpty(preCarLicImgPath)) {
                    int idx = preCarLicImgPath.indexOf(",");
                    if (idx != -1) {
                        // Unlike the driving licence, this path is split at the comma with no
                        // prefix removed.
                        imgPathPreCarLicense1 = preCarLicImgPath.substring(0, idx);
                        imgPathPreCarLicense2 = preCarLicImgPath.substring(idx + 1);

                        if (!TextUtils.isEmpty(imgPathPreCarLicense2)) {
                            imgPathCarLicense1 = imgPathPreCarLicense1;
                            imgPathCarLicense2 = imgPathPreCarLicense2;

                            tvCarLicenseText.setText("已上传(2), 重新上传");
                        }
                    }
                }
            }
        }

        // Must run before the popups below are built, because they take vtList and vaList; both
        // lists are null before this call.
        initData();


        //车型
        setTextImage(vechicleType, R.drawable.icon_down);
        vechicleType.setOnClickListener(clickListener);
        spwVechicleType = new SpinerPopWindow<>(this, vtList, vtItemClickListener);
        spwVechicleType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextImage(vechicleType, R.drawable.icon_down);
            }
        });

        setTextImage(vechicleAttribute, R.drawable.icon_down);
        vechicleAttribute.setOnClickListener(clickListener);
        spwVechicleAttr = new SpinerPopWindow<>(this, vaList, vaItemClickListener);
        spwVechicleAttr.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextImage(vechicleAttribute, R.drawable.icon_down);
            }
        });

    }

    /**
     * 设置下拉列表右侧图标
     *
     * @param tv
     * @param resId
     */
    private void setTextImage(TextView tv, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    enum Answer {
        YES, NO
    }

    static Answer choice;

    /**
     * Confirming submits through commitCerify with the values already read by the commit click;
     * the other button closes the screen without submitting.
     */
    private void ShowMsgDialog(Context context, String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_logo);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //通过点击事件保存数据

                commitCerify();
            }
        });
        builder.setNegativeButton("退出认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CerifyActivity.this.finish();
            }
        });
        builder.show();
    }

    @OnClick({R.id.rl_id_card, R.id.rl_drive_card_pic,
            R.id.rl_job_card_pic, R.id.rl_xingshizheng_card, R.id.rl_verhicle_card,
            R.id.rl_insurance_card, R.id.btn_commit})
    public void onClick(View view) {


        if (!CommonUtils.isFastDoubleClick()) {

            // Each photo row starts the picker with its own request code (1 to 6), and
            // onActivityResult uses that code to decide which fields receive the paths. imgCnt is
            // the number of images the row expects.
            Intent intent = new Intent(this, pickIDCardActivity.class);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            switch (view.getId()) {
                case R.id.rl_id_card:

                    currentPicIndex = 0;
                    intent.putExtra("fileCode", "6");
                    intent.putExtra("imgCnt", 2);

                    startActivityForResult(intent, 1);
                    break;
                case R.id.rl_job_card_pic:

                    currentPicIndex = 1;
                    intent.putExtra("fileCode", "4");
                    intent.putExtra("imgCnt", 1);
                    startActivityForResult(intent, 2);
                    break;

                // 拍摄驾驶证
                case R.id.rl_drive_card_pic:
                    currentPicIndex = 2;
                    intent.putExtra("fileCode", "3");
                    intent.putExtra("imgCnt", 2);

                    startActivityForResult(intent, 3);
                    break;
                case R.id.rl_xingshizheng_card:
                    currentPicIndex = 3;
                    intent.putExtra("fileCode", "7");
                    intent.putExtra("imgCnt", 2);
                    startActivityForResult(intent, 4);
                    break;
                case R.id.rl_verhicle_card:
                    intent.putExtra("fileCode", "8");
                    intent.putExtra("imgCnt", 1);

                    startActivityForResult(intent, 5);
                    currentPicIndex = 4;

                    break;
                case R.id.rl_insurance_card:
                    intent.putExtra("fileCode", "9");
                    intent.putExtra("imgCnt", 1);

                    startActivityForResult(intent, 6);
                    currentPicIndex = 5;
                    break;
                case R.id.btn_commit:
                    // Trimmed inputs are kept in fields because the dialog path calls commitCerify
                    // later.
                    name = etName.getText().toString().trim();
                    idCardNo = etIDCardNum.getText().toString().trim();
                    weightCapacity = etWeightCapacity.getText().toString().trim();
                    vechicleRegNumber = etRegistryNumber.getText().toString().trim();

                    // Any difference from the prefilled values marks the submission as changed.
                    // Capacity is compared as a number, so "10" and "10.0" count as equal, and
                    // text that is no number differs. Only the first page of each licence image is
                    // compared, and a missing one differs from a prefilled one.
                    if (!(name.equals(preRealname) && idCardNo.equals(preIdNo)
                            && vechicleRegNumber.equals(preCarRegNum)
                            && toNumber(weightCapacity) == toNumber(preCarCapacity)
                            && vtValue.equals(preCarType) && vaValue.equals(preCarAttr)
                            && TextUtils.equals(imgPathDriveLicence1, imgPathPreDriveLicence1)
                            && TextUtils.equals(imgPathCarLicense1, imgPathPreCarLicense1))) {
                        certStatusChanged = true;
                    }

                    // "2": 已通过认证
                    if ("2".equals(certifiedIndicator) && certStatusChanged) {

                        // Submission waits for the dialog's answer instead of continuing here.
                        ShowMsgDialog(this, "提示信息", "您已通过认证，是否重新提交认证信息？");

                        break;
                    }

                    // Falls through into default, which only breaks.
                    commitCerify();

                default:
                    break;
            }
        }
    }

    private int currentPicIndex;

    /**
     * activity回调以后将图片对应到控件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            // Every case reads the same two extras; the second may be absent for rows that accept
            // one image.
            String ipath1 = data.getStringExtra("imagePath1");
            String ipath2 = data.getStringExtra("imagePath2");

            switch (requestCode) {
                case 1:
                    imgPathId1 = ipath1;
                    imgPathId2 = ipath2;
                    // The ID card row always shows two uploads, whatever came back.
                    tvIdText.setText("已上传(2), 重新上传");
                    break;
                case 2:
                    imgPathQual1 = ipath1;

                    // The qualification card may return one page; the second is then stored as "",
                    // so commitCerify sends "first,".
                    if (!TextUtils.isEmpty(ipath2)) {
                        imgPathQual2 = ipath2;
                        tvQualifyText.setText("已上传(2), 重新上传");
                    } else {
                        imgPathQual2 = "";
                        tvQualifyText.setText("已上传(1), 重新上传");
                    }
                    break;
                // 拍摄驾驶证
                case 3:
                    // A new upload replaces the prefilled driving-licence paths, so a different
                    // first page counts as a change on commit.
                    imgPathDriveLicence1 = ipath1;
                    imgPathDriveLicence2 = ipath2;

                    tvDrivceLicenceText.setText("已上传(2), 重新上传");
                    break;
                case 4:
                    // A new upload replaces the prefilled vehicle-licence paths, so a different
                    // first page counts as a change on commit.
                    imgPathCarLicense1 = ipath1;
                    imgPathCarLicense2 = ipath2;
                    tvCarLicenseText.setText("已上传(2), 重新上传");
                    break;
                case 5:
                    imgPathOperLic1 = ipath1;

                    if (!TextUtils.isEmpty(ipath2)) {
                        imgPathOperLic2 = ipath2;
                        tvOperationText.setText("已上传(2), 重新上传");
                    } else {
                        imgPathOperLic2 = "";
                        tvOperationText.setText("已上传(1), 重新上传");
                    }
                    break;
                case 6:
                    imgPathInsCard1 = ipath1;
                    imgPathInsCard2 = ipath2;

                    // With one page, insuranceImgpath is later sent as the first path alone,
                    // without a comma.
                    if (!TextUtils.isEmpty(ipath2)) {
                        tvInsuranceText.setText("已上传(2), 重新上传");
                    } else {
                        imgPathInsCard2 = "";
                        tvInsuranceText.setText("已上传(1), 重新上传");
                    }
                    break;
                default:
                    break;
            }

        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showTruckTypeDialog() {
    }

    /** The number in the text, or NaN (equal to nothing) when the text is no number. */
    private static double toNumber(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns before anything is
     * sent. Required items are name, a valid ID number, a valid plate, a positive capacity, a
     * type, an attribute, and both pages of the driving and vehicle licences.
     */
    private void commitCerify() {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCardNo)) {
            ToastUtils.showToast("身份证号不能为空");
            return;
        }
        if (!IDCardUtil.validateIDNum(idCardNo).isLegal()) {
            // The validator runs again here only to get the error text shown to the user.
            IDVerifyResult ivr = IDCardUtil.validateIDNum(idCardNo);
            ToastUtils.showToast(ivr.getError());
            return;
        }
        if (TextUtils.isEmpty(vechicleRegNumber)) {
            ToastUtils.showToast("车牌号不能为空");
            return;
        } else if (!AlberelApplication.isValidCarNo(vechicleRegNumber)) {
            ToastUtils.showToast("车牌号不正确");
            return;
        }
        if (TextUtils.isEmpty(weightCapacity)) {
            ToastUtils.showToast("请输入最大运力");
            return;
        }
        if (!TextUtils.isEmpty(weightCapacity)) {
            // Capacity must be strictly positive, so 0, negatives and text that is no number are
            // rejected.
            if (!(toNumber(weightCapacity) > 0.0)) {
                ToastUtils.showToast("最大运力必须为有效数值");
                return;
            }
        }
        if (TextUtils.isEmpty(vechicleRegNumber)) {
            ToastUtils.showToast("车牌号不能为空");
            return;
        }
        if (TextUtils.isEmpty(vtValue)) {
            ToastUtils.showToast("请选择车型");
            return;
        }
        if (TextUtils.isEmpty(vaValue)) {
            ToastUtils.showToast("请选择车辆属性");
            return;
        }

        // ID photos are optional, but if either side is present both must be; exactly one triggers
        // this message.
        if ((!TextUtils.isEmpty(imgPathId1) && TextUtils.isEmpty(imgPathId2))
                || (TextUtils.isEmpty(imgPathId1) && !TextUtils.isEmpty(imgPathId2))) {
            ToastUtils.showToast("身份证必须同时上传正反面照片");
            return;
        }

        // Prefilled licence pairs from initEvent satisfy these checks without a new upload.
        if (TextUtils.isEmpty(imgPathDriveLicence1)) {
            ToastUtils.showToast("无法获取驾驶证正页照片");
            return;
        }

        if (TextUtils.isEmpty(imgPathDriveLicence2)) {
            ToastUtils.showToast("无法获取驾驶证副页照片");
            return;
        }

        if (TextUtils.isEmpty(imgPathCarLicense1)) {
            ToastUtils.showToast("无法获取行驶证正页照片");
            return;
        }

        if (TextUtils.isEmpty(imgPathCarLicense2)) {
            ToastUtils.showToast("无法获取行驶证副页照片");
            return;
        }

        AlberelStringCallback callback = new AlberelStringCallback() {

            @Override
            public void onResponse(String response, int id) {

                super.onResponse(response, id);

                // 解析返回的json
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                // A code of "1000" is success; any other code shows the server's msg field.
                String returnCode = returnData.get("code").getAsString();

                if ("1000".equals(returnCode)) {

                    // A certified account whose data did not change gets the direct-update
                    // message; every other successful submission waits for review.
                    if ("2".equals(certifiedIndicator) && !certStatusChanged) {
                        // 资料直接更新
                        ToastUtils.showToast("资料更新成功");
                    } else {
                        ToastUtils.showToast("提交成功，等待平台审核");
                    }

                    // Listeners elsewhere learn of the successful submission before this screen
                    // closes.
                    EventBus.getDefault().post(new CertifySuccessEvent(true));
                    CerifyActivity.this.finish();
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }
        };

        String url = "/stg/user/userInfo/modify";
        // TreeMap keeps keys in sorted order; the nested maps are added under userInfo, driverInfo
        // and vechicle at the end.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        params.put("userType", "2");

        TreeMap<String, Object> user = new TreeMap<>();
        user.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        user.put("userType", "2");
        user.put("realname", name);
        UserAccount uacct = AlberelApplication.getInstance().getUserAccount();
        UserInfo uinfo = null;
        if (uacct != null) {
            uinfo = uacct.getUserInfo();
        }

        // The mobile number is sent only when an account is loaded.
        if (uacct != null) user.put("mobileNumber", uacct.getLoginAccount());
        user.put("idNo", idCardNo);
        if (!TextUtils.isEmpty(imgPathId1)) user.put("idCardFront", imgPathId1);
        if (!TextUtils.isEmpty(imgPathId2)) user.put("idCardBack", imgPathId2);

        TreeMap<String, Object> driver = new TreeMap<>();
        driver.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        // Both pages are guaranteed non-empty by the checks above, so this is always
        // "first,second".
        driver.put("driveLicenceImgpath", imgPathDriveLicence1 + "," + imgPathDriveLicence2);
        if (!TextUtils.isEmpty(imgPathQual1))
            driver.put("qualificationImgpath", imgPathQual1 + "," + imgPathQual2);

        TreeMap<String, Object> vechicle = new TreeMap<>();
        vechicle.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        vechicle.put("vechicleRegistryNumber", vechicleRegNumber);
        // The raw text goes as weightCapacity2. weightCapacity gets the same text when there is no
        // decimal point, and otherwise the value rounded to an int.
        vechicle.put("weightCapacity2", weightCapacity);

        int pos = weightCapacity.indexOf(".");
        if (pos < 0) {
            vechicle.put("weightCapacity", weightCapacity);
        } else {
            // Example: "9.5" becomes 10 and "9.4" becomes 9, since Math.round rounds half up.
            vechicle.put("weightCapacity", new Long(Math.round(Double.parseDouble(weightCapacity))).intValue());
        }

        vechicle.put("driverCardImgpath", imgPathCarLicense1 + "," + imgPathCarLicense2);
        if (!TextUtils.isEmpty(imgPathOperLic1))
            vechicle.put("operationImgpath", imgPathOperLic1 + "," + imgPathOperLic2);
        vechicle.put("vechicleTypeCode", vtValue);
        vechicle.put("vechicleAttribute", vaValue);

        if (!TextUtils.isEmpty(imgPathInsCard1)) {
            String insPath = imgPathInsCard1;
            if (!TextUtils.isEmpty(imgPathInsCard2)) {
                insPath = insPath + "," + imgPathInsCard2;
            }
            vechicle.put("insuranceImgpath", insPath);
        }

        // A changed submission marks all four certification flags as "1". Otherwise the account's
        // existing status is sent back unchanged, which may be null.
        if (certStatusChanged) {
            user.put("idCertified", "1");
            driver.put("driveLicenceCertified", "1");
            driver.put("qualificationCertified", "1");
            vechicle.put("vechicleCertified", "1");
        } else {
            user.put("idCertified", certifiedIndicator);
            driver.put("driveLicenceCertified", certifiedIndicator);
            driver.put("qualificationCertified", certifiedIndicator);
            vechicle.put("vechicleCertified", certifiedIndicator);
        }

        params.put("userInfo", user);
        params.put("driverInfo", driver);
        params.put("vechicle", vechicle);
        service.postService(url, params, callback);
    }

    private void initData() {
        // Full option lists in the order of the StaticType code arrays, with labels from the
        // display maps. The type listener later replaces vaList's contents with the attributes for
        // the chosen type.
        vtList = new ArrayList<>();
        for (int k = 0; k < StaticType.VEHICLE_TYPE_CODE.length; k++) {
            StaticValue sv = new StaticValue();
            String value = StaticType.VEHICLE_TYPE_CODE[k];

            sv.setCodeValue(value);
            sv.setDisplayText(StaticType.VECHICLE_TYPE.get(value));

            vtList.add(sv);
        }

        vaList = new ArrayList<>();
        for (int k = 0; k < StaticType.VEHICLE_ATTR_CODE.length; k++) {
            StaticValue sv = new StaticValue();
            String value = StaticType.VEHICLE_ATTR_CODE[k];

            sv.setCodeValue(value);
            sv.setDisplayText(StaticType.VECHICLE_ATTR.get(value));

            vaList.add(sv);
        }
    }

    private void showTruckPropertyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{"属性1", "属性2", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        truckproperty = "属性1";
                        break;
                    case 1:
                        truckproperty = "属性2";
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    private void initVehicleSetting() {
        String url = "/stg/dict/all/";

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("app", "2");

        // The request is asynchronous; only the type-to-attribute relations are kept, replacing
        // vtaList whenever a non-null response arrives.
        service.postService(url, params, new VehicleSettingCallback() {
            @Override
            public void onResponse(VehicleSettingBean response, int id) {
                super.onResponse(response, id);

                if (response != null) {
                    VehicleSettingInfo vsi = response.getData();

                    vtaList = vsi.getCarTypeAttrsRels();
                }
            }
        });
    }
}
