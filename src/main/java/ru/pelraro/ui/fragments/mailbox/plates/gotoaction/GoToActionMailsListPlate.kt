/*
 * Shows one action button in a mails-list row for messages that carry go-to-action metadata, and
 * opens the action's URL when the button is tapped. createPlateInfo clears the container and
 * parses the message's goToActionMeta JSON. It then takes a pooled view keyed "go_to_action_plate"
 * or inflates a new one, binds the button label and click listener, adds the view and reports a
 * "shown" event. A tap opens the URL through the handler only when the plate's context is an
 * Activity. Otherwise it logs an error and files an assertion report. isVisibleFor decides
 * beforehand whether the plate applies at all.
 */
package ru.pelraro.ui.fragments.mailbox.plates.gotoaction

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.my.mail.R
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.data.cmd.server.parser.MailGoToActionMetaParser
import ru.pelraro.logic.content.MailGoToActionMeta
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

internal class GoToActionMailsListPlate(
    context: Context,
    private val goToActionHandler: GoToActionInMailsListHandler,
    private val analyticTracker: GoToActionAnalyticTracker?
) : AbstractMailsListPlate(context) {

    /**
     * Files an assertion report through the asserter config named "ContextNotActivityAsserter",
     * with a constant description combined with the collected log, so a click that could not open
     * the URL is recorded.
     */
    private fun reportContextNotActivity() {
        val logCollector = Locator.from(context).locate(LogCollector::class.java)
        val asserter = AsserterFactory.create(
            Locator.locate(context, AsserterConfigFactory::class.java)
                .createByName("ContextNotActivityAsserter")
        )
        asserter.report(
            "On assert handle open url GoToAction in mail list",
            RuntimeException("On assert handle open url GoToAction in mail list"),
            Descriptions.composite(
                listOf(Descriptions.constant("Context isn't Activity"), Descriptions.log(logCollector))
            )
        )
    }

    /**
     * Only JSONException is caught and turned into null, which makes createPlateInfo return null
     * with an empty container; any other exception from the parser propagates.
     */
    private fun parseGoToActionMeta(message: MailItem<*>): MailGoToActionMeta? {
        return try {
            MailGoToActionMetaParser.instance.parse(JSONObject(message.goToActionMeta))
        } catch (e: JSONException) {
            log.e("Getting meta failed!", e)
            null
        }
    }

    /**
     * Key and value are the same constant, so every go-to-action view is pooled and looked up
     * under one key.
     */
    private fun getViewTag(): MailsListPlate.Tag {
        return object : MailsListPlate.Tag {
            override fun getKey(): String {
                return "go_to_action_plate"
            }

            override fun getValue(): String {
                return "go_to_action_plate"
            }
        }
    }

    /**
     * Inflates without attaching (attachToRoot false) so createPlateInfo can bind the view first
     * and add it itself, and tags it with plateTag.
     */
    private fun inflatePlateView(container: ViewGroup, plateTag: MailsListPlate.Tag): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.mails_list_go_to_action_plate, container, false)
            .also { it.tag = plateTag }
    }

    /**
     * The listener captures this bind's message and meta, so rebinding a pooled view to another
     * message replaces the earlier listener.
     */
    private fun bindClickListener(view: View, message: MailThreadItem<*>, meta: MailGoToActionMeta) {
        view.setOnClickListener {
            onPlateClicked(this, meta, message, it)
        }
    }

    /**
     * Uses the plate's context rather than the clicked view's. tracked is true once the URL is
     * handed to the handler, even when analyticTracker is null and no click event is sent.
     */
    private fun onPlateClicked(
        plate: GoToActionMailsListPlate,
        meta: MailGoToActionMeta,
        message: MailThreadItem<*>,
        view: View
    ) {
        val context = plate.context
        val tracked = run {
            if (context is Activity) {
                val url = meta.potentialAction.url
                plate.goToActionHandler.openUrl(url, context)
                plate.analyticTracker?.sendGoToActionButtonInMailsListClicked(message.mailMessageId)
                true
            } else false
        }
        // A non-Activity context neither opens the URL nor sends the click event; it is only
        // logged and reported.
        if (!tracked) {
            log.e("Can't open GoToAction url! Context isn't Activity!")
            plate.reportContextNotActivity()
        }
    }

    /**
     * Label comes from meta.potentialAction.name, and the button is set VISIBLE on every bind.
     */
    private fun bindButton(actionButton: Button, meta: MailGoToActionMeta) {
        actionButton.text = meta.potentialAction.name
        actionButton.visibility = View.VISIBLE
    }

    /**
     * Overrides the base default of REQUIRED_SHORT_SNIPPET.
     */
    override fun getPlateType(): MailsListPlate.PlateType = MailsListPlate.PlateType.ORDINARY

    override fun getPlateName(): String = "go_to_action_plate"

    /**
     * The raw meta string is compared with the literal "{}", so meta "{}" hides the plate even
     * when the handler is enabled, and any other string shows it only when isEnabled is true.
     */
    override fun isVisibleFor(message: MailThreadItem<*>): Boolean {
        return message.goToActionMeta != "{}" && goToActionHandler.isEnabled
    }

    /**
     * The listener goes on the button found by go_to_action_plate_button, not on the whole plate
     * view.
     */
    fun bindPlate(view: View, message: MailThreadItem<*>, meta: MailGoToActionMeta) {
        val actionButton = view.findViewById<Button>(R.id.go_to_action_plate_button)
        bindButton(actionButton, meta)
        bindClickListener(actionButton, message, meta)
    }

    override fun createPlateInfo(message: MailThreadItem<*>,
                                 container: ViewGroup,
                                 delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ): GoToActionPlateInfo? {
        // Runs before parsing, so a container reused from another row is emptied even when the
        // meta fails to parse and null is returned.
        container.removeAllViews()

        val meta = parseGoToActionMeta(message)
        if (meta != null) {
            val plateTag = getViewTag()
            // Reuses a released view with the same key before paying for a new inflation.
            val plate = run { findPooledView(plateTag.getKey()) ?: inflatePlateView(container, plateTag) }
            bindPlate(plate, message, meta)
            container.addView(plate)
            // Sent on every successful createPlateInfo call, so a message re-bound several times
            // reports "shown" each time.
            analyticTracker?.sendGoToActionButtonInMailsListShown(message.mailMessageId)

            return GoToActionPlateInfo(messageId = message.mailMessageId, folderId = message.folderId)
        } else return null
    }

    /**
     * Returned to the delegate; plateTitle is just the message id.
     */
    data class GoToActionPlateInfo(
        val messageId: String,
        override val folderId: Long
    ): MailsListPlatesDelegate.PlateInfo {
        override val plateTitle: String
            get() = messageId
    }

    companion object {
        private val log = Log.getLog("GoToActionMailsListPlate")
    }
}
