/*
 * Shows the consent sheet only when the presenter's context leads to a live FragmentActivity;
 * otherwise run returns without doing anything.
 */
package com.vk.auth.ui.fastlogin

import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment

/** Opens the consent screen over the activity the fast login block is shown in. */
internal class ConsentScreenRunnable(
    private val presenter: VkFastLoginPresenter
) : Runnable {
    override fun run() {
        var context = presenter.context
        // Unwraps ContextWrapper layers, such as a themed wrapper around the activity, until an
        // activity is found or the chain ends.
        while (context !is FragmentActivity && context is ContextWrapper) context = context.baseContext
        val activity = context as? FragmentActivity ?: return
        // Showing a fragment after state is saved throws, so a finishing activity or saved state
        // skips the sheet.
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        VkConsentScreenBottomSheetFragment.newInstance(null)
            .show(activity.supportFragmentManager, VkConsentScreenBottomSheetFragment.TAG)
    }
}
