/*
 * Holds the process-wide session: login flag, signed-in account, last location, ongoing transport
 * id, payment parameters, and the banners and hot messages from init settings. onCreate must run
 * before the other members are used. It sets the static instance, the main-thread Handler and the
 * backend service, then loads the cached account and derives the login flag from it. The login,
 * account and transport id setters also write to storage. Location, payment parameters and init
 * settings stay in memory only and are lost when the process ends.
 */
package com.alberel;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alberel.backend.AlberelBackendService;
import com.alberel.bean.InitSettingInfo;
import com.alberel.bean.UserAccount;
import com.alberel.preferences.ConfigPrefereces;
import com.alberel.preferences.UserInfoCache;
import com.alberel.utils.StaticType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 应用入口：保存当前会话（登录状态、账户、定位、进行中的运单、支付参数）
 */
public class AlberelApplication extends Application {

    /** 版本检查地址 */
    public static final String VERSION_SERVER_URL = AlberelBackendService.URL_IMG_BASE + "apk/version.json";
    /** 轮播图地址前缀 */
    public static final String BANNER_PATH_PREFIX = AlberelBackendService.URL_IMG_BASE;
    /** 报价后等待货主确认的倒计时（分钟） */
    public static final int QUOTE_COUNTDOWN_MINUTES = 30;
    /** 中标后支付保证金的倒计时（分钟） */
    public static final int PAYMENT_COUNTDOWN_MINUTES = 30;
    /** 保证金（元） */
    private static final int DEPOSIT_AMOUNT = 200;

    /**
     * Set in onCreate; getInstance returns null if called before the Application has been created.
     */
    private static AlberelApplication instance;

    public int currentMainTab = 0;

    private boolean isLogin;
    private UserAccount userAccount;
    private UserInfoCache userInfoCache;
    private String currentLongitude;
    private String currentLatitude;
    /**
     * Starts at 0 on every process start, because onCreate does not read back the string that
     * setOngoingTransportId stores.
     */
    private long ongoingTransportId;
    /**
     * TreeMap keeps keys in sorted order. getPaymentParams hands out this same map, so changes
     * callers make to it are seen here.
     */
    private TreeMap<String, Object> paymentParams = new TreeMap<>();
    private List<InitSettingInfo.VehicleBannersBean> vehicleBanners;
    private List<InitSettingInfo.VehicleHotMsgsBean> vehicleHotMsgs;
    private Handler handler;
    private AlberelBackendService service;

    public static AlberelApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper, so anything posted through getHandler runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        service = new AlberelBackendService();
        StaticType.initValues();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        userInfoCache = new UserInfoCache(this);
        userAccount = userInfoCache.getCacheUserInfo();
        // The account is loaded first because login counts only when the stored flag is true and a
        // cached account exists; if either is missing the result is false.
        isLogin = ConfigPrefereces.getLogin(this) && userAccount != null;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
        // Also persisted, so the next onCreate starts from this value, provided an account is
        // cached.
        ConfigPrefereces.setLogin(this, isLogin);
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
        userInfoCache.cacheUserInfo(userAccount);
    }

    public long getCurrentUserId() {
        // Returns 0 when no account is loaded.
        return userAccount == null ? 0 : userAccount.getUserId();
    }

    public String getVechicleNumber() {
        // Returns an empty string, not null, when there is no account or the account has no
        // vehicle.
        if (userAccount == null || userAccount.getVechicle() == null) {
            return "";
        }
        return userAccount.getVechicle().getVechicleRegistryNumber();
    }

    public String getUserAvatar() {
        if (userAccount == null || userAccount.getUserInfo() == null) {
            return "";
        }
        return userAccount.getUserInfo().getAvatarImgpath();
    }

    public AlberelBackendService getService() {
        return service;
    }

    public Handler getHandler() {
        return handler;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package lookup fails.
            return "";
        }
    }

    public String getCurrentLongitude() {
        return currentLongitude;
    }

    public String getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLocation(String longitude, String latitude) {
        this.currentLongitude = longitude;
        this.currentLatitude = latitude;
    }

    public long getOngoingTransportId() {
        return ongoingTransportId;
    }

    public void setOngoingTransportId(long ongoingTransportId) {
        this.ongoingTransportId = ongoingTransportId;
        // Stored as a decimal string, e.g. 123 becomes "123".
        ConfigPrefereces.setTransportIdStrCache(this, String.valueOf(ongoingTransportId));
    }

    public Map<String, Object> getPaymentParams() {
        return paymentParams;
    }

    public void setPaymentParams(TreeMap<String, Object> paymentParams) {
        // Replaces the map reference rather than copying the entries; passing null makes
        // getPaymentParams return null.
        this.paymentParams = paymentParams;
    }

    public List<InitSettingInfo.VehicleBannersBean> getVehicleBanners() {
        return vehicleBanners;
    }

    public List<InitSettingInfo.VehicleHotMsgsBean> getVehicleHotMsgs() {
        return vehicleHotMsgs;
    }

    public void setInitSetting(InitSettingInfo info) {
        // info must be non-null. Both lists are kept as returned and are null if the bean lacks
        // them.
        this.vehicleBanners = info.getVehicleBanners();
        this.vehicleHotMsgs = info.getVehicleHotMsgs();
    }

    /** 保证金：固定200元，从运费中扣除 */
    public static int getDepositAmount(double freight) {
        // The freight argument is not read: the result is 200 for any input, e.g. 5000.0 or 0.
        return DEPOSIT_AMOUNT;
    }

    /** 手机号：1开头的11位数字 */
    public static boolean isValidMobile(String mobile) {
        // Null or empty input fails before the regex. Otherwise the value must be exactly 11
        // digits starting with 1, with a second digit from 3 to 9: 13812345678 passes, 12812345678
        // fails.
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** 车牌号：省份简称 + 字母 + 5到6位字母或数字 */
    public static boolean isValidCarNo(String carNo) {
        // Requires one listed province character, one uppercase letter, then 5 or 6 uppercase
        // letters or digits: 京A12345 and 京A123456 pass, 京a12345 fails on the lowercase letter.
        return !TextUtils.isEmpty(carNo) && Pattern.matches(
                "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}$", carNo);
    }
}
