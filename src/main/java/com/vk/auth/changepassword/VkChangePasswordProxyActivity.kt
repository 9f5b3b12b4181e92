package com.vk.auth.changepassword

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vk.auth.main.VkClientAuthLib

/**
 * Opens the account's password settings page in the browser and reports the outcome on
 * [changePasswordRxBus]: Success once the user returns after the page was opened, Cancelled when
 * no page could be opened.
 */
class VkChangePasswordProxyActivity : Activity() {

    private var pageOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageOpened = savedInstanceState?.getBoolean(KEY_OPENED) ?: false
        if (!pageOpened) {
            val uri = Uri.parse(VkClientAuthLib.passportUrl).buildUpon()
                .appendQueryParameter("act", "change_password")
                .build()
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
                pageOpened = true
            } catch (e: Exception) {
                finishWith(VkChangePasswordResult.Error.Cancelled)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_OPENED, pageOpened)
    }

    override fun onRestart() {
        super.onRestart()
        if (pageOpened) finishWith(VkChangePasswordResult.Success)
    }

    private fun finishWith(result: VkChangePasswordResult) {
        changePasswordRxBus.publish(result)
        finish()
    }

    private companion object {
        const val KEY_OPENED = "page_opened"
    }
}
