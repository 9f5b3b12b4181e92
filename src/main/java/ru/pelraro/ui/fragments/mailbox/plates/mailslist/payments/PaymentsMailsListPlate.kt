/*
 * Binds a general payment plate in the mail list. isVisibleFor parses the payment meta from a
 * message and lets the presenter decide whether to show it. bindPlate asks the presenter once for
 * a PaymentsViewModel and passes it to the icon, text and button binders, then wires the pay
 * button. Images load through the image loader of the active login. The transaction icon comes
 * from the presenter's icon URL if it has one. Otherwise it comes from the delegate's info, then
 * the presenter's info, and failing both the icon container is hidden.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.transition.Transition
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.utils.Locator

internal class PaymentsMailsListPlate(
    context: Context,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractMailsListPaymentPlate<PaymentsViewModel>(context), PaymentsPlatePresenter.View {

    override val presenter: PaymentsPlatePresenter = presenterFactory.createPaymentsPlatePresenter(this)

    override fun isVisibleFor(message: MailThreadItem<*>): Boolean {
        // A message whose payment meta can't be parsed is never shown.
        val paymentsMeta = parsePaymentsMeta(message) ?: return false
        return presenter.shouldShowPayment(
            paymentsMeta,
            message.mailMessageId,
            message.mailThreadId
        )
    }

    override fun bindPlate(
        view: View,
        meta: MailPaymentsMeta,
        message: MailThreadItem<*>,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ) {
        // The view model is prepared once and shared by every binder below, so they all see the
        // same payment status and texts.
        val data = presenter.prepareRequest(meta)
        bindIcon(view, data, delegate)
        bindTexts(view, data)
        updatePaymentButtons(view, data.paymentStatus)
        bindPayButton(view, message, meta)
    }

    /**
     * A null or blank preview URL gives the compact icon layout. Any other URL shows a placeholder
     * preview with the delegate's icon info and replaces it with the image once the download
     * succeeds.
     */
    private fun bindIcon(rootView: View, data: PaymentsViewModel, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        val imageUrl = data.previewImageUrl
        if (imageUrl.isNullOrBlank()) {
            showIconsGroup(rootView)
            applyIconContainerStyle(rootView)
            bindTransactionIcon(rootView, delegate)
        } else {
            showPlaceholderPreview(rootView)
            bindTransactionIcon(rootView, delegate.transactionInfo)
            applyPreviewImageStyle(rootView)
            loadPreviewImage(rootView, imageUrl)
        }
    }

    private fun loadPreviewImage(rootView: View, imageUrl: String) {
        val previewImage: ImageView = rootView.findViewById(R.id.preview_image)
        loadImage(rootView, previewImage, imageUrl) { showPreviewImage(rootView) }
    }

    /**
     * Each successful branch returns, so a later fallback can't overwrite an icon already set.
     * delegate.onIconClicked runs only when the delegate's info supplied the drawable.
     */
    private fun bindTransactionIcon(root: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        val icon: ImageView = root.findViewById(R.id.transaction_icon)
        val iconUrl = presenter.iconUrl
        if (iconUrl != null) {
            loadImage(root, icon, iconUrl)
        } else {
            delegate.transactionInfo?.let { info ->
                context.getDrawable(info.firstIndex)?.let { drawable ->
                    drawable.setTint(ContextCompat.getColor(context, info.endOffset))
                    icon.setImageDrawable(drawable)
                    delegate.onIconClicked()
                    return
                }
            }
            presenter.getTransactionInfo()?.let { info ->
                context.getDrawable(info.firstIndex)?.let { drawable ->
                    drawable.setTint(ContextCompat.getColor(context, info.endOffset))
                    icon.setImageDrawable(drawable)
                    return
                }
            }
            // This is reached only when neither info source yields a drawable.
            root.findViewById<View>(R.id.icon_container).visibility = View.GONE
        }
    }

    /**
     * doAfterSuccess runs only after the bitmap is ready, so a failed load leaves the placeholder
     * in place. With no active login nothing is requested. The size passed is the image view's
     * current width and height.
     */
    private fun loadImage(rootView: View, imageView: ImageView, imageUrl: String, doAfterSuccess: (() -> Unit)? = null) {
        val login = CommonDataManager.from(context).activeLogin
        login ?: return
        val loaderRepository = Locator.locate(context, ImageLoaderRepository::class.java)
        val imageLoader = loaderRepository.getImageLoader(login)
        val callback = object : BaseBitmapDownloadedCallback(imageView) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                super.onResourceReady(resource, transition)
                doAfterSuccess?.invoke()
            }
        }
        val requestContext = rootView.wrap()
        imageLoader.loadBitmapInto(imageUrl, callback, imageView.width, imageView.height, requestContext, null)
    }

    /**
     * The primary line is hidden when its text is null or blank. Otherwise its ellipsize mode
     * comes from the view model.
     */
    private fun bindTexts(rootView: View, data: PaymentsViewModel) {
        rootView.findViewById<TextView>(R.id.primary_line).apply {
            if (data.primaryText.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = data.primaryText
                when (data.primaryTextEllipsize) {
                    PaymentsViewModel.Ellipsize.MIDDLE -> ellipsize = TextUtils.TruncateAt.MIDDLE
                    PaymentsViewModel.Ellipsize.END -> ellipsize = TextUtils.TruncateAt.END
                }
            }
        }
        // Both parts of the secondary line are always hidden on this plate.
        rootView.findViewById<View>(R.id.secondary_line_begin).visibility = View.GONE
        rootView.findViewById<View>(R.id.secondary_line_end).visibility = View.GONE
        val payButton: Button = rootView.findViewById(R.id.pay_button)
        payButton.text = data.buttonText
        val paidStatus: TextView = rootView.findViewById(R.id.paid)
        tintPaidStatusIcon(paidStatus)
    }

    /**
     * A tap reports the message and the whole payment meta to the presenter. A null subject
     * becomes empty, and the date goes from milliseconds to whole seconds, so 1234567 ms is sent
     * as "1234".
     */
    private fun bindPayButton(rootView: View, message: MailThreadItem<*>, paymentsMeta: MailPaymentsMeta) {
        rootView.findViewById<View>(R.id.pay_button)
            .setOnClickListener {
                presenter.trackPayment(
                    message.mailMessageId,
                    message.mailThreadId,
                    message.folderId,
                    paymentsMeta.skin,
                    paymentsMeta.merchantId,
                    paymentsMeta.receiver,
                    paymentsMeta.amount,
                    paymentsMeta.status.toString(),
                    paymentsMeta.paymentURL,
                    paymentsMeta.type,
                    message.subject.orEmpty(),
                    (message.date.time / 1000).toString()
                )
            }
    }

    /**
     * This lets the presenter format string resources through the view without holding a Context.
     */
    override fun getString(id: Int, vararg args: Any?): String {
        return context.getString(id, *args)
    }

    override fun buildTagId(meta: MailPaymentsMeta): String {
        // The skin is used as the tag unless it is blank, so "" or "  " gives "payment_plate".
        return meta.skin.takeIf { it.isBlank().not() }
            ?: "payment_plate"
    }
}
