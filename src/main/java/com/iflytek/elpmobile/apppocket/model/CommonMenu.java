/*
 * Serializable menu entry made only of public fields: strings such as name, icon, tag and linkUrl,
 * plus int fields for status, order, subMenu and preMenu.
 */
package com.iflytek.elpmobile.apppocket.model;

import java.io.Serializable;

public class CommonMenu implements Serializable {

    public String id;

    public String name;

    public String appName;

    public String group;

    public String title;

    public String icon;

    public String creator;

    public String desc;

    public String tag;

    public String linkUrl;

    public int status;

    public int order;

    public int subMenu;

    public int preMenu;

    public String otherInfo;

    public String customInfo;

}
