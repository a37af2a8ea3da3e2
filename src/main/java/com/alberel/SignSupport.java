package com.alberel;

import com.alberel.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class SignSupport {

    /** 与服务端约定的密钥 */
    private static final String APP_SECRET = "alberel-truck-2017";

    /**
     * Signs the request params.
     * <p>
     * sign = lower-case hex MD5 of the UTF-8 bytes of {@code flatten(params) + "&key=" + APP_SECRET}.
     * <p>
     * flatten(map) takes the entries in ascending key order (String.compareTo), skips entries
     * whose key is "sign" or whose value is null, writes each one as {@code key=value} and joins
     * them with "&amp;". A value that is a Map is written as "{" + flatten(value) + "}"; any other
     * value is written as String.valueOf(value). An empty map flattens to "".
     * <p>
     * For example {b=2, a="x", page={pageSize="10", pageCurrent="1"}} gives
     * MD5("a=x&amp;b=2&amp;page={pageCurrent=1&amp;pageSize=10}&amp;key=alberel-truck-2017").
     */
    public static String createSign(TreeMap<String, Object> params) {
        return MD5Util.encrypt(flatten(params) + "&key=" + APP_SECRET);
    }

    private static String flatten(Map<?, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>(map).entrySet()) {
            Object value = entry.getValue();
            if ("sign".equals(entry.getKey()) || value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=');
            if (value instanceof Map) {
                sb.append('{').append(flatten((Map<?, ?>) value)).append('}');
            } else {
                sb.append(String.valueOf(value));
            }
        }
        return sb.toString();
    }
}
