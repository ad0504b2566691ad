package com.dorsalix.hicabsapp.navigation;

/**
 * Holds one navigation entry's title and icon resource id, set once in the constructor and read by
 * NavAdapter through the getters.
 */
public class NavItem {
    private String title;
    private int iconRes;
    public NavItem(String title, String subtitle, int iconRes) {

        this.title = title;
        this.iconRes = iconRes;
    }
    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

}
