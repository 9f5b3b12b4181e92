package com.vk.superapp.browser.internal.delegates

import android.content.Intent

/**
 * Extends the browser view with contact access, pay-token handling and finishing with a result
 * code. It nests a presenter whose view is narrowed to this type.
 */
internal interface VkUiVkPayView : VkUiBrowserView {

    interface Presenter : VkUiBrowserPresenter {
        fun openContacts()
        fun setPayToken(token: String)

        override val view: VkUiVkPayView
    }

    fun requestContactsPermission(grantCallback: (() -> Unit)? = null)
    fun openContacts()

    fun finishWithResult(resultCode: Int, data: Intent? = null)
    fun setPayToken(token: String)
}
