/*
 * Reads and writes app settings, all in the "config" preference file through PreferencesUtil: the
 * login flag, a saved user name, a transport id string and a saved password. Getters return false
 * or an empty string when nothing was stored. The password is DES3-encrypted on write and
 * decrypted on read, so both sides must go through this class.
 */
package com.alberel.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.alberel.utils.DES3;
import com.alberel.utils.PreferencesUtil;

public class ConfigPrefereces {

    /**
     * Every key below lives in this one preference file, so the keys must stay distinct.
     */
    private static final String tPreference = "config";
    private static final String tLogin = "islogin";
    private static final String transportIdStr = "tid";
    private static final String tSaveUserName = "saveusername";
    private static final String tSaveUserPwd = "saveuserpassword";

    public static void setLogin(Context mContext,boolean islogin){
        PreferencesUtil.setBooleanPreferences(mContext,tPreference,tLogin,islogin);
    }

    public static boolean getLogin(Context mContext){
        return PreferencesUtil.getBooleanPreference(mContext,tPreference,tLogin,false);
    }

    public static void setSaveUserNameCache(Context mContext,String userName){
        PreferencesUtil.setStringPreferences(mContext, tPreference, tSaveUserName, userName);
    }

    public static String getSaveUserNameCache(Context mContext){
        return PreferencesUtil.getStringPreference(mContext, tPreference, tSaveUserName, "");
    }

    public static void setTransportIdStrCache(Context mContext,String tid){
        PreferencesUtil.setStringPreferences(mContext, tPreference, transportIdStr, tid);
    }

    public static String getTransportIdStrCache(Context mContext){
        return PreferencesUtil.getStringPreference(mContext, tPreference, transportIdStr, "");
    }

    public static void setSaveUserPwdCache(Context mContext,String userPassword){
        String stored = userPassword;
        // Empty or null passwords skip encryption and are passed on as given; if encryption
        // throws, an empty string is stored instead.
        if (!TextUtils.isEmpty(userPassword)) {
            try {
                stored = DES3.encrypt(userPassword);
            } catch (Exception e) {
                e.printStackTrace();
                stored = "";
            }
        }
        PreferencesUtil.setStringPreferences(mContext, tPreference, tSaveUserPwd, stored);
    }

    public static String getSaveUserPwdCache(Context mContext){
        String stored = PreferencesUtil.getStringPreference(mContext, tPreference, tSaveUserPwd, "");
        if (TextUtils.isEmpty(stored)) {
            return stored;
        }
        try {
            return DES3.decrypt(stored);
        } catch (Exception e) {
            // If decryption throws, the stored text is returned as it is rather than as an empty
            // string.
            return stored;
        }
    }
}
