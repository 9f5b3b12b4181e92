/*
 * Contract for opening a URL from the mail list, plus a flag gating the feature.
 */
package ru.pelraro.logic.gotoaction

import android.app.Activity
import ru.pelraro.mailbox.cmd.Scheduler
import ru.pelraro.mailbox.cmd.Schedulers

interface GoToActionInMailsListHandler {
    fun openUrl(url: String, activity: Activity, scheduler: Scheduler = Schedulers.mainThread())

    val isEnabled: Boolean
}
