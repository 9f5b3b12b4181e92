package com.vk.superapp.api.dto.identity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Everything of the user's identity a mini app may ask for (VKWebAppGetPersonalCard): the
 * labels to choose from and the stored phones, emails and addresses.
 */
@Parcelize
data class WebIdentityCardData(
    val labels: List<WebIdentityLabel>,
    val phones: List<WebIdentityPhone>,
    val emails: List<WebIdentityEmail>,
    val addresses: List<WebIdentityAddress>
) : Parcelable
