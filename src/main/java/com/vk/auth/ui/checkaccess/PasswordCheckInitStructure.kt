/*
 * Carries the start data of the password check screen through a Bundle: user name, masked phone,
 * optional avatar link, sat token and the fullscreen flag. serializeTo writes the fields in a
 * fixed order, and CREATOR reads them back in that same order, so any added or reordered field
 * must change in both places together.
 */
package com.vk.auth.ui.checkaccess

import com.vk.core.serialize.Serializer
import kotlin.jvm.JvmField

/**
 * userAvatarLink has a default but satToken, which follows it, does not, so a caller that skips
 * the avatar must pass satToken by name.
 */
class PasswordCheckInitStructure(
    val userName: String,
    val maskedPhone: String,
    val userAvatarLink: String? = null,
    val satToken: String?,
    val isFullscreenFlow: Boolean = true
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(userName)
        s.writeString(maskedPhone)
        s.writeString(userAvatarLink)
        s.writeString(satToken)
        s.writeBoolean(isFullscreenFlow)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<PasswordCheckInitStructure> = object : Serializer.Creator<PasswordCheckInitStructure> {
            override fun createFromSerializer(s: Serializer): PasswordCheckInitStructure {
                // The !! throws if either string reads back null; serializeTo writes both from
                // non-null properties.
                val userName = s.readString()!!
                val maskedPhone = s.readString()!!
                val userAvatarLink = s.readString()
                val satToken = s.readString()
                val isFullscreenFlow = s.readBoolean()
                return PasswordCheckInitStructure(userName, maskedPhone, userAvatarLink, satToken, isFullscreenFlow)
            }

            override fun newArray(size: Int): Array<PasswordCheckInitStructure?> = arrayOfNulls(size)
        }
    }
}
