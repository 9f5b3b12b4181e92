/*
 * Builds an order-status plate from the order fields and hands it to a PlateViewOwner. bindPlate
 * first checks shouldShowPlate, then inflates the layout and wraps it in an OrderHolder. It fills
 * up to three item slots plus the delivery line and action button, then replaces any plate it
 * showed before. The public vars can be changed between calls, so a later bindPlate uses the new
 * values, and every click is forwarded to OnShowDetailsListener.
 */
package ru.pelraro.ui.fragments.adapter.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.util.log.Log

private val log = Log.getLog("OrderBinder")

class OrderBinder(
    context: Context,
    private val isFeatureEnabled: Boolean,
    private val imageLoader: ImageLoader,
    private val plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
    var deliveryDate: Long,
    var shopUrl: String?,
    var detailsUrl: String?,
    var items: List<OrderItem>,
    var onOrderShowListener: OnShowDetailsListener
) {

    private var plateView: View? = null
    // Formats a day number and short month name in the device's default locale.
    private val dateFormat = SimpleDateFormat("d MMM", Locale.getDefault())
    // Held weakly so the binder does not keep the context alive; bindPlate inflates from whatever
    // it still refers to.
    private val context = WeakReference(context)

    private fun bindItem(item: OrderItem, container: ViewGroup, image: ImageView, name: EllipsizeTextView) = with(container) {
        setOnClickListener { onOrderShowListener.onItemClicked(item) }
        visibility = VISIBLE
        // With an empty image URL the slot shows the placeholder directly instead of starting a
        // load.
        if (item.imageUrl.isNotEmpty()) {
            val iconSize = image.context.resources.getDimensionPixelSize(R.dimen.order_item_icon)
            val callback = BaseBitmapDownloadedCallback(image).also {
                it.setWidth(R.drawable.ic_order_item_placeholder)
            }
            imageLoader.loadPreview(
                    item.imageUrl,
                    callback,
                    iconSize,
                    iconSize,
                    ContextWrapper.wrap(this),
                    null
            )
        } else {
            image.setImageResource(R.drawable.ic_order_item_placeholder)
        }
        name.textToEllipsize = item.name
    }

    // A deliveryDate of 0 or less hides the date line; a positive value is read as epoch
    // milliseconds by Date and formatted into the order_delivery_date string.
    private fun bindDeliveryAndButton(deliveryDateView: TextView, openWebView: Button) = with(deliveryDateView) {
        if (deliveryDate > 0) {
            visibility = VISIBLE
            text = context.getString(R.string.order_delivery_date, dateFormat.format(Date(deliveryDate)))
        } else {
            visibility = GONE
        }
        // Copied to a local so the smart cast after the null check holds for the mutable property.
        val details = detailsUrl
        // Only one button exists, so details win: it opens details when detailsUrl is non-empty,
        // otherwise the shop when shopUrl is non-empty, otherwise it is hidden.
        if (details != null && details.isNotEmpty()) {
            log.i("Show details button")
            openWebView.visibility = VISIBLE
            openWebView.setOnClickListener { onOrderShowListener.onDetailsClicked() }
            openWebView.setText(R.string.open_order)
        } else {
            val shop = shopUrl
            if (shop != null && shop.isNotEmpty()) {
                log.i("Show shop button")
                openWebView.visibility = VISIBLE
                openWebView.setOnClickListener { onOrderShowListener.onShopClicked() }
                openWebView.setText(R.string.open_shop)
            } else {
                log.i("No details url")
                openWebView.visibility = GONE
            }
        }
    }

    // Fills slots in list order, the third only when the enabled_third_order_item resource is
    // true, and reports what remains as a plural count. For example, 5 items with the third slot
    // enabled bind 3 and hint at 2 more; with it disabled they bind 2 and hint at 3.
    private fun bindItems(outerHolder: OrderHolder) = with(outerHolder) {
        var remainedItems = items.size
        if (remainedItems > 0) {
            bindItem(items[0], item1, item1Image, item1Name)
            remainedItems--
        }
        if (remainedItems > 0) {
            bindItem(items[1], item2, item2Image, item2Name)
            remainedItems--
        }
        val ctx = root.context
        val showThirdItem = ctx.resources.getBoolean(R.bool.enabled_third_order_item)
        if (remainedItems > 0 && showThirdItem) {
            bindItem(items[2], item3, item3Image, item3Name)
            remainedItems--
        }
        if (remainedItems > 0) {
            extraItemsLine.visibility = VISIBLE
            extraItemsLine.hint = ctx.resources.getQuantityString(R.plurals.more_items_in_order, remainedItems, remainedItems)
        }
    }

    fun bindPlate(): Boolean {
        if (!shouldShowPlate()) {
            log.i("Plate not shown: configEnabled = $isFeatureEnabled itemsCount = ${items.size}")
            return false
        }
        log.i("Binding plate")
        val view = LayoutInflater.from(context.get()).inflate(R.layout.order_status, null)
        val holder = OrderHolder(view)
        bindItems(holder)
        bindDeliveryAndButton(holder.deliveryDateView, holder.openOrderButton)
        // The owner drops the previously shown plate, if any, before receiving the new view.
        removePlate()
        plateViewOwner.updatePlate(view)
        plateView = view
        return true
    }

    // A plate needs both the feature flag and at least one item.
    fun shouldShowPlate() = isFeatureEnabled && items.isNotEmpty()

    fun removePlate() {
        val view = plateView
        if (view != null) {
            plateViewOwner.removePlate(view)
        }
    }

    interface OnShowDetailsListener {
        fun onShopClicked()
        fun onItemClicked(item: OrderItem)
        fun onDetailsClicked()
    }
}
