/*
 * One textbook with a code and a name, built from JSON by Gson. The header drop-down shows its
 * name through getPopValue.
 */
package com.iflytek.elpmobile.assignment.ui.study.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;

import java.io.Serializable;
import java.util.List;

/**
 * 教材（一册书）
 */
public class BookInfo implements Serializable, HeadDropDownPopWindow.PopValueProvider {
    private String code;
    private String name;

    public static List<BookInfo> getBookInfoListFromJson(String json) {
        // Gson fills code and name by field name from a JSON array of objects; the TypeToken keeps
        // the List element type available to Gson.
        return new Gson().fromJson(json, new TypeToken<List<BookInfo>>() {
        }.getType());
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPopValue() {
        return name;
    }
}
