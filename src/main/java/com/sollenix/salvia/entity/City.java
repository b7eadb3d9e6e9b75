/*
 * Describes a city: an id, names, a coordinate string, its province and a map of its counties.
 * getAddress is the only method that derives a value. It joins the city, district and place names
 * into one line and skips any part that is null or empty. Every other member stores or returns a
 * reference as given.
 */
package com.sollenix.salvia.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class City implements Serializable {

    private String city;
    private int cityId;
    private String cityName;
    private String coordinate;
    /**
     * Counties are keyed by String, and countryNames is kept as a separate array. Nothing here
     * keeps the map and the array in step.
     */
    private HashMap<String, CountyEntity> countryMap;
    private String[] countryNames;
    private String districtName;
    private String placeName;
    private Province province;

    /**
     * TextUtils.isEmpty is true for null and "", so those parts are left out. Each of the first
     * two parts carries a trailing space. "A", null, "C" gives "A C", "A", "B", null gives "A B "
     * with a trailing space, and all three empty gives "". The city field is not used here.
     */
    public String getAddress() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.cityName)) {
            sb = sb.append(this.cityName + " ");
        }
        if (!TextUtils.isEmpty(this.districtName)) {
            sb = sb.append(this.districtName + " ");
        }
        if (!TextUtils.isEmpty(this.placeName)) {
            sb.append(this.placeName);
        }
        return sb.toString();
    }

    public String getCity() {
        return this.city;
    }

    public int getCityId() {
        return this.cityId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getCoordinate() {
        return this.coordinate;
    }

    public HashMap<String, CountyEntity> getCountryMap() {
        return this.countryMap;
    }

    public String[] getCountryNames() {
        return this.countryNames;
    }

    public String getDistrictName() {
        return this.districtName;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public Province getProvince() {
        return this.province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setCountryMap(HashMap<String, CountyEntity> countryMap) {
        this.countryMap = countryMap;
    }

    public void setCountryNames(String[] countryNames) {
        this.countryNames = countryNames;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setProvince(Province province) {
        this.province = province;
    }
}
