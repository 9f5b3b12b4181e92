/*
 * Shows a message's attachments as preview items with rounded corners and forwards taps and long
 * taps to a replaceable listener, together with the item's position and the total count. Binding
 * goes through an AttachViewBinder set up for the mail-list location with the given account's
 * image loader. Items may be null, and nulls are passed to the binder as they are.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.ui.fragments.adapter.AttachLocation
import ru.pelraro.ui.fragments.adapter.AttachViewBinder
import ru.pelraro.utils.Locator

internal class AttachPreviewsAdapter(
    private val context: Context,
    account: String,
    onClickListener: OnAttachClickListener,
    items: List<AttachInformation?>
) : RecyclerView.Adapter<AttachViewBinder.AttachViewHolder>() {

    private val binder: AttachViewBinder
    private var listener: OnAttachClickListener = onClickListener
    private var items: List<AttachInformation?> = items

    /**
     * The image loader is looked up once per adapter, so each adapter stays tied to the account it
     * was built for.
     */
    init {
        val imageLoader = Locator.from(context).locate(ImageLoaderRepository::class.java)
            .getImageLoader(account)
        binder = AttachViewBinder(context, imageLoader, AttachLocation.MAILS_LIST)
    }

    /**
     * Lets a reused adapter report clicks for a different message without being rebuilt.
     */
    fun setOnAttachClickListener(listener: OnAttachClickListener) {
        this.listener = listener
    }

    interface OnAttachClickListener {
        fun onAttachClick(item: AttachInformation, pos: Int, totalCount: Int)
        fun onAttachLongClick(item: AttachInformation, pos: Int, totalCount: Int)
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<AttachInformation?>) {
        // The list is copied, so later changes to the caller's list don't reach the adapter;
        // notifyDataSetChanged then rebinds every row.
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachViewBinder.AttachViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.attach_item, parent, false)
        val radius = context.resources.getDimension(R.dimen.attach_item_on_mails_list_radius)
        val holder =
            RoundedAttachesViewHolder(view, radius).apply {
                internalContainer.setOnClickListener { v: View -> onItemClick(this, this@AttachPreviewsAdapter, v) }
                internalContainer.setOnLongClickListener { v: View ->
                    onItemLongClick(
                        this,
                        this@AttachPreviewsAdapter,
                        v
                    )
                }
                thumbnail.prepare()
            }
        return holder
    }

    override fun onBindViewHolder(holder: AttachViewBinder.AttachViewHolder, position: Int) {
        // getOrNull gives null for a position past the end of the list, the same as a null entry.
        binder.bindViewHolder(holder, items.getOrNull(position), position)
    }

    class RoundedAttachesViewHolder(containerView: View, private val radius: Float) :
        AttachViewBinder.AttachViewHolder(containerView) {

        init {
            // Clipping to the outline is what makes the rounded rectangle visible. The outline
            // uses the measured size, so it matches the view after layout.
            containerView.clipToOutline = true
            containerView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view != null && outline != null) {
                        outline.setRoundRect(0, 0, view.measuredWidth, view.measuredHeight, radius)
                    }
                }
            }
        }

    }

    /**
     * The position is read when the click happens, not when the holder was made. For NO_POSITION
     * (-1) or a null entry, getOrNull yields null and the listener is not called. Returning false
     * leaves the long click unconsumed.
     */
    private fun onItemLongClick(holder: RoundedAttachesViewHolder, adapter: AttachPreviewsAdapter, v: View): Boolean {
        val attachInformation = adapter.items.getOrNull(holder.adapterPosition)
        attachInformation?.apply {
            adapter.listener.onAttachLongClick(this, holder.adapterPosition, adapter.items.size)
        }
        return false
    }

    private fun onItemClick(holder: RoundedAttachesViewHolder, adapter: AttachPreviewsAdapter, v: View) {
        val attachInformation = adapter.items.getOrNull(holder.adapterPosition)
        attachInformation?.apply {
            adapter.listener.onAttachClick(this, holder.adapterPosition, adapter.items.size)
        }
    }
}
