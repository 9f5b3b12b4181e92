/*
 * Parcelable email draft: recipient list plus optional body and subject.
 */
package ru.pelraro.portal.features

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewEmail(
    val to: List<String> = emptyList(),
    val body: String? = null,
    val subject: String? = null) : Parcelable
