/*
 * Applies the account and folder that an activity was launched for, reading the choice from the
 * activity's current intent. handleIntent takes the first match among a push notification, an
 * open-messages-folder action and a change-account flag; a push also clears its notification
 * first. Every switch goes through switchAccountAndFolder, which throws AccessibilityException
 * when the data manager does not know the account.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import com.my.mail.R
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.util.push.ClearNotificationParams
import ru.pelraro.util.push.NotificationHandler

class ChangeMailboxContextDelegate(
    private val activity: Activity,
    private val dataManager: DataManager,
) {
    @Throws(AccessibilityException::class)
    private fun switchAccountAndFolder(account: String, folderId: Long? = null) {
        val profile = dataManager.getAccount(account) ?: throw AccessibilityException()
        dataManager.setAccount(profile)
        folderId?.let {
            dataManager.foldersManager.setFolderId(it)
        }
    }

    /**
     * An error push clears the error notification for profile_id, which must be present. Otherwise
     * it clears the notification for the header's account, and an intent without header info
     * clears nothing.
     */
    private fun handleNotificationIntent() {
        val intent = activity.intent
        when {
            isErrorPush() -> {
                val account = intent.getStringExtra("profile_id")!!
                NotificationHandler.from(activity)
                    .clearErrorNotification(account)
            }

            else -> {
                getHeaderInfoExtra()?.let { info ->
                    val params = ClearNotificationParams.Builder(info.accountName).build()

                    NotificationHandler.from(activity)
                        .clearNotification(params)
                }
            }
        }
    }

    private fun isErrorPush() =
        activity.intent.getBooleanExtra("error_push", false)

    private fun getHeaderInfoExtra() =
        activity.intent.getParcelableExtra<HeaderInfo>("extra_mail_header_info")

    private fun isChangeAccountExtra() =
        activity.intent.getBooleanExtra("extra_change_account", false)

    /**
     * False for a null intent or a null action; otherwise the action must equal the
     * action_open_messages_folder string resource.
     */
    private fun isOpenMessagesFolderAction(intent: Intent?): Boolean {
        return intent?.run {
            action != null && action == activity.getString(R.string.action_open_messages_folder)
        } ?: false
    }

    @Throws(AccessibilityException::class)
    fun handleIntent() {
        val intent = activity.intent
        when {
            BaseMailActivity.isPushIntent(activity, intent) -> {
                handleNotificationIntent()
                if (isErrorPush()) {
                    val account = intent.getStringExtra("profile_id")
                    // A missing folder_id reads as 0, which is still passed on as a folder id.
                    val folderId = intent.getLongExtra("folder_id", 0)
                    if (account != null) {
                        switchAccountAndFolder(account, folderId)
                    }
                } else {
                    getHeaderInfoExtra()?.let {
                        switchAccountAndFolder(it.accountName, it.folderId)
                    }
                }
            }

            isOpenMessagesFolderAction(intent) -> {
                val extras = intent.extras
                val account = extras?.getString("account")
                // The account key must be present with a non-null value; a missing folder_id again
                // reads as 0.
                if (extras != null &&
                    extras.containsKey("account") &&
                    account != null
                ) {
                    switchAccountAndFolder(
                        account,
                        extras.getLong("folder_id")
                    )
                }
            }

            isChangeAccountExtra() -> {
                // Only the account changes here; the current folder stays.
                intent.getStringExtra("account_login")?.let { accountName ->
                    switchAccountAndFolder(accountName)
                }
            }
        }
    }
}
