/*
 * Request body that carries a single mutable string field, to_accid.
 */
package com.sollenix.salvia.entity

data class AccidBody(
	var to_accid: String
)
