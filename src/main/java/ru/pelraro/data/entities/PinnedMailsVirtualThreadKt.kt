/*
 * Builds a comma-separated label of sender names from a possibly null virtual thread.
 */
@file:JvmName("PinnedMailsVirtualThreadKt")

package ru.pelraro.data.entities

fun PinnedMailsVirtualThread?.joinLastSendersNames(): String {
    if (this == null) {
        return ""
    }
    // Each entry is the name, or the email when the name is blank, so Ann plus an unnamed b@x
    // gives "Ann,b@x".
    return lastSendersList.joinToString(",") { sender ->
        if (sender.name.isNotBlank()) sender.name else sender.email
    }
}
