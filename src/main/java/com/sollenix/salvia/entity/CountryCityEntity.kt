/*
 * Holds four strings that each default to empty, so it can be built with no arguments.
 */
package com.sollenix.salvia.entity

data class CountryCityEntity(
        var index: String = "",
        var cityName: String = "",
        var shortName: String = "",
        var code: String = ""
)
