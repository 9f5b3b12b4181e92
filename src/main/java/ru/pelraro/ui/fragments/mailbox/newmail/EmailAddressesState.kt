/*
 * Holds the to, cc, bcc and ccBcc address lists as one value that can be parcelled or
 * Java-serialized.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EmailAddressesState(val to: List<String>, val cc: List<String>, val bcc: List<String>, val ccBcc: List<String>) : Parcelable, Serializable {
    companion object {
        const val serialVersionUID = 1L
    }
}
