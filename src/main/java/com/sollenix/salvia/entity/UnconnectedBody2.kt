package com.sollenix.salvia.entity

/**
 *@describe 通话异常
 */
data class UnconnectedBody2(
    var reason:Int)
