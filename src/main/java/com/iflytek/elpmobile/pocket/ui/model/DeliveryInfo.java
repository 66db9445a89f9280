/*
 * Holds one delivery address: an id, receiver, mobile number, street address, a defaultX flag, and
 * province, city and district ids with their names. Every field has a getter and setter, and clone
 * gives a copy that can be edited without changing the source.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class DeliveryInfo implements Serializable, Cloneable {
    private String id;
    private String receiver;
    private String mobile;
    private String address;
    private boolean defaultX;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    /**
     * super.clone copies each field shallowly, which is enough here because every field is a
     * String or a boolean and Strings are immutable; a field of a mutable type added later would
     * be shared between copies.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while the class implements Cloneable, so an AssertionError marks a
            // broken assumption instead of making callers catch a checked exception.
            throw new AssertionError(e);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefaultX() {
        return defaultX;
    }

    /**
     * Changes only this object's flag; nothing here clears defaultX on other DeliveryInfo
     * instances.
     */
    public void setDefaultX(boolean defaultX) {
        this.defaultX = defaultX;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
