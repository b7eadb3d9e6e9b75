/*
 * Wraps a mutable ArrayList of integer uids; copy() shares that same list rather than duplicating
 * it.
 */
package com.sollenix.salvia.entity

data class FollowingBody(var following_uids: ArrayList<Int>)
