/*
 * Shows a thread's header as one RecyclerView row and keeps the plates under it in step with the
 * thread. onBindViewHolder fills the subject and the flag, pin and unread buttons from threadModel
 * and records the divider and plates container. It then builds a ThreadHeaderMutationsDelegate
 * lazily, binds an OrderBinder that uses that delegate as its plate owner, and asks the delegate
 * to apply its mutations. Plate state that is saved or restored before the delegate exists waits
 * in pendingState and is handed over on the first bind that creates the delegate. release drops
 * the delegate, binder and cached views, so the next bind builds them again.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.addressbook.StaticViewHolder
import ru.pelraro.ui.fragments.adapter.order.OrderBinder
import ru.pelraro.ui.fragments.adapter.order.OrderItem
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

/**
 * Single-item adapter for the header card of a thread: subject, unread/pin/flag/overflow buttons
 * and the container in which the thread plates (payments, order, receipt...) are shown.
 * The plates are driven by [ThreadHeaderMutationsDelegate], built once the header view exists.
 */
class ThreadMessagesHeaderAdapter(
    private val context: Context,
    threadModel: ThreadModel,
    val fragment: ThreadMessagesFragment
) : RecyclerView.Adapter<ThreadMessagesHeaderAdapter.ViewHolder>(), OrderBinder.OnShowDetailsListener {

    /**
     * Replaced only through updateThreadModel, which rebinds the row; the OrderBinder's order
     * fields are refreshed from it on that bind.
     */
    var threadModel: ThreadModel = threadModel
        private set

    /**
     * Views of the most recently bound holder, set again on every bind and cleared by release.
     */
    var divider: View? = null
        private set

    var platesContainer: ViewGroup? = null
        private set

    /**
     * Created on the first bind that has a delegate and updated in place on later binds.
     */
    var orderBinder: OrderBinder? = null
        private set

    /**
     * Stays null until a bind happens while the fragment has an activity, and becomes null again
     * after release.
     */
    private var mutationsDelegate: ThreadHeaderMutationsDelegate? = null
    /** Plates state restored before the header was first bound; handed to the delegate once it exists. */
    private var pendingState: Bundle? = null
    /**
     * Hides the row by reporting zero items instead of changing any view.
     */
    private var headerEnabled = true
    /**
     * Listeners are read only at bind time, so one set after the row is bound takes effect on the
     * next bind, for example after updateThreadModel.
     */
    private var overflowClickListener: View.OnClickListener? = null
    private var unreadClickListener: View.OnClickListener? = null
    private var pinClickListener: View.OnClickListener? = null
    private var flagClickListener: View.OnClickListener? = null

    init {
        // Stable ids are needed because the single row always reports HEADER_ITEM_ID.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = if (headerEnabled) 1 else 0

    override fun getItemId(position: Int): Long = HEADER_ITEM_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.thread_mail_list_header, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.subject?.text = threadModel.subject
        holder.flag?.apply {
            isSelected = threadModel.isFlagged
            setOnClickListener(flagClickListener)
        }
        holder.pin?.apply {
            isSelected = threadModel.isPinned
            setOnClickListener(pinClickListener)
        }
        holder.unread?.apply {
            isSelected = threadModel.isUnread
            setOnClickListener(unreadClickListener)
        }
        holder.overflow?.setOnClickListener(overflowClickListener)
        divider = holder.divider
        platesContainer = holder.platesContainer
        // The delegate is built once. If the fragment has no activity, the delegate stays null and
        // the next bind tries again. A pending state is applied right after creation and then
        // cleared, so it is never applied twice.
        val delegate = mutationsDelegate ?: createMutationsDelegate()?.also {
            mutationsDelegate = it
            pendingState?.let { state -> it.restoreState(state) }
            pendingState = null
        }
        // The order plate needs the delegate as its owner, so it is bound only after the delegate
        // exists. applyMutations then runs on every bind, including rebinds that reuse the same
        // delegate.
        bindOrder(delegate)
        delegate?.applyMutations()
    }

    private fun createMutationsDelegate(): ThreadHeaderMutationsDelegate? {
        // With no activity, null is returned and every delegate call in this class becomes a
        // no-op.
        if (fragment.activity == null) {
            return null
        }
        val locator = Locator.from(context)
        return ThreadHeaderMutationsDelegate(
            this,
            locator.locate(ConfigurationRepository::class.java),
            locator.locate(Navigator::class.java),
            MailAppDependencies.analytics(context)
        )
    }

    private fun bindOrder(plateViewOwner: ThreadHeaderMutationsDelegate?) {
        if (plateViewOwner == null) {
            return
        }
        // The first call builds the binder with the config flag and the image loader for the
        // thread's account. Later calls only push the new order fields, so the flag, the loader
        // and the owner stay those of the first build.
        val binder = orderBinder
        if (binder == null) {
            val locator = Locator.from(context)
            orderBinder = OrderBinder(
                context,
                locator.locate(ConfigurationRepository::class.java).configuration.isOrderStatusConfigEnabled,
                locator.locate(ImageLoaderRepository::class.java).getImageLoader(threadModel.accountName),
                plateViewOwner,
                threadModel.orderDeliveryDate,
                threadModel.orderShopUrl,
                threadModel.orderUrl,
                threadModel.orderItems,
                this
            )
        } else {
            binder.deliveryDate = threadModel.orderDeliveryDate
            binder.shopUrl = threadModel.orderShopUrl
            binder.detailsUrl = threadModel.orderUrl
            binder.items = threadModel.orderItems
        }
    }

    fun saveState(out: Bundle) {
        val delegate = mutationsDelegate
        // With no delegate, a state that was restored but not yet applied is copied through, so it
        // survives a save that comes before the header was ever bound.
        if (delegate != null) delegate.saveState(out) else pendingState?.let { out.putAll(it) }
    }

    /** Restores at once when the plates exist, else when the header is first bound. */
    fun restoreState(state: Bundle) {
        mutationsDelegate?.restoreState(state) ?: run { pendingState = state }
    }

    fun updateThreadModel(model: ThreadModel) {
        threadModel = model
        // The whole adapter is refreshed because the row's text, button states and order fields
        // all come from the model.
        notifyDataSetChanged()
    }

    fun setHeaderEnabled(enabled: Boolean) {
        // Notifies only on a real change, so repeated calls with the same value do not rebind the
        // row.
        if (headerEnabled != enabled) {
            headerEnabled = enabled
            notifyDataSetChanged()
        }
    }

    fun setOverflowClickListener(listener: View.OnClickListener) {
        overflowClickListener = listener
    }

    fun setUnreadClickListener(listener: View.OnClickListener) {
        unreadClickListener = listener
    }

    fun setPinClickListener(listener: View.OnClickListener) {
        pinClickListener = listener
    }

    fun setFlagClickListener(listener: View.OnClickListener) {
        flagClickListener = listener
    }

    /**
     * Both attach handlers do nothing until the delegate exists, and again after release.
     */
    fun handleAttachClick(content: MailMessageContent, targetAttachId: String, position: Int) {
        mutationsDelegate?.previewAttach(content, targetAttachId, position)
    }

    fun handleAttachInfoClick(content: MailMessageContent, attach: AttachInformation, position: Int) {
        mutationsDelegate?.saveAttach(content, attach, position)
    }

    /**
     * Re-applies the plate mutations without rebinding the header row; this does nothing before
     * the first successful bind.
     */
    fun refreshMutations() {
        mutationsDelegate?.applyMutations()
    }

    /**
     * The order plate is removed before the delegate releases its plates. Afterwards a new bind
     * rebuilds both the delegate and the binder.
     */
    fun release() {
        orderBinder?.removePlate()
        mutationsDelegate?.releasePlates()
        mutationsDelegate = null
        orderBinder = null
        divider = null
        platesContainer = null
    }

    override fun onShopClicked() {
        openUrl(threadModel.orderShopUrl)
    }

    override fun onItemClicked(item: OrderItem) {
        openUrl(item.itemUrl)
    }

    override fun onDetailsClicked() {
        openUrl(threadModel.orderUrl)
    }

    /**
     * Null or empty URLs are ignored. FLAG_ACTIVITY_NEW_TASK lets the start succeed from a
     * non-Activity context. When no app can handle the URL, the failure is only logged.
     */
    private fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LOG.w("No activity to open $url", e)
        }
    }

    // the list joins this adapter into a composite one, which keeps its rows' positions in the holder
    class ViewHolder(view: View) : StaticViewHolder(view) {
        /**
         * Each view is looked up as nullable, so a layout that lacks one leaves that part unbound
         * instead of failing.
         */
        val subject: TextView? = view.findViewById(R.id.thread_header_subject)
        val flag: View? = view.findViewById(R.id.thread_header_flag)
        val pin: View? = view.findViewById(R.id.thread_header_pin)
        val unread: View? = view.findViewById(R.id.thread_header_unread)
        val overflow: View? = view.findViewById(R.id.thread_header_overflow)
        val divider: View? = view.findViewById(R.id.divider)
        val platesContainer: ViewGroup? = view.findViewById(R.id.plates_container)
    }

    companion object {
        /**
         * Every bind uses the same id, so the header keeps its identity across updateThreadModel
         * and setHeaderEnabled.
         */
        private const val HEADER_ITEM_ID = Long.MIN_VALUE
        private val LOG = Log.getLog("ThreadMessagesHeaderAdapter")
    }
}
