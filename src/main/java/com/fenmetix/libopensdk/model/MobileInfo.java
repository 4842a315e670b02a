/*
 * Stores phone-related values (number, target, target id and country) under "mobile", "target",
 * "target_id" and "country" in the inherited data. Each string getter wraps its lookup in
 * String.valueOf.
 */
package com.fenmetix.libopensdk.model;

public class MobileInfo extends AResData {

    public MobileInfo() {
        super();
    }

    public String getPhoneNumber() {
        return String.valueOf(getData("mobile"));
    }

    public void setPhoneNumber(String phoneNumber) {
        setData("mobile", phoneNumber);
    }

    public String getTarget() {
        return String.valueOf(getData("target"));
    }

    public void setTarget(String target) {
        setData("target", target);
    }

    public String getTargetId() {
        return String.valueOf(getData("target_id"));
    }

    public void setTargetId(String targetId) {
        setData("target_id", targetId);
    }

    public String getCountry() {
        return String.valueOf(getData("country"));
    }

    public void setCountry(String country) {
        setData("country", country);
    }
}
