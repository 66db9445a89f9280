/*
 * What the recommendation card can be filtered by: subjects and months.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.Gson;

import java.util.List;

public class RecCatalog {

    public static class CatalogItem {
        public String code;
        public String name;
        public boolean isSelected;
    }

    public List<CatalogItem> subjectList;
    public List<CatalogItem> dateList;

    public static RecCatalog getRecCatalogFormJson(String json) {
        return new Gson().fromJson(json, RecCatalog.class);
    }
}
