/*
 * Handles touches on the spam folder header. When the base listener accepts a touch on the clean
 * button, it processes the selected mails in the folder, logs the click and clears the spam
 * header.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.tutorial.editmode.TouchListenerOnNonFocusableView

class HeaderSpamCleanListener constructor(
    context: Context,
    private val editModeController: EditModeController,
    private val decoration: MailsDecoration
) : TouchListenerOnNonFocusableView(context) {

    /**
     * super.onTouch runs first and short-circuits, so if it returns false nothing else happens.
     * Other view ids, or the clean button while no spam header is shown, return false.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = super.onTouch(v, event) && when (v.id) {
        R.id.clean_btn -> {
            if (decoration.isSpamHeader()) {
                editModeController.processSelectedWithFolder()
                MailAppDependencies.analytics(editModeController.context)
                        .onClearSpamPlateClick()
                decoration.clearSpamHeader()
                true
            } else {
                false
            }
        }
        else -> false
    }
}
