/*
 * Defines the contract between the new-mail screen and its presenter. The presenter side receives
 * user actions (send, schedule, save draft, camera, attachment results) and lifecycle calls. View
 * supplies attachment validation results, permission state and an action builder, and gets back
 * progress, error and result callbacks.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import java.util.Date
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.Collector
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.ui.RequestCode

interface NewMailPresenter {
    /**
     * In NewMailPresenterImpl the count, the untyped added items and the request code are passed
     * on to the interactor unchanged.
     */
    fun onAttachmentsResult(initialDefaultAttachmentsCount: Int, addedAttachments: List<*>, requestCode: RequestCode)
    fun sendNewMail()
    fun scheduleSend()
    fun saveDraft()
    fun stop()
    fun detach()
    fun onCameraClick()

    interface View {
        val newMailAttachments: List<UserDataValidator.Result>
        val actionBuilder: ActionBuilder<*>
        val draftAttachments: List<UserDataValidator.Result>
        fun needsStoragePermission(): Boolean
        fun onParamsCreated(params: SendMessagePersistParamsImpl)
        fun onSendStarted(params: SendMessageParams?)
        fun setSendInProgress(inProgress: Boolean)
        fun showAliases(aliases: List<Alias>)
        fun showCollectors(collectors: List<Collector>)
        fun onMessageSaved(params: SendMessagePersistParamsImpl?)
        fun showAttachmentsLimit()
        fun showError(errorMessage: Int)
        fun showValidationResult(result: UserDataValidator.Result)
        fun showSaving()
        fun showMessageSaved()
        fun focusOnError()
        fun showAttachmentProgress()
        fun showSendingCanceled()
        fun showPermissionDenied(permission: Permission)
        fun attachCancelable(cancelable: Cancelable?)
        fun hasPermission(permission: Permission): Boolean
        fun shouldShowPermissionRationale(permission: Permission): Boolean
        fun showScaleDialog(scaleDialogData: ScaleDialogData)
        // The result that scheduled sending appends after the attachment results; only an OkResult
        // counts as a successful schedule for analytics.
        fun validateUserData(): UserDataValidator.Result
        // Null means no time was chosen, and the presenter then uses 0 as the selected time.
        fun getSendDate(): Date?
    }
}
