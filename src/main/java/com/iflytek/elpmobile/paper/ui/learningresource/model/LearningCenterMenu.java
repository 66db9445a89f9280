/*
 * Models one menu entry and parses a JSON array of entries with Gson; blank input or a parse error
 * both give an empty list, and clone makes shallow copies.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import android.text.TextUtils;
import android.view.Menu;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName LearningCenterMenu
 * @Description: 菜单列表数据模型
 */
public class LearningCenterMenu implements Serializable, Cloneable {

    /**
     * Gson builds objects through the no-argument constructor, so an entry whose JSON lacks status
     * keeps 1.
     */
    public int status = 1;

    public int id;

    public String name;

    public Integer preMenu;

    public String appName;

    public int order;

    public String desc;

    public String icon;

    public String linkUrl;

    public String otherInfo;

    public String creator;

    public String title;

    public String group;

    public String tag;

    public transient List<Menu> subMenu;

    public String customInfo;

    public int defaultIcon;

    @Override
    public LearningCenterMenu clone() {
        try {
            // Shallow copy: the clone and the original share one subMenu list.
            return (LearningCenterMenu) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @param menuResult 菜单列表json
     * @return 菜单列表数据
     */
    public static List<LearningCenterMenu> parseMenuList(String menuResult) {
        List<LearningCenterMenu> menuList = new ArrayList<LearningCenterMenu>();

        if (!TextUtils.isEmpty(menuResult)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LearningCenterMenu objects rather than maps.
            Type type = new TypeToken<List<LearningCenterMenu>>() {
            }.getType();
            try {
                // On an exception this assignment is skipped and the empty list created above is
                // returned.
                menuList = new Gson().fromJson(menuResult, type);
            } catch (Exception e) {
                if (e != null)
                    Logger.error("zxb", e.getMessage());
            }
        }

        return menuList;
    }
}
