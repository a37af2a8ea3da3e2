/*
 * Serves both new-account registration and password reset on one screen; initEvent picks the mode
 * from the "from" intent extra and sets isRegister, action and smsType, which later handlers read.
 * The get-code button checks the phone number, posts it with smsType to the SMS endpoint and, once
 * the server accepts, starts a 60-second countdown that keeps the button disabled; onDestroy
 * cancels that timer. The submit button runs a chain of field checks. If a referrer number was
 * entered, it is looked up first and a confirmation dialog leads to submitRegister; otherwise the
 * form is submitted directly. On success the returned account is stored in the application, and
 * the screen opens MainActivity and closes itself and any open LoginActivity.
 */
package com.alberel.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.CheckUserExistCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.backend.UserLoginCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserAccount;
import com.alberel.bean.UserExistBean;
import com.alberel.bean.UserExistInfo;
import com.alberel.bean.UserInfoBean;
import com.alberel.home.MainActivity;
import com.alberel.layout.view.ClearEditText;
import com.alberel.mytransportlist.payment.WebviewActivity;
import com.alberel.preferences.ConfigPrefereces;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MD5Util;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    private static final String TAG = "RegisterActivity";
    /**
     * Resend lockout in milliseconds (60 * 1000 = 60000), counted down in one-second ticks by
     * startCountdown.
     */
    private static final long COUNT_DOWN_TIME = 60 * 1000;

    /**
     * Assigned by RegisterActivity_ViewBinding, which also sends this button's clicks to
     * onMyClick.
     */
    @BindView(R.id.btn_getcode)
    public Button btnGetCode;
    @BindView(R.id.cb_shengming)
    CheckBox cbShengming;

    @BindView(R.id.ll_shengming)
    LinearLayout llShengming;
    /**
     * Click handler for the get-code button and the declaration link. It reads userAccount, so it
     * relies on initEvent having already looked up that field.
     */
    @OnClick({R.id.btn_getcode,R.id.tv_shengming})
    public void onMyClick(View view){
        // 防止快速点击
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_getcode: // 获取验证码
                if (view.getId() == R.id.btn_getcode) {
                    if (TextUtils.isEmpty(userAccount.getText())) {
                        showToast("手机号不能为空");
                    } else {
                        // The SMS request is sent only for a non-empty number that passes
                        // isValidMobile.
                        if (!AlberelApplication.isValidMobile(userAccount.getText().toString())) {
                            showToast("输入手机号不正确");
                        } else {
                           doGetCode();
                        }
                    }
                }
                break;
            case R.id.tv_shengming:
                // Opens WebviewActivity with the extra from=register.
                Intent intent = new Intent(RegisterActivity.this, WebviewActivity.class);
                intent.putExtra("from","register");
                startActivity(intent);
                break;
        }
    }

    AlberelBackendService service = new AlberelBackendService();
    /**
     * Appended to the submit URL, so the request goes to /stg/user/nonlogin/register or, after
     * initEvent switches it, /stg/user/nonlogin/forgot.
     */
    String action = "register";
    /**
     * Sent as "type" to the SMS endpoint: "1" in registration mode, "2" in reset mode.
     */
    String smsType = "1";
    /**
     * 0 means no referrer. The lookup response sets it, and a direct submit resets it;
     * submitRegister sends it only when it is greater than 0.
     */
    long referalUserId = 0;
    /**
     * Kept so that onDestroy can cancel a running countdown.
     */
    private CountDownTimer mCountDownTimer;

    private ClearEditText userAccount;

    /**
     * A single Toast is reused by showToast.
     */
    private Toast mToast;

    ClearEditText vcode;
    ClearEditText pwdNew;
    ClearEditText referalUser;
    /**
     * True in registration mode, where the declaration checkbox must be ticked before submitting.
     */
    private boolean isRegister;
    //-------------------------------------------------------------------
    // Custom methods
    //-------------------------------------------------------------------


    @Override
    protected int getLayoutId() {
        return R.layout.p_activity_register;
    }

    @Override
    protected void initEvent() {
        // Any "from" value other than "forgotpwd", including null, selects registration mode.
        String from = getIntent().getStringExtra("from");
        if(!TextUtils.isEmpty(from) && "forgotpwd".equals(from)){
            setCenterToolbarTitle("忘记密码-重置");
            llShengming.setVisibility(View.GONE);
            isRegister = false;
        }else{
            setCenterToolbarTitle("注册菜亿车车主版");
            llShengming.setVisibility(View.VISIBLE);
            isRegister = true;
        }
        setupToolbar();
        userAccount = (ClearEditText) findViewById(R.id.ev_username);
        vcode = (ClearEditText) findViewById(R.id.ev_verification_code);
        pwdNew = (ClearEditText)findViewById(R.id.ev_password);
        ClearEditText pwdReinput = (ClearEditText)findViewById(R.id.ev_password_reinput);
        referalUser = (ClearEditText)findViewById(R.id.ev_invite_code);
        TextView actionButton = (TextView) findViewById(R.id.btn_register_new);
        // Repeats the mode test to relabel the fields, hide the invite-code field and switch
        // action and smsType to the reset values. Registration mode keeps the field defaults.
        if(!TextUtils.isEmpty(from) && "forgotpwd".equals(from)){
            pwdNew.setHint("请输入新密码(6-16位数字/大小写字母)");
            pwdReinput.setHint("再次输入新密码(必须第一次输入一致)");
            referalUser.setVisibility(View.GONE);
            actionButton.setText("设置新密码");
            action = "forgot";
            smsType = "2";
        }

        ((TextView) findViewById(R.id.btn_register_new)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // 防止快速点击
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }

                // 手机号不能为空
                if (TextUtils.isEmpty(userAccount.getText())) {
                    userAccount.setShakeAnimation();
                    showToast("手机号不能为空");
                    return;
                }
                // 手机号正确
                if (!AlberelApplication.isValidMobile(userAccount.getText().toString())) {
                    showToast("输入手机号不正确");
                    return;
                }
                // 验证码为空
                if (TextUtils.isEmpty(vcode.getText())) {
                    vcode.setShakeAnimation();
                    showToast("验证码不能为空");
                    return;
                }
                // 密码为空
                if (TextUtils.isEmpty(pwdNew.getText())) {
                    showToast("密码不能为空");
                    return;
                }

                String pwd = pwdNew.getText().toString();
                int length = pwd.length();
                // Length is checked on the raw text: "abc12" (5 characters) is rejected, 6 to 16
                // characters pass and 17 are rejected.
                if(length < 6 || length> 16){
                    showToast("密码长度应在6-16位之间");
                    return;
                }

                // 密码是否包含用户名
                boolean contains = pwd.contains(userAccount.getText().toString());
                if(contains){
                    showToast("密码不要包含用户名或与用户名相同");
                    return;
                }

                // 大小写或数字检测
                boolean hasDigit = pwd.matches(".*\\d+.*");
                boolean hasLetter = pwd.matches(".*[a-zA-Z]+.*");
                // Passes when at least one digit or one letter is present: "abcdef" passes and
                // "!!!!!!" is rejected.
                if((hasDigit ? 1 : 0) + (hasLetter ? 1 : 0) < 1){
                    showToast("密码应包含字母或数字组成");
                    return;
                }

                // 密码重输为空
                if (TextUtils.isEmpty(pwdReinput.getText())) {
                    showToast("密码第二次输入不能为空");
                    return;
                }

                // 判断密码两次输入是否一致
                if (!pwdReinput.getText().toString().equals(pwdNew.getText().toString())) {
                    showToast("二次输入的密码不一致");
                    return;
                }

                // The checkbox is required only in registration mode, since its row is hidden in
                // reset mode.
                if(isRegister && !cbShengming.isChecked()){
                    showToast("请阅读并同意注册声明");
                    return;
                }

                // 检测推荐人是否已注册
                if (!TextUtils.isEmpty(referalUser.getText())) {
                    if (!AlberelApplication.isValidMobile(referalUser.getText().toString())) {
                        showToast("输入的推荐人手机号格式有误");
                        return;
                    }
                    String url = "/stg/user/findShareRegister";
                    TreeMap<String,Object> params = new TreeMap<>();
                    params.put("loginAccount",referalUser.getText().toString());
                    showLoadingProgressbar();
                    service.postService(url, params, new CheckUserExistCallback() {
                        @Override
                        public void onResponse(UserExistBean response, int id) {
                            super.onResponse(response, id);
                            if(response.getCode().equals("1000")){
                                UserExistInfo ueinfo = response.getData();
                                // Stores the referrer id for submitRegister. Submission waits
                                // until the user confirms in the dialog.
                                referalUserId = ueinfo.getUserId();
                                String referalPerson = ueinfo.getRealname();
                                StringBuffer msgPrompt = new StringBuffer();
                                msgPrompt.append("您的手机号为：");
                                msgPrompt.append(userAccount.getText().toString().trim());
                                msgPrompt.append("\n");
                                msgPrompt.append("推荐人");
                                if(!TextUtils.isEmpty(referalPerson)){
                                    // Masks the referrer's name to its first character followed by
                                    // "**". A blank name is left out of the prompt.
                                    String referalStr = referalPerson.substring(0,1)+"**";
                                    msgPrompt.append(referalStr+",");
                                }
                                msgPrompt.append("手机号为：");
                                msgPrompt.append(referalUser.getText().toString());
                                msgPrompt.append("\n");
                                msgPrompt.append("以上信息无误，提交注册？");
                                ShowMsgDialog(RegisterActivity.this, "提示信息", msgPrompt.toString());
                             }else{
                                // Any code other than "1000" is reported as an unregistered
                                // referrer, and no registration is sent.
                                String msg = "推荐人未注册菜亿车！";
                                ToastUtils.showToast(msg);
                             }
                        }

                        @Override
                        public void onAfter(int id) {
                            // Removes the loading indicator shown just before this lookup.
                            removeLoadingProgressbar();
                        }
                    });
                } else {
                    // Clears any id left from an earlier lookup, so a referrer field that has
                    // since been emptied sends no referrer.
                    referalUserId = 0;
                    submitRegister();
                }
            }
        });
    }

    /**
     * 弹出提示信息
     *
     * @param context
     * @param title
     * @param msg
     */
    private void ShowMsgDialog(Context context, String title, String msg) {
        // The positive button submits the form; the negative button only closes the dialog and
        // leaves the fields for editing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 提示图标
        builder.setIcon(R.drawable.ic_logo);
        // 提示框标题
        builder.setTitle(title);
        // 提示内容
        builder.setMessage(msg);
        // 是确定取消 更改项监听
        builder.setPositiveButton("提交注册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitRegister();
            }
        });
        builder.setNegativeButton("修改注册信息", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
         });
        builder.show();
    }


    /**
     * submit user register
     */
    private void submitRegister() {

        // The endpoint depends on action, so the same request body serves registration and
        // password reset.
        String url = "/stg/user/nonlogin/"+action;
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("userType","2");
        params.put("loginAccount",userAccount.getText().toString());
        // Only the MD5 hash of the trimmed password is sent.
        params.put("loginPassword",MD5Util.encrypt(pwdNew.getText().toString().trim()));
        params.put("smsMessageCode",vcode.getText().toString());
        // shareRegisterUserId is added only after a successful referrer lookup has set a positive
        // id.
        if(referalUserId > 0)
        {
            params.put("shareRegisterUserId",referalUserId);
        }
        showLoadingProgressbar();
        service.postService(url, params, new UserLoginCallback(){
            @Override
            public void onResponse(UserInfoBean response, int id) {
                super.onResponse(response, id);
                 // "1000" is the success code here, as in the lookup and SMS responses.
                 if(response.getCode().equals("1000")){
                     UserAccount userAcct = response.getData();
                     AlberelApplication.getInstance().setUserAccount(userAcct);
                     AlberelApplication.getInstance().setIsLogin(true);
                     // Caches the login name through ConfigPrefereces before leaving the screen.
                     ConfigPrefereces.setSaveUserNameCache(getApplicationContext(), userAcct.getLoginAccount());
                     startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                     finish();
                     // Also closes an open login screen, so going back from MainActivity does not
                     // return to it.
                     if (LoginActivity.instance != null) {
                         LoginActivity.instance.finish();
                     }
                 }else{
                     // On any other code, the server's msg text is shown.
                     String msg = response.getMsg();
                     ToastUtils.showToast(msg);
                 }
            }

            @Override
            public void onAfter(int id) {
                removeLoadingProgressbar();
            }
        });
    }



    /**
     * 打印输出信息
     *
     * @param msg
     */
    private void showToast(String msg) {
        // Reusing one Toast makes a new message replace the current text instead of queueing
        // behind it.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void doGetCode(){
        AlberelStringCallback callback = new AlberelStringCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The raw response is parsed as a JSON object. "code" is always read, and "msg"
                // only on failure.
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String returnCode = returnData.get("code").getAsString();
                // 开启定时器
                if("1000".equals(returnCode)){
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button usable.
                    startCountdown();
                    String msg = "验证码已发送";
                    ToastUtils.showToast(msg);
                }else{
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }
        };
        String url = "/stg/main/nonlogin/sendcode";
        TreeMap<String,Object> params = new TreeMap<>();
        // The phone number and the mode's smsType are the only parameters, so reset mode requests
        // type "2".
        params.put("phone",userAccount.getText().toString());
        params.put("type",smsType);
        service.postService(url, params, callback);
     }


    private void startCountdown(){
        // Stays disabled until onFinish re-enables it and restores its label.
        btnGetCode.setEnabled(false);
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, millisUntilFinished = 59000 gives 59000 / 1000 = 59, which is
                // formatted into text_timer_countdown.
                String text = String.format(getString(R.string.text_timer_countdown),millisUntilFinished / 1000);
                btnGetCode.setText(text);
            }

            @Override
            public void onFinish() {
               btnGetCode.setText(R.string.text_get_verify_code);
               btnGetCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so that onTick and onFinish do not update the button after the activity
        // is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    //-------------------------------------------------------------------
    // Custom classes
    //-------------------------------------------------------------------

    enum Answer {YES, NO}

    static Answer choice;

}
