/*
 * Response holder whose seven nullable fields all default to null until they are filled.
 */
package com.sollenix.salvia.entity

class ActivityResp {
	var product_id: String? = null
	var price: String? = null
	var icon: String? = null
	var currency: Int? = null
	var image: String? = null
	var pay_type: Int? = null
	var time: Int? = null
}
