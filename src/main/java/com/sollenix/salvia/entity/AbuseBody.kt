/*
 * Request body that carries a single mutable text field named content.
 */
package com.sollenix.salvia.entity

data class AbuseBody(
	var content: String
)
