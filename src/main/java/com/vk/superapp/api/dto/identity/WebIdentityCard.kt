package com.vk.superapp.api.dto.identity

import android.os.Parcelable

/**
 * One entry of the user's identity: a phone, an email or an address ([type] "phone", "email",
 * "address"), stored on the server under [cardId] with its [label].
 */
abstract class WebIdentityCard : Parcelable {
    abstract val type: String
    abstract val cardId: Int
    abstract val label: WebIdentityLabel
}
