/*
 * One VIP product on sale: its item id, name, price and duration (a number and a unit, "Y",
 * "M" or "D"), as the product list returns it under "items".
 */
package com.iflytek.elpmobile.paper.utils.pay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductInfo implements Serializable {

    private String itemId;
    private String name;
    private String price;
    /**
     * Together with durationUnit this gives the length bought; for example 3 and "M".
     */
    private int durationNum;
    private String durationUnit;

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getDurationNum() {
        return durationNum;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    /**
     * 解析商品列表；无法解析时返回 null
     */
    public static ArrayList<ProductInfo> parseProductListFromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray items = obj.optJSONArray("items");
            ArrayList<ProductInfo> list = new ArrayList<ProductInfo>();
            // When "items" is missing the result is an empty list, not null.
            for (int i = 0; items != null && i < items.length(); i++) {
                // getJSONObject throws on an entry that is not an object. The catch below then
                // turns the whole list into null.
                JSONObject item = items.getJSONObject(i);
                ProductInfo info = new ProductInfo();
                info.itemId = item.optString("itemId");
                info.name = item.optString("name");
                info.price = item.optString("price");
                // A missing or non-numeric durationNum gives 0.
                info.durationNum = item.optInt("durationNum");
                info.durationUnit = item.optString("durationUnit");
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
