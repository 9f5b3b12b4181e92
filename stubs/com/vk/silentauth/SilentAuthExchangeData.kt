// Stand-in for the maker's silent-auth SDK: the extended-token hash one app hands another.
package com.vk.silentauth

import android.os.Bundle
import com.vk.dto.common.id.UserId

data class SilentAuthExchangeData(
    val userId: UserId,
    val uuid: String,
    val hash: String,
    val deviceId: String,
    val externalDeviceId: String?,
) {
    fun toBundle(): Bundle = Bundle().apply {
        putLong(KEY_USER_ID, userId.value)
        putString(KEY_UUID, uuid)
        putString(KEY_HASH, hash)
        putString(KEY_DEVICE_ID, deviceId)
        putString(KEY_EXTERNAL_DEVICE_ID, externalDeviceId)
    }

    companion object {
        private const val KEY_USER_ID = "user_id"
        private const val KEY_UUID = "uuid"
        private const val KEY_HASH = "hash"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_EXTERNAL_DEVICE_ID = "external_device_id"

        fun fromBundle(bundle: Bundle): SilentAuthExchangeData? {
            val uuid = bundle.getString(KEY_UUID) ?: return null
            val hash = bundle.getString(KEY_HASH) ?: return null
            return SilentAuthExchangeData(
                UserId(bundle.getLong(KEY_USER_ID)), uuid, hash,
                bundle.getString(KEY_DEVICE_ID).orEmpty(), bundle.getString(KEY_EXTERNAL_DEVICE_ID),
            )
        }
    }
}
