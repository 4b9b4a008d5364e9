/*
 * Holds the analytics app key that preInitUM passes to UMPostUtils.
 */
package com.dorvalia.prompterdark.constants;

public class UMConstants {
    public static final String UM_KEY = "YOUR_UMENG_APP_KEY";
}
