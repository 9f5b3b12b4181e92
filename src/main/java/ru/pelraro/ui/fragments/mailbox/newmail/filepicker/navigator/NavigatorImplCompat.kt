/*
 * Delegates each navigation call to a Navigator chosen once by API level. It logs an analytics
 * event after the camera, system picker, money send, gallery and file browser actions. The cloud
 * picker and finishPickerWithResult are forwarded without logging.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import java.io.Serializable
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView

class NavigatorImplCompat(
    fragment: AbstractAccessFragment, finishableView: FinishableView
) : Navigator {
    /**
     * The choice is made at construction. API 29 and up gets AndroidQNavigator, which routes file
     * browsing to the system picker, and older releases get NavigatorImpl.
     */
    private val navigator: Navigator = when {
        SdkUtils.isAtLeastApi29() -> AndroidQNavigator(fragment, finishableView)
        else -> NavigatorImpl(fragment, finishableView)
    }
    /**
     * requireActivity throws IllegalStateException when the fragment has no activity, so this
     * object must be built while the fragment is attached.
     */
    private val activity: FragmentActivity = fragment.requireActivity()

    override fun openCamera() {
        // Each event is logged after the delegated call returns, so if that call throws, no event
        // is sent.
        navigator.openCamera()
        MailAppDependencies.analytics(activity).editMessageAttachAction("Camera")
    }

    override fun openSystemFilePicker() {
        navigator.openSystemFilePicker()
        MailAppDependencies.analytics(activity).editMessageAttachAction("OpenExternal")
    }


    override fun openMoneySendWindow(forAccount: String?, type: String?) {
        navigator.openMoneySendWindow(forAccount, type)
        MailAppDependencies.analytics(activity).moneyTransferWebFormOpen(type)
    }

    override fun openGallery(extras: Serializable?) {
        navigator.openGallery(extras)
        MailAppDependencies.analytics(activity).editMessageAttachAction("Gallery")
    }

    override fun openFileBrowser() {
        navigator.openFileBrowser()
        MailAppDependencies.analytics(activity).editMessageAttachAction("File")
    }

    override fun openCloudPicker() {
        navigator.openCloudPicker()
    }

    override fun finishPickerWithResult(data: Intent?) {
        navigator.finishPickerWithResult(data)
    }
}
