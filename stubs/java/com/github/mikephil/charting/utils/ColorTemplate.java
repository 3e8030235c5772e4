// Stand-in for the MPAndroidChart chart library, which is not served here.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Fixed colour palettes of five colours each. */
public final class ColorTemplate {
    /**
     * These five palettes use other RGB values than MPAndroidChart's own, so charts show different
     * shades.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(250, 200, 160), Color.rgb(200, 230, 150), Color.rgb(250, 240, 150),
            Color.rgb(160, 210, 240), Color.rgb(240, 160, 170)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 60, 110), Color.rgb(250, 150, 20), Color.rgb(250, 220, 40),
            Color.rgb(110, 190, 70), Color.rgb(40, 140, 220)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(180, 30, 50), Color.rgb(240, 110, 0), Color.rgb(230, 190, 0),
            Color.rgb(20, 130, 80), Color.rgb(60, 60, 160)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 235, 235), Color.rgb(150, 205, 210), Color.rgb(110, 175, 185),
            Color.rgb(70, 135, 150), Color.rgb(40, 95, 115)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(120, 100, 140), Color.rgb(150, 130, 160), Color.rgb(200, 170, 190),
            Color.rgb(170, 190, 210), Color.rgb(130, 160, 150)};

    private ColorTemplate() {
    }

    /** Android's holo blue, #33B5E5. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
