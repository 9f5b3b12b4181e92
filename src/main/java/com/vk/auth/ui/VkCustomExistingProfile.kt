package com.vk.auth.ui

import android.widget.TextView

/** Restyles the texts of the "existing profile" screens; a UI manager that implements it is asked. */
interface VkCustomExistingProfile {

    /** Whether the found profile still asks for its password. */
    enum class Mode { NeedPassword, NoPassword }

    fun customizeTitle(textView: TextView, mode: Mode)

    fun customizeSubtitle(textView: TextView, mode: Mode)
}
