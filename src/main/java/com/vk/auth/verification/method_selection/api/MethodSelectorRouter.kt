/*
 * Shows the method selector via a FragmentManager, reporting user choices to the given callback.
 */
package com.vk.auth.verification.method_selection.api

import androidx.fragment.app.FragmentManager

interface MethodSelectorRouter {

    fun showSelector(
        fm: FragmentManager,
        callback: MethodSelectorCallback,
        additionalData: MethodSelectorAdditionalData
    )

}
