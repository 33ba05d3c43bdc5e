package com.dallanex.creditcard.android;

/**
 * The colours of the cashier's text (ARGB).
 */
public final class ColorPalette {
    public static final int TAB_TEXT_NORMAL = 0xFF666666;
    public static final int TAB_TEXT_SELECTED = 0xFFFF8400;
    public static final int TEXT_PRIMARY = 0xFF333333;
    public static final int TIP_TEXT = 0xFFFFFFFF;
    public static final int amountTextColor = 0xFFFFD200;
    public static final int bodyText = 0xFF4D4D4D;
    public static final int buttonText = 0xFFFFFFFF;
    public static final int highlight = 0xFFFF8400;
    public static final int hintText = 0xFFAAAAAA;
    public static final int inputText = 0xFF333333;
    public static final int labelText = 0xFF4C596E;
    public static final int labelTextColor = 0xFF4C596E;
    public static final int rowText = 0xFF333333;
    public static final int sectionTitle = 0xFF333333;

    private ColorPalette() {
    }
}
