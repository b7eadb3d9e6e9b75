/*
 * Mutable data holder for a tab: a numeric id plus five string fields, compared by value.
 */
package com.sollenix.salvia.entity

data class  DivineTabEntity(
    var id:Int,
    var title:String,
    var method:String,
    var icon:String,
    var introduce:String,
    var cover:String,
)
