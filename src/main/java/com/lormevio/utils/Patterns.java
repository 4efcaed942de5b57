package com.lormevio.utils;

import java.util.regex.Pattern;

/**
 * 输入校验用的正则表达式。
 */
public final class Patterns {

    /** 全部为数字 */
    public static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    /** 手机号码：1开头的11位数字 */
    public static final Pattern FULL_MATCH_ONE = Pattern.compile("1[0-9]{10}");

    /** 只含字母和数字 */
    public static final Pattern FULL_MATCH_TWO = Pattern.compile("[A-Za-z0-9]+");

    /** 用户名：汉字、字母、数字和下划线 */
    public static final Pattern FULL_MATCH_THREE = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z0-9_]+");

    /** 含有汉字 */
    public static final Pattern CONTAINS_ONE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /** 含有数字 */
    public static final Pattern CONTAINS_TWO = Pattern.compile("[0-9]");

    /** 含有字母 */
    public static final Pattern CONTAINS_THREE = Pattern.compile("[A-Za-z]");

    /** 含有字母、数字以外的字符 */
    public static final Pattern CONTAINS_FOUR = Pattern.compile("[^A-Za-z0-9]");

    private Patterns() {
    }
}
