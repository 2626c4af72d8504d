/*
 * Replaces the banner library's constants (com.youth.banner 1.x) that the app uses.
 */
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int RIGHT = 7;
}
