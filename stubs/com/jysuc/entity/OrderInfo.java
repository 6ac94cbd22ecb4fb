// Stand-in for the channel SDK.
package com.jysuc.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** The order, kept as named fields so that a run prints all it was given. */
public class OrderInfo {

    public final Map<String, Object> fields = new LinkedHashMap<>();

    public void setCpOrderID(String value) { fields.put("cpOrderID", value); }

    public void setGoodsName(String value) { fields.put("goodsName", value); }

    public void setCount(int value) { fields.put("count", value); }

    public void setAmount(double value) { fields.put("amount", value); }

    public void setGoodsID(String value) { fields.put("goodsID", value); }

    public void setGoodsDesc(String value) { fields.put("goodsDesc", value); }

    public void setPrice(double value) { fields.put("price", value); }

    public void setExtrasParams(String value) { fields.put("extrasParams", value); }

    public void setCallbackUrl(String value) { fields.put("callbackUrl", value); }

    @Override
    public String toString() { return fields.toString(); }
}
