/*
 * Contract between mail screens and the feature-promo logic: a screen exposes its views, context,
 * fragment manager and merchant id so a manager can choose and show a promo dialog, and closing a
 * promo is reported back.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager

interface DialogPromoManager {

    fun onViewReady(mailView: MailView)

    /**
     * Turns the promo of this feature off for good.
     */
    fun onPromoClosed(featureName: String)

    interface MailView {

        fun findViewById(id: Int): View?

        val context: Context

        fun canBePromoted(): Boolean

        val fragmentManager: FragmentManager?

        val merchantId: String?
    }

    companion object {

        fun createImpl(context: Context) = DialogPromoManagerImpl(context)

    }
}
