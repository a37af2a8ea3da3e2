/*
 * Shows one transport order to the vehicle side and moves it through its states. On start, the
 * state and ids from the launching Intent pick a first header. getTransportInfo then posts the
 * order id, takes the server's state, rebuilds the header for it, and fills every view, countdown
 * and navigation listener. The single action button does what the current state needs: quote, pay
 * the deposit, confirm the pickup arrival, departure or delivery arrival, sign with an uploaded
 * receipt photo, or rate. Each confirmation posts the next state code with a trace record and
 * closes the screen on success. Results from the quote, payment and image screens come back
 * through onActivityResult, and call, gallery and camera actions wait for a permission grant that
 * returns through onPermissionAgree.
 */
package com.alberel.mytransportlist;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.backend.TransportCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.TransportInfo;
import com.alberel.bean.TransportInfoBean;
import com.alberel.bean.TransportLoadingContact;
import com.alberel.bean.TransportStateTrace;
import com.alberel.bean.UserAccount;
import com.alberel.bean.UserInfo;
import com.alberel.bean.Vechicle;
import com.alberel.event.PaySuccessEvent;
import com.alberel.goodsource.QuotesActivity;
import com.alberel.login.LoginActivity;
import com.alberel.mytransportlist.payment.PaymentActivity;
import com.alberel.mytransportlist.payment.WebviewActivity;
import com.alberel.personal.CerifyActivity;
import com.alberel.preferences.ConfigPrefereces;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.FileUtils;
import com.alberel.utils.ImageUtils;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.StaticType;
import com.alberel.utils.ToastUtils;
import com.alberel.view.ActionSheet;
import com.alberel.view.EvaluatePopWindow;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 运单详情
 */
public class TransportDetailActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener {
    /**
     * Log tag for the date parse failure in getTransportInfo and the navigation dialog trace.
     */
    private static final String TAG = "TransportDetailActivity";

    /**
     * Request codes for the two call actions. onPermissionAgree also receives codes 0 and 1 from
     * the image chooser, so these values must stay distinct from those two and from each other.
     */
    private static final int PERMISSION_CODE_CALL_DESTINATION = 20;
    private static final int PERMISSION_CODE_CALL_LOADING = 10;
    /**
     * Shared by gallery pick and camera capture. onActivityResult handles both through one branch
     * and tells them apart by whether the result Intent carries a Uri.
     */
    public static final int SELECT_IMAGE_REQUEST_CODE = 200;

    /**
     * State codes as the server sends them in orderStateSubCode. Codes 11 through 15 run in step
     * order, and the action button advances an order by sending stateIndex + 1. Renumbering
     * anything in that range would change what each confirmation posts. STATUS_PUBLISHED is also
     * the request code doQuotes ends up using.
     */
    private static final int STATUS_PUBLISHED = 1;// 待报价
    public static final int STATUS_CARGO_PAYED = 2;// 待支付保证金
    private static final int STATUS_STOPED = 3; // 报价不成功
    private static final int STATUS_CANCELED = 4; // 已取消
    private static final int STATUS_COMPLETED = 5;// 已完成
    private static final int STATUS_STOPED_PLATFORM = 6;// 平台做终止处理
    private static final int STATUS_STOPED_CAOGO_NOTPAY = 7;//货主逾时未支付保证金
    public static final int STATUS_QUOTED = 10;// 已报价/待指定承运方
    private static final int STATUS_TRUCK_PAYED = 11;// 待提货确认/已付定金
    private static final int STATUS_PREPAID = 12;// 已到达提货点
    private static final int STATUS_ON_WAY = 13;// 运输中/在途
    public static final int STATUS_ARRIVALED = 14;// 已到达/到达
    private static final int STATUS_SIGNED = 15;// 已签收
    private static final int STATUS_STOPED_TRUCH_NOTPAY = 16;//承运方逾时未支付保证金

    /**
     * 拍照图片的本地路径
     */
    public String mImagePath;

    /**
     * sdf reads server timestamps in yyyy-MM-dd HH:mm:ss form. sdf1 and sdf2 re-format a parsed
     * Date as the month-day label and the hour:minute label of the loading and arrival rows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * One backend client serves every request made here: the detail fetch, state updates, rating,
     * payment checks, the agreement download and the receipt upload.
     */
    AlberelBackendService service = new AlberelBackendService();
    /**
     * Trace records from the last detail response. getDeliveryConfirmImg searches them for the
     * signing photo; this stays null until a response arrives.
     */
    List<TransportStateTrace> tstList = null;

    /**
     * Current order state. It starts from the Intent extra "state" and is replaced by the server's
     * orderStateSubCode. initHeadFooterView and the action button both switch on it, so it must be
     * set before either runs.
     */
    private int stateIndex = 0;
    /**
     * Order id from the Intent. It is sent as transportId in the detail request and the bank
     * check, while later updates use transportId from the response.
     */
    private long tid = 0;
    /**
     * Optional user id from the Intent, 0 when absent, compared with the order's vehicle owner
     * once the response arrives.
     */
    private long viewUserId = 0;
    /**
     * Latest order from the server. It is null until the first successful response, and the
     * agreement listener, the rating post and the payment actions read it.
     */
    private TransportInfo tinfo;

    /**
     * Blocks of the shared header layout. initHeadFooterView shows the receipt block in the signed
     * and completed states and the paid block in states 11 to 13.
     */
    private LinearLayout ll_receive_receipt;
    private LinearLayout ll_truck_payed;
    private ImageView imgDeliveryConfirm;

