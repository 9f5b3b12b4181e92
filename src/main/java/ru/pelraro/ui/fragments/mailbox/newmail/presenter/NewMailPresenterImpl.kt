/*
 * Drives the new-mail screen by relaying interactor channel events to view callbacks and turning
 * user actions into permission-checked send requests. The init block subscribes to every
 * interactor channel once, at construction, so later events reach the view only through those
 * observers. Send, schedule and draft share one path. It builds a permission-checked action and
 * picks the attachment results for the reason. It stops at the first error, or else creates
 * params, lets the view fill them and hands them with the sending strategy to the interactor.
 * Reading the scheduled results also reports scheduling analytics.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import com.my.mail.R
import java.util.Date
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.Permission
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Log

class NewMailPresenterImpl(interactorFactory: InteractorFactory,
                           private val view: NewMailPresenter.View,
                           private val sendingStrategy: SendingMessageStrategy,
                           private val analytics: MailAppAnalytics) : NewMailPresenter {

    private val interactor = interactorFactory.getNewMailInteractor()

    init {
        interactor.getAliasesChannel().observe {
            view.showAliases(it)
        }

        interactor.getCollectorsChannel().observe {
            view.showCollectors(it)
        }

        // Clears the progress flag that sendMessage set. On success the same params go to
        // onMessageSaved and then onSendStarted; on failure the attachment-not-found string is
        // shown.
        interactor.getSendMessageChannel().observe {
            view.setSendInProgress(false)
            if (it.isSuccess) {
                val params = it.getOrThrow()
                view.onMessageSaved(params)
                view.onSendStarted(params)
            } else {
                view.showError(R.string.error_attach_not_found)
            }
        }

        interactor.getTakePhotoChannel().observe {
            view.showSaving()
        }

        interactor.getWriteStoragePermissionChannel().observe {
            view.showAttachmentProgress()
        }

        interactor.getCancelableChannel().observe {
            view.attachCancelable(it)
        }

        interactor.getAttachSizesChannel().observe {
            view.showSendingCanceled()
        }

        interactor.getScaleDialogChannel().observe {
            view.showScaleDialog(it)
        }

        interactor.getStartSendingChannel().observe {
            view.showAttachmentsLimit()
        }

        interactor.getSendDraftChannel().observe {
            view.showMessageSaved()
        }
    }

    /**
     * Takes the view's builder and adds a storage permission check only when the view asks for
     * one, so otherwise the action runs without a check.
     */
    private fun createActionBuilder(): ActionBuilder<*> {
        val builder = view.actionBuilder
        if (view.needsStoragePermission()) {
            builder.withPermissionCheck(Permission.WRITE_EXTERNAL_STORAGE)
        }
        return builder
    }

    private fun sendMessage(reason: SendMessageReason) {
        val builder = createActionBuilder()
        // The first lambda runs when the action may proceed, the second when permission is denied.
        interactor.runActionWithPermission(builder,
                {
                    val attachments = when (reason) {
                        SendMessageReason.NEW_MAIL -> view.newMailAttachments
                        SendMessageReason.SCHEDULE -> scheduledAttachments
                        SendMessageReason.DRAFT -> view.draftAttachments
                    }
                    val firstError = findFirstError(attachments)
                    if (firstError == null) {
                        val params = SendMessagePersistParamsImpl.createInstance()
                        // The view fills the fresh params first. The reason is set afterwards, so
                        // it replaces any reason the view wrote.
                        view.onParamsCreated(params)
                        params.sendMessageReason = reason
                        interactor.sendMessage(params, sendingStrategy)
                        // Progress is switched on after the request is handed off and switched off
                        // again by the send channel observer.
                        view.setSendInProgress(true)
                    } else {
                        view.showValidationResult(firstError)
                        view.focusOnError()
                    }
                }, {
            LOG.i("Handle permission denied event")
            val permission = Permission.WRITE_EXTERNAL_STORAGE
            // Without a rationale the denial is only logged and nothing is shown.
            if (view.shouldShowPermissionRationale(permission)) {
                LOG.i("Showing permission required error")
                view.showPermissionDenied(permission)
            }
        })
    }

    private fun findFirstError(results: Collection<UserDataValidator.Result>): UserDataValidator.Result? {
        return results.firstOrNull { it.isError }
    }

    /**
     * Copies the new-mail results, appends the user data result and reports analytics on every
     * read. With [ok, error] the list has three entries, no analytics are sent, and sendMessage
     * shows the error at index 1. With [ok] plus an OkResult, the range is evaluated and reported
     * as success. With [ok] plus an error result, scheduleSendError is reported.
     */
    private val scheduledAttachments: List<UserDataValidator.Result>
        get() {
            val attachments = view.newMailAttachments
                    .toMutableList()

            val isMandatoryCheckFailed = findFirstError(attachments) != null
            val schedulingResult = view.validateUserData()
            attachments.add(schedulingResult)

            when {
                isMandatoryCheckFailed -> {
                    // mandatory validation should be success
                }

                schedulingResult is UserDataValidator.OkResult -> {
                    // A missing send date becomes 0, and dispatchTime is also passed as 0.
                    val userSelectedTime = view.getSendDate()?.time ?: 0L
                    val currentTime = Date().time
                    val dispatchTime = 0L

                    val scheduleRange = ScheduleSendEvaluator().evaluate(
                            userSelectedTime,
                            currentTime,
                            dispatchTime)

                    analytics.scheduleSendSuccess(scheduleRange)
                }

                else -> analytics.scheduleSendError()
            }

            return attachments
        }

    /**
     * Detaching clears the attachments held by the interactor.
     */
    override fun detach() {
        interactor.clearAttachments()
    }

    override fun onAttachmentsResult(initialDefaultAttachmentsCount: Int, addedAttachments: List<*>, requestCode: RequestCode) {
        interactor.handleAddedAttachments(initialDefaultAttachmentsCount, addedAttachments, requestCode)
    }

    override fun sendNewMail() {
        sendMessage(SendMessageReason.NEW_MAIL)
    }

    override fun scheduleSend() {
        sendMessage(SendMessageReason.SCHEDULE)
    }

    override fun saveDraft() {
        sendMessage(SendMessageReason.DRAFT)
    }

    /**
     * Stopping saves a draft directly through the interactor, unlike saveDraft, which goes through
     * validation and sendMessage.
     */
    override fun stop() {
        interactor.saveDraft()
    }

    override fun onCameraClick() {
        val permission = Permission.CAMERA
        // An error shows only when the permission is missing and a rationale is due. In every
        // other case, including a missing permission with no rationale, openCamera is called.
        if (!view.hasPermission(permission) && view.shouldShowPermissionRationale(permission)) {
            view.showError(permission.description)
        } else {
            interactor.openCamera()
        }
    }

    companion object {
        private val LOG = Log.getLog("NewMailPresenterImpl")
    }
}
