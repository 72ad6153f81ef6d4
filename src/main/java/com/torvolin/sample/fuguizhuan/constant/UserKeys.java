/*
 * Holds two public static strings used as lookup keys.
 */
package com.torvolin.sample.fuguizhuan.constant;

public class UserKeys {

    public static String tokenKey = "Token";
    public static String uidKey = "Uid";
}
