package com.torvolin.sample.fuguizhuan.utils;

import java.util.regex.Pattern;

public class PhoneUtils {
    /**
     * matches() needs the whole string, so 10 or 12 digits fail.
     */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
