/*
 * Wraps a single string in data; the class has no other fields.
 */
package com.sollenix.salvia.entity

data class VerifyCodeBody(var data: String)
