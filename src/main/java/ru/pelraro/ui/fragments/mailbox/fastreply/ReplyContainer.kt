/*
 * Holds a message id and its recipients; an empty to means the recipients must still be loaded.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

data class ReplyContainer(val msgId: String, val to: String = "", val cc: String? = null)