    /**
     * Header inflated by the latest initHeadFooterView call and hosted in flHeadView.
     */
    private View headView;
    /**
     * Full addresses built as area text plus detail text. MyNavOnClickListener passes them to the
     * map apps as the place title.
     */
    private String loadingAddress;
    private String loadingAddress2;
    private String destinationAddress;
    /**
     * Copied from the response. The owner and order ids go into every state update, userId becomes
     * the appraised party in a rating, and the two requirement codes are matched against the
     * user's vehicle in doQuotes.
     */
    private long vechicleOwnerId;
    private long transportId;
    private int userId;
    private String reqVechicleType;
    private String reqVechicleAttr;
    /**
     * Raw order timestamps. Both countdowns start from lastModifyTime, which fills modifyTimeStr
     * and paymentTimeStr alike.
     */
    private String createTimeStr;
    private String modifyTimeStr;
    private String paymentTimeStr;
    /**
     * Timer of the countdown started last. initHeadFooterView and onDestroy cancel it so that a
     * replaced header stops ticking.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Single action button. Its label is set per state in initHeadFooterView, and its action is
     * chosen by stateIndex in onClick.
     */
    @BindView(R.id.btn_transport_one)
    TextView tvBtnOne;
    TextView llStateDesc;
    /* 提交订单-头部视图 */
    TextView tvTransportNumber;
    /**
     * Header views are looked up from headView in initHeadFooterView. They stay null when no
     * header so far has had them, which is why getTransportInfo checks each one before writing.
     */
    TextView tvOsPaymentAmt;
    TextView tvTransFeeDeposit;
    TextView tvTransportFee;
    TextView tvQuoteTime;
    TextView tvPayTimeCount;
    TextView tvVechicleRegisterNum;
    TextView tvVechicleContact;
    TextView tvHeadVechicleType;
    TextView tvHeadVechicleAttr;
    TextView tvHeadCargoWeight;
    /* 终止订单-头部视图 */
    TextView tvOrderState;
    TextView tvExceptionReason;
    /* 运输详情 */
    @BindView(R.id.tv_loading_area)
    TextView tvLoadingArea;
    @BindView(R.id.tv_loading_detail)
    TextView tvLoadingDetail;
    @BindView(R.id.tv_loading_contact)
    TextView tvLoadingContact;
    @BindView(R.id.tv_loading_contact_number)
    TextView tvLoadingContactNumber;
    @BindView(R.id.tv_loading_area2)
    TextView tvLoadingArea2;
    @BindView(R.id.tv_loading_detail2)
    TextView tvLoadingDetail2;
    @BindView(R.id.tv_loading_contact2)
    TextView tvLoadingContact2;
    @BindView(R.id.tv_loading_contact_number2)
    TextView tvLoadingContactNumber2;
    @BindView(R.id.tv_destinate_area)
    TextView tvDestinateArea;
    @BindView(R.id.tv_destinate_detail)
    TextView tvDestinateDetail;
    @BindView(R.id.tv_destinate_contact)
    TextView tvDestinateContact;
    @BindView(R.id.tv_destinate_contact_number)
    TextView tvDestinateContactNumber;
    @BindView(R.id.tv_loading_date)
    TextView tvLoadingDate;
    @BindView(R.id.tv_loading_time)
    TextView tvLoadingTime;
    @BindView(R.id.tv_arrival_date)
    TextView tvArrivalDate;
    @BindView(R.id.tv_arrival_time)
    TextView tvArrivalTime;
    @BindView(R.id.tv_cargo_name)
    TextView tvCargoName;
    @BindView(R.id.tv_cargo_type)
    TextView tvCargoType;
    @BindView(R.id.tv_cargo_weight)
    TextView tvCargoWeight;
    @BindView(R.id.tv_cargo_volumn)
    TextView tvCargoVolumn;
    @BindView(R.id.tv_cargo_package_type)
    TextView tvPackageType;
    @BindView(R.id.tv_vechicle_type)
    TextView tvVechicleType;
    @BindView(R.id.tv_vechicle_temperature)
    TextView tvTempControl;
    @BindView(R.id.tv_vechicle_remark)
    TextView tvRemark;
    /**
     * Agreement checkbox, shown only in state 11. Each click downloads the agreement PDF, and the
     * state 11 confirmation is refused unless it is checked.
     */
    @BindView(R.id.cb_read_xieyi)
    CheckBox cbReadXieyi;
    @BindView(R.id.tv_cargo_value)
    TextView tvCargoValue;
    @BindView(R.id.tv_vechicle_attribute)
    TextView tvVechicleAttr;
    /**
     * Container that is emptied and refilled each time the header is rebuilt for a state.
     */
    @BindView(R.id.fl_head_view)
    FrameLayout flHeadView;
    /**
     * Row holding the action button. It is hidden for the quoted, signed and terminal states,
     * where onClick has nothing to do.
     */
    @BindView(R.id.ll_one_btn)
    LinearLayout llOneBtn;
    /**
     * Second loading point. It is revealed only when the order has a second loading contact.
     */
    @BindView(R.id.ll_cargo_loading_area2)
    LinearLayout llLoadingArea2;
    @BindView(R.id.rl_destination_address)
    RelativeLayout rlDestinationAddress;
    /**
     * Contact detail blocks. They are hidden by the layout and revealed in states 11 to 14, once a
     * carrier has paid.
     */
    @BindView(R.id.ll_destinate_info_detail)
    LinearLayout llDestinateInfoDetail;
    @BindView(R.id.rl_loading_address2)
    RelativeLayout rlLoadingAddress2;
    @BindView(R.id.ll_loading_info_detail2)
    LinearLayout llLoadingInfoDetail2;
    @BindView(R.id.rl_loading_address)
    RelativeLayout rlLoadingAddress;
    @BindView(R.id.ll_loading_info_detail)
    LinearLayout llLoadingInfoDetail;

    /**
     * Layout that ButterKnife binds the fields above from.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.c_activity_trans_detail_publish;
    }

    /**
     * Called once at start-up. The order of steps matters, as explained below.
     */
    @Override
    protected void initEvent() {
        // Registers this screen for payment events so that onPaysuccess can close it. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // The Intent values are read before the first header is built, so that header matches the
        // state the opener passed. The fetch comes last because its callback rebuilds the header
        // with the server's state.
        initParams();
        setupToolbar();
        setCenterToolbarTitle("运单详情");
        initHeadFooterView();
        getTransportInfo();
    }

