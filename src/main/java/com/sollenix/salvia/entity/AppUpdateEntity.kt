/*
 * Holds app update details with non-null defaults (zeros, empty strings and an empty market list)
 * and prints every field in a fixed, readable form through toString.
 */
package com.sollenix.salvia.entity

import com.sollenix.salvia.api.resp.BirthdayResp

import java.util.ArrayList

class AppUpdateEntity : BirthdayResp {
	var id = 0
	var version_code = 0

	var version_name = ""

	var version_status = 0
	var changes = ""
	var url = ""
	var markets = ArrayList<String>()
	var show_popup = 0
	var force_update = 0

	/**
	 * String fields are wrapped in single quotes, and markets is printed through the list's own
	 * toString.
	 */
	override fun toString(): String {
		val s = StringBuilder()

		s.append("AppUpdateEntity(id=").append(id).append(", version_code=").append(version_code)
				.append(", version_name='").append(version_name).append("', changes='").append(changes)
				.append("', url='").append(url).append("', markets=").append(markets).append(", show_popup=")
				.append(show_popup).append(", force_update=").append(force_update).append(")")
		return s.toString()
	}
}
