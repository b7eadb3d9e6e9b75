/*
 * Value holder for a name, level and color, all non-null strings.
 */
package com.sollenix.salvia.entity

data class MasterEntity(
        var name:String,
        var level:String,
        var color:String
)
