/*
 * Enumerates the four states a list page can show, each tied to a fixed int code that value()
 * returns and valueOf(int) maps back.
 */
package com.evnonix.rose.model;

/**
 * list页框架
 */
public enum CommonPageView {

    // 加载中
    LOADING(0),
    // 显示内容
    CONTENT(1),
    // 出错
    ERROR(2),
    // 空
    EMPTY(3);

    public int value;

    private CommonPageView(int value) {
        this.value = value;
    }

    public final int value() {
        return this.value;
    }

    /**
     * Reverse of value(): for example, 2 gives ERROR. Any code outside 0 to 3 throws
     * IllegalArgumentException instead of returning null.
     */
    public static CommonPageView valueOf(int value) {
        switch (value) {
            case 0:
                return CommonPageView.LOADING;
            case 1:
                return CommonPageView.CONTENT;
            case 2:
                return CommonPageView.ERROR;
            case 3:
                return CommonPageView.EMPTY;
            default:
                throw new IllegalArgumentException("不存在的视图");
        }
    }
}
