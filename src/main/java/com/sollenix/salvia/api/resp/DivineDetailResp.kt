package com.sollenix.salvia.api.resp

import com.sollenix.salvia.entity.ImageBean
import com.sollenix.salvia.entity.User

/**
 * One spread's detail page: its texts and images, the masters who read it and the card slots.
 */
data class DivineDetailResp(
    val cover: String,
    val title: String,
    val method: String,
    val introduce: String,
    val subtitle: String,
    val icon: String,
    val image: String,
    val traditional_image: String,
    val content: String,
    val masters: ArrayList<User>,
    val cards: ArrayList<ImageBean>
) : BirthdayResp
