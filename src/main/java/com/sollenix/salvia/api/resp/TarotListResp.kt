/*
 * Wraps a required, non-null list of TarotDetailResp entries.
 */
package com.sollenix.salvia.api.resp

data class TarotListResp(
        val items:ArrayList<TarotDetailResp>
):BirthdayResp
