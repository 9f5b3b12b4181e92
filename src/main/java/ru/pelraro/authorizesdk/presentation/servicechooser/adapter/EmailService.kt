/*
 * Parcelable list item for one email service: an id, plus an optional drawable resource for its
 * icon and an optional title.
 */
package ru.pelraro.authorizesdk.presentation.servicechooser.adapter

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class EmailService(
    val id: String,
    val iconDrawable: Int? = null,
    val title: String? = null
) : Parcelable
