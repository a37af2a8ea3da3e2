package com.alberel.utils;

/**
 * desc:测试数据生成类
 *
 */
public class TestDataUtils {
}
