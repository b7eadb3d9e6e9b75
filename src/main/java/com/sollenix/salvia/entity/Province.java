/*
 * Holds one province: an int id, its name, a city lookup keyed by string and a separate array of
 * city names. Setters keep the references they are given, and nothing keeps cityMap and cityNames
 * matching each other.
 */
package com.sollenix.salvia.entity;

import java.util.HashMap;

public class Province {
	private int provinceId;
	private String provinceName;
	private HashMap<String, City> cityMap;
	private String[] cityNames;

	public HashMap<String, City> getCityMap() {
		return cityMap;
	}

	public String[] getCityNames() {
		return cityNames;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setCityMap(HashMap<String, City> cityMap) {
		this.cityMap = cityMap;
	}

	public void setCityNames(String[] cityNames) {
		this.cityNames = cityNames;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