    /**
     * Fetches the order by tid and fills the screen in one callback. The callback stores the
     * order, sets stateIndex, rebuilds the header, writes the header and body views, starts at
     * most one countdown, and attaches navigation listeners to the three address rows.
     */
    private void getTransportInfo() {
        TransportCallback callback = new TransportCallback() {
            @Override
            public void onResponse(TransportInfoBean response, int id) {
                // On a null response nothing is filled, but onAfter still removes the progress
                // bar.
                if (response != null) {
                    tinfo = response.getData();
                    // orderStateSubCode arrives as a numeric string such as "13". Integer.valueOf
                    // turns it into the int that the STATUS constants are compared with.
                    stateIndex = Integer.valueOf(tinfo.getOrderStateSubCode());
                    // This runs after stateIndex takes the server's state, so the header fields
                    // filled below point at views of the matching header. Each call replaces the
                    // header in flHeadView.
                    initHeadFooterView();
                    transportId = tinfo.getTransportId();
                    userId = tinfo.getUserId();
                    // A completed order's button rates the owner. When the "Y" flag shows a rating
                    // was already given, the button is disabled with the same label that
                    // dealWithResult sets after a new rating.
                    if (stateIndex == STATUS_COMPLETED) {
                        if ("Y".equals(tinfo.getVechicleOwnerAppraised())) {
                            tvBtnOne.setEnabled(false);
                            tvBtnOne.setText("已提交评价");
                        } else {
                            tvBtnOne.setEnabled(true);
                            tvBtnOne.setText("评价");
                        }
                    }
                    vechicleOwnerId = tinfo.getVechicleOwnerId();
                    // When the opener passed a user id and the order has a different vehicle
                    // owner, the screen returns RESULT_OK and closes. An id of 0 on either side
                    // skips the check.
                    if (viewUserId > 0 && vechicleOwnerId > 0 && vechicleOwnerId != viewUserId) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                    tstList = tinfo.getTransportStateTraceList();
                    // The freight doubles as the quotation amount for the remaining-payment figure
                    // below.
                    double quotationAmt = tinfo.getFreight();
                    // Requirement codes are kept for doQuotes and shown through the StaticType
                    // lookup maps, both in the header and in the body.
                    reqVechicleType = tinfo.getVechicleTypeCode();
                    reqVechicleAttr = tinfo.getVechicleAttributeCode();
                    if (tvTransportNumber != null)
                        tvTransportNumber.setText(tinfo.getTransportNumber());
                    if (tvHeadVechicleType != null)
                        tvHeadVechicleType.setText(StaticType.VECHICLE_TYPE.get(reqVechicleType));
                    if (tvHeadVechicleAttr != null)
                        tvHeadVechicleAttr.setText(StaticType.VECHICLE_ATTR.get(reqVechicleAttr));
                    // A cargo value of 0 is shown as not provided instead of the number.
                    if (tinfo.getCargoValue() == 0) {
                        tvCargoValue.setText("未提供");
                    } else {
                        tvCargoValue.setText(String.valueOf(tinfo.getCargoValue()));
                    }

                    if (tvHeadCargoWeight != null)
                        tvHeadCargoWeight.setText(tinfo.getCargoWeight() + "t");
                    if (tvTransportFee != null)
                        tvTransportFee.setText(String.valueOf(tinfo.getFreight()));
                    if (tvTransFeeDeposit != null) {
                        String tranPaidAmt = "200";
                        tvTransFeeDeposit.setText(tranPaidAmt);
                    }
                    if (tvVechicleRegisterNum != null)
                        tvVechicleRegisterNum.setText(tinfo.getVechicleRegistryNumber());
                    if (tvVechicleContact != null)
                        tvVechicleContact.setText(tinfo.getVechicleContactName());
                    // Shows the freight left after the deposit that
                    // AlberelApplication.getDepositAmount computes from it.
                    if (tvOsPaymentAmt != null)
                        tvOsPaymentAmt.setText(String.valueOf(quotationAmt -
                            AlberelApplication.getDepositAmount(quotationAmt))); // 支付保证金扣除
                    // Only the signed and completed headers look up imgDeliveryConfirm. The image
                    // is loaded from the trace path, and a tap opens it full screen only when a
                    // path was found.
                    if (imgDeliveryConfirm != null) {
                        String path = getDeliveryConfirmImg();
                        MbdImageLoader.getInstance().loadImage(path, imgDeliveryConfirm);

                        imgDeliveryConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imgPath = getDeliveryConfirmImg();
                                if (!TextUtils.isEmpty(imgPath)) {
                                    Intent imgIntent = new Intent(TransportDetailActivity.this, ImageViewActivity.class);
                                    imgIntent.putExtra("imgUrl", imgPath);
                                    startActivity(imgIntent);
                                }
                            }
                        });
                    }
                    // The area text starts the navigation address, and the first contact's detail
                    // is appended when it is non-empty. For example, province "P", city "C",
                    // district "D" and detail "12 Road" give "PCD12 Road".
                    String laStr = tinfo.getLoadingAddressProvince() + tinfo.getLoadingAddressCity() +
                            tinfo.getLoadingAddressDistrict();
                    tvLoadingArea.setText(laStr);
                    loadingAddress = laStr;

                    // The first loading contact fills the first loading block. A missing or empty
                    // list leaves both loading blocks as laid out.
                    List<TransportLoadingContact> tlcList = tinfo.getTransportLoadingContacts();
                    if (tlcList != null && tlcList.size() > 0) {
                        TransportLoadingContact tlc1 = tlcList.get(0);
                        String detail = tlc1.getLoadingAddessDetail();
                        tvLoadingDetail.setText(detail);
                        tvLoadingContact.setText(tlc1.getContactName());
                        tvLoadingContactNumber.setText(tlc1.getContactNumber());
                        if (!TextUtils.isEmpty(detail)) {
                            loadingAddress += detail;
                        }

                        // A second contact fills the second block. Its area text is used directly,
                        // with no province-city-district join.
                        if (tlcList.size() > 1) {
                            TransportLoadingContact tlc2 = tlcList.get(1);
                            String loadingAreaStr2 = tlc2.getLoadingAddressArea();
                            tvLoadingArea2.setText(loadingAreaStr2);
                            llLoadingArea2.setVisibility(View.VISIBLE);
                            loadingAddress2 = loadingAreaStr2;
                            String subCode = tinfo.getOrderStateSubCode();
                            // The second point's detail rows appear only in states 11 to 14. These
                            // are the states in which initHeadFooterView reveals the first point's
                            // and the destination's detail rows.
                            if ("11".equals(subCode) || "12".equals(subCode) || "13".equals(subCode) || "14".equals(subCode)) {
                                llLoadingInfoDetail2.setVisibility(View.VISIBLE);
                            }
                            String detail2 = tlc2.getLoadingAddessDetail();
                            tvLoadingDetail2.setText(detail2);
                            tvLoadingContact2.setText(tlc2.getContactName());
                            tvLoadingContactNumber2.setText(tlc2.getContactNumber());
                            if (!TextUtils.isEmpty(detail2)) {
                                loadingAddress2 += detail2;
                            }
                        }
                    }

                    // The destination title joins the area and the detail text with no empty
                    // check. A null detail therefore becomes the text "null" in the navigation
                    // title.
                    String daStr = tinfo.getDestinateAddressProvince() + tinfo.getDestinateAddressCity() +
                            tinfo.getDestinateAddressDistrict();
                    tvDestinateArea.setText(daStr);

                    String detail = tinfo.getDestinateAddressDetail();
                    tvDestinateDetail.setText(detail);
                    tvDestinateContact.setText(tinfo.getDestinateUsername());
                    tvDestinateContactNumber.setText(tinfo.getDestinatePhone());
                    destinationAddress = daStr + detail;
                    // Both dates share one try block. A parse failure on the loading date also
                    // skips the arrival date, and those rows keep their previous text.
                    try {
                        if (tinfo.getLoadingDate() != null) {
                            Date ld = sdf.parse(tinfo.getLoadingDate());
                            tvLoadingDate.setText(sdf1.format(ld));
                            tvLoadingTime.setText(sdf2.format(ld));
                        }
                        if (tinfo.getExpectedArrivalDate() != null) {
                            Date ad = sdf.parse(tinfo.getExpectedArrivalDate());
                            tvArrivalDate.setText(sdf1.format(ad));
                            tvArrivalTime.setText(sdf2.format(ad));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    tvCargoName.setText(tinfo.getCargoName());
                    tvCargoType.setText(StaticType.CARGO_CLASSIFY.get(tinfo.getCargoTypeCode()));
                    tvCargoWeight.setText(String.valueOf(tinfo.getCargoWeight()));
                    String cv = tinfo.getCargoVolumn();
                    if (!TextUtils.isEmpty(cv)) {
                        tvCargoVolumn.setText(cv);
                    } else {
                        tvCargoVolumn.setText("");
                    }
                    tvPackageType.setText(StaticType.CARGO_PACKAGE_TYPE.get(tinfo.getPackageTypeCode()));
                    tvVechicleType.setText(StaticType.VECHICLE_TYPE.get(reqVechicleType));
                    tvVechicleAttr.setText(StaticType.VECHICLE_ATTR.get(reqVechicleAttr));
                    tvTempControl.setText(tinfo.getTempControlCode());
                    tvRemark.setText(tinfo.getOtherRequirement());

                    createTimeStr = tinfo.getCreateTime();
                    modifyTimeStr = tinfo.getLastModifyTime();
                    // The quote countdown runs only when the current header owns tvQuoteTime,
                    // which is the published state. The deadline is lastModifyTime plus
                    // QUOTE_COUNTDOWN_MINUTES converted to milliseconds. For example, a window of
                    // W minutes with a modify time 5 minutes ago counts down from W − 5 minutes.
                    if (tvQuoteTime != null) {
                        Date nowDate = new Date();
                        Date tModifyDate;
                        try {
                            // The create time is parsed only as a check. If either parse throws,
                            // the empty catch leaves the time view as laid out and the button
                            // visible.
                            sdf.parse(createTimeStr);
                            tModifyDate = sdf.parse(modifyTimeStr);
                            long nowTime = nowDate.getTime();
                            long expiryTime = tModifyDate.getTime() + AlberelApplication.QUOTE_COUNTDOWN_MINUTES * 60 * 1000;

                            if (expiryTime > nowTime) {
                                mCountDownTimer = new CountDownTimer(expiryTime - nowTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Splits the remaining time into minutes and seconds
                                        // without zero padding. For example, 125,400 ms gives m =
                                        // 2 and s = (125,400 − 120,000) / 1000 = 5, shown as
                                        // "2:5".
                                        int m = new Long(millisUntilFinished / 60000).intValue();
                                        int s = new Long((millisUntilFinished - 60000 * m) / 1000).intValue();
                                        String text = String.valueOf(m) + ":" + String.valueOf(s);
                                        tvQuoteTime.setText(text);
                                    }

                                    @Override
                                    public void onFinish() {
                                        tvBtnOne.setVisibility(View.GONE);
                                        tvQuoteTime.setText("已超时");
                                    }
                                }.start();
                            } else {
                                // The window had already closed when the response arrived, so the
                                // button is hidden at once and no timer starts.
                                tvBtnOne.setVisibility(View.GONE);
                                tvQuoteTime.setText("已超时");
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The payment countdown follows the same scheme with
                    // PAYMENT_COUNTDOWN_MINUTES. It applies only in the cargo-payed header, which
                    // owns tvPayTimeCount. Both views are nulled at the start of each rebuild, and
                    // each belongs to a different header, so at most one of these two blocks
                    // starts a timer per response.
                    paymentTimeStr = tinfo.getLastModifyTime();
                    if (tvPayTimeCount != null) {
                        Date nowDate = new Date();
                        Date tPayDate;
                        try {
                            tPayDate = sdf.parse(paymentTimeStr);
                            long nowTime = nowDate.getTime();
                            long expiryTime = tPayDate.getTime() + AlberelApplication.PAYMENT_COUNTDOWN_MINUTES *
                                    60 * 1000;

                            if (expiryTime > nowTime) {
                                mCountDownTimer = new CountDownTimer(expiryTime - nowTime, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        int m = new Long(millisUntilFinished / 60000).intValue();
                                        int s = new Long((millisUntilFinished - 60000 * m) / 1000).intValue();
                                        String text = String.valueOf(m) + ":" + String.valueOf(s);
                                        tvPayTimeCount.setText(text);
                                    }

                                    @Override
                                    public void onFinish() {
                                        tvBtnOne.setVisibility(View.GONE);
                                        tvPayTimeCount.setText("已超时");
                                    }
                                }.start();
                            } else {
                                tvBtnOne.setVisibility(View.GONE);
                                tvPayTimeCount.setText("已超时");
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Each address row gets a listener that holds its own title and coordinate
                    // strings. Missing coordinates are rejected only when the row is tapped.
                    if (tlcList != null && tlcList.size() > 0) {
                        String latitude = tlcList.get(0).getLocationLatitude();
                        String longitude = tlcList.get(0).getLocationLongitude();
                        rlLoadingAddress.setOnClickListener(new MyNavOnClickListener(TransportDetailActivity.this,
                                loadingAddress, latitude, longitude));

                        if (tlcList.size() > 1) {
                            String latitude2 = tlcList.get(1).getLocationLatitude();
                            String longitude2 = tlcList.get(1).getLocationLongitude();
                            rlLoadingAddress2.setOnClickListener(new MyNavOnClickListener(TransportDetailActivity.this,
                                    loadingAddress2, latitude2, longitude2));
                        }
                    }
                    rlDestinationAddress.setOnClickListener(new MyNavOnClickListener(TransportDetailActivity.this,
                            destinationAddress, tinfo.getDestinateLatitude(), tinfo.getDestinateLongitude()));
                }
            }

            // Runs after success or failure alike, so the progress bar shown before the request is
            // always removed.
            @Override
            public void onAfter(int id) {
                removeLoadingProgressbar();
            }
        };
        // Posts only the order id, taken from the Intent, and shows the progress bar before
        // sending.
        String url = "/stg/transportInfo/find/transport";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("transportId", tid);
        showLoadingProgressbar();
        service.postService(url, params, callback);
    }

    /**
     * Returns the full URL of the signing photo, or "" when none is found. It scans the traces in
     * list order and stops at the first 14-to-15 transition with a non-empty evidence path.
     */
    private String getDeliveryConfirmImg() {
        String path = "";
        if (tstList != null && tstList.size() > 0) {
            for (int k = 0; k < tstList.size(); k++) {
                TransportStateTrace tst = tstList.get(k);
                // The signing step is the move from arrived to signed. Its evidence path is the
                // fname that the receipt upload in onActivityResult stored through
                // updateTransportState.
                if (tst.getPreviousStateCode() == STATUS_ARRIVALED && tst.getCurrentStateCode() == STATUS_SIGNED) {
                    String imgEvdPath = tst.getEvidenceImgpath();
                    if (!imgEvdPath.equals("")) {
                        // The stored path is relative, so the backend's image prefix is put in
                        // front before loading.
                        path = AlberelBackendService.URL_IMG_PREFIX_10 + imgEvdPath;
                        return path;
                    }
                }
            }
        }
        return path;
    }

    /**
     * Missing extras default to 0. State 0 matches no case in initHeadFooterView, so flHeadView
     * stays empty until the response arrives.
     */
    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            stateIndex = intent.getIntExtra("state", 0);
            tid = intent.getLongExtra("transportId", 0);
            viewUserId = intent.getLongExtra("userId", 0);
            System.out.println("stateIndex:" + stateIndex);
        }
    }

    /**
     * 根据订单状态初始化头部视图
     */
    private void initHeadFooterView() {
        // The previous header goes, and with it its countdown and countdown view.
        flHeadView.removeAllViews();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Only the two countdown views are reset. This lets the countdown blocks in
        // getTransportInfo run only for the header that owns them.
        tvQuoteTime = null;
        tvPayTimeCount = null;
        // Each case inflates one header layout, adds it at full width, looks up the views it
        // fills, and sets the button row and checkbox. The terminal states 3, 4, 6, 7 and 16 share
        // the terminate layout, differ only in texts, and hide the button. States 5 and 11 to 15
        // share the truck-payed layout.
        switch (stateIndex) {
            case STATUS_PUBLISHED:
                // Inflated without a parent, so the layout params for the container are given in
                // addView.
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_published, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvQuoteTime = (TextView) headView.findViewById(R.id.tv_quote_time);
                // The published state shows the button as the quote action. The checkbox stays
                // hidden because no agreement exists yet.
                llOneBtn.setVisibility(View.VISIBLE);
                cbReadXieyi.setVisibility(View.GONE);
                tvBtnOne.setText("提交报价");
                break;
            case STATUS_CANCELED:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_terminate, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
                // Only the canceled case writes the state label. The other terminal cases leave it
                // as the terminate layout has it.
                tvOrderState.setText("已取消");
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
                tvExceptionReason.setText("发货计划变更");
                llOneBtn.setVisibility(View.GONE);
                break;
            case STATUS_STOPED_PLATFORM:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_terminate, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
                tvExceptionReason.setText("运营平台做终止处理");
                llOneBtn.setVisibility(View.GONE);
                break;
            case STATUS_STOPED:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_terminate, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
                tvExceptionReason.setText("报价不成功");
                llOneBtn.setVisibility(View.GONE);
                break;
            case STATUS_STOPED_CAOGO_NOTPAY:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_terminate, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
                tvExceptionReason.setText("货主逾时未支付保证金");
                llOneBtn.setVisibility(View.GONE);
                break;
            case STATUS_STOPED_TRUCH_NOTPAY:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_terminate, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvOrderState = (TextView) headView.findViewById(R.id.tv_order_state);
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvExceptionReason = (TextView) headView.findViewById(R.id.tv_cancel_reason);
                tvExceptionReason.setText("承运方逾时未支付保证金");
                llOneBtn.setVisibility(View.GONE);
                break;
            // Completed shows the receipt block and hides the paid block. The button stays
            // visible, and getTransportInfo sets its rate or already-rated label from the
            // response.
            case STATUS_COMPLETED:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_truck_payed, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
                tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
                tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
                tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
                tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
                tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
                tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
                tvOrderState = (TextView) headView.findViewById(R.id.tv_trans_state);
                tvOrderState.setText("已完成");

                imgDeliveryConfirm = (ImageView) headView.findViewById(R.id.iv_receive_receipt);
                ll_receive_receipt = (LinearLayout) headView.findViewById(R.id.ll_receive_receipt);
                ll_receive_receipt.setVisibility(View.VISIBLE);
                ll_truck_payed = (LinearLayout) headView.findViewById(R.id.ll_truck_payed);
                ll_truck_payed.setVisibility(View.GONE);

                llOneBtn.setVisibility(View.VISIBLE);
                cbReadXieyi.setVisibility(View.GONE);
                break;
            // Quoted shows only the number and the quotation, and there is no action while the
            // owner of the order chooses a carrier.
            case STATUS_QUOTED:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_queted, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
                cbReadXieyi.setVisibility(View.GONE);
                llOneBtn.setVisibility(View.GONE);
                break;
            // Cargo payed is the only header with the payment countdown view. Its button opens the
            // deposit payment.
            case STATUS_CARGO_PAYED:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_cargo_payed, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
                tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
                tvPayTimeCount = (TextView) headView.findViewById(R.id.tv_wait_truck_par_time);
                llOneBtn.setVisibility(View.VISIBLE);
                cbReadXieyi.setVisibility(View.GONE);
                tvBtnOne.setText("支付保证金");
                break;
            // State 11 is the only state that shows the agreement checkbox and wires it to
            // clickListener. Its button advances the order only when the box is checked.
            case STATUS_TRUCK_PAYED:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_truck_payed, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                // From state 11 on, the contact detail rows of the loading point and the
                // destination become visible.
                llLoadingInfoDetail.setVisibility(View.VISIBLE);
                llDestinateInfoDetail.setVisibility(View.VISIBLE);
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
                tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
                tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
                tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
                tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
                tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
                tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
                ll_receive_receipt = (LinearLayout) headView.findViewById(R.id.ll_receive_receipt);
                ll_receive_receipt.setVisibility(View.GONE);
                ll_truck_payed = (LinearLayout) headView.findViewById(R.id.ll_truck_payed);
                ll_truck_payed.setVisibility(View.VISIBLE);

                llOneBtn.setVisibility(View.VISIBLE);
                cbReadXieyi.setVisibility(View.VISIBLE);
                cbReadXieyi.setOnClickListener(clickListener);
                tvBtnOne.setText("到达提货点确认");
                break;
            // Arrival at pickup: the button confirms departure. startLocation is called in onClick
            // before the update.
            case STATUS_PREPAID:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_truck_payed, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                llLoadingInfoDetail.setVisibility(View.VISIBLE);
                llDestinateInfoDetail.setVisibility(View.VISIBLE);

                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
                tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
                tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
                tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
                tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
                tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
                tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
                tvOrderState = (TextView) headView.findViewById(R.id.tv_trans_state);
                tvOrderState.setText("已到达提货点");
                ll_receive_receipt = (LinearLayout) headView.findViewById(R.id.ll_receive_receipt);
                ll_receive_receipt.setVisibility(View.GONE);
                ll_truck_payed = (LinearLayout) headView.findViewById(R.id.ll_truck_payed);
                ll_truck_payed.setVisibility(View.VISIBLE);

                llOneBtn.setVisibility(View.VISIBLE);
                cbReadXieyi.setVisibility(View.GONE);
                tvBtnOne.setText("发车确认");
                break;
            // In transit: the button confirms arrival at the destination.
            case STATUS_ON_WAY:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_truck_payed, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                llLoadingInfoDetail.setVisibility(View.VISIBLE);
                llDestinateInfoDetail.setVisibility(View.VISIBLE);

                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
                tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
                tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
                tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
                tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
                tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
                tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
                tvOrderState = (TextView) headView.findViewById(R.id.tv_trans_state);
                tvOrderState.setText("已提货");
                ll_receive_receipt = (LinearLayout) headView.findViewById(R.id.ll_receive_receipt);
                ll_receive_receipt.setVisibility(View.GONE);
                ll_truck_payed = (LinearLayout) headView.findViewById(R.id.ll_truck_payed);
                ll_truck_payed.setVisibility(View.VISIBLE);

                llOneBtn.setVisibility(View.VISIBLE);
                cbReadXieyi.setVisibility(View.GONE);
                tvBtnOne.setText("到达收货点确认");
                break;
            // Arrived: the receipt block is hidden, and the button opens the photo chooser for
            // signing. ll_truck_payed is not looked up here, so it keeps the layout's own
            // visibility.
            case STATUS_ARRIVALED:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_truck_payed, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                llLoadingInfoDetail.setVisibility(View.VISIBLE);
                llDestinateInfoDetail.setVisibility(View.VISIBLE);

                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
                tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
                tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
                tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
                tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
                tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
                tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
                tvOrderState = (TextView) headView.findViewById(R.id.tv_trans_state);
                tvOrderState.setText("已到达");
                ll_receive_receipt = (LinearLayout) headView.findViewById(R.id.ll_receive_receipt);
                ll_receive_receipt.setVisibility(View.GONE);

                llOneBtn.setVisibility(View.VISIBLE);
                cbReadXieyi.setVisibility(View.GONE);
                tvBtnOne.setText("签收");
                break;
            // Signed: the receipt block with the photo is shown, and there is no further action.
            case STATUS_SIGNED:
                headView = LayoutInflater.from(this).inflate(R.layout.v_header_trans_truck_payed, null, false);
                flHeadView.addView(headView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tvTransportNumber = (TextView) headView.findViewById(R.id.tv_transport_number);
                tvHeadVechicleType = (TextView) headView.findViewById(R.id.tv_head_vechicle_type);
                tvHeadVechicleAttr = (TextView) headView.findViewById(R.id.tv_head_vechicle_attribute);
                tvHeadCargoWeight = (TextView) headView.findViewById(R.id.tv_head_cargo_weight);
                tvTransportFee = (TextView) headView.findViewById(R.id.tv_driver_quotation);
                tvTransFeeDeposit = (TextView) headView.findViewById(R.id.tv_cargo_prepaid_amt);
                tvVechicleRegisterNum = (TextView) headView.findViewById(R.id.tv_vechicle_reg_number);
                tvVechicleContact = (TextView) headView.findViewById(R.id.tv_driver_name);
                tvOrderState = (TextView) headView.findViewById(R.id.tv_trans_state);
                tvOrderState.setText("已签收");
                ll_receive_receipt = (LinearLayout) headView.findViewById(R.id.ll_receive_receipt);
                ll_receive_receipt.setVisibility(View.VISIBLE);

                imgDeliveryConfirm = (ImageView) headView.findViewById(R.id.iv_receive_receipt);
                ll_truck_payed = (LinearLayout) headView.findViewById(R.id.ll_truck_payed);
                ll_truck_payed.setVisibility(View.GONE);

                llOneBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Downloads the agreement as <transportNumber>.pdf into the PDF directory. It fires on every
     * click of the checkbox, both checking and unchecking. It needs tinfo, which stays null until
     * the first response arrives; a tick before that is undone.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Each call starts a new download and overwrites any earlier file of the same name.
        @Override
        public void onClick(View v) {
            // Before the order has loaded there is no transport number to download, so the tick is
            // undone.
            if (tinfo == null) {
                cbReadXieyi.setChecked(false);
                return;
            }
            File pdfDir = FileUtils.getPDFDir();
            final String transportNumber = tinfo.getTransportNumber();
            final ProgressDialog dialog = new ProgressDialog(TransportDetailActivity.this);
            dialog.setTitle("正在下载电子协议...");
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();

            // The file is saved as the transport number plus ".pdf" inside the PDF directory.
            // showOpenPdfDialog rebuilds the same path.
            service.downloadFile(transportNumber, new FileCallBack(pdfDir.getAbsolutePath(), transportNumber + ".pdf") {
                @Override
                public void inProgress(float progress, long total, int id) {
                    // The progress arrives as a fraction from 0 to 1. For example, 0.42 becomes 42
                    // on the 0–100 bar.
                    dialog.setProgress((int) (100 * progress));
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure only the error toast is shown. onAfter still dismisses the
                    // dialog.
                    ToastUtils.showToast("下载出错啦：" + e.getMessage());
                }

                @Override
                public void onResponse(File response, int id) {
                    showOpenPdfDialog(pdfDir.getAbsolutePath(), transportNumber);
                    ToastUtils.showToast("下载成功");
                }

                @Override
                public void onAfter(int id) {
                    // Dismisses the non-cancelable dialog after success or failure, so it can't
                    // stay on screen.
                    dialog.dismiss();
                }
            });
        }
    };

    // 查看pdf电子签文件
    private void showOpenPdfDialog(final String path, final String transportNumber) {
        // Offers to open the downloaded agreement. On confirm it builds a file Uri for
        // path/number.pdf and starts any viewer registered for application/pdf in a new task.
        new AlertDialog.Builder(TransportDetailActivity.this).setTitle("温馨提示")
                .setMessage("查看电子运输协议？\n文件保存在：" + path + "/" + transportNumber + ".pdf")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String localPath = path + "/" + transportNumber + ".pdf";
                        File file = new File(localPath);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.fromFile(file);
                        intent.setDataAndType(uri, "application/pdf");
                        startActivity(intent);
                    }
                })
                .show();
    }

