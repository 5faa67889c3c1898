/*
 * Keeps two numeric code strings, each paired with a matching key prefixed app_.
 */
package com.zalmenia.bwprint.model.constant;

public class MoreTipConstants {
    public static final String MORE_TIP_1508 = "1508";
    public static final String MORE_TIP_2663 = "2663";

    public static final String MORE_TIP_APP_1508 = "app_1508";
    public static final String MORE_TIP_APP_2663 = "app_2663";
}
