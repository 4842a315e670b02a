/*
 * Carries one country entry built from its name, country code and phone code, stored under "name",
 * "code" and "number" and read back as strings.
 */
package com.fenmetix.libopensdk.model;

public class Country extends AResData {

    public Country(String countryName, String countryCode, String phoneCode) {
        super();
        setData("name", countryName);
        setData("code", countryCode);
        setData("number", phoneCode);
    }

    public String getName() {
        return String.valueOf(getData("name"));
    }

    public String getCode() {
        return String.valueOf(getData("code"));
    }


    public String getNumber() {
        return String.valueOf(getData("number"));
    }


}
