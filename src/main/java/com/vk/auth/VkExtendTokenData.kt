/*
 * Serializable markers for two ways of reaching token extension: login with password, and sign-up.
 * Neither object carries data, so serializeTo writes nothing and each CREATOR returns its
 * singleton when reading back.
 */
package com.vk.auth

import com.vk.core.serialize.Serializer

sealed class VkExtendTokenData : Serializer.StreamParcelable {
    override fun serializeTo(s: Serializer) = Unit

    object EnterByLoginPassword : VkExtendTokenData() {
        @JvmField
        val CREATOR = object : Serializer.Creator<EnterByLoginPassword> {
            override fun createFromSerializer(s: Serializer): EnterByLoginPassword = EnterByLoginPassword

            // Returns an all-null array of the requested size for the caller to fill.
            override fun newArray(size: Int): Array<out EnterByLoginPassword?> = arrayOfNulls(size)

        }
    }

    object SignUp : VkExtendTokenData() {
        @JvmField
        val CREATOR = object : Serializer.Creator<SignUp> {
            override fun createFromSerializer(s: Serializer): SignUp = SignUp

            override fun newArray(size: Int): Array<out SignUp?> = arrayOfNulls(size)

        }
    }
}
