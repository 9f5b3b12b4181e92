package ru.pelraro.ui.fragments.mailbox

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.ui.accessibility.AccessibilityViewManager

@AndroidEntryPoint
abstract class BaseMailPromoteDialog : Hilt_BaseMailPromoteDialog() {

    @Inject
    lateinit var accessibilityViewManager: AccessibilityViewManager

    /**
     * The field is lateinit, so reading this before Hilt injection throws.
     */
    override val accessibilityManager: AccessibilityViewManager?
        get() = accessibilityViewManager
}