    @OnClick({R.id.btn_transport_one, R.id.tv_destinate_contact_number, R.id.tv_loading_contact_number})
    public void onClick(View view) {
        // Repeated taps inside the double-click window are dropped, so one tap can't post the same
        // state change twice.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
        case R.id.btn_transport_one:
            // The states handled here are the ones in which initHeadFooterView shows the button
            // row. Any other state does nothing.
            switch (stateIndex) {
                case STATUS_CARGO_PAYED:
                    // Opens the payment screen with payment type "3" and a fixed amount. The
                    // result comes back under request code 100 and reloads the order.
                    int depositAmount = 20000;
                    showPaymentCashier(AlberelApplication.getInstance().getCurrentUserId(),
                            transportId, tinfo.getTransportNumber(), "3", depositAmount);
                    break;
                case STATUS_PUBLISHED:
                    // Quoting needs a login. Without one the login screen opens and no quote is
                    // attempted.
                    if (!AlberelApplication.getInstance().isLogin()) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        doQuotes();
                    }
                    break;
                case STATUS_TRUCK_PAYED:
                    // Moves 11 to 12 only when the agreement box is checked. Otherwise a toast
                    // asks the user to download and read the agreement.
                    if (cbReadXieyi.isChecked()) {
                        updateTransportState(stateIndex, stateIndex + 1, "", "已确认到达提货点",
                                "到达提货点已确认");
                    } else {
                        ToastUtils.showToast("请勾选已下载并阅读电子协议！");
                    }
                    break;
                case STATUS_PREPAID:
                    // 发车
                    startLocation(true);
                    // Moves 12 to 13 right after startLocation is called. The update is sent
                    // whether or not a location was obtained.
                    updateTransportState(stateIndex, stateIndex + 1, "", "已确认发货", "发货已确认");
                    break;
                case STATUS_ON_WAY:
                    // 记录到达位置
                    startLocation(true);
                    // Moves 13 to 14 in the same way. The toast follows the request and does not
                    // wait for its result.
                    updateTransportState(stateIndex, stateIndex + 1, "", "已确认到达", "货物到达收货地已确认");
                    ToastUtils.showToast("到达收货点");
                    break;
                case STATUS_ARRIVALED:
                    // 记录到达位置
                    startLocation(true);
                    // Moving 14 to 15 needs a receipt photo. Here only the chooser opens, and the
                    // update is sent after the upload succeeds in onActivityResult.
                    showCameraAndGalleryChooser();
                    break;
                case STATUS_COMPLETED:
                    // 评价
                    showAppraiseWindow();
                    break;
            }
            break;
        case R.id.tv_destinate_contact_number:
            // The number is read from the shown text. An empty number skips the permission
            // request, and CallPhone reads the text again once permission is granted.
            String destContact = tvDestinateContactNumber.getText().toString();
            if (!TextUtils.isEmpty(destContact)) {
                checkUserPermission(new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSION_CODE_CALL_DESTINATION, this);
            }
            break;
        case R.id.tv_loading_contact_number:
            String loadContact = tvLoadingContactNumber.getText().toString();
            if (!TextUtils.isEmpty(loadContact)) {
                checkUserPermission(new String[]{Manifest.permission.CALL_PHONE},
                        PERMISSION_CODE_CALL_LOADING, this);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Rating popup, created on first use and reused afterwards. onBackPressed closes it before
     * leaving the screen.
     */
    private EvaluatePopWindow popWindow;

    private void showAppraiseWindow() {
        if (popWindow == null)
            popWindow = new EvaluatePopWindow(this);
        popWindow.setListener(listener);
        // The listener is set again on each show, and the popup is placed at the root view of the
        // layout.
        popWindow.showAtLocation(findViewById(R.id.rootview));
    }

    /**
     * Posts the rating for the order's user. It needs tinfo for the transport number, and the
     * button can only reach this path in the completed state after the response has loaded.
     */
    private EvaluatePopWindow.commitEvaluateListener listener = new EvaluatePopWindow.commitEvaluateListener() {
        @Override
        public void onCommitEvaluate(int appraisalLevel, String appraisalTags) {
            String url = "/stg/transportMaint/appraisal/saveAppraisal";
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
            params.put("userType", "2"); // 车主
            params.put("transportId", transportId);
            params.put("transportNumber", tinfo.getTransportNumber());
            params.put("appraisedUserId", userId);
            params.put("appraisalLevel", appraisalLevel);
            params.put("appraisalTags", appraisalTags);
            final ProgressDialog progressDialog = new ProgressDialog(TransportDetailActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The spinner is closed in onAfter whatever the outcome. Only a response body reaches
            // dealWithResult.
            service.postService(url, params, new AlberelStringCallback(){
                @Override
                public void onResponse(String response, int id) {
                    super.onResponse(response, id);
                    dealWithResult(response);
                }

                @Override
                public void onAfter(int id) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
        }
    };

    /**
     * Reads the JSON body's "code". "1000" means saved: the popup shows its success view and
     * closes 2000 ms later, and the button turns into the disabled rated label. Any other code
     * shows the body's "msg" as a toast.
     */
    private void dealWithResult(String response) {
        JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
        String returnCode = returnData.get("code").getAsString();
        if ("1000".equals(returnCode)) {
            if (popWindow != null) {
                popWindow.showAppraiseSucView();
                // The delay runs on the application's handler, so the popup stays visible with its
                // success view for two seconds before closing.
                AlberelApplication.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popWindow.dismiss();
                        tvBtnOne.setEnabled(false);
                        tvBtnOne.setText("已提交评价");
                    }
                }, 2000);
            }
        } else {
            String msg = returnData.get("msg").getAsString();
            ToastUtils.showToast(msg);
        }
    }

    /**
     * Type 1 means no certification has been submitted; its dialog adds a button that opens the
     * certification screen and closes this one. Any other type shows the pending-review text with
     * only the dismiss button.
     */
    private void showCertifyDialog(int type) {
        String msg = "你的认证资料还未提交，认证通过才能报价哦！";
        if (type == 2) {
            msg = "你的认证资料还未完成审核，请等待平台审核，通过后才能报价哦！";
        }
        AlertDialog.Builder ad = new AlertDialog.Builder(this).setTitle("认证提示").setMessage(msg)
                .setNegativeButton("知道了", null);
        if (type == 1) {
            ad.setPositiveButton("马上认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(TransportDetailActivity.this, CerifyActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
        ad.show();
    }

    /**
     * 待报价-进行车辆报价
     */
    private void doQuotes() {
        // Reads the logged-in account's vehicle and user info. An exception while reading leaves
        // both null and leads to the type 1 dialog.
        long vechicleId = 0;
        UserInfo userInfo = null;
        Vechicle v = null;
        try {
            UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
            if (userAccount != null) {
                v = userAccount.getVechicle();
                if (v != null) {
                    vechicleId = v.getVechicleId();
                }
                userInfo = userAccount.getUserInfo();
            }
        } catch (Exception e) {
        }
        // A quote needs a vehicle with a non-zero id. Without one the user is sent to certify.
        if (v != null && vechicleId != 0) {
            // The user's idCertified must be exactly "2" to quote. Any other value, including
            // null, shows the pending-review dialog.
            if (!"2".equals(userInfo.getIdCertified())) {
                showCertifyDialog(2);
            } else if (reqVechicleType.equals(v.getVechicleTypeCode())
                    && reqVechicleAttr.equals(v.getVechicleAttribute())) {
                // Both the vehicle type code and the attribute code must equal the order's
                // requirement codes. A single mismatch refuses the quote.
                Intent intent = new Intent(TransportDetailActivity.this, QuotesActivity.class);
                intent.putExtra("transportId", transportId);
                intent.putExtra("cargoValue", tinfo.getCargoValue());
                intent.putExtra("addtionalCharge", tinfo.getAddtionalCharge());
                // The request code is stateIndex, which equals STATUS_PUBLISHED (1) on this path,
                // so the quote result is handled in the requestCode == 1 branch of
                // onActivityResult.
                startActivityForResult(intent, stateIndex);
            } else {
                ToastUtils.showToast("车辆类型不匹配，不能报价！");
            }
        } else {
            showCertifyDialog(1);
        }
    }

    /**
     * Posts a payment request for the given order and amount. On code "1000" the "data" field is
     * HTML, which WebviewActivity renders; it is started with request code 100, so a RESULT_OK
     * return reloads the order. Other codes show the server message.
     */
    private void doReapalPay(Long userId, Long transportId, String transportNumber,
            String paymentType, int txnAmt) {
        showLoadingProgressbar();
        String url = "/stg/realpal/payRequest";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("transportId", transportId);
        params.put("transportNumber", transportNumber);
        params.put("paymentType", paymentType);
        params.put("txnAmt", txnAmt);
        service.postService(url, params, new AlberelStringCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if ("1000".equals(code)) {
                    String data = returnData.get("data").getAsString();
                    Intent intent = new Intent(TransportDetailActivity.this, WebviewActivity.class);
                    intent.putExtra("html", data);
                    intent.putExtra("from", "payment");
                    startActivityForResult(intent, 100);
                } else { // 支付失败
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    /**
     * Opens the payment screen with everything it needs in extras. Request code 100 makes a
     * RESULT_OK return refetch the order, and a successful payment event closes this screen
     * instead.
     */
    private void showPaymentCashier(final long userId, final long transportId,
            final String transportNumber, final String paymentType, final int depositAmount) {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("transportId", transportId);
        intent.putExtra("transportNumber", transportNumber);
        intent.putExtra("paymentType", paymentType);
        intent.putExtra("depositAmount", depositAmount);
        startActivityForResult(intent, 100);
    }

    /**
     * Asks the backend whether the user has a bank card for this payment. On "1000" the request
     * parameters, plus the transport number, become the application's payment parameters, and the
     * payment screen opens in mode "0" or, with the card holder and number added, in mode "1".
     */
    private void checkUserHasBankAccount(long userId, final String paymentType, final int depositAmount) {
        showLoadingProgressbar();
        String url = "/stg/payment/checkCar";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", userId);
        params.put("transportId", tid);
        params.put("paymentType", paymentType);
        params.put("txnAmt", depositAmount);
        service.postService(url, params, new AlberelStringCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if ("1000".equals(code)) {
                    // The params map built above is handed over as is, then extended in place
                    // through getPaymentParams, so the payment screen reads these same entries.
                    AlberelApplication.getInstance().setPaymentParams(params);
                    AlberelApplication.getInstance().getPaymentParams().put("transportNumber",
                            tinfo.getTransportNumber());
                    JsonObject data = returnData.get("data").getAsJsonObject();
                    if (data != null) {
                        String isUnionpay = data.get("isUnionpay").getAsString();
                        if ("0".equals(isUnionpay)) {
                            openAndConsume("0");
                        } else {
                            String accountHolder = data.get("accountHolder").getAsString();
                            String accountNumber = data.get("accountNumber").getAsString();
                            AlberelApplication.getInstance().getPaymentParams().put("accountHolder", accountHolder);
                            AlberelApplication.getInstance().getPaymentParams().put("accountNumber", accountNumber);
                            openAndConsume("1");
                        }
                    }
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                    // A failure removes the progress bar here and again in onAfter, and no payment
                    // screen opens.
                    removeLoadingProgressbar();
                }
            }
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    /**
     * Starts the payment screen with only the mode. The remaining details come from the
     * application's payment parameters set in checkUserHasBankAccount.
     */
    private void openAndConsume(String type) {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 更新运单状态并提交状态跟踪记录
     */
    private void updateTransportState(final int fromState, final int toState, String imgPath, final String remark,
        final String toastMsg) {
        // On "1000" the confirmation toast shows and the screen closes. Any other code keeps it
        // open with the server's message, and stateIndex is unchanged, so the same action can be
        // retried.
        AlberelStringCallback callback = new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String returnCode = returnData.get("code").getAsString();
                if ("1000".equals(returnCode)) {
                    ToastUtils.showToast(toastMsg);
                    finish();
                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }
        };
        // The body carries the order id, the vehicle owner and the new state, plus a nested trace
        // map. For example, confirming arrival at pickup sends previousStateCode 11 and
        // currentStateCode 12, an empty evidence path, the remark and the current user id.
        String url = "/stg/transportInfo/modify";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("transportId", transportId);
        params.put("vechicleOwnerId", vechicleOwnerId);
        params.put("orderStateSubCode", toState);
        TreeMap<String, Object> stateTrace = new TreeMap<>();
        stateTrace.put("transportId", transportId);
        stateTrace.put("previousStateCode", fromState);
        stateTrace.put("currentStateCode", toState);
        stateTrace.put("evidenceImgpath", imgPath);
        stateTrace.put("stateRemark", remark);
        stateTrace.put("stateChangedBy", AlberelApplication.getInstance().getCurrentUserId());
        params.put("transportStateTrace", stateTrace);
        service.postService(url, params, callback);
    }

    /**
     * Item indexes double as permission request codes: 0 asks for storage reading before the
     * gallery, 1 asks for the camera before capture. The cancel item at index 2 matches no case
     * and only closes the list.
     */
    private void showCameraAndGalleryChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[] {"从相册选取", "打开相机", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        checkUserPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                0, TransportDetailActivity.this);
                        break;
                    case 1:
                        checkUserPermission(new String[]{Manifest.permission.CAMERA},
                                1, TransportDetailActivity.this);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Called once the requested permission is held. It dispatches on the code that was passed to
     * checkUserPermission.
     */
    @Override
    public void onPermissionAgree(int permissionCode) {
        switch (permissionCode) {
            case PERMISSION_CODE_CALL_DESTINATION:
                CallPhone(PERMISSION_CODE_CALL_DESTINATION);
                break;
            case PERMISSION_CODE_CALL_LOADING:
                CallPhone(PERMISSION_CODE_CALL_LOADING);
                break;
            case 0:
                pickPhoto();
                break;
            case 1:
                takePhoto();
                break;
        }
    }

    /**
     * Reads the number again from the shown text for the chosen contact and dials it directly with
     * ACTION_CALL. An empty number only shows a toast.
     */
    private void CallPhone(int type) {
        String phoneNumber = "";
        if (type == PERMISSION_CODE_CALL_DESTINATION) {
            phoneNumber = tvDestinateContactNumber.getText().toString();
        } else if (type == PERMISSION_CODE_CALL_LOADING) {
            phoneNumber = tvLoadingContactNumber.getText().toString();
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "号码不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Names the photo by the current time as yyyyMMddHHmmss.jpg in the receipt directory and asks
     * the camera to write there. The path is kept in mImagePath because onActivityResult uses it
     * when the camera returns no Uri. Without mounted external storage, only a toast is shown.
     */
    private void takePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String imageFilePath = FileUtils.getReceiptDir().getAbsolutePath();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String timestamp = "/" + formatter.format(new Date()) + ".jpg";
            File imageFile = new File(imageFilePath, timestamp);
            mImagePath = imageFile.getAbsolutePath();
            Uri imageFileUri = Uri.fromFile(imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
            startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
        } else {
            Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens any app that can pick an image. The chosen image's Uri comes back in the result
     * Intent.
     */
    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
    }

    /**
     * Handles three request codes: 1 from the quote screen, 100 from the payment screens, and
     * SELECT_IMAGE_REQUEST_CODE from the gallery or camera. A result other than RESULT_OK is
     * ignored in every branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // The quote screen reports its outcome in "returnMsg". The value "INVALID" is replaced
            // with the text saying that lower quotes won, and the screen closes after the toast.
            String retMsg = data.getStringExtra("returnMsg");
            if ("INVALID".equals(retMsg)) {
                retMsg = "当前已有多人报价低于您的报价，您的报价不成功！欢迎竞价其他运单！";
            }
            ToastUtils.showToast(retMsg);
            ConfigPrefereces.getTransportIdStrCache(getApplicationContext());
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // After a payment screen returns, the order is fetched again so the header and button
            // follow the new state.
            getTransportInfo();
        } else if (requestCode == SELECT_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri uri;
            String imagePath;
            // 相册返回的图片取其Uri路径，拍照则使用预先生成的路径
            if (data != null && data.getData() != null) {
                uri = data.getData();
                imagePath = ImageUtils.getFilePathByFileUri(this, uri);
                // When the first Uri can't be resolved to a file path, ImageUtils derives another
                // Uri from the whole result Intent and tries again.
                if (TextUtils.isEmpty(imagePath)) {
                    uri = ImageUtils.getUri(this, data);
                    imagePath = ImageUtils.getFilePathByFileUri(this, uri);
                }
            } else {
                // The camera wrote to the file chosen in takePhoto and returned no Uri, so that
                // stored path is used.
                imagePath = mImagePath;
            }
            ImageUtils.compressImg(imagePath); // 压缩并更新imagePath
            // The progress dialog is shown before the upload starts and is closed on either a
            // response or an error.
            final ProgressDialog dialog = new ProgressDialog(this);
            AlberelStringCallback callback = new AlberelStringCallback() {

                @Override
                public void onResponse(final String response, int id) {
                    super.onResponse(response, id);
                    JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                    String returnCode = returnData.get("code").getAsString();
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                    // The upload reports success as the string "true", not "1000". Its "fname"
                    // becomes the evidence path of the 14-to-15 update, which
                    // getDeliveryConfirmImg later finds.
                    if ("true".equals(returnCode)) {
                        String fname = returnData.get("fname").getAsString();
                        updateTransportState(stateIndex, stateIndex + 1, fname, "已签收", "货物已签收");
                        ToastUtils.showToast("签收");
                    } else {
                        String msg = returnData.get("msg").getAsString();
                        ToastUtils.showToast(msg);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    ToastUtils.showToast("网络连接中断，请重试！");
                    dialog.dismiss();
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    dialog.setProgress((int) (100 * progress));
                }
            };
            // The receipt file is posted to the upload endpoint with no extra parameters.
            String url = "/stg/user/common/upload/10/";
            dialog.setTitle("正在上传签收单...");
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
            service.postPhoto(url, imagePath, null, callback);
        }
    }

    @Override
    public void onBackPressed() {
        // An open rating popup takes the back press, and only a second press leaves the screen.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pairs with the register call in initEvent, which onPaysuccess depends on. A running countdown
     * is stopped too.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Receives payment events through the default EventBus registration. A successful event closes
     * the screen without checking which order it concerns.
     */
    @Subscribe
    public void onPaysuccess(PaySuccessEvent event) {
        if (event.isPaySuccess()) {
            finish();
        }
    }

    /**
     * Click handler for one address row. It holds the title and coordinates captured when the
     * response was shown.
     */
    private class MyNavOnClickListener implements View.OnClickListener {
        private Context mContext;
        private String address;
        private String latitude;
        private String longitude;

        public MyNavOnClickListener(Context mContext, String address, String latitude, String longitude) {
            this.mContext = mContext;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void onClick(View v) {
            // Checks for the two supported map apps by package name. Missing apps and empty
            // coordinates each stop with their own toast before any dialog opens.
            boolean isBaiduMapInstalled = CommonUtils.isAppinstalled(mContext, "com.baidu.BaiduMap");
            boolean isAliMapInstalled = CommonUtils.isAppinstalled(mContext, "com.autonavi.minimap");
            if (!isAliMapInstalled && !isBaiduMapInstalled) {
                ToastUtils.showToast("未检测到百度/高德地图APP");
            } else {
                if (TextUtils.isEmpty(longitude)  || TextUtils.isEmpty(latitude)) {
                    ToastUtils.showToast("无有效的经纬度信息，无法导航");
                } else {
                    showNavDialog(isBaiduMapInstalled, isAliMapInstalled, address, latitude, longitude);
                }
            }
        }
    }

    /**
     * Lists one option per installed map app, in a fixed order. The same list backs both the
     * button titles and MyActionSheetListener, so a button index maps straight to its label.
     */
    private void showNavDialog(boolean isBaiduMapInstalled, boolean isAliMapInstalled, String address, String latitude, String longitude) {
        Log.i(TAG, "showNavDialog: address= "+address+", latLng= "+ latitude +":"+longitude);
        ArrayList<String> navList = new ArrayList<>();
        if (isBaiduMapInstalled) {
            navList.add("使用百度地图导航");
        }
        if (isAliMapInstalled) {
            navList.add("使用高德地图导航");
        }
        // The theme is set before the builder runs so that the sheet uses the iOS 7-like style.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(navList.toArray(new String[0]))
                .setCancelableOnTouchOutside(true)
                .setListener(new MyActionSheetListener(this, navList, address, latitude, longitude)).show();
    }

    /**
     * Static, so it keeps no reference to the activity beyond the context it is given. It routes
     * the chosen option to the matching map app.
     */
    private static class MyActionSheetListener implements ActionSheet.ActionSheetListener {
        private Context mContext;
        private ArrayList<String> mNavList;
        private String mAddress;
        private String mLatitude;
        private String mLongitude;

        public MyActionSheetListener(Context context, ArrayList<String> navList, String address, String latitude, String longitude){
            this.mContext = context;
            this.mNavList = navList;
            this.mAddress = address;
            this.mLatitude = latitude;
            this.mLongitude = longitude;
        }
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // The index counts only the option buttons, not cancel, so it indexes mNavList
            // directly. The app is then chosen by the text the label contains.
            String item = mNavList.get(index);
            if (item.contains("百度")) {
                Intent intent = new Intent();
                // Builds a marker link with latitude,longitude and the address as title. The
                // address is joined in as is, without URL encoding.
                String uriString = "baidumap://map/marker?location=" + mLatitude + "," + mLongitude +
                        "&title=" + mAddress + "&content=makeamarker&traffic=off&src=andr.example.truckApp";
                intent.setData(Uri.parse(uriString));
                mContext.startActivity(intent);
            } else if (item.contains("高德")) {
                String uriString = "androidamap://viewMap?sourceApplication=truckApp&poiname="+
                        mAddress + "&lat=" + mLatitude + "&lon=" + mLongitude + "&dev=0";

                // The view link is pinned to that app's package, so no other app is offered to
                // handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
                intent.setPackage("com.autonavi.minimap");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                mContext.startActivity(intent);
            }
        }
    }

}
