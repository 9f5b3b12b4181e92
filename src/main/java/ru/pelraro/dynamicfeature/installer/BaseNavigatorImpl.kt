/*
 * Shows the Play split-install confirmation by acting as its own IntentSenderForResultStarter.
 * requestUserConfirmation passes itself to SplitInstallManager, which calls back
 * startIntentSenderForResult, and that sends the IntentSender with the held context. It is also
 * the send-finished callback, which does nothing, so no result is read back.
 */
package ru.pelraro.dynamicfeature.installer

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.common.IntentSenderForResultStarter
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import java.lang.ref.WeakReference

open class BaseNavigatorImpl(
    context: Context,
    private val splitInstallManager: SplitInstallManager
) : BaseNavigator,
    IntentSenderForResultStarter, IntentSender.OnFinished {
    /**
     * The context is held weakly so the navigator does not keep it alive; if it has been
     * collected, sendIntent receives a null context.
     */
    private val contextRef = WeakReference(context)

    override fun startIntentSenderForResult(
        intent: IntentSender,
        requestCode: Int,
        fillInIntent: Intent?,
        flagsMask: Int,
        flagsValues: Int,
        extraFlags: Int,
        options: Bundle?
    ) {
        // The flag, extraFlags and options arguments are not passed on, and the finish callback is
        // delivered on the main looper.
        intent.sendIntent(
            contextRef.get(),
            requestCode,
            fillInIntent,
            this,
            Handler(Looper.getMainLooper())
        )
    }

    /**
     * The request code is fixed, and since onSendFinished ignores its arguments, the code is not
     * checked anywhere in this class.
     */
    override fun requestUserConfirmation(sessionState: SplitInstallSessionState) {
        splitInstallManager.startConfirmationDialogForResult(
            sessionState,
            this,
            RequestCode.DYNAMIC_FEATURE_DOWNLOADING_REQUEST_USER_CONFIRMATION.code
        )
    }

    override fun onSendFinished(
        sender: IntentSender?,
        intent: Intent?,
        resultCode: Int,
        resultData: String?,
        resultExtras: Bundle?
    ) = Unit
}
