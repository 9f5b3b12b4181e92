package ru.pelraro.ui.fragments.adapter

/**
 * Receives a tap on a smart-reply suggestion; isSmartReplyChanged tells whether the user edited
 * the suggested text before sending it.
 */
interface SmartReplyClickListener {
    fun onSmartReplyClick(reply: String, isSmartReplyChanged: Boolean)
}
