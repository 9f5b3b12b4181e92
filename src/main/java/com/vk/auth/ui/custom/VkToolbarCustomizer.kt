package com.vk.auth.ui.custom

import android.widget.TextView

/** Restyles the texts of the sign-in toolbar; a UI manager that implements it is asked first. */
interface VkToolbarCustomizer {

    /** What the toolbar's info line tells about. */
    enum class Mode { Number, Silent }

    fun customizeSubtitle(textView: TextView)

    /** Returns whether the info line was styled; false leaves the default text. */
    fun customizeSubtitleInfo(textView: TextView, mode: Mode): Boolean
}
