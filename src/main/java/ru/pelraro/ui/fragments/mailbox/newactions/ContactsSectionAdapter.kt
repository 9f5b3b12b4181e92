/*
 * Backs a RecyclerView whose rows updateContacts builds: an optional send-to-myself entry, one
 * entry per contact, then an all-contacts entry. getItemViewType maps each sealed
 * ContactsSectionItem to a type constant. onCreateViewHolder inflates a layout and picks a holder
 * for that type. onBindViewHolder passes only the position, and the holder reads its own item back
 * from the shared items list. Clicks go to the ItemClickListener supplied by the owner. Strings,
 * padding and inflation all use the fragment, so the fragment must be attached while the adapter
 * is built and bound.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.imageloader.ContextWrapper
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.uikit.view.RecyclingImageView
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

internal class ContactsSectionAdapter(private val fragment: Fragment, private val clickListener: ItemClickListener) : RecyclerView.Adapter<ContactsSectionAdapter.ContactsSectionViewHolder>() {
    /**
     * Replaced wholesale by updateContacts and read by position in every holder's bind, so it must
     * stay consistent with what the RecyclerView was last notified about.
     */
    private var items = mutableListOf<ContactsSectionItem>()
    /**
     * Resolved once when the adapter is constructed, so the fragment must already be attached
     * then; each contact's display name is appended to it for the row's content description.
     */
    private val contactPattern = fragment.getString(R.string.accessibility_contact_pattern)

    companion object {
        // View type ids produced by getItemViewType and consumed by getLayoutResId and
        // onCreateViewHolder.
        private const val TYPE_SEND_TO_MYSELF = 0
        private const val TYPE_CONTACT = 1
        private const val TYPE_ALL_CONTACTS = 2
    }

    interface ItemClickListener {
        fun onSendToMyselfClicked()
        fun onContactClicked(contact: ContactModel, position: Int)
        fun onAllContactsClicked()
    }

    @LayoutRes
    private fun getLayoutResId(viewType: Int): Int {
        // Send-to-myself and contact rows share popular_contact_item, and only the all-contacts
        // row has its own layout; any other type falls back to the contact layout.
        return when (viewType) {
            TYPE_SEND_TO_MYSELF -> R.layout.popular_contact_item
            TYPE_ALL_CONTACTS -> R.layout.all_contact_item
            else -> R.layout.popular_contact_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsSectionViewHolder {
        val context = fragment.requireContext()
        val itemView = LayoutInflater.from(context)
            .inflate(getLayoutResId(viewType), parent, false)
        // Unknown types get a contact holder, matching the layout fallback above.
        return when(viewType) {
            TYPE_SEND_TO_MYSELF -> SendToMyselfItemViewHolder(itemView)
            TYPE_CONTACT -> ContactItemViewHolder(itemView)
            TYPE_ALL_CONTACTS -> AllContactsItemViewHolder(itemView)
            else -> ContactItemViewHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Because ContactsSectionItem is sealed, this when needs no else, and a new subclass will
        // not compile until it is given a type here.
        return when(items[position]) {
            is SendToMyselfItem -> TYPE_SEND_TO_MYSELF
            is AllContactsItem -> TYPE_ALL_CONTACTS
            is ContactItem -> TYPE_CONTACT
        }
    }

    override fun onBindViewHolder(holder: ContactsSectionViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Order is fixed: send-to-myself first, and only when a style is given, then contacts in input
     * order, then all-contacts. An empty contact list with a null style still yields one row, the
     * all-contacts entry.
     */
    fun updateContacts(newContacts: List<ContactModel>, emailToMyselfStyle: EmailToMyselfStyle?) {
        items.clear()
        emailToMyselfStyle?.let {
            items.add(SendToMyselfItem(emailToMyselfStyle))
        }
        items.addAll(newContacts.map(::ContactItem))
        items.add(AllContactsItem)
        // The whole list is replaced, so a full refresh is signalled rather than per-item changes.
        notifyDataSetChanged()
    }

    internal abstract class ContactsSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(position: Int)
    }

    private inner class ContactItemViewHolder(itemView: View) : ContactsSectionViewHolder(itemView) {
        override fun bind(position: Int) {
            // The cast depends on getItemViewType having routed only ContactItem positions to this
            // holder type.
            val contactItem = items[position] as ContactItem
            val icon = itemView.findViewById<RecyclingImageView>(R.id.account_avatar)
            icon.prepare()
            val title = itemView.findViewById<TextView>(R.id.account_email)
            val contactModel = contactItem.contactModel
            // The avatar loader is looked up through the locator for the contact's email on every
            // bind.
            val imageLoader = Locator.from(itemView.context).locate(ImageLoaderRepository::class.java).getAvatarLoader(contactModel.email)
            imageLoader.loadAvatar(icon, contactModel.displayName, ContextWrapper.wrap(fragment), null)
            title.text = contactModel.displayName
            itemView.setAccessibilityLabel(contactModel.displayName)
            itemView.setStylePadding()
            // onContactClicked receives the position captured when this row was bound.
            itemView.setOnClickListener { clickListener.onContactClicked(contactModel, position) }
        }

        private fun View.setAccessibilityLabel(displayName: String) {
            contentDescription = "$contactPattern $displayName"
        }
    }

    /**
     * Sets only left and right padding and resets top and bottom to 0. Contact rows use no left
     * padding, while the send-to-myself row passes its own left dimension.
     */
    private fun View.setStylePadding(left: Int = 0) {
        setPadding(left, 0, computeRightPadding(), 0)
    }

    private fun View.computeRightPadding(): Int {
        return if (shouldApplyRightPadding()) {
            resources.getDimensionPixelSize(R.dimen.popular_contact_right_padding)
        } else {
            0
        }
    }

    // Right padding is applied only in portrait when roughly five name boxes fit across the screen
    private fun View.shouldApplyRightPadding(): Boolean {
        // The quotient is an Int, so the 4.9 check effectively needs at least 5. For example,
        // width 1080 with box 216 gives 5 and passes, but box 240 gives 4 and fails.
        val minWidth = resources.getDimensionPixelSize(R.dimen.popular_contact_namebox_max_width)
        val context = fragment.requireContext()
        return !SystemUtils.isLandscape(context) &&
            resources.displayMetrics.widthPixels / minWidth >= 4.9f
    }

    private inner class AllContactsItemViewHolder(itemView: View): ContactsSectionViewHolder(itemView) {
        override fun bind(position: Int) {
            // The all-contacts row carries no data, so the position is ignored and only the
            // listener is attached.
            itemView.setOnClickListener(::onAllContactsClicked)
        }

        private fun onAllContactsClicked(view: View) {
            clickListener.onAllContactsClicked()
        }
    }

    private inner class SendToMyselfItemViewHolder(itemView: View): ContactsSectionViewHolder(itemView) {
        private val log = Log.getLog("SendToMyselfItemViewHolder")

        override fun bind(position: Int) {
            // The cast relies on getItemViewType sending only SendToMyselfItem positions to this
            // holder.
            val sendToMyselfItem = items[position] as SendToMyselfItem
            val emailToMyselfStyle = sendToMyselfItem.style
            val icon = itemView.findViewById<RecyclingImageView>(R.id.account_avatar)
            applyIconStyle(icon, emailToMyselfStyle)
            icon.prepare()
            val title = itemView.findViewById<TextView>(R.id.account_email)
            applyTextStyle(title, emailToMyselfStyle)
            // This row adds its own left padding and shares the same right-padding rule as contact
            // rows.
            itemView.setStylePadding(
                itemView.resources.getDimensionPixelSize(R.dimen.email_to_myself_left_padding)
            )
            itemView.setOnClickListener(::onSendToMyselfClick)
        }

        private fun onSendToMyselfClick(view: View) {
            clickListener.onSendToMyselfClicked()
        }

        private fun applyIconStyle(imageView: ImageView, emailToMyselfItemStyle: EmailToMyselfStyle) {
            // DEFAULT shows the stock round drawable. ACCENT builds a tinted layered drawable, and
            // if that returns null, setImageDrawable(null) leaves the icon empty.
            when(emailToMyselfItemStyle.iconStyle) {
                EmailToMyselfStyle.Style.DEFAULT -> {
                    imageView.setImageResource(R.drawable.ic_send_to_myself_round)
                }
                EmailToMyselfStyle.Style.ACCENT -> {
                    val actionIcon = createIconDrawable(imageView.context)
                    imageView.setImageDrawable(actionIcon)
                }
            }
        }

        private fun applyTextStyle(textView: TextView, emailToMyselfItemStyle: EmailToMyselfStyle) {
            textView.text = emailToMyselfItemStyle.title
            val typeface =
                when (emailToMyselfItemStyle.titleTypeface) {
                    EmailToMyselfStyle.Typeface.DEFAULT -> Typeface.NORMAL
                    EmailToMyselfStyle.Typeface.BOLD -> Typeface.BOLD
                }

            // Combines the configured family name with the NORMAL or BOLD style chosen above.
            textView.typeface = Typeface.create(emailToMyselfItemStyle.titleFontFamily, typeface)
            val textColor =
                when (emailToMyselfItemStyle.titleTextColor) {
                    EmailToMyselfStyle.Style.DEFAULT -> R.color.text
                    EmailToMyselfStyle.Style.ACCENT -> R.color.metathread_to_myself
                }
            textView.setTextColor(
                ContextCompat.getColor(textView.context, textColor)
            )
        }

        /**
         * Builds the accent icon. A white-tinted copy of the action glyph is put into the
         * action_icon layer of the round background, and the background is filtered with the
         * semi-transparent accent color. It returns null with a warning if the glyph is missing or
         * the background is not a LayerDrawable.
         */
        private fun createIconDrawable(context: Context): Drawable? {
            val iconDrawable =
                (ContextCompat.getDrawable(context, R.drawable.ic_email_myself_action) ?: run {
                    log.w("Inner drawable is null")
                    return null
                }).apply {
                    // mutate gives this drawable its own state, so the white tint does not spread
                    // to other users of the same resource.
                    mutate()
                    setTint(
                        ContextCompat.getColor(context, ru.pelraro.ui.R.color.white)
                    )
                }
            val backgroundDrawable =
                ContextCompat.getDrawable(context, R.drawable.ic_send_to_myself_round)
            val layerDrawable =
                (backgroundDrawable as? LayerDrawable ?: run {
                    log.w("Drawable is not LayerDrawable")
                    return null
                }).apply {
                    mutate()
                    // BlendModeColorFilter exists only from API 29, so older versions use the
                    // PorterDuff overload with the same SRC_OVER mode.
                    if (SdkUtils.isAtLeastApi29()) {
                        colorFilter = BlendModeColorFilter(
                            getTintColor(context),
                            BlendMode.SRC_OVER
                        )
                    } else {
                        setColorFilter(getTintColor(context), PorterDuff.Mode.SRC_OVER)
                    }

                    // Swaps the glyph into the layer whose id is action_icon, replacing what the
                    // resource put there.
                    setDrawableByLayerId(R.id.action_icon, iconDrawable)
                }

            // After the cast, backgroundDrawable and layerDrawable are the same object, so the
            // returned drawable carries both the filter and the replaced layer.
            return backgroundDrawable
        }

        private fun getTintColor(context: Context): Int {
            val color = ContextCompat.getColor(context, R.color.metathread_to_myself)
            // 204 of 255 is 80% opacity, so an opaque color 0xFFRRGGBB becomes 0xCCRRGGBB with its
            // RGB unchanged.
            return ColorUtils.setAlphaComponent(color, 204)
        }
    }
}
