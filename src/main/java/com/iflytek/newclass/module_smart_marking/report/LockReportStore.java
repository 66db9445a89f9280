/*
 * Archives marking reports as JSON strings in a private SharedPreferences file, one entry per
 * stuHwId. save, called from SmartResultActivity, replaces any earlier entry for the same id.
 * find, used by SmartReportActivity before publication, returns null when nothing was stored.
 */
package com.iflytek.newclass.module_smart_marking.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.core.AppController;
import com.iflytek.newclass.module_smart_marking.modules.do_homework.model.vo.StuHwReportResponse;

/**
 * 作文批改结果的本地存档：老师未发布报告前，学生可查看自己最近一次的批改结果
 */
public class LockReportStore {

    private static final String SP_NAME = "smart_lock_report";

    private static SharedPreferences preferences() {
        return AppController.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void save(String stuHwId, StuHwReportResponse.ResultBean report) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a find made right after sees the new value.
        preferences().edit().putString(stuHwId, new Gson().toJson(report)).apply();
    }

    public static StuHwReportResponse.ResultBean find(String stuHwId) {
        String json = preferences().getString(stuHwId, null);
        return json == null ? null : new Gson().fromJson(json, StuHwReportResponse.ResultBean.class);
    }
}
