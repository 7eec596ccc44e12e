/*
 * Gson model wrapping the "app_of_the_day" string list, which is null if the JSON lacks that
 * field.
 */
package com.talnerix.flavorstheme.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppOfTheDayResponse {
    @SerializedName("app_of_the_day")
    private List<String> appOfTheDay;

    public List<String> getAppOfTheDay() {
        return appOfTheDay;
    }
}
