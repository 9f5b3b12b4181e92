/*
 * Drives the smart-reply footer of a mail view. setMessageContent checks whether smart replies may
 * be shown and, if so, asks a new fast-reply presenter to load them, with this delegate as its
 * SmartReplyLoadedListener. onSmartReplyLoaded builds a flow-laid-out list of reply chips, adds it
 * to the footer configuration under the SMART_REPLY section and gives the container to the footer
 * owner. Whether that section exists, the stage flag of the content and whether the first reply
 * was a default one feed the analytics calls and createFragmentParams. setHeaderInfo must run
 * before setMessageContent can trigger a load, because the load request and analytics read
 * headerInfo.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import com.my.mail.R
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import org.json.JSONObject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter
import ru.pelraro.ui.fragments.mailbox.AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN
import ru.pelraro.ui.fragments.mailbox.MailViewFragment.FooterSections
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.toLowerCaseList
import ru.pelraro.ui.fragments.view.SmartReplyView

class MailViewSmartReplyDelegate(private val fragment: MailViewFragment,
                                 var footerOwner: MailFooterOwner?,
                                 private val dataManager: DataManager,
                                 private val presenterFactory: PresenterFactory,
                                 private val summarizeConfig: Configuration.Summarize,
                                 private val createNoteConfig: Configuration.CreateNoteFromMail) : FastReplyPresenter.SmartReplyLoadedListener {

    /**
     * Set through setHeaderInfo and read by the load request, the action delegate and analytics;
     * as lateinit, reading it before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var headerInfo: HeaderInfo

    private var messageContent: MailMessageContent? = null
    private var analyticsListener: AnalyticsEventListener? = null

    /**
     * Created again on each non-empty load, before createSmartReplyView needs it for the adapter.
     */
    private lateinit var smartReplyDelegate: SmartReplyActionDelegate<*>
    private var isDefaultSmartReply = false //статус для аналитики. Какие смартРеплаи предложила модель: дефолтные или от модели

    /**
     * Needs an attached listener, a SMART_REPLY footer section and a shown event already recorded
     * for this message id; with no listener it is false.
     */
    private val isSmartReplyShown: Boolean
        get() {
            analyticsListener?.let { listener ->
                return hasSmartReplySection() && listener.isEventHappened(MESSAGE_VIEW_SMART_REPLY_SHOWN, headerInfo.mailMessageId)
            }
            return false
        }

    /**
     * Inflates the chip list without a parent; FlowLayoutManager wraps chips onto new lines, and
     * the decorator spaces them by the two offset dimensions. smartReplyDelegate must already be
     * initialised.
     */
    private fun createSmartReplyView(content: List<String>): View {
        return fragment.layoutInflater.inflate(R.layout.smart_reply_view, null).apply {
            val recyclerView: SmartReplyView = findViewById(R.id.smart_reply_recycler_view)

            val layoutManager = FlowLayoutManager()
            layoutManager.setAutoMeasureEnabled(true)

            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = SmartReplyAdapter(content, smartReplyDelegate)

            val hOffset = fragment.resources.getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset)
            val vOffset = fragment.resources.getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset)
            recyclerView.addItemDecoration(SpacingItemDecorator(hOffset, vOffset))
        }
    }

    private val footerConfiguration: MailFooterConfiguration<MailViewFragment.FooterSections>?
        get() = footerOwner?.footerConfiguration

    /**
     * False when there is no footer owner or it has no configuration.
     */
    private fun hasSmartReplySection(): Boolean {
        return footerConfiguration?.contains(FooterSections.SMART_REPLY) ?: false
    }

    /**
     * Missing message content counts as not a stage, so the whole value is false.
     */
    private val isSmartReplyStage: Boolean
        get() = hasSmartReplySection() && messageContent?.isSmartReplyStage ?: false

    private val isDefaultSmartReplyShown: Boolean
        get() = hasSmartReplySection() && isDefaultSmartReply

    private fun List<SmartReply>.toReplyContents(): List<String> = map { it.smartReplyContent }

    /**
     * Skips the load when this content may not show smart replies or a fast-reply mode other than
     * NONE is already active.
     */
    private fun showFastReply() {
        if (canShowSmartReply() && !isFastReplyActive) {
            presenterFactory.createFastReplyPresenter(this).let { presenter ->
                presenter.loadSmartReply(ReplyContainer(headerInfo.mailMessageId, headerInfo.to, headerInfo.cc), null)
            }
        }
    }

    /**
     * The general open event is always sent; the stage event is added only when the content is a
     * smart-reply stage.
     */
    private fun trackSmartReplyOpened() {
        with(MailAppDependencies.analytics(fragment.requireContext())) {
            messageViewMessageWithSmartReplyOpened(isSmartReplyStage, isDefaultSmartReplyShown)
            if (isSmartReplyStage) {
                messageViewMessageWithSmartReplyOpenedStage(isDefaultSmartReplyShown)
            }
        }
    }

    private fun trackReplyWithoutSmartReply() {
        with(MailAppDependencies.analytics(fragment.requireContext())) {
            replyWithoutSmartReply(isSmartReplyStage, isSmartReplyShown,
                    isDefaultSmartReplyShown)
        }
    }

    /**
     * False when the activity does not implement SmartReplyInterface.
     */
    private val isFastReplyActive: Boolean
        get() = (fragment.activity as? SmartReplyInterface)?.let {
            it.getFastReplyMode() != FastReplyMode.NONE
        } ?: false

    /**
     * Does nothing for an empty reply list or when the footer owner or configuration is null. The
     * first reply's isDefault sets the default flag for the whole list. The view is added and the
     * open event tracked before the bottom padding is taken from the owner's current footer height
     * and the container is installed.
     */
    override fun onSmartReplyLoaded(msgId: String, smartReplyInfo: SmartReplyInfo, sender: String) {
        val replies = smartReplyInfo.replies
        // The local copy lets the null check smart-cast the mutable property for the calls below.
        val footerOwner = footerOwner
        if (replies.isNotEmpty() && footerOwner != null) {
            footerConfiguration?.let { configuration ->
                isDefaultSmartReply = replies[0].isDefault
                smartReplyDelegate = SmartReplyActionDelegate(fragment, headerInfo)
                footerConfiguration?.addItem(createSmartReplyView(replies.toReplyContents()), FooterSections.SMART_REPLY)
                trackSmartReplyOpened()

                footerConfiguration?.bottomPadding = footerOwner.getFooterHeight()
                footerOwner.setFooter(configuration.container)
                smartReplyDelegate.apply {
                    setProfile(sender)
                    updateSmartReplyParams(isSmartReplyStage, isDefaultSmartReplyShown)
                }
            }
        }
    }

    /**
     * Snapshots the current state; with no SMART_REPLY section the has, viewed, stage and default
     * flags all come out false, and only launchFromSmartReply passes through unchanged.
     */
    fun createFragmentParams(launchFromSmartReply: Boolean): SmartReplyFragmentParams {
        return SmartReplyFragmentParams.Builder()
            .setHasSmartReply(hasSmartReplySection())
            .setBeenViewedSmartReply(isSmartReplyShown)
            .setIsLaunchFromSmartReply(launchFromSmartReply)
            .setHasStageSmartReply(isSmartReplyStage)
            .setIsDefault(isDefaultSmartReplyShown)
            .build()
    }

    /**
     * Needs the note feature enabled in fast reply, message content present and no attachments. A
     * message is personal unless it is in the to-myself folder, its full sender contains the
     * account, or it is a newsletter; each kind has its own flag. For example, a newsletter with
     * fastReplySelfAndNewsEnabled true and fastReplyPersonalEnabled false gives true.
     */
    val isFastReplyAvailable: Boolean
        get() {
            if (!createNoteConfig.enabledInFastReply) {
                return false
            }
            messageContent?.let { mailMessage ->
                if (mailMessage.getAttachCount() > 0) {
                    return false
                }
                val isPersonal = !(ContextualMailBoxFolder.isToMyself(mailMessage.folderId) || mailMessage.fromFull.contains(mailMessage.account)) && !mailMessage.isNewsletter
                if (createNoteConfig.fastReplyPersonalEnabled && isPersonal) {
                    return true
                }
                return if (createNoteConfig.fastReplySelfAndNewsEnabled && !isPersonal) {
                    true
                } else {
                    false
                }
            }
            return false
        }

    /**
     * Requires content flagged isSmartReply and either the SMART_REPLY feature supported by the
     * data manager or a fast-reply mode already active; null content gives false.
     */
    fun canShowSmartReply(): Boolean {
        return messageContent?.run {
            isSmartReply && (dataManager.isFeatureSupported(MailFeature.SMART_REPLY, fragment.requireContext().applicationContext) || isFastReplyActive)
        } ?: false
    }

    /**
     * False when summaries are disabled, content is absent or the mail is to oneself. Empty or
     * null metadata, or no categories array, allows it; metadata that is not valid JSON makes the
     * JSONObject constructor throw. Otherwise any excluded category blocks it, and a non-empty
     * include list needs an overlap: categories ["News"] lowercase to {news}, so with exclude []
     * and include [promo] the result is false.
     */
    fun isSmartReplyAllowed(): Boolean {
        if (!summarizeConfig.enabled) return false
        val content = messageContent ?: return false
        if (ContextualMailBoxFolder.isToMyself(content.folderId) || content.fromFull.contains(content.account)) return false

        val raw = content.rawCategoriesMeta
        if (raw.isNullOrEmpty()) return true
        JSONObject(raw).optJSONArray("categories")?.toLowerCaseList()?.let { categories ->
            val set = categories.toSet()
            if (summarizeConfig.filter.exclude.intersect(set).isNotEmpty()) {
                return false
            } else if (summarizeConfig.filter.include.isNotEmpty()) {
                return summarizeConfig.filter.include.intersect(set).isNotEmpty()
            }
        }
        return true
    }

    /**
     * Stored first because showFastReply reads it through canShowSmartReply.
     */
    fun setMessageContent(messageContent: MailMessageContent) {
        this.messageContent = messageContent

        showFastReply()
    }

    /**
     * Tracked only when the footer has a smart-reply section.
     */
    fun onReplyWithoutSmartReply() {
        if (hasSmartReplySection()) {
            trackReplyWithoutSmartReply()
        }
    }

    /**
     * Sent only with a listener attached and a SMART_REPLY section present, carrying the stage and
     * default flags keyed by message id.
     */
    fun sendSmartReplyShownEvent() {
        analyticsListener?.takeIf {
            hasSmartReplySection()
        }?.onAnalyticsEvent(MESSAGE_VIEW_SMART_REPLY_SHOWN, SmartReplyShownAnalyticEvent(isSmartReplyStage, isDefaultSmartReplyShown), headerInfo.mailMessageId)
    }

    fun setAnalyticsListener(analyticsListener: AnalyticsEventListener?) {
        this.analyticsListener = analyticsListener
    }

    fun setHeaderInfo(headerInfo: HeaderInfo) {
        this.headerInfo = headerInfo
    }


    companion object
}
