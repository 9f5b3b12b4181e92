/*
 * Parcelable through @Parcelize; isShown is mutable and starts as false unless given.
 */
package ru.pelraro.portal.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class HeaderInfoState(
    val messageId: String,
    var isShown: Boolean = false,
) : Parcelable
