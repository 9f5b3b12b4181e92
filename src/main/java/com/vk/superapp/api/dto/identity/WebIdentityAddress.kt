/*
 * An address card of the identity data; the server's id doubles as its card id.
 */
package com.vk.superapp.api.dto.identity

import kotlinx.parcelize.Parcelize

@Parcelize
data class WebIdentityAddress(
    override val label: WebIdentityLabel,
    val fullAddress: String,
    val postalCode: String,
    val specifiedAddress: String,
    val id: Int,
    val cityId: Int,
    val countryId: Int
) : WebIdentityCard() {
    /**
     * Fixed kind tag shared by every address.
     */
    override val type: String get() = "address"
    override val cardId: Int get() = id
}
