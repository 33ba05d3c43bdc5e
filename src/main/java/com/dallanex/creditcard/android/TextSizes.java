package com.dallanex.creditcard.android;

/**
 * The cashier's text sizes, in sp.
 */
public final class TextSizes {
    public static final float BODY = 16f;
    public static final float TITLE = 18f;
    /**
     * SMALL is an int, unlike the rest. setTextSize widens it to a float in sp.
     */
    public static final int SMALL = 13;
    /**
     * normal equals BODY, and button equals TITLE.
     */
    public static final float normal = 16f;
    public static final float button = 18f;
    public static final float label = 14f;
    public static final float infoTextSize = 14f;
    public static final float sectionTitle = 16f;

    private TextSizes() {
    }
}
