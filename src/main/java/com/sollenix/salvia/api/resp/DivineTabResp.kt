package com.sollenix.salvia.api.resp

import com.sollenix.salvia.entity.DivineTabEntity

/** The spreads listed under one divination type. */
data class DivineTabResp(val items: ArrayList<DivineTabEntity>) : BirthdayResp
