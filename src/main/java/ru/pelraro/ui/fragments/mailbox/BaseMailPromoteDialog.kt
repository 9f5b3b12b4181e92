package ru.pelraro.ui.fragments.mailbox

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.ui.accessibility.AccessibilityViewManager

@AndroidEntryPoint
abstract class BaseMailPromoteDialog : MailPromoteDialog() {

    @Inject
    lateinit var a11yViewManager: AccessibilityViewManager

    /**
     * The field is lateinit, so calling this before Hilt injection throws.
     */
    override fun getAccessibilityManager(): AccessibilityViewManager {
        return a11yViewManager
    }
}
