/*
 * Shows the selector by passing the fragment manager, callback and extra data unchanged to
 * MethodSelectorBottomSheetFragment.show.
 */
package com.vk.auth.verification.method_selection.impl

import androidx.fragment.app.FragmentManager
import com.vk.auth.verification.method_selection.api.MethodSelectorAdditionalData
import com.vk.auth.verification.method_selection.api.MethodSelectorCallback
import com.vk.auth.verification.method_selection.api.MethodSelectorRouter

internal class MethodSelectorRouterImpl : MethodSelectorRouter {
    override fun showSelector(
        fm: FragmentManager,
        callback: MethodSelectorCallback,
        additionalData: MethodSelectorAdditionalData
    ) {
        MethodSelectorBottomSheetFragment.show(fm, callback, additionalData)
    }
}
