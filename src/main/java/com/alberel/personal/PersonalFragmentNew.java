/*
 * Shows the driver's personal center: the masked login account, avatar, certification status,
 * wallet balance and this week's income, plus entries that open other screens. On view creation it
 * binds views, registers for EventBus events, then refreshData may start simulateLogin while
 * initPersonalData requests weekly income; both responses write directly into bound views.
 * simulateLogin posts the stored credentials, replaces the account held by AlberelApplication with
 * the server's reply and caches walletBalance, which onMyClick reads before offering a withdrawal.
 * It runs again when the fragment is unhidden and after a successful withdrawal.
 */
package com.alberel.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.backend.UserLoginCallback;
import com.alberel.bean.UserAccount;
import com.alberel.bean.UserInfo;
import com.alberel.bean.UserInfoBean;
import com.alberel.event.CertifySuccessEvent;
import com.alberel.event.NicknameModifyEvent;
import com.alberel.event.PortraitModifyEvent;
import com.alberel.mytransportlist.payment.BankAccountListActivity;
import com.alberel.mytransportlist.payment.WebviewActivity;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心-New
 */
public class PersonalFragmentNew extends Fragment {
    protected static final String TAG = "PersonalFragmentNew";

    /**
     * Prepended to the relative avatar paths from the account and from PortraitModifyEvent to form
     * the URL the image loader fetches.
     */
    private static final String IMG_PREFIX = AlberelBackendService.URL_IMG_HEAD; // 图片前缀

    /**
     * Backend client taken from the application singleton when the fragment instance is created;
     * every request in this class goes through its postService.
     */
    AlberelBackendService service = AlberelApplication.getInstance().getService();
    /**
     * Snapshot read only by refreshData; simulateLogin reads the application's account itself and
     * replaces it there, not in this field.
     */
    private UserAccount userAccount;

    @BindView(R.id.iv_head)
    ImageView ivHeadIcon;

    @BindView(R.id.tv_contact_no)
    TextView tvContactNum;

