/*
 * Shared constants: the four exception status letters that CommonUtils.setTextAndColor compares
 * against, keys for passing exception data, a permission request code and build flags.
 */
package com.alberel.utils;

public class Constants {

    /**
     * A status outside these four letters gets no colour or text from setTextAndColor.
     */
    public static final String STATE_COMPLETED = "S";
    public static final String STATE_NEWCOMMIT = "R";
    public static final String STATE_CANCEL = "C";
    public static final String STATE_DOING = "U";
    public static final String UMENG_TYPE = "customer";
    public static final int REQUEST_CODE_PERMISSION = 10;
    public static final String EXCEPTION_ID = "exceptionId";
    public static final String KEY_EXCEPTION = "key_exception";
    public static final String EXCEPTION_BUNDLE = "exceptionBundle";
    public static final String ONE_WEEK = "one_week";
    /** 定位请求时间间隔15分钟 */
	public static final int LOCATION_DELAY = 15 * 60 * 1000;
	public static final boolean isDebug = false;
	public static final boolean isShowService = false;	
	public static final boolean isLocal = false;
	
	
}
