/*
 * Feeds a RecyclerView with a list that mixes header rows and notification rows from a ListDataSet
 * of Item. getItemViewType maps each Item subtype to a view-type constant, and onCreateViewHolder
 * maps that constant back to the matching holder. onBindViewHolder then hands the item to the
 * holder's bind, which narrows it to its own subtype. These three places must change together when
 * a row kind is added. Clicks on a notification row go back to the caller as
 * NotificationAction.Click through the constructor callback.
 */
package com.vk.superapp.notification

import com.vk.superapp.ui.R
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.vk.core.ui.image.VKImageController
import com.vk.lists.ListDataSet
import com.vk.lists.SimpleAdapter
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.utils.WebTimeUtils

internal class AppNotificationsAdapter(
    dataSet: ListDataSet<Item>,
    private val onNotificationActionSent: (NotificationAction) -> Unit
) : SimpleAdapter<Item, ItemViewHolder<*>>(
    dataSet = dataSet
) {

    override fun getItemViewType(position: Int): Int {
        // There is no else branch, so a new Item subtype stops this when from compiling until it
        // gets a view type.
        return when (dataSet.getItemAt(position)) {
            is Item.NotificationItem -> VIEW_TYPE_NOTIFICATION
            is Item.HeaderItem -> VIEW_TYPE_HEADER
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int) {
        // The cast is unchecked because of generics. The real type check happens when each
        // holder's bind takes the item as its own subtype.
        holder as ItemViewHolder<Item>
        holder.bind(dataSet.getItemAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_NOTIFICATION -> NotificationViewHolder(parent)
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
            else -> throw IllegalStateException("Unknown viewType = $viewType")
        }
    }

    /**
     * bind casts itemView to TextView, so the root of vk_holder_header must stay a TextView.
     */
    private inner class HeaderViewHolder(
        parent: ViewGroup
    ) : ItemViewHolder<Item>(itemView = ItemViewHolder.inflate(parent, R.layout.vk_holder_header)) {

        override fun bind(item: Item) {
            item as Item.HeaderItem
            (itemView as TextView).text = item.title
        }
    }

    private inner class NotificationViewHolder(
        parent: ViewGroup
    ) : ItemViewHolder<Item.NotificationItem>(
        itemView = ItemViewHolder.inflate(parent, R.layout.vk_notification_item)
    ) {
        /**
         * Each holder creates one image controller. init puts its view into the main_image frame,
         * so bind only has to load new images into it.
         */
        private val imageController: VKImageController<View> =
            superappImage.factory.create(context = itemView.context)

        /**
         * If a load fails, the circle placeholder is shown instead of an empty slot.
         */
        private val imageParams = VKImageController.ImageParams(
            showPlaceholderAfterFailure = true,
            placeholderResId = com.vk.superapp.ui.R.drawable.vk_circle_placeholder
        )

        private val titleView: AppCompatTextView = itemView.findViewById(R.id.title)
        private val contentView: AppCompatTextView = itemView.findViewById(R.id.content)
        private val footerView: AppCompatTextView = itemView.findViewById(R.id.footer)

        init {
            itemView.findViewById<FrameLayout>(R.id.main_image)
                .addView(imageController.view)
        }

        override fun bind(item: Item.NotificationItem) {
            // The listener is set again on every bind, so a recycled row reports the URL of the
            // notification it now shows.
            itemView.setOnClickListener {
                onNotificationActionSent.invoke(
                    NotificationAction.Click(item.data.url)
                )
            }

            val notification = item.data

            imageController.load(notification.appImage, imageParams)

            titleView.text = notification.appName
            contentView.text = notification.message
            // The date is shown relative to now, using the footer's resources.
            footerView.text = WebTimeUtils.langDateRelative(
                notification.date,
                footerView.context.resources
            )
        }
    }

    /**
     * View types: 0 for notifications, 1 for headers.
     */
    private companion object {
        private const val VIEW_TYPE_NOTIFICATION = 0
        private const val VIEW_TYPE_HEADER = 1
    }
}
