/*
 * Base for mails-list plates that show a payment taken from a message's payments metadata.
 * createPlateInfo clears the container and parses the first element of the mailPaymentsMeta JSON
 * array. It then reuses a pooled view keyed "payment_plate" or inflates one, lets the subclass
 * fill it through bindPlate and sets up the close button according to presenter.canClose. Finally
 * it adds the view and returns a PaymentPlateInfo. Subclasses supply the presenter, bindPlate and
 * buildTagId. They call the protected helpers to switch among preview image, placeholder and icon
 * group, to tint the paid icon and to show the controls that match the payment status. Closing
 * hides the plate and reports the dismissal to the presenter.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import org.json.JSONArray
import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider
import ru.pelraro.util.log.Log

/**
 * T appears only as the presenter's type argument; this class never handles a T value itself.
 */
abstract class AbstractMailsListPaymentPlate<T>(context: Context) : AbstractMailsListPlate(context) {
    /**
     * Called from createPlateInfo on every bind, with either a pooled or a freshly inflated view,
     * before the close button is set up.
     */
    protected abstract fun bindPlate(view: View, meta: MailPaymentsMeta, message: MailThreadItem<*>, delegate: MailsListPlatesDelegate.TransactionIconDelegate)

    abstract val presenter: BasePaymentsPlatePresenter<T>

    /**
     * Supplies only the tag value; the tag key is always "payment_plate".
     */
    protected abstract fun buildTagId(meta: MailPaymentsMeta): String

    override fun createPlateInfo(message: MailThreadItem<*>,
                                 container: ViewGroup,
                                 delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ): PaymentPlateInfo? {
        // Empties a reused container first, so a row whose meta fails to parse ends up with no
        // plate at all.
        container.removeAllViews()
        val meta = parsePaymentsMeta(message)
        return if (meta != null) {
            // bindPlate runs before bindCloseButton, and the view is added to the container only
            // after both.
            val plate = run {
                val plateTag = getViewTag(meta)
                val plate = findPooledView(plateTag.getKey()) ?: inflatePlateView(container, plateTag)
                bindPlate(plate, meta, message, delegate)
                bindCloseButton(plate, meta, message)
                plate
            }
            container.addView(plate)
            // Echoes skin, merchant id and status from the parsed meta together with the message
            // and folder ids.
            PaymentPlateInfo(
                meta.skin,
                meta.merchantId,
                meta.status,
                message.mailMessageId,
                message.folderId
            )
        } else {
            null
        }
    }

    /**
     * Every payment plate shares the pool key; the value is recomputed from buildTagId(meta) on
     * each getValue call.
     */
    private fun getViewTag(meta: MailPaymentsMeta): MailsListPlate.Tag {
        return object : MailsListPlate.Tag {
            override fun getKey(): String {
                return "payment_plate"
            }

            override fun getValue(): String {
                return buildTagId(meta = meta)
            }
        }
    }

    override fun getPlateName(): String {
        return "payment_plate"
    }

