/*
 * Settings screen opened from the personal center: getLayoutId names the layout and initEvent
 * titles and sets up the toolbar. Clicks open screens to change the portrait, nickname or
 * password, or log the user out.
 */
package com.alberel.personal;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.alberel.AlberelApplication;
import com.alberel.base.BaseActivity;
import com.alberel.login.LoginActivity;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;

/**
 * 我的 - 设置
 */
public class PersonalSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("个人设置");
        setupToolbar();

    }

    @OnClick({R.id.rl_modify_portrait, R.id.rl_nick_name, R.id.rl_modify_password, R.id.btn_logout})
    public void onMyClick(View view) {
        // Taps flagged as a fast double click are ignored.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.rl_modify_portrait:// 1.修改头像
                    startActivity(new Intent(PersonalSettingActivity.this, ModifyPortraitActivity.class));
                    break;
                case R.id.rl_nick_name:// 2.修改昵称
                    startActivity(new Intent(PersonalSettingActivity.this, ModifyNicknameActivity.class));
                    break;
                case R.id.rl_modify_password:// 3.修改密码
                    startActivity(new Intent(PersonalSettingActivity.this, ModifyPasswordActivity.class));
                    break;
                case R.id.btn_logout:
                    // Logout clears the login flag and the cached account, and resets the main tab
                    // index to the first tab.
                    AlberelApplication.getInstance().setIsLogin(false);
                    AlberelApplication.getInstance().setUserAccount(null);
                    AlberelApplication.getInstance().currentMainTab = 0;
                    Intent intent = new Intent(this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK ends every activity in the task, so Back
                    // cannot return to signed-in screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    break;
            }
        }
    }

}
