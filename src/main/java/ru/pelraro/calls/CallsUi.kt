/*
 * Declares the two ways calls can be opened: from a notification or from an email.
 */
package ru.pelraro.calls

interface CallsUi {
    enum class WayToOpenCalls {
        FROM_NOTIFICATION,
        FROM_EMAIL,
    }


    companion object {

    }
}
