/*
 * Keeps the signed-in UserAccount under one key in the cache preferences from SharedStorage, as
 * Gson JSON encrypted with DES3. cacheUserInfo(null) writes an empty string, which
 * getCacheUserInfo reads back as no user and returns null.
 */
package com.alberel.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alberel.bean.UserAccount;
import com.alberel.utils.DES3;
import com.alberel.utils.LogUtil;

/**
 * 本地用户信息
 */

public class UserInfoCache {
    private Context context;
    private Gson gson;
    private SharedPreferences sharedPreferences;

    private static final String USERINFO_KEY = "userinfo";

    public UserInfoCache(Context context) {
        this.context = context;
        gson = new Gson();
        sharedPreferences = SharedStorage.getCacheSharedPreferences(this.context);
    }

    public void cacheUserInfo(UserAccount userInfo) {
        if (userInfo == null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(USERINFO_KEY, "");
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so a following getCacheUserInfo already sees the change.
            editor.apply();
        } else {
            String json = gson.toJson(userInfo);
            LogUtil.i("cacheUserInfo");
            try {
                String encrypt = DES3.encrypt(json);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(USERINFO_KEY, encrypt);
                editor.apply();
            } catch (Exception e) {
                // If encryption fails, nothing is written and the account cached before stays.
                e.printStackTrace();
            }
        }
    }

    public UserAccount getCacheUserInfo() {
        UserAccount userInfo = null;
        String decryptStr = sharedPreferences.getString(USERINFO_KEY, null);
        if (!TextUtils.isEmpty(decryptStr)) {
            try {
                String json = DES3.decrypt(decryptStr);
                userInfo = gson.fromJson(json, UserAccount.class);
                LogUtil.i("getCacheUserInfo");
            } catch (Exception e) {
                // A decryption or JSON parse failure also yields null, the same result as an empty
                // cache.
                e.printStackTrace();
            }
        }
        else {
            LogUtil.i("本地缓存为空");
        }
        return userInfo;
    }
}
