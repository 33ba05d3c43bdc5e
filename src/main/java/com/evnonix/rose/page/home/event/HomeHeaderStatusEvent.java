package com.evnonix.rose.page.home.event;

/**
 * Bus payload for the home header; each constructor fills only its own group of fields, leaving
 * the rest at defaults.
 */
public final class HomeHeaderStatusEvent {

    public enum ShowSingleType {
        ShowPermission, HideLayout, HideUnPaidProject
    }

    public ShowSingleType showSingleType;

    public String text;

    public String label;
    public boolean visible;

    public int headerLeft;
    public int headerTop;
    public int headerRight;
    public int headerBottom;


    public HomeHeaderStatusEvent(String label, boolean visible) {
        this.label = label;
        this.visible = visible;
    }

    public HomeHeaderStatusEvent(int left, int top, int right, int bottom) {
        this.headerLeft = left;
        this.headerTop = top;
        this.headerRight = right;
        this.headerBottom = bottom;
    }

    public HomeHeaderStatusEvent(ShowSingleType type) {
        this.showSingleType = type;
    }


    public HomeHeaderStatusEvent(String text) {
        this.text = text;
    }
}
