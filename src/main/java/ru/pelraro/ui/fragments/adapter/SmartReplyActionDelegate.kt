/*
 * Handles the actions offered from a message's smart-reply area: opening the compose screen with a
 * chosen reply, sending a reply directly, showing the read-mail feature, saving to notes,
 * summarizing and opening deeplinks. Construction at once submits a header-loading event through
 * the fragment's accessor component. That event keeps the loaded HeaderInfo and the smart-reply
 * params builder shared by analytics and the compose intent. A reply clicked before the header
 * arrives is parked on the event and opened from its onSuccess. updateSmartReplyParams must run
 * before a click for its flags to be reported.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.my.mail.R
import dagger.hilt.android.EntryPointAccessors
import java.io.Serializable
import ru.pelraro.accessevent.AccessorComponentProvider
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.dependencies.MailNotesEntryPoint
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.logic.sendmessage.SmartChoicesEmailSender
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.search.marusia.features.MarusiaReadMailFeature
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams
import ru.pelraro.ui.fragments.mailbox.mailview.ui.SummarizeBottomDialog
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Log

class SmartReplyActionDelegate<T> private constructor(fragment: T, msgId: String, headerInfo: HeaderInfo?) :
    SmartReplyClickListener where T : Fragment, T : AccessibilityErrorDelegateProvider, T : AccessorComponentProvider {
    /**
     * Access event that loads the message header by id and keeps the result, together with the
     * pending open request and the params builder, so all three outlive the asynchronous load.
     */
    private class LoadHeaderInfoEvent<T>(fragment: T, val msgId: String, var headerInfo: HeaderInfo?) :
        FragmentAccessEvent<T, DataManager.GetMailMessageHeaderListener>(fragment), DataManager.GetMailMessageHeaderListener
        where T : Fragment, T : AccessibilityErrorDelegateProvider, T : AccessorComponentProvider {

        // Set by onSmartReplyClick while no header is available; onSuccess consumes it and clears
        // it, so a parked request opens the write screen at most once.
        var requestOpenEdit: RequestOpenData? = null
        // Starts with the viewed, launched-from-smart-reply and has-smart-reply flags set; stage
        // and default flags are added later by updateSmartReplyParams.
        val smartReplyParamsBuilder = SmartReplyFragmentParams.Builder()
            .setBeenViewedSmartReply(true)
            .setIsLaunchFromSmartReply(true).setHasSmartReply(true)

        override fun access(holder: AccessCallBackHolder?) {
            // Passes this event as the listener, so the result comes back through onSuccess or
            // onError below.
            dataManagerOrThrow.loadUserData(holder, msgId, this)
        }

        override fun getCallHandler(owner: T): DataManager.GetMailMessageHeaderListener = this

        override fun onError() {
            // Only logs, so a parked open request stays pending and no write screen opens.
            log.e("Failed to load header for msgId = $msgId")
        }

        override fun onSuccess(message: MailMessage) {
            val headerInfoFromLoadEvent = HeaderInfoBuilder.createFromMessage(message)
            // Stored so that later clicks open the write screen directly instead of being parked.
            headerInfo = headerInfoFromLoadEvent
            val fragment = owner as Fragment?
            val needOpenEdit = requestOpenEdit
            // If the owner is null the parked request is neither opened nor cleared.
            if (needOpenEdit != null && fragment != null) {
                openWriteScreen(headerInfoFromLoadEvent, needOpenEdit, smartReplyParamsBuilder, fragment)
                requestOpenEdit = null
            }
        }
    }

    private data class RequestOpenData(val reply: String, val isSmartReplyChanged: Boolean) : Serializable

    private val fragment: Fragment = fragment
    private val messageId = msgId
    private val headerInfo = headerInfo
    private var profile: String? = null
    /**
     * Seeded with the constructor's headerInfo, so clicks can open immediately when a header was
     * passed in; a successful load still replaces it.
     */
    private val loadEvent = LoadHeaderInfoEvent(fragment, msgId, headerInfo)

    constructor(fragment: T, headerInfo: HeaderInfo) : this(fragment, headerInfo.mailMessageId, headerInfo)

    constructor(fragment: T, msgId: String) : this(fragment, msgId, null)

    init {
        // Every delegate instance triggers one header request as soon as it is built.
        fragment.accessorComponent.access(loadEvent)
    }

    /**
     * Ids of the cached messages in the same folder that are older than the current one.
     */
    private fun collectOlderMessageIds(): List<String>? {
        // Reads the constructor's headerInfo rather than the event's, so a delegate built from a
        // message id alone always gets null here.
        val allMessages = headerInfo?.let { headerInfo ->
            val folderId = headerInfo.folderId
            val dataManager = CommonDataManager.from(fragment.context)

            dataManager?.cache?.mailHeadersCache?.getAll(folderId)?.filterNotNull()
        } ?: return null

        // Null when the current message is not in the cached headers of its folder.
        val messageDate = allMessages.find { it.mailMessageId == messageId }?.date ?: return null

        // Strictly older only: with cached dates 10, 20 and 30 and the current message at 20, only
        // the id dated 10 is returned.
        return allMessages.filter { it.date < messageDate }.mapNotNull { it.mailMessageId }
    }

    private fun trackSmartReplyClicked() {
        val smartReplyParams = loadEvent.smartReplyParamsBuilder.build()
        val analytics = MailAppDependencies.analytics(fragment.context)
        analytics.messageViewSmartReplyClicked(
            smartReplyParams.hasStageSmartReply(),
            smartReplyParams.isDefaultSmartReply()
        )
        // The stage event is sent in addition to the general click event, not instead of it.
        if (smartReplyParams.hasStageSmartReply()) {
            analytics.messageViewSmartReplyClickedStage(smartReplyParams.isDefaultSmartReply())
        }
    }

    fun openMarusiaReadMail(isTranslationNeeded: Boolean) {
        val feature = Portal.getFeatureProvider().getFeature(MarusiaReadMailFeature::class.java) as MarusiaReadMailFeature?
        feature?.let {
            val context = fragment.requireContext()
            MailAppDependencies.analytics(context).onMarusiaReadMailBubbleClicked(isTranslationNeeded)
            feature.showReadMail(
                fragment.parentFragmentManager,
                R.id.container_marusia_assistance,
                messageId,
                collectOlderMessageIds(),
                isTranslationNeeded
            )
        }
    }

    fun saveToNotes(mailMessageContent: MailMessageContent) {
        val mailNotesEntryPoint = EntryPointAccessors.fromApplication(
            fragment.requireContext(),
            MailNotesEntryPoint::class.java
        )
        mailNotesEntryPoint.createNoteFromMailDelegate().createNote(mailMessageContent)
    }

    fun showSummarizeDialog() {
        val bottomDialog = SummarizeBottomDialog()
        val arguments = Bundle()
        arguments.putString("message_id", messageId)
        bottomDialog.arguments = arguments
        bottomDialog.show(fragment.parentFragmentManager, "SummarizeBottomDialog")
    }

    fun sendSmartReply(reply: String) {
        val dataManager = CommonDataManager.from(fragment.context)
        val sender = SmartChoicesEmailSender(dataManager.applicationContext,
            dataManager,
            dataManager.activeLogin!!,
            profile ?: dataManager.activeLogin!!,
            loadEvent.msgId,
            reply)
        sender.sendSmartReply()
    }

    fun setProfile(profile: String) {
        this.profile = profile
    }

    fun updateSmartReplyParams(isStage: Boolean, isDefault: Boolean) {
        loadEvent.smartReplyParamsBuilder.setHasStageSmartReply(isStage).setIsDefault(isDefault)
    }

    /**
     * Tracks the click first, then opens now or parks the request; a second click before the
     * header loads replaces the parked one.
     */
    override fun onSmartReplyClick(reply: String, isSmartReplyChanged: Boolean) {
        trackSmartReplyClicked()
        val headerInfo = loadEvent.headerInfo
        if (headerInfo != null) {
            openWriteScreen(headerInfo, RequestOpenData(reply, isSmartReplyChanged), loadEvent.smartReplyParamsBuilder, fragment)
        } else {
            loadEvent.requestOpenEdit = RequestOpenData(reply, isSmartReplyChanged)
        }
    }

    fun openDeeplink(deeplink: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(deeplink)
        // Does nothing when the fragment is no longer attached to an activity.
        fragment.activity?.startActivity(intent)
    }

    companion object {
        /**
         * Kept in the companion so the event's onSuccess can call it without holding the delegate.
         * The intent carries the reply as body, the changed flag, reply-all set to true and a
         * fresh snapshot of the builder, so flags set after a parked click still reach the write
         * screen.
         */
        private fun openWriteScreen(
            headerInfo: HeaderInfo,
            data: RequestOpenData,
            smartReplyParamsBuilder: SmartReplyFragmentParams.Builder,
            fragment: Fragment,
        ) {
            val context = fragment.context
            val paramsBuilder = NewMailParameters.Builder().setHeaderInfo(headerInfo)
                .setSmartReplyChanged(data.isSmartReplyChanged).setBody(data.reply)
            val params = paramsBuilder.build()
            val intent = WriteActivity.createIntentForTitleRes(context, R.string.action_reply)

            WriteActivity.putOpenedFromExtra(intent, WayToOpenNewEmail.SMART_REPLY)
            intent.putExtra("reply_all", true)
            intent.putExtra("extra_smart_reply_params", smartReplyParamsBuilder.build() as Parcelable)
            intent.putExtra("extra_new_mail_params", params as Parcelable)

            fragment.requireActivity().startActivity(intent)
        }
        private val log = Log.getLog(SmartReplyActionDelegate::class.java.simpleName)
    }
}
