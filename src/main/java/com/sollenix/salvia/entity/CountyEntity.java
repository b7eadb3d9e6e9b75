package com.sollenix.salvia.entity;

import java.io.Serializable;

/**
 * A county of a city in the country/city code list (City keeps them by name).
 */
public class CountyEntity implements Serializable {
}
