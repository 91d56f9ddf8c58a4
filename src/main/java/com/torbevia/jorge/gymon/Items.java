/*
 * Holds one list row's icon resource and title; the title-only constructor marks "no icon" with
 * -24.
 */
package com.torbevia.jorge.gymon;

public class Items {
    public int icon;
    public String title = "";

    public Items(int icon, String title) {
        super();
        this.icon = icon;
        this.title = title;
    }

    public Items(String title) {
        super();
        this.icon = -24;
        this.title = title;
    }
}
