/*
 * Turns a list of HolderType items into RecyclerView rows, taking each row's view type from the
 * item's holderType and building holders through a HoldersFactory. Per-type params and listeners
 * sit in two EnumMaps and are handed to each holder on bind. onAttachedToRecyclerView must run
 * before holders are created, since it builds the factory and loads dataManager and configuration.
 * While an accessibility view is set, submitList keeps a FOOTER item in the list, and clearing the
 * view through updateAccessibilityView drops a trailing footer.
 */
package ru.pelraro.ui.fragments.adapter.folders.base

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.EnumMap
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.OnAccessibilityFocusChangeListener
import ru.pelraro.ui.fragments.adapter.OnAccessibilityFocusChangedNotifier
import ru.pelraro.ui.fragments.adapter.folders.HoldersFactory
import ru.pelraro.ui.utils.AccessibilityUtils

abstract class BaseMultiHoldersAdapter<T : HolderType, VH : BaseHolder<T>> :
    ListAdapter<T, BaseHolder<T>>(DiffCallback<T>()), OnAccessibilityFocusChangedNotifier {

    companion object {
        // A null view means accessibility is off, so the trailing footer is no longer needed
        fun <T : HolderType> updateAccessibilityView(view: View?, adapter: BaseMultiHoldersAdapter<T, *>?) {
            // Does nothing for a null adapter or an unchanged view, so repeated calls leave the
            // list alone.
            if (adapter != null && view != adapter.accessibilityView) {
                adapter.accessibilityView = view
                if (view == null) {
                    adapter.removeTrailingFooter()
                }
            }
        }
    }

    lateinit var dataManager: DataManager
    lateinit var configuration: Configuration
    private lateinit var holderFactory: HoldersFactory

    private var accessibilityView: View? = null
    private var accessibilityFocusListener: OnAccessibilityFocusChangeListener? = null

    /**
     * A type with no entry hands null to setListener or setParams on bind.
     */
    private val listeners = EnumMap<EnumHolderType, BaseHolder.HolderListener>(EnumHolderType::class.java)
    private val params = EnumMap<EnumHolderType, BaseHolder.HolderParams>(EnumHolderType::class.java)

    private fun removeTrailingFooter() {
        // Only a footer in the last slot is removed; the copy goes to ListAdapter's own
        // submitList, skipping the override's footer logic.
        if (currentList.isNotEmpty() && currentList.last().holderType == EnumHolderType.FOOTER) {
            currentList.toMutableList().let {
                if (it.remove(currentList.last())) {
                    super.submitList(it)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).holderType.value
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        // Throws an uninitialized lateinit error if called before onAttachedToRecyclerView has
        // built holderFactory.
        return holderFactory.createViewHolder(parent, viewType, accessibilityView) as VH
    }

    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        // The view type is the holderType value, so it maps back to the enum that keys params and
        // listeners.
        val type = EnumHolderType.getHolderEnum(getItemViewType(position))
        holder.setParams(params[type])
        holder.setListener(listeners[type])
        holder.setNestingLevel(position)
        val item = getItem(position)
        holder.bind(item)
        // The position is read when the event fires, not at bind, so it follows later moves; a
        // negative value is never reported.
        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(holder.itemView, onInitializeAccessibilityEvent = { _, event ->
            val absoluteAdapterPosition = holder.absoluteAdapterPosition
            if (event != null
                && event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                && accessibilityFocusListener != null && absoluteAdapterPosition >= 0) {
                accessibilityFocusListener?.let { listener -> listener.onAccessibilityFocusChanged(absoluteAdapterPosition) }
            }
        }, onInitializeAccessibilityNodeInfo = { _, info ->
            if (info != null) {
                // Only FOLDER rows get prefix and name joined by a space, so a prefix "Folder"
                // with a null name gives "Folder "; other rows get an empty string.
                info.contentDescription =
                    if (type == EnumHolderType.FOLDER) {
                        val name = (item as? MailBoxFolderEntry)?.name
                        "${getFolderPrefix()} ${name ?: ""}"
                    } else ""
            }
        })
    }

    open fun getFolderPrefix(): String = ""

    override fun setOnAccessibilityFocusChangeListener(listener: OnAccessibilityFocusChangeListener?) {
        accessibilityFocusListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val context = recyclerView.context
        // Runs on each attach, replacing factory, dataManager and configuration with ones built
        // from that RecyclerView's context.
        holderFactory = HoldersFactory(context, this)
        dataManager = CommonDataManager.from(context)
        configuration = ConfigurationRepository.from(context).configuration
    }

    fun setHolderListener(holderType: EnumHolderType, listener: BaseHolder.HolderListener) {
        listeners[holderType] = listener
    }

    fun setHolderParams(holderType: EnumHolderType, params: BaseHolder.HolderParams) {
        this.params[holderType] = params
    }

    @Suppress("UNCHECKED_CAST")
    override fun submitList(list: MutableList<T>?) {
        if (list != null) {
            if (accessibilityView != null) {
                // A footer from the current list is reused in place of a fresh FooterItem.
                val footer = currentList.firstOrNull { it.holderType == EnumHolderType.FOOTER }
                // Nothing is added if the new list has a FOOTER anywhere; otherwise one is
                // appended, and the cast lets a FooterItem join a list typed by T.
                if (list.find { it.holderType == EnumHolderType.FOOTER } == null) {
                    if (footer != null) {
                        (list as MutableList<Any>).add(footer)
                    } else {
                        (list as MutableList<Any>).add(FooterItem())
                    }
                }
            }
        }
        // A null list passes through unchanged, which makes ListAdapter clear its contents.
        super.submitList(list)
    }

    data class FooterItem(private val type: EnumHolderType = EnumHolderType.FOOTER) : HolderType {
        override val holderType: EnumHolderType
            get() = type
    }

    class DiffCallback<T : HolderType> : DiffUtil.ItemCallback<T>() {

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            // Id and type must both match, so items of different types with equal holderId count
            // as different.
            return  oldItem.holderId == newItem.holderId &&
                    oldItem.holderType == newItem.holderType
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem == newItem
        }
    }
}
