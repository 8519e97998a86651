/*
 * Maps a backend ISObject record into a UserInfo, reading each field by its string key.
 */
package com.ss.berris.profile

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.saas.ISObject

internal class ProfileConverter {
    companion object Converter {
        /**
         * Returns null unless objectId is non-null and non-empty. The elvis operator binds before
         * the comparison, so a null id counts as length 0.
         */
        fun toUserInfo(obj: ISObject): UserInfo? = if (obj.objectId?.length ?: 0 > 0) {
            UserInfo(
                    obj.objectId,
                    obj.getString("platformId"),
                    obj.getString("email"),
                    obj.getString("name"),
                    obj.getString("profile"),
                    obj.getInt("contributions"),
                    obj.getInt("collections"),
                    obj.getString("points"),
                    obj.getString("invitationCode"),
                    obj.getString("language")
            ).apply {
                // These fields are not part of the constructor, so they are assigned afterwards;
                // isVIP maps to isVIPPremium.
                phoneNumber = obj.getString("phone")
                isVIPPremium = obj.getBoolean("isVIP")
                configs = obj.getString("configs")
                go_review = obj.getBoolean("go_review")
            }
        } else {
            null
        }
    }
}
