/*
 * Data holder that ItemApi's responses are mapped into by Gson: amount, order id, a raw JSON
 * parameters string and a validity time. Two getters derive values rather than return the stored
 * field: getExperienceLevel reads a key out of parameters, and getValidTime turns a count of
 * seconds into days.
 */
package com.talbeto.rider.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class LoginData implements Serializable {

    private float amount;
    private String experienceLevel;
    private int orderId;
    private String parameters;
    private String validTime;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getExperienceLevel() {
        try {
            // Parameters are parsed again on each call and the field is overwritten, so a value
            // set with setExperienceLevel is replaced once parameters parses; on a JSONException
            // the previous value is returned.
            JSONObject jsonObject = new JSONObject(parameters);
            // optString gives an empty string when the key is absent.
            experienceLevel = jsonObject.optString("experienceLevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return experienceLevel;
    }

    public void setExperienceLevel(String experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getValidTime() {
        // validTime holds seconds; the field is left unchanged so repeated calls still parse
        int day = Integer.parseInt(validTime) / (60 * 60 * 24);
        // Integer division drops partial days: 172800 / 86400 = 2 gives "2天", and 86399 gives
        // "0天"; a null or non-numeric validTime makes parseInt throw NumberFormatException.
        return day + "天";
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