    private fun inflatePlateView(container: ViewGroup, plateTag: MailsListPlate.Tag): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.mails_list_payment_plate, container, false)
            .also { it.tag = plateTag }
    }

    /**
     * Both branches set visibility, so a pooled view never keeps the previous message's
     * close-button state; the listener receives the plate's root view so it can hide the whole
     * plate.
     */
    private fun bindCloseButton(view: View, meta: MailPaymentsMeta, message: MailThreadItem<*>) {
        view.findViewById<View>(R.id.close_button).apply {
            if (presenter.canClose()) {
                visibility = View.VISIBLE
                setOnClickListener {
                    onCloseClicked(view, this@AbstractMailsListPaymentPlate, message, meta, it)
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun onCloseClicked(view: View, plate: AbstractMailsListPaymentPlate<T>, message: MailThreadItem<*>, meta: MailPaymentsMeta, clickedView: View) {
        // The whole plate root is hidden locally before the presenter is told, with the status
        // passed as its JSON string value.
        view.visibility = View.GONE
        plate.presenter.onPlateDismissed(messageId = message.mailMessageId,
            threadId = message.mailThreadId,
            isThreadRepresentation = message.isThreadRepresentation,
            skin = meta.skin,
            merchant = meta.merchantId,
            status = meta.status.toJsonValue())
    }

    /**
     * Index 0 of compoundDrawables is the TextView's left drawable, tinted with the success colour
     * in SRC_IN mode so only its shape keeps the colour.
     */
    protected fun tintPaidStatusIcon(paidStatus: TextView) {
        paidStatus.compoundDrawables[0].colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.success),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Sets the image of preview_image_placeholder, falling back to the presenter's transaction
     * info.
     */
    protected fun bindTransactionIcon(
            root: View,
            transactionInfo: MailItemTransactionCategory.TransactionInfo?) {
        root.findViewById<ImageView>(R.id.preview_image_placeholder).apply {
            setTransactionInfo(transactionInfo)
        }
    }

    // Falls back to the presenter's transaction info when the given one has no drawable
    private fun ImageView.setTransactionInfo(transactionInfo: MailItemTransactionCategory.TransactionInfo?) {
        val plateContext = this@AbstractMailsListPaymentPlate.context
        // firstIndex is passed to getDrawable as a drawable resource id; a null transactionInfo
        // yields a null drawable and goes to the fallback.
        val drawable = transactionInfo?.let { plateContext.getDrawable(it.firstIndex) }
        if (drawable != null) {
            setImageDrawable(drawable)
        } else {
            // When the presenter also has no info, the image is left as it was.
            presenter.getTransactionInfo()
                ?.let { plateContext.getDrawable(it.firstIndex) }
                ?.let { setImageDrawable(it) }
        }
    }

    /**
     * Exactly one of pay_button, payment_in_progress and paid is visible: DEFAULT and ERROR show
     * the pay button, AWAITING shows progress and SUCCESS shows paid.
     */
    protected fun updatePaymentButtons(view: View, status: MailPaymentsMeta.Status) {
        when (status) {
            MailPaymentsMeta.Status.DEFAULT, MailPaymentsMeta.Status.ERROR -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.VISIBLE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }
            MailPaymentsMeta.Status.AWAITING -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.GONE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.VISIBLE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }
            MailPaymentsMeta.Status.SUCCESS -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.GONE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses getDimensionPixelSize, which rounds the radius to whole pixels, while
     * applyPreviewImageStyle reads the same dimen as a float with getDimension.
     */
    protected fun applyIconContainerStyle(root: View) {
        root.findViewById<View>(R.id.icon_container).apply {
            clipToOutline = true
            outlineProvider = RoundCornersOutlineProvider(
                this@AbstractMailsListPaymentPlate.context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_icon_container_radius)
            )
        }
    }

    protected fun applyPreviewImageStyle(root: View) {
        root.findViewById<ImageView>(R.id.preview_image).apply {
            clipToOutline = true
            outlineProvider = RoundCornersOutlineProvider(
                this@AbstractMailsListPaymentPlate.context.resources.getDimension(R.dimen.mails_list_payments_icon_container_radius)
            )
        }
    }

    /**
     * Only the first object of the array is used; an empty array gives null, and any exception,
     * from malformed JSON or from the parser, is logged and also gives null.
     */
    protected fun parsePaymentsMeta(message: MailItem<*>): MailPaymentsMeta? {
        return try {
            val metas = JSONArray(message.mailPaymentsMeta)
            // The return inside the if-expression leaves the function directly with null when the
            // array is empty.
            val firstMeta = if (metas.length() != 0) metas.getJSONObject(0) else return null
            return MailPaymentsMetaParser.parse(firstMeta)
        } catch (e: Exception) {
            log.e("Getting meta failed!", e)
            null
        }
    }

    /**
     * Each of the three preview modes sets all four views, so only the chosen group shows; here
     * preview_image is INVISIBLE rather than GONE, so it keeps its layout space behind the
     * placeholder.
     */
    protected fun showPlaceholderPreview(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image).visibility = View.INVISIBLE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.VISIBLE
    }

    protected fun showPreviewImage(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.GONE
    }

    protected fun showIconsGroup(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.GONE
    }

    /**
     * skin, merchant and status are private with explicit getters, but still take part in
     * data-class equality and toString together with messageId and folderId.
     */
    data class PaymentPlateInfo(
        private val skin: String,
        private val merchant: String,
        private val status: MailPaymentsMeta.Status,
        private val messageId: String,
        override val folderId: Long) : MailsListPlatesDelegate.PlateInfo {

        override val plateTitle: String
            get() = messageId

        fun getMerchant(): String {
            return merchant
        }

        fun getSkin(): String {
            return skin
        }

        fun getStatus(): MailPaymentsMeta.Status {
            return status
        }
    }

    companion object {
        private val log = Log.getLog("AbstractMailsListPaymentPlate")
    }
}
