/*
 * Lets the user change their nickname. The "提交" menu item reads the trimmed text field and rejects
 * blank input with a toast; otherwise it posts the current user id and the new name to the
 * backend. When the reply code is "1000", the name is written into the application's cached
 * UserAccount and a NicknameModifyEvent carrying it is posted on the default EventBus, after which
 * the screen closes. Any other code only shows a failure toast and leaves the screen open for
 * another try.
 */
package com.alberel.personal;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserAccount;
import com.alberel.event.NicknameModifyEvent;
import com.alberel.truck.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ModifyNicknameActivity extends BaseActivity {


    /**
     * Filled in by ModifyNicknameActivity_ViewBinding from the view with id et_nickname.
     */
    @BindView(R.id.et_nickname)
    EditText etNickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("修改昵称");
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The submit item is added before super is called, so on an empty menu it sits at index 0,
        // which the next line relies on.
        menu.add("提交").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A tap that follows the previous one too quickly skips validation and sending,
                // and falls through to return false.
                if (!CommonUtils.isFastDoubleClick()) {
                    String nickname = etNickName.getText().toString().trim();
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtils.showToast("请输入昵称！");
                        return false;
                    } else {
                        reSetNickname();
                        // Every branch returns false whether or not a request was started, so the
                        // click is never reported as consumed.
                        return false;
                    }
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void reSetNickname() {
        // The field is read and trimmed again here, so the value sent matches the one checked
        // unless the text changed in between.
        final String nickName = etNickName.getText().toString().trim();
        AlberelBackendService service = new AlberelBackendService();
        String url = "/stg/user/userInfo/nickname";
        // A TreeMap keeps the parameters ordered by key, so userId always comes before
        // userNickname.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        params.put("userNickname", nickName);
        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonParser parser = new JsonParser();
                JsonObject object = parser.parse(response).getAsJsonObject();
                // getAsString turns both a JSON number 1000 and a string "1000" into the text
                // "1000", so either form passes the check below.
                String returnCode = object.get("code").getAsString();
                if ("1000".equals(returnCode)) {


                    // The cached account is edited in place and then handed back through
                    // setUserAccount, so the application keeps the new name alongside the rest of
                    // the account.
                    UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
                    userAccount.setUserNickname(nickName);
                    AlberelApplication.getInstance().setUserAccount(userAccount);
                    // Listeners for NicknameModifyEvent receive the trimmed name that was sent,
                    // not a value taken from the reply.
                    EventBus.getDefault().post(new NicknameModifyEvent(nickName));
                    ToastUtils.showToast("昵称设置成功！");
                    finish();
                } else {
                    ToastUtils.showToast("昵称设置不成功！");
                }

            }
        });
    }
}
