/*
 * Lookup tables from server codes to Chinese labels for cargo class, packaging, vehicle length and
 * vehicle body type, plus ordered code arrays for the two vehicle tables. The static block creates
 * the maps empty, so initValues must run before any lookup; running it again only rewrites the
 * same entries.
 */
package com.alberel.utils;

import java.util.HashMap;
import java.util.Map;

public class StaticType {
    public static final Map<String, String> CARGO_CLASSIFY;
    public static final Map<String, String> CARGO_PACKAGE_TYPE;
    public static final Map<String, String> VECHICLE_TYPE;
    public static final Map<String, String> VECHICLE_ATTR;
    /**
     * The arrays list exactly the keys of VECHICLE_TYPE and VECHICLE_ATTR in a fixed order, which
     * HashMap iteration does not guarantee; code 6 has no vehicle type.
     */
    public static final String[] VEHICLE_TYPE_CODE;
    public static final String[] VEHICLE_ATTR_CODE;

    static {
        CARGO_CLASSIFY = new HashMap<String, String>();
        CARGO_PACKAGE_TYPE = new HashMap<String, String>();
        VECHICLE_TYPE = new HashMap<String, String>();
        VECHICLE_ATTR = new HashMap<String, String>();
        VEHICLE_TYPE_CODE = new String[]{"1", "2", "3", "4", "5", "7", "8", "9"};
        VEHICLE_ATTR_CODE = new String[]{"1", "2", "3", "4"};
    }

    public static void initValues() {
        CARGO_CLASSIFY.put("10", "重货");
        CARGO_CLASSIFY.put("20", "抛货");
        CARGO_PACKAGE_TYPE.put("10", "泡沫箱");
        CARGO_PACKAGE_TYPE.put("20", "纸箱");
        CARGO_PACKAGE_TYPE.put("30", "塑料框");
        CARGO_PACKAGE_TYPE.put("40", "袋装");
        CARGO_PACKAGE_TYPE.put("50", "散装");
        VECHICLE_TYPE.put("1", "4.2米");
        VECHICLE_TYPE.put("2", "6.8米");
        VECHICLE_TYPE.put("3", "7.6米");
        VECHICLE_TYPE.put("4", "9.6米");
        VECHICLE_TYPE.put("5", "13/13.5米");
        VECHICLE_TYPE.put("7", "15米");
        VECHICLE_TYPE.put("8", "16米");
        VECHICLE_TYPE.put("9", "17.5米");
        VECHICLE_ATTR.put("1", "厢车");
        VECHICLE_ATTR.put("2", "高栏");
        VECHICLE_ATTR.put("3", "冷藏");
        VECHICLE_ATTR.put("4", "平板");
    }
}
