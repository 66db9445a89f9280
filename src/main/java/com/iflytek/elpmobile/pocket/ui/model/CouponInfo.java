/*
 * Serializable model of one coupon, as a flat bean of its attributes with nested beans for area,
 * delivery, effect and prices. Alongside those attributes it carries screen state: the selected
 * and used flags and a count that defaults to 1. EffectInfoBean holds its details as JSON text in
 * effect. Its end time and reduction price are read out of that text on every call, and isExpried
 * parses that end time and compares it with TimeUtils2.getCurrentTime().
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocket.ui.utils.TimeUtils2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CouponInfo implements Serializable {

    /**
     * Screen state rather than coupon data; it starts false and is read through getUsed and
     * setUsed, which do not follow the is-prefix style of the other boolean accessors.
     */
    private boolean isUsed = false;

    /**
     * No setter for vocherCopy exists in this class, so this returns whatever the field held when
     * the object was built or deserialized, or null.
     */
    public String getVoucherCopy() {
        return vocherCopy;
    }

    private String vocherCopy;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected = false;

    private AreaBean area;

    public boolean getSelected() {
        return isSelected;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public boolean getUsed() {
        return isUsed;
    }

    private long createTime;
    private DeliveryInfoBean deliveryInfo;
    private EffectInfoBean effectInfo;
    private boolean hasBuyCountRestrict;
    private boolean hasBuyRestrict;
    private String id;
    private int itemCount;
    private String itemId;
    private String name;
    private int soldCount;
    private int status;
    private int stockCount;
    private long updateTime;
    /**
     * The getter and setter pass the list reference straight through, so a caller that changes the
     * returned list changes this coupon's prices, and the value can be null.
     */
    private List<PricesBean> prices;
    private int courseType;
    /**
     * Starts at 1 rather than 0, so a newly created coupon already counts as one unit until
     * setCount changes it.
     */
    private int count = 1;
    /**
     * Defaults to false; its accessors are named isIsAvailable and setIsAvailable.
     */
    private boolean isAvailable = false;
    private String subCourseName;
    private int subCourseType;

    public AreaBean getArea() {
        return area;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public DeliveryInfoBean getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfoBean deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public EffectInfoBean getEffectInfo() {
        return effectInfo;
    }

    public void setEffectInfo(EffectInfoBean effectInfo) {
        this.effectInfo = effectInfo;
    }

    public boolean isHasBuyCountRestrict() {
        return hasBuyCountRestrict;
    }

    public void setHasBuyCountRestrict(boolean hasBuyCountRestrict) {
        this.hasBuyCountRestrict = hasBuyCountRestrict;
    }

    public boolean isHasBuyRestrict() {
        return hasBuyRestrict;
    }

    public void setHasBuyRestrict(boolean hasBuyRestrict) {
        this.hasBuyRestrict = hasBuyRestrict;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSubCourseName() {
        return subCourseName;
    }

    public void setSubCourseName(String subCourseName) {
        this.subCourseName = subCourseName;
    }

    public int getSubCourseType() {
        return subCourseType;
    }

    public void setSubCourseType(int subCourseType) {
        this.subCourseType = subCourseType;
    }

    public static class AreaBean implements Serializable {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static class DeliveryInfoBean implements Serializable {

        private int deliverMode;
        private boolean inUserPackage;
        private boolean needDeliver;

        public int getDeliverMode() {
            return deliverMode;
        }

        public void setDeliverMode(int deliverMode) {
            this.deliverMode = deliverMode;
        }

        public boolean isInUserPackage() {
            return inUserPackage;
        }

        public void setInUserPackage(boolean inUserPackage) {
            this.inUserPackage = inUserPackage;
        }

        public boolean isNeedDeliver() {
            return needDeliver;
        }

        public void setNeedDeliver(boolean needDeliver) {
            this.needDeliver = needDeliver;
        }
    }

    /**
     * The effect field holds JSON text. The endTime and reductionPrice fields act as caches that
     * their getters overwrite on each call, and they are never set directly.
     */
    public static class EffectInfoBean implements Serializable {

        private boolean autoUseEffect;
        private String effect;
        private String endTime;
        private String reductionPrice;
        private boolean useMaterialEffect;

        public boolean isAutoUseEffect() {
            return autoUseEffect;
        }

        public void setAutoUseEffect(boolean autoUseEffect) {
            this.autoUseEffect = autoUseEffect;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        /**
         * Reports true only when the current instant is strictly after the parsed end time. For
         * example, an end time one second before now gives true, and an end time equal to now
         * gives false. Any failure gives false, so the coupon counts as not expired: effect is not
         * JSON, the key is missing (optString then yields an empty string, which the parse
         * rejects) or the text does not match the pattern.
         */
        public boolean isExpried() {
            // A new formatter is created on every call because SimpleDateFormat is not
            // thread-safe. It parses in the device's default time zone, so the same end time can
            // fall on a different instant on devices set to other zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDate = null;
            try {
                endDate = sdf.parse(getEndTime());
                // Date(long) takes epoch milliseconds, so TimeUtils2.getCurrentTime() must return
                // milliseconds for the comparison to be meaningful.
                Date currentDate = new Date(TimeUtils2.getCurrentTime());
                if (currentDate.after(endDate)) {
                    return true;
                }
            } catch (Exception ex) {
            }
            return false;
        }

        /**
         * Re-parses effect on every call and stores the endTime key into the field. If effect is
         * not valid JSON, the exception is swallowed and the previous field value is returned,
         * which is null if no earlier parse succeeded.
         */
        public String getEndTime() {
            try {
                JSONObject jsonObject = new JSONObject(effect);
                endTime = jsonObject.optString("endTime");
            } catch (Exception e) {
            }
            return endTime;
        }

        /**
         * Works the same way as getEndTime, reading the reductionPrice key, but a parse failure is
         * passed to ThrowableExtension.printStackTrace. The price stays a string, so callers must
         * convert it themselves.
         */
        public String getReductionPrice() {
            try {
                JSONObject jsonObject = new JSONObject(effect);
                reductionPrice = jsonObject.optString("reductionPrice");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return reductionPrice;
        }

        public boolean isUseMaterialEffect() {
            return useMaterialEffect;
        }

        public void setUseMaterialEffect(boolean useMaterialEffect) {
            this.useMaterialEffect = useMaterialEffect;
        }
    }

    /**
     * One price entry of a coupon. The setters take int and store it widened to float, so any
     * value set through them is a whole number.
     */
    public static class PricesBean implements Serializable {

        private float originPrice;
        private String payMaterial;
        private float price;

        public float getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public String getPayMaterial() {
            return payMaterial;
        }

        public void setPayMaterial(String payMaterial) {
            this.payMaterial = payMaterial;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
