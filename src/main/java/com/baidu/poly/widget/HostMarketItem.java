/*
 * Holds one host marketing offer for display. Every field is fixed at construction except the
 * selection state, which setSelectStatus changes in place.
 */
package com.baidu.poly.widget;

/**
 * One host marketing offer: how it shows, how much it cuts (in cents) and whether it is selected
 * (1) or not (0).
 */
public class HostMarketItem {
    private final String icon;
    private final CharSequence displayName;
    private final CharSequence subtitle;
    private final String subtitleColor;
    /**
     * The amount the offer takes off, in cents; for example, 150 means 1.50 off.
     */
    private final long cutAmount;
    /**
     * The only mutable field: 1 for selected, 0 for not. The setter does not check the value it is
     * given.
     */
    private int selectStatus;

    public HostMarketItem(String icon, CharSequence displayName, CharSequence subtitle, String subtitleColor,
            long cutAmount, int selectStatus) {
        this.icon = icon;
        this.displayName = displayName;
        this.subtitle = subtitle;
        this.subtitleColor = subtitleColor;
        this.cutAmount = cutAmount;
        this.selectStatus = selectStatus;
    }

    public String getIcon() {
        return icon;
    }

    public CharSequence getDisplayName() {
        return displayName;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public String getSubtitleColor() {
        return subtitleColor;
    }

    public long getCutAmount() {
        return cutAmount;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }
}