    @BindView(R.id.tv_personal_certify_status)
    TextView tvCertifyStatus;

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_profit)
    TextView tvProfit;

    /**
     * Set only from a successful login reply that carries user info; while it is null or empty,
     * the withdraw entry shows the zero-balance toast.
     */
    private String walletBalance;// 钱包余额

    protected View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before either request starts, because both callbacks write into the
        // bound text and image views.
        view = inflater.inflate(R.layout.v_content_personal_new, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so each created view is registered exactly
        // once.
        EventBus.getDefault().register(this);

        refreshData();
        initPersonalData();

        return view;
    }

    /**
     * 获取用户登录信息
     */
    private void refreshData() {
        // The application's cached account may be null before any login, in which case nothing on
        // this screen is filled from it.
        userAccount = AlberelApplication.getInstance().getUserAccount();

        // Only an account with driver info triggers the immediate re-login; otherwise the header
        // is filled only when onHiddenChanged reports the fragment shown again.
        if (userAccount != null && userAccount.getDriverInfo() != null) {
            // An account without user info (uncertified) or without an avatar keeps the default.
            String avatarUrl = userAccount.getUserInfo() == null ? null : userAccount.getUserInfo().getAvatarImgpath();
            if (!TextUtils.isEmpty(avatarUrl)) {
                MbdImageLoader.getInstance().loadImage(IMG_PREFIX + avatarUrl, ivHeadIcon);
            }

            // The cached avatar is shown first, then the login reply refreshes the whole header
            // from the server.
            simulateLogin();
        }
    }

    /**
     * 获取我的个人中心需要显示的数据
     */
    private void initPersonalData() {
        // Requested on every view creation regardless of account state; the userId comes from the
        // application's current user.
        String url = "/stg/user/currentWeekIncome";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The reply is parsed as a JSON object whose "code" is read as a string; "1000"
                // marks success here and in the other handlers.
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String returnCode = returnData.get("code").getAsString();
                if ("1000".equals(returnCode)) {
                    double data = returnData.get("data").getAsDouble();
                    // Always two decimals: a value of 1234.5 becomes "1234.50" and the label reads
                    // "1234.50元". Other codes leave the label as the layout set it.
                    String format = new DecimalFormat("0.00").format(data);
                    tvProfit.setText(format + "元");
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            simulateLogin();
        }
    }

    /**
     * 登录
     */
    private void simulateLogin() {
        // Reads the application's account at call time rather than the field, so it always uses
        // the account current at that moment.
        UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
        if (userAccount != null) {
            String url = "/stg/user/nonlogin/login";
            TreeMap<String, Object> params = new TreeMap<>();
            // Resends the stored login account, password and user type; the server's reply becomes
            // the new application account.
            params.put("loginAccount", userAccount.getLoginAccount());
            params.put("loginPassword", userAccount.getLoginPassword());
            params.put("userType", userAccount.getUserType());
            service.postService(url, params, new UserLoginCallback() {
                @Override
                public void onResponse(UserInfoBean response, int id) {
                    super.onResponse(response, id);
                    String returnCode = response.getCode();
                    if ("1000".equals(returnCode)) {
                        UserAccount userAcct = response.getData();
                        // From here on, other readers of AlberelApplication see the fresh account,
                        // including its balance and certification state.
                        AlberelApplication.getInstance().setUserAccount(userAcct);
                        String loginAccount = userAcct.getLoginAccount();
                        // Only 11-character accounts are masked. The pattern keeps the first three
                        // and last four digits, so "12345678901" becomes "123****8901"; other
                        // lengths, or 11 characters that are not all digits, show unchanged.
                        if (loginAccount.length() == 11) {
                            loginAccount = loginAccount.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        }
                        tvContactNum.setText(loginAccount);
                        UserInfo userInfo = userAcct.getUserInfo();
                        if (userInfo != null) {
                            walletBalance = userInfo.getUserWalletBalance();
                            tvMoney.setText(walletBalance);
                            String cflag = userInfo.getIdCertified();
                            // Certification code mapping: "1" pending review, "4" rejected, "2"
                            // certified. Any other value leaves the status text as it was.
                            if ("1".equals(cflag)) {
                                tvCertifyStatus.setText("待审核");
                            } else if ("4".equals(cflag)) {
                                tvCertifyStatus.setText("认证驳回");
                            } else if ("2".equals(cflag)) {
                                tvCertifyStatus.setText("已认证");
                            }
                            String userAvatar = userInfo.getAvatarImgpath();
                            if (!TextUtils.isEmpty(userAvatar)) {
                                MbdImageLoader.getInstance().loadImage(IMG_PREFIX + userAvatar, ivHeadIcon);
                            }
                        } else {// 未认证
                            // A reply without user info is shown as uncertified with a zero
                            // balance.
                            tvCertifyStatus.setText("未认证");
                            tvMoney.setText("0");
                        }
                    }
                }
            });
        }
    }

    /**
     * The binding class routes each of these fourteen ids here through a debouncing listener.
     */
    @OnClick({R.id.rl_my_route, R.id.rl_update_error_trans, R.id.ll_wallet, R.id.rl_cash_coupon,
            R.id.rl_profit, R.id.rl_cargo_owner_auth, R.id.ll_my_bankAccount, R.id.rl_invitation, R.id
            .iv_my_message,
            R.id.rl_help, R.id.rl_cus_service, R.id.iv_setting, R.id.ll_profit_week, R.id.rl_get_cash})
    public void onMyClick(View view) {
        // Taps that CommonUtils reports as a fast double click are dropped entirely.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_setting:// 1.设置
                    startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                    break;
                case R.id.ll_my_bankAccount:// 2.提现信息
                    startActivity(new Intent(getActivity(), BankAccountListActivity.class));
                    break;
                case R.id.iv_my_message:// 3.消息
                    startActivity(new Intent(getActivity(), MyMessageActivity.class));
                    break;
                case R.id.rl_cargo_owner_auth:// 4.货主认证
                    startActivity(new Intent(getActivity(), CerifyActivity.class));
                    break;
                case R.id.ll_wallet:// 5.钱包
                    startActivity(new Intent(getActivity(), MyWalletRecordActivity.class));
                    break;
                case R.id.ll_profit_week:// 5.本周收益
                    // Same screen as the wallet entry; the only difference is the extra "from" =
                    // "one_week" passed to it.
                    Intent intent = new Intent(getActivity(), MyWalletRecordActivity.class);
                    intent.putExtra("from", "one_week");
                    startActivity(intent);
                    break;
                case R.id.rl_my_route:// 5.我的路线
                    startActivity(new Intent(getActivity(), MyRouteActivity.class));
                    break;
                case R.id.rl_update_error_trans:// 6.运单异常
                    // Reporting a transport exception needs a non-empty vehicle number stored by
                    // the application; without one, a toast asks for certification first.
                    String vrn = AlberelApplication.getInstance().getVechicleNumber();
                    if (TextUtils.isEmpty(vrn)) {
                        ToastUtils.showToast("车主尚未通过认证，请先提交认证！");
                    } else {
                        startActivity(new Intent(getActivity(), UploadExceptionActivity.class));
                    }
                    break;
                case R.id.rl_profit:// 7.收益管理
                    startActivity(new Intent(getActivity(), MyWalletRecordActivity.class));
                    break;
                case R.id.rl_get_cash:
                    // Null or empty skips parsing by short-circuit. "0.00" parses to 0 and gets
                    // the toast, while "99.80" opens the dialog.
                    if (!TextUtils.isEmpty(walletBalance) && Double.valueOf(walletBalance) > 0) {
                        showGetCashDialog(walletBalance);
                    } else {
                        ToastUtils.showToast("余额为零，无法提现");
                    }
                    break;
                case R.id.rl_cash_coupon:// 8.现金购物券
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                    break;
                case R.id.rl_invitation:// 9.邀请好友
                    // The invitation page is a WebviewActivity told by "from" = "gift" what to
                    // show.
                    Intent intent2 = new Intent(getActivity(), WebviewActivity.class);
                    intent2.putExtra("from", "gift");
                    startActivity(intent2);
                    break;
                case R.id.rl_cus_service:// 10.客服
                    showCallDialog();
                    break;
                case R.id.rl_help:// 11.帮助
                    ToastUtils.showToast("马上推出，如需帮助请拔打客服电话！");
                    break;
            }
        }
    }

    private void showGetCashDialog(String walletBalance) {

        // %d takes an integer, so the balance is truncated before formatting.
        String formate = "确定提现 %d元 到绑定的银行卡";
        // intValue drops the fraction: "99.80" becomes 99, so the dialog reads 99元 and exactly 99
        // is requested. A balance such as "0.50" gives 0.
        final int value = Double.valueOf(walletBalance).intValue();
        new AlertDialog.Builder(getActivity())
                .setTitle("提现")
                .setMessage(String.format(Locale.getDefault(),formate,value))
                .setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // value is final, so the listener sends the same amount the dialog
                        // displayed.
                        withdrCashAction(value);
                    }
                }).show();
    }

    private void withdrCashAction(int value) {
        String url = "/stg/user/withdrawRequest";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        // The amount is sent as a whole-number string, e.g. "99".
        params.put("withdrawAmount", String.valueOf(value));
        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String returnCode = returnData.get("code").getAsString();
                if ("1000".equals(returnCode)) {
                    ToastUtils.showToast("提现成功");
                    // 请求服务，刷新余额
                    simulateLogin();
                } else {
                    // On failure, the server's "data" field is shown as the message text.
                    ToastUtils.showToast("msg：" + returnData.get("data").getAsString());
                }
            }
        });
    }

    private void showCallDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示信息")
                .setMessage("确定拨打客服电话\n400-000-0000?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once without the dialer's confirmation, which is
                        // why CALL_PHONE is checked before it starts.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:4000000000"));
                            /*
                             * 以下是判断是否开启打电话权限，如果没有则获取
                             */
                        int checkSelfPermission = ActivityCompat.checkSelfPermission(getActivity(),
                                android.Manifest.permission.CALL_PHONE);
                        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                            ToastUtils.showToast("获取电话权限失败，请重试");
                            // Runtime permission requests exist only from Build.VERSION_CODES.M
                            // on; below that, only the toast appears.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The fragment's own requestPermissions delivers the answer to
                                // this fragment's onRequestPermissionsResult, tagged with
                                // requestCallCode.
                                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE},
                                        requestCallCode);
                            }
                        } else {
                            startActivity(intent);
                        }
                    }
                }).show();
    }

    /**
     * Request code shared by the permission request and the result check, so only the call request
     * is acted on.
     */
    private static final int requestCallCode = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == requestCallCode) {// 刚才的识别码
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户允许改权限，0：允许，-1：不允许
                // Rebuilds the same call intent so the call starts as soon as the user grants it,
                // without reopening the dialog.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        }
    }

    /**
     * 修改头像后更新
     */
    @Subscribe
    public void onModifyPortrait(PortraitModifyEvent event) {
        // 通知修改了头像
        MbdImageLoader.getInstance().loadImage(IMG_PREFIX + event.getPortrait(), ivHeadIcon);
    }

    /**
     * 修改姓名事件
     */
    @Subscribe
    public void onModifyNickname(NicknameModifyEvent event) {
    }


    /**
     * 认证成功事件
     */
    @Subscribe
    public void onCertifySuccess(CertifySuccessEvent event) {
        if (event.isCertifySuccess()) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the views are gone, since handlers such as onModifyPortrait
        // write into ivHeadIcon.
        EventBus.getDefault().unregister(this);
    }
}
