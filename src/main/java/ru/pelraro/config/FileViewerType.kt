/*
 * Three viewer kinds as a Parcelable enum, passable through Android parcels.
 */
package ru.pelraro.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class FileViewerType : Parcelable {
    MAIL_VIEWER,
    CLOUD_VIEWER,
    UNSUPPORTED
}
