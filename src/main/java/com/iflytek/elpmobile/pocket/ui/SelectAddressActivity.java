/*
 * Lets the user drill down through province, city and district lists to pick a delivery area,
 * filling a DeliveryInfo on each tap and sending it through the app message center once the choice
 * is complete. Each list is first read from a preference cache, keyed by "province_info" or by the
 * parent area code, and is fetched over the network only on a cache miss, after which the raw JSON
 * is cached. One adapter and ListView are reused for every level, and currentLevel records which
 * list the adapter shows, so click handling and back navigation index into the matching list.
 * Selection ends early for the three special province codes or when a city has no districts.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.network.HttpClient;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.PocketResources;
import com.iflytek.elpmobile.pocket.app.AppContext;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.adapter.AreaInfoListAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.model.AreaInfo;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseLoadingActivity {

    /**
     * These three province codes end the selection at the province level, so no city or district
     * lists are loaded for them.
     */
    public static final String MACAU_CODE = "810000";
    public static final String TAIWAN_CODE = "710000";
    public static final String HONG_KONG_CODE = "820000";
    //控件
    private HeadView headView;
    private ListView listView;
    private NetworkManager networkManager;

    //数据
    private ArrayList<AreaInfo> provinces;
    private ArrayList<AreaInfo> cities;
    private ArrayList<AreaInfo> districts;
    private AreaInfoListAdapter adapter;

    //省市区名称
    private String provinceName;
    private String cityName;
    private String districtName;


    /**
     * Which list the adapter currently shows. It stays null until the province list has been
     * parsed, and both the click listener and onBackPressed branch on it, so it must change
     * whenever the adapter data is swapped.
     */
    private AreaLevel currentLevel;

    /**
     * Area code of the latest area request whose reply may still change the list; null when none.
     */
    private String pendingAreaCode;

    private enum AreaLevel {
        PROVINCE,
        CITY,
        DISTRICT
    }

    /**
     * Time of the last accepted list click, used to ignore taps that arrive within 1000 ms of it.
     */
    private long lastClickTime = 0;

    //地址信息类
    private DeliveryInfo deliveryInfo;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PocketResources.Layout.pocket_activity_select_address);

        deliveryInfo = new DeliveryInfo();

        initViews();
        // When cached province JSON exists, the list is shown at once without a loading page;
        // otherwise fetchProvinces fills it asynchronously.
        String provincesStr = PreferenceUtils.getString("province_info");
        if (!TextUtils.isEmpty(provincesStr)) {
            try {
                Gson gson = new Gson();
                provinces = gson.fromJson(provincesStr, new TypeToken<List<AreaInfo>>() {
                }.getType());
                adapter = new AreaInfoListAdapter(this, provinces);
                listView.setAdapter(adapter);
                listView.setSelection(0);
                currentLevel = AreaLevel.PROVINCE;
            } catch (Exception e) {
                // On a parse failure the exception is only handed off, currentLevel stays null and
                // the list stays empty.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            showPageLoading();
            fetchProvinces();
        }
    }

    private void initViews() {
        headView = (HeadView) findViewById(PocketResources.Id.head_view);
        listView = (ListView) findViewById(PocketResources.Id.lv_list);

        headView.setTitle("选择地区");
        headView.setRightViewVisibility(View.GONE);

        // The header's back arrow reuses the level-aware back handling instead of closing the
        // activity directly.
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {

            @Override
            public void onRightViewClick(View view, View view2) {

            }

            @Override
            public void onLeftViewClick() {
                SelectAddressActivity.this.onBackPressed();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Debounce example: after a tap is accepted, a second tap 500 ms later is dropped,
                // while one 1200 ms later is handled.
                if (System.currentTimeMillis() - lastClickTime > 1000) { //防止快速点击
                    lastClickTime = System.currentTimeMillis();
                    AreaInfo areaInfo;
                    if (currentLevel == AreaLevel.PROVINCE) {
                        // Position i indexes the list that matches currentLevel, because the
                        // adapter holds that same list.
                        areaInfo = provinces.get(i);
                        deliveryInfo.setProvinceName(areaInfo.getAreaName());
                        deliveryInfo.setProvinceId(areaInfo.getAreaId());
                        provinceName = areaInfo.getAreaName();
                        if (areaInfo.getAreaCode().equals(SelectAddressActivity.TAIWAN_CODE) || areaInfo
                                .getAreaCode()
                                .equals(SelectAddressActivity.MACAU_CODE) || areaInfo.getAreaCode().equals(SelectAddressActivity.HONG_KONG_CODE)) {
                            //当选择的地区是台湾、香港或澳门时，直接返回
                            sendSelectedAddress();
                            finish();
                        } else {
                            // Other provinces use their code as the parent code of the city list;
                            // currentLevel changes only after the cities are loaded, either here
                            // from cache or in the fetch callback.
                            loadAreas(areaInfo.getAreaCode(), AreaLevel.CITY);
                        }
                    } else if (currentLevel == AreaLevel.CITY) {
                        areaInfo = cities.get(i);
                        deliveryInfo.setCityId(areaInfo.getAreaId());
                        deliveryInfo.setCityName(areaInfo.getAreaName());
                        cityName = areaInfo.getAreaName();
                        loadAreas(areaInfo.getAreaCode(), AreaLevel.DISTRICT);
                    } else if (currentLevel == AreaLevel.DISTRICT) {
                        areaInfo = districts.get(i);
                        deliveryInfo.setDistrictName(areaInfo.getAreaName());
                        deliveryInfo.setDistrictId(areaInfo.getAreaId());
                        districtName = areaInfo.getAreaName();
                        String address = provinceName + " " + cityName + " " + districtName;

                        // A district tap completes the selection, since the province and city
                        // fields were filled on earlier taps.
                        sendSelectedAddress();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 由区域父代码加载区域列表
     *
     * @param parentCode 父代码
     */
    private void loadAreas(String parentCode, AreaLevel areaLevel) {
        pendingAreaCode = null;
        // Child lists are cached under their parent's area code, so a province code keys its
        // cities and a city code keys its districts.
        String cityStr = PreferenceUtils.getString(parentCode);
        if (!TextUtils.isEmpty(cityStr)) {
            try {
                Gson gson = new Gson();
                if (areaLevel == AreaLevel.CITY) {
                    cities = gson.fromJson(cityStr, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    adapter.setData(cities);
                } else {
                    districts = gson.fromJson(cityStr, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    // A city with no districts completes the selection with only the province and
                    // city set.
                    if (districts != null && districts.size() > 0) {
                        adapter.setData(districts);
                    } else {
                        //设置地址
                        sendSelectedAddress();
                        finish();
                    }
                }

                adapter.notifyDataSetChanged();
                listView.setSelection(0);
                // currentLevel moves only after the adapter holds the new list, which keeps click
                // positions aligned with it.
                currentLevel = areaLevel;
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

        } else {
            // On a cache miss the fetch callback works out the new level from currentLevel, which
            // at this point is still the parent level.
            fetchArea(parentCode);
        }
    }

    /**
     * 向其他界面发送选择的地址
     */
    private void sendSelectedAddress() {
        // The same message, with what 20007 and the DeliveryInfo as obj, is delivered to both
        // address screens by class through the message center.
        Message msg = new Message();
        msg.what = 20007;
        msg.obj = deliveryInfo;
        AppContext.getInstance().getMessageDispatcher().sendMessage(AddressActivity.class, msg);
        AppContext.getInstance().getMessageDispatcher().sendMessage(MyAddressEditActivity.class, msg);
    }

    /**
     * Back steps up one level instead of leaving: cities return to provinces and districts return
     * to cities. Only at the province level, or before any list has loaded, does the default back
     * behaviour run.
     */
    @Override
    public void onBackPressed() {
        pendingAreaCode = null;
        if (currentLevel == null) {
            super.onBackPressed();
        }
        if (currentLevel == AreaLevel.PROVINCE) {
            super.onBackPressed();
        } else if (currentLevel == AreaLevel.CITY) {
            adapter.setData(provinces);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
            currentLevel = AreaLevel.PROVINCE;
        } else if (currentLevel == AreaLevel.DISTRICT) {
            currentLevel = AreaLevel.CITY;
            // The city list kept from the earlier load is restored, so going back needs no reload.
            adapter.setData(cities);
            adapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    /**
     * 获取省份列表
     */
    private void fetchProvinces() {

        networkManager = AppContext.getInstance().getNetworkManager();
        networkManager.getProvinces(this, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // The loading page is stopped before parsing, so a parse failure still clears it.
                stopPageLoading();
                Gson gson = new Gson();
                String jsonData = (String) data;
                try {
                    provinces = gson.fromJson(jsonData, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    adapter = new AreaInfoListAdapter(SelectAddressActivity.this, provinces);
                    listView.setAdapter(adapter);
                    listView.setSelection(0);
                    currentLevel = AreaLevel.PROVINCE;
                    // The raw response is cached rather than the parsed list, so onCreate later
                    // parses it the same way. 180 * 24 * 3600 is 15,552,000, the number of seconds
                    // in 180 days.
                    PreferenceUtils.putString("province_info", jsonData, 180 * 24 * 3600);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                stopPageLoading();
                // On failure the error description is shown in a toast and the list stays empty;
                // onTryRefreshAgain can repeat the request.
                CustomToast.show(SelectAddressActivity.this, errorDesc, 1);
            }
        });
    }

    /**
     * 获取区域
     *
     * @param areaCode 区域代码
     */
    private void fetchArea(final String areaCode) {
        networkManager = AppContext.getInstance().getNetworkManager();
        showLocalLoading(null);
        pendingAreaCode = areaCode;
        networkManager.getAreas(this, areaCode, new HttpClient.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                stopLocalLoading();
                if (!areaCode.equals(pendingAreaCode)) {
                    return;
                }
                pendingAreaCode = null;
                Gson gson = new Gson();
                String jsonData = (String) data;
                try {
                    // The next level follows from the current one: provinces lead to cities, and
                    // cities lead to districts.
                    if (currentLevel == AreaLevel.PROVINCE) {
                        cities = gson.fromJson(jsonData, new TypeToken<List<AreaInfo>>() {
                        }.getType());
                        adapter.setData(cities);
                        currentLevel = AreaLevel.CITY;
                    } else if (currentLevel == AreaLevel.CITY) {
                        districts = gson.fromJson(jsonData, new TypeToken<List<AreaInfo>>() {
                        }.getType());
                        if (districts != null && districts.size() > 0) {
                            adapter.setData(districts);
                            currentLevel = AreaLevel.DISTRICT;
                        } else {
                            //设置地址信息
                            String address = provinceName + " " + cityName;
                            sendSelectedAddress();
                            finish();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    listView.setSelection(0);
                    // The response is cached under the requested code, so loadAreas finds it next
                    // time without a request.
                    PreferenceUtils.putString(areaCode, jsonData, 180 * 24 * 3600);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                stopLocalLoading();
                CustomToast.show(SelectAddressActivity.this, errorDesc, 1);
            }
        });
    }

    /**
     * The retry hook repeats only the province fetch, which is the only request started behind
     * showPageLoading.
     */
    @Override
    public void onTryRefreshAgain() {
        fetchProvinces();
    }
}
