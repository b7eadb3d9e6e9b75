/*
 * Carries a mutable list of type strings in its single field.
 */
package com.sollenix.salvia.entity

import java.util.ArrayList

data class RecordBody(
    //类型
    var type: ArrayList<String>
)
