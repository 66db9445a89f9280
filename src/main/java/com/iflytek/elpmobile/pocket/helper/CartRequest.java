/*
 * Sends shopping-cart add and delete requests, taking the parameters and endpoint from the action
 * code that getAction returns: 200 adds and 201 deletes. Callers set specialCourses and the
 * action, then call buildParams, which builds the parameters and sends the request itself.
 */
package com.iflytek.elpmobile.pocket.helper;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.network.HttpRequest;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.Set;

/**
 * 购物车操作请求，如添加，删除等
 */
public class CartRequest extends HttpRequest {
    /**
     * Courses that the next request acts on; when this is null or empty, no course parameter is
     * added.
     */
    private Set<SpecialCourseInfo> specialCourses;

    public Set<SpecialCourseInfo> getSpecialCourses() {
        return specialCourses;
    }

    public void setSpecialCourses(Set<SpecialCourseInfo> specialCourses) {
        this.specialCourses = specialCourses;
    }

    @Override
    public void buildParams() {
        RequestParams params = new RequestParams();
        switch (getAction()) {
            case 200: {
                if (!ListUtils.isEmpty(specialCourses)) {
                    // Each course id is added under the same goodId key, so every course is sent.
                    for (SpecialCourseInfo course : specialCourses) {
                        params.add("goodId", String.valueOf(course.getId()));
                    }
                }
            }
            break;
            case 201: {
                if (!ListUtils.isEmpty(specialCourses)) {
                    StringBuilder stringBuilder = new StringBuilder();

                    // Only TrolleyInfo.CourseGood entries contribute. Their course ids are joined
                    // with commas and the trailing comma is dropped, so ids 11 and 12 give
                    // "11,12". If no entry qualifies, no courseId is sent.
                    for (SpecialCourseInfo type : specialCourses) {
                        if (type instanceof TrolleyInfo.CourseGood) {
                            stringBuilder.append(((TrolleyInfo.CourseGood) type).getCourseId()).append(",");
                        }
                    }

                    if (stringBuilder.length() > 0) {
                        params.put("courseId", stringBuilder.substring(0, stringBuilder.length() - 1));
                    }
                }
            }

            break;
        }
        // Any other action sends empty parameters, and getUrl returns null for it.
        super.sendRequest(params);
    }

    @Override
    protected String getUrl() {
        String url = null;
        switch (getAction()) {
            case 200:
                url = "https://www.school-portal.example/apppocket/shopping/user/addToCart";
                break;
            case 201:
                url = "https://www.school-portal.example/apppocket/shopping/user/deleteCartItem";
                break;
        }

        return url;
    }
}
