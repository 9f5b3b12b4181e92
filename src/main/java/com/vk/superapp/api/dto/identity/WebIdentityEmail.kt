/*
 * An email card of the identity data, with type "email" and its id as the card id.
 */
package com.vk.superapp.api.dto.identity

import kotlinx.parcelize.Parcelize

@Parcelize
data class WebIdentityEmail(
    override val label: WebIdentityLabel,
    val email: String,
    val id: Int
) : WebIdentityCard() {
    override val type: String get() = "email"
    override val cardId: Int get() = id
}
