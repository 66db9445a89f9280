/*
 * One feature of a VIP package on the introduction grid: its icon and name.
 */
package com.iflytek.elpmobile.paper.pay.introduce;

public class ContentModule {

    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
