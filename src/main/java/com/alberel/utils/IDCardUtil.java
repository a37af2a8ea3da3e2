/*
 * Validates an 18-character ID number in three stages and returns at the first failure with a
 * message. The stages are length and character pattern, then the embedded birth date, then a
 * weighted check digit. A lower-case x passes because the input is upper-cased first.
 */
package com.alberel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号校验（GB 11643-1999）：格式、出生日期、校验码
 */
public class IDCardUtil {

    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和模11的余数对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static IDVerifyResult validateIDNum(String idNum) {
        if (idNum == null || idNum.length() != 18) {
            return new IDVerifyResult(false, "身份证号码长度应为18位");
        }
        String id = idNum.toUpperCase(Locale.US);
        if (!id.matches("\\d{17}[\\dX]")) {
            return new IDVerifyResult(false, "身份证号码前17位应为数字，最后一位应为数字或X");
        }

        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        String birth = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible months or days instead of rolling them over.
        format.setLenient(false);
        try {
            Date birthDate = format.parse(birth);
            if (birthDate.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return new IDVerifyResult(false, "身份证号码中的出生日期无效");
            }
        } catch (ParseException e) {
            return new IDVerifyResult(false, "身份证号码中的出生日期无效");
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be
        // CHECK_CODES[2], which is 'X'.
        if (id.charAt(17) != CHECK_CODES[sum % 11]) {
            return new IDVerifyResult(false, "身份证号码校验码错误");
        }
        return new IDVerifyResult(true, "");
    }
}
