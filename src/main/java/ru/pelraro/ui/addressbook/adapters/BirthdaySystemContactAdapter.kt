/*
 * Shows system contacts as birthday rows and lets the user start a congratulation from a row.
 * Assigning birthdayContacts redraws the whole list and reports its size to analytics. Each bind
 * fills the title and description from the contact's name and phone, and loads a round avatar from
 * BirthdayCache or through a coroutine in mainScope. It also makes the row clickable or inert,
 * depending on a configuration flag and whether a valid phone exists. A click reads the contact
 * stored in the row container's tag and passes its normalized phone and name to
 * onCongratulateClick.
 */
package ru.pelraro.ui.addressbook.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.imageloader.toCircleBitmap
import ru.pelraro.system.addressbook.data.loader.SystemContactThumbnailLoader
import ru.pelraro.ui.addressbook.StaticViewHolder
import ru.pelraro.ui.addressbook.base.BirthdayCache
import ru.pelraro.ui.addressbook.header.HeaderDrawableDecorator
import ru.pelraro.ui.addressbook.header.LetterDrawableFactory
import ru.pelraro.ui.addressbook.model.BirthdayErrorCode
import ru.pelraro.ui.addressbook.model.SystemContactItem
import ru.pelraro.util.log.Log
import ru.pelraro.utils.PhoneUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class BirthdaySystemContactAdapter(
        private val context: Context,
        private val letterDrawableFactory: LetterDrawableFactory,
        private val mainScope: CoroutineScope,
        private val thumbnailLoader: SystemContactThumbnailLoader,
        private val analytics: MailAppAnalytics,
        private val configuration: Configuration,
        private val onCongratulateClick: (phone: String?, name: String?) -> Unit
) : RecyclerView.Adapter<BirthdaySystemContactAdapter.BirthdayContactViewHolder>(), HeaderDrawableDecorator, View.OnClickListener {

    companion object {
        private val log = Log.getLog("BirthdaySystemContactAdapter")
        private const val HEADER_KEY = -861619421
    }

    /**
     * Every assignment, even of the same list, triggers a full redraw and an analytics event with
     * the new count: assigning three contacts reports 3.
     */
    var birthdayContacts: List<SystemContactItem> = emptyList()
        set(value) {
            log.d("Update birthdayContacts: ${value.size}")
            field = value
            notifyDataSetChanged()
            analytics.onAddressBookBirthdayView(value.size)
        }

    override fun onBindViewHolder(holder: BirthdayContactViewHolder, position: Int) {
        val contact = birthdayContacts[position]
        bindTitleAndDescription(holder, contact)
        loadAvatar(holder.avatar, contact)
        showCongratulateButton(holder, contact)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BirthdayContactViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.address_book_list_birthday_item, parent, false)

        return BirthdayContactViewHolder(root)
    }

    override fun getItemCount(): Int {
        return birthdayContacts.size
    }

    private fun bindTitleAndDescription(holder: BirthdayContactViewHolder, contact: SystemContactItem) {
        val name = getContactName(contact)
        val phone = getContactPhone(contact)
        // The cases run in priority order. A contact "Ann Lee" with a valid phone shows the name
        // as title and the phone as description. A contact with only a phone shows the phone as
        // title and the label below it. A contact with neither shows the label with today's date.
        when {
            name != null -> {
                holder.title.text = name
                holder.description.text = phone ?: context.getString(R.string.birthday_contacts_label)
            }
            phone != null -> {
                holder.title.text = phone
                holder.description.text = context.getString(R.string.birthday_contacts_label)
            }
            else -> {
                holder.title.text = context.getString(R.string.birthday_contacts_label)
                holder.description.text = today
            }
        }
    }

    private fun loadAvatar(view: ImageView, contact: SystemContactItem) {
        val thumbnailUri = contact.thumbnailUri
        // The tag is set before either early return, so a recycled view always holds the URI of
        // its latest bind; the coroutine below compares against it so a late result is not drawn
        // into a row that now shows another contact.
        view.tag = thumbnailUri
        log.d("setAvatar url:$thumbnailUri")
        if (thumbnailUri == null) {
            view.setImageResource(R.drawable.ic_birthday_thumb_placeholder)
            return
        }
        val cachedAvatar = BirthdayCache.getAvatar(thumbnailUri)
        if (cachedAvatar != null) {
            view.setImageBitmap(cachedAvatar)
            return
        }
        // The load runs in mainScope, and the circular bitmap is cached even if the row has since
        // been rebound, so a later bind of the same URI gets it synchronously from BirthdayCache.
        mainScope.launch {
            val thumbnail = thumbnailLoader.loadThumbnail(thumbnailUri)
            if (thumbnail != null) {
                val circleBitmap = thumbnail.toCircleBitmap()
                BirthdayCache.putAvatar(thumbnailUri, circleBitmap)
                // Skip the view update if the scope was cancelled while loading
                ensureActive()
                if (view.tag == thumbnailUri) {
                    view.setImageBitmap(circleBitmap)
                }
            }
        }
    }

    private fun showCongratulateButton(holder: BirthdayContactViewHolder, contact: SystemContactItem) {
        val isOpenCongratulationScreenEnabled = configuration.addressBookConfig
                .localContactsBirthday
                .openCongratulationScreen
                .isEnabled
        // With the flag on, every row is clickable, even one without a phone, and its callback
        // then gets a null phone; with the flag off, only rows that have a valid phone are
        // clickable.
        when {
            isOpenCongratulationScreenEnabled -> bindCongratulateAction(holder, contact)
            getContactPhone(contact) != null -> bindCongratulateAction(holder, contact)
            else -> hideContact(holder)
        }
    }

    private fun bindCongratulateAction(holder: BirthdayContactViewHolder, contact: SystemContactItem) {
        holder.callButton.visibility = View.VISIBLE
        // onClick reads this tag. Because holders are recycled, both this branch and hideContact
        // set the tag, listener and background, so a row never keeps the previous contact's click
        // state.
        holder.container.tag = contact
        holder.container.setOnClickListener(this)
        applySelectableBackground(holder.container)
    }

    private fun hideContact(holder: BirthdayContactViewHolder) {
        holder.callButton.visibility = View.GONE
        holder.container.tag = null
        holder.container.setOnClickListener(null)
        holder.container.setBackgroundColor(Color.TRANSPARENT)
    }

    private fun applySelectableBackground(view: View) {
        // Resolves the theme's selectableItemBackground to a resource id, with 0 as the fallback
        // when the attribute is missing. The TypedArray is recycled after reading, as the platform
        // requires.
        val styledAttributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
        val backgroundId = styledAttributes.getResourceId(0, 0)
        view.setBackgroundResource(backgroundId)
        styledAttributes.recycle()
    }

    private fun getContactPhone(contact: SystemContactItem): String? {
        // Takes the first non-empty number that PhoneUtils accepts and returns it normalized;
        // returns null when no number passes, which drives both the row layout and the click
        // behaviour.
        return contact.phones.firstOrNull { phone -> phone.phone.isNotEmpty() && PhoneUtils.isValidPhone(phone.phone) }
                ?.phone
                ?.let { number -> PhoneUtils.normalizePhone(number) }
    }

    private fun getContactName(contact: SystemContactItem): String? {
        return when {
            // Empty strings count the same as null. "Ann" and "Lee" give "Ann Lee", while "Ann"
            // with an empty last name gives "Ann".
            !contact.name.isNullOrEmpty() && !contact.lastName.isNullOrEmpty() -> "${contact.name} ${contact.lastName}"
            !contact.name.isNullOrEmpty() -> contact.name
            !contact.lastName.isNullOrEmpty() -> contact.lastName
            else -> null
        }
    }

    private val today: String
        get() {
            // A new formatter is built on every access of the property, in the default locale,
            // giving the day number and the full month name for the current time.
            val simpleDateFormat = SimpleDateFormat("dd MMMM", Locale.getDefault())
            return try {
                simpleDateFormat.format(Calendar.getInstance().time)
            } catch (e: ParseException) {
                analytics.onAddressBookBirthdayError(BirthdayErrorCode.DATE.code)
                log.w("On getToday exception", e)
                ""
            }
        }

    override fun getHeaderKey(position: Int): Int {
        // Every position returns the same key, so the header decorator treats the whole list as
        // one section.
        return HEADER_KEY
    }

    override fun getHeaderDrawable(position: Int): Drawable {
        // The plural label is used once there is more than one contact: two contacts give
        // birthdays_contacts_label, and one contact gives the singular label. A new drawable is
        // created on each call.
        val drawableText = if (birthdayContacts.size > 1) {
            context.getString(R.string.birthdays_contacts_label)
        } else {
            context.getString(R.string.birthday_contacts_label)
        }
        return letterDrawableFactory.createLetterDrawable(drawableText)
    }

    override fun onClick(v: View) {
        // The safe cast ignores views with no tag or a tag of another type. Phone and name are
        // computed again from the contact at click time.
        val tag = v.tag as? SystemContactItem
        if (tag != null) {
            onCongratulateClick(getContactPhone(tag), getContactName(tag))
        }
    }

    /**
     * Looks up the row's views once per inflated item; container is also the click target whose
     * tag carries the bound contact.
     */
    class BirthdayContactViewHolder(val container: View) : StaticViewHolder(container) {
        val title: TextView = container.findViewById(R.id.contact_title)
        val description: TextView = container.findViewById(R.id.contact_description)
        val avatar: ImageView = container.findViewById(R.id.contact_avatar)
        val callButton: View = container.findViewById(R.id.call_contact)
    }
}
