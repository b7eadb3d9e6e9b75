package com.sollenix.salvia.entity

/**
 * Only sns_type values 1 and 2 are listed for this body.
 */
data class GoogleLoginBody(
    var credential: String, //授权码
    var clientId: String, //App中初始配置的Client_ID值
    var sns_type: Int, //sns_type 第三方平台 1:google; 2:apple
)
