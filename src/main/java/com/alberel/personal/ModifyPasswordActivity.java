/*
 * Lets a logged-in user change their password. A text watcher keeps the confirm field disabled
 * while the new-password field is empty. The "提交" menu item checks the trimmed inputs in a fixed
 * order and shows only the first failing message. If all checks pass, it posts the login account,
 * both passwords as MD5 values joined by "|", and user type "2". A "1000" reply replaces the
 * cached account with the returned one, marks the user as logged in and closes the screen.
 * Otherwise the server's message is shown with a retry prompt.
 */
package com.alberel.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.UserLoginCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserAccount;
import com.alberel.bean.UserInfoBean;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MD5Util;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("修改密码");
        setupToolbar();
        // This only registers the watcher. The confirm field's enabled state changes on the first
        // edit of the new password, so until then it keeps whatever state the layout sets.
        checkConfirmBtnState();
    }

    private void checkConfirmBtnState() {
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The untrimmed text is tested here, so a new password made only of spaces enables
                // the confirm field, while submit trims that same input and rejects it as empty.
                if (TextUtils.isEmpty(etNewPwd.getText().toString()))
                    etConfirmPwd.setEnabled(false);
                else etConfirmPwd.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add("提交").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A tap that follows the previous one too quickly does nothing and returns false.
                if (!CommonUtils.isFastDoubleClick()) {
                    String oldPwd = etOldPwd.getText().toString().trim();
                    String newPwd = etNewPwd.getText().toString().trim();
                    String confirmPwd = etConfirmPwd.getText().toString().trim();
                    if (TextUtils.isEmpty(oldPwd)) {
                        ToastUtils.showToast("请输入旧密码！");
                        return false;
                    } else if (TextUtils.isEmpty(newPwd)) {
                        ToastUtils.showToast("请输入新密码！");
                        return false;
                    } else if (TextUtils.isEmpty(confirmPwd)) {
                        ToastUtils.showToast("请再次输入新密码！");
                        return false;
                    } else if (!newPwd.equals(confirmPwd)) {
                        ToastUtils.showToast("两次输入新密码不一致，请重新输入！");
                        return false;
                    } else if (oldPwd.equals(newPwd)) {
                        ToastUtils.showToast("新密码与旧密码相同，请重新输入！");
                        return false;
                    } else {
                        AlberelBackendService service = new AlberelBackendService();
                        // The value is two MD5 results separated by one pipe, old first, for
                        // example encrypt("a") + "|" + encrypt("b").
                        String passwordStr = MD5Util.encrypt(oldPwd) + "|" + MD5Util.encrypt(newPwd);
                        // The account name comes from the cached UserAccount, not from a field on
                        // this screen.
                        String username = AlberelApplication.getInstance().getUserAccount().getLoginAccount();
                        String url = "/stg/user/nonlogin/resetpwd";
                        TreeMap<String, Object> params = new TreeMap<>();
                        params.put("loginAccount", username);
                        params.put("loginPassword", passwordStr);
                        params.put("userType", "2");
                        service.postService(url, params, new UserLoginCallback() {
                            @Override
                            public void onResponse(UserInfoBean response, int id) {
                                super.onResponse(response, id);
                                String returnCode = response.getCode();
                                if ("1000".equals(returnCode)) {

                                    // Unlike the nickname screen, which edits the cached account,
                                    // this replaces the whole cached account with the one returned
                                    // by the server.
                                    UserAccount userAcct = response.getData();
                                    AlberelApplication.getInstance().setUserAccount(userAcct);
                                    AlberelApplication.getInstance().setIsLogin(true);
                                    ToastUtils.showToast("密码已修改!");
                                    finish();
                                } else {
                                    String msg = response.getMsg();

                                    // A plain Toast is shown with this activity as context, so the
                                    // server's message is followed directly by the retry text.
                                    Toast.makeText(ModifyPasswordActivity.this, msg + "请重试!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // True is returned only when a request was actually sent. Every validation
                        // failure and every too-quick tap returns false.
                        return true;
                    }
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }


}
