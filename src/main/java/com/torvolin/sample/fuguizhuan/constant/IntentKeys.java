/*
 * Holds public static strings used as keys; a writer and a reader of a value must use the same
 * field.
 */
package com.torvolin.sample.fuguizhuan.constant;

public class IntentKeys {
	public static String titleKey = "Titlt";
	public static String typeKey = "Type";
	public static String iconUrlKey = "Icon_URL";
	public static String socialKey = "Social";
	public static String articleIdKey = "ArticleId";
	public static String shareInfoKey = "ShareInfo";

}
