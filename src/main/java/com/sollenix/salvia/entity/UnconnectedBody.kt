package com.sollenix.salvia.entity

/**
 *@describe 未接来电
 */
data class UnconnectedBody(
    var reason:Int,
    //通话异常类型
    var error_code:String?)
