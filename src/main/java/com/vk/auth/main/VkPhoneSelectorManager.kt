package com.vk.auth.main

import android.content.Intent

/** Offers the phone numbers known to the device so the user need not type one. */
interface VkPhoneSelectorManager {
    fun showPhoneSelector(requestCode: Int, phoneSelectListener: (String) -> Unit)
    fun extractPhoneFromActivityResult(data: Intent): String?
}
