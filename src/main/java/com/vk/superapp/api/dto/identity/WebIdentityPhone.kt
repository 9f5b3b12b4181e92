/*
 * A phone card of the identity data, with type "phone" and its id as the card id.
 */
package com.vk.superapp.api.dto.identity

import kotlinx.parcelize.Parcelize

@Parcelize
data class WebIdentityPhone(
    override val label: WebIdentityLabel,
    val number: String,
    val id: Int
) : WebIdentityCard() {
    override val type: String get() = "phone"
    override val cardId: Int get() = id
}
