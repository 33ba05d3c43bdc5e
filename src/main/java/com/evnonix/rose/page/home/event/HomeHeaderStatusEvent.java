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

    public int importCount;
    public int registeredCount;
    public int collectorCount;
    public int investorCount;


    public HomeHeaderStatusEvent(String label, boolean visible) {
        this.label = label;
        this.visible = visible;
    }

    public HomeHeaderStatusEvent(int importCount, int registeredCount, int collectorCount, int investorCount) {
        this.importCount = importCount;
        this.registeredCount = registeredCount;
        this.collectorCount = collectorCount;
        this.investorCount = investorCount;
    }

    public HomeHeaderStatusEvent(ShowSingleType type) {
        this.showSingleType = type;
    }


    public HomeHeaderStatusEvent(String text) {
        this.text = text;
    }
}
