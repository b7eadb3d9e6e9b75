/*
 * LitePal-stored nickname for a user; the unique useId column allows one row per user id.
 */
package com.sollenix.salvia.entity

import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class MarkNickName : LitePalSupport(),Serializable{
    var nickname =""
    @Column(unique = true)
    var useId = 0 //用户ID
}
