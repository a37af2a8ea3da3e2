package com.alberel.utils;

/**
 * Gson使用工具类
 */
public class GsonUtils {
}
