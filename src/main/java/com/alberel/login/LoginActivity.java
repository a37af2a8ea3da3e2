/*
 * Login screen. initEvent finds the phone and password fields, fills them from values cached in
 * ConfigPrefereces, and attaches a login handler that validates input before calling doLogin.
 * doLogin posts the account and the MD5-hashed password to the backend. On the success code it
 * stores the account in the application, updates the caches and opens MainActivity; otherwise it
 * shows the server message. A static instance refers to the live activity, while the options menu
 * and the forgot-password link open RegisterActivity.
 */
package com.alberel.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.UserLoginCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserAccount;
import com.alberel.bean.UserInfoBean;
import com.alberel.home.MainActivity;
import com.alberel.layout.view.ClearEditText;
import com.alberel.preferences.ConfigPrefereces;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MD5Util;

import java.util.TreeMap;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";
    /**
     * Set in initEvent, and cleared in onDestroy only if it still refers to this activity, so an
     * older activity being destroyed cannot wipe a newer one's reference.
     */
    public static LoginActivity instance;

    @BindView(R.id.cb_remember_password)
    CheckBox cbRememberPwd;

    private ClearEditText username;
    private ClearEditText password;

    /**
     * A single reused toast, so repeated validation errors replace its text instead of queueing
     * more toasts.
     */
    private Toast mToast;

    @Override
    protected int getLayoutId() {
        return R.layout.p_activity_login;
    }

    @Override
    protected void initEvent() {
        instance = this;
        setCenterToolbarTitle("");
        setSupportActionBar(mToolBar);

        username = (ClearEditText) this.findViewById(R.id.ev_username);
        password = (ClearEditText) this.findViewById(R.id.ev_password);

        initUsername();

        TextView btn = (TextView) this.findViewById(R.id.btn_login);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isFastDoubleClick()){
                    // Checks run in order: empty phone, phone rejected by isValidMobile, then
                    // empty password; the first failure shows a toast and no request is sent.
                    if(TextUtils.isEmpty(username.getText())){
                        showToast("手机号不能为空");
                    } else if(!AlberelApplication.isValidMobile(username.getText().toString())) {
                        showToast("手机号有误，请检查");
                    } else if(TextUtils.isEmpty(password.getText())) {
                        showToast("密码不能为空");
                    } else {
                        doLogin(username.getText().toString().trim(), password.getText().toString().trim());
                    }
                }
            }
        });

    }

    private void initUsername() {
        String userNameCache = ConfigPrefereces.getSaveUserNameCache(getApplicationContext());
        String userPwdCache = ConfigPrefereces.getSaveUserPwdCache(getApplicationContext());
        if (!TextUtils.isEmpty(userNameCache)){
            username.setText(userNameCache);
            // Puts the cursor at the end of the restored text.
            username.setSelection(userNameCache.length());
        }
        if(!TextUtils.isEmpty(userPwdCache)){
            password.setText(userPwdCache);
            password.setSelection(userPwdCache.length());
            // The remember box starts checked when a password is cached, so the next successful
            // login keeps caching it.
            cbRememberPwd.setChecked(true);
        }
    }

    private void doLogin(final String username, final String password) {
        final AlberelBackendService service = new AlberelBackendService();
        String url = "/stg/user/nonlogin/login";
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("loginAccount", username);
        // The password is hashed with MD5Util before sending, and TreeMap keeps the keys in sorted
        // order.
        params.put("loginPassword", MD5Util.encrypt(password));
        params.put("userType", "2");
        // The progress indicator is removed again in onAfter.
        showLoadingProgressbar();
        service.postService(url, params, new UserLoginCallback(){
            @Override
            public void onResponse(UserInfoBean response, int id) {
                super.onResponse(response, id);
                String returnCode = response.getCode();
                // Only return code "1000" leads to storing the account and opening MainActivity.
                if("1000".equals(returnCode)) {
                    UserAccount userAcct = response.getData();
                    AlberelApplication.getInstance().setUserAccount(userAcct);
                    AlberelApplication.getInstance().setIsLogin(true);

                    // The name is always cached on success, but the password only when the box is
                    // checked; otherwise the cache is overwritten with an empty string, so
                    // unchecking forgets a saved password.
                    ConfigPrefereces.setSaveUserNameCache(getApplicationContext(), username);
                    if(cbRememberPwd.isChecked()){
                        ConfigPrefereces.setSaveUserPwdCache(getApplicationContext(), password);
                    } else {
                        ConfigPrefereces.setSaveUserPwdCache(getApplicationContext(), "");
                    }

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing keeps Back from MainActivity from returning to the login screen.
                    finish();
                } else {
                    String msg = response.getMsg();
                    // Any other code shows the server's message with a retry hint appended.
                    Toast.makeText(LoginActivity.this, msg + "请重试!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter(int id) {
                removeLoadingProgressbar();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void showToast(String msg) {
        // The toast is created on first use and reused after that.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    @ Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.ll_forgot_pwd})
    public void onMyClick(View view) {
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ll_forgot_pwd:
                          // Marks this flow with the extra from=forgotpwd; the menu entry opens
                          // RegisterActivity without that extra.
                          Intent intentReg = new Intent(LoginActivity.this, RegisterActivity.class);
                          intentReg.putExtra("from", "forgotpwd");
                          startActivity(intentReg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This is the only item added before the super call, which is why getItem(0) finds it.
        menu.add("注册菜亿车").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intentReg = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intentReg);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
