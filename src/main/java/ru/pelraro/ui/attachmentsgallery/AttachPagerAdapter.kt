/*
 * Supplies the gallery pager with page fragments, one for each holder in attachments. Adds and
 * removes are queued on one shared transaction, which finishUpdate or setAttachments commits at
 * once. destroyItem saves a page's state into its holder so the page can be rebuilt later.
 * setPrimaryItem moves the menu, the user visible hint and the activity title to the current page.
 * setAttachments swaps in new holders when the content arrives and drops the fragments of replaced
 * ones.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import ru.pelraro.logic.content.AttachInformation

/**
 * Pages of the attachment gallery, one holder each. A holder creates its page fragment on demand;
 * when the page leaves the pager the fragment's state is kept in the holder and the fragment is
 * removed, so only the pages around the current one stay in memory.
 *
 * Until the message content arrives the gallery knows only the attachment that was tapped: it
 * stands at the start position and every other page is a loading placeholder.
 */
class AttachPagerAdapter(
    context: Context?,
    private val fragmentManager: FragmentManager?,
    attaches: List<AttachInformation>,
    private val mailAccount: String,
    private val mailId: String,
    private val from: String,
    private val presenterView: PagerAttachPresenter.View,
    private val hasEmptyAttach: Boolean,
    private val folderId: Long
) : PagerAdapter() {

    var attachments: List<AbstractAttachHolder> = buildInitialHolders(attaches)
        private set

    /**
     * Open transaction of the current pager update, shared by every add and remove until
     * commitPending runs; null when nothing is queued.
     */
    private var currentTransaction: FragmentTransaction? = null

    private var primaryFragment: Fragment? = null

    private fun buildInitialHolders(attaches: List<AttachInformation>): List<AbstractAttachHolder> {
        // The pager's fragment hands on the application's context (BaseMailFragment), so the gallery is its activity.
        val gallery = (presenterView as? Fragment)?.activity as? AttachmentGalleryActivity
        val visibleHolder = gallery?.visibleHolder
        if (gallery != null && visibleHolder != null) {
            // The list always reaches the start position: with attachmentsCount 3 and
            // startPosition 1 the pages are empty, visible, empty; with count 1 and startPosition
            // 2 there are still three pages.
            val count = maxOf(gallery.attachmentsCount, gallery.startPosition + 1)
            return (0 until count).map { position ->
                if (position == gallery.startPosition) visibleHolder else EmptyHolder()
            }
        }
        // Without a gallery activity or visible holder, each attachment gets its own holder, and
        // only the first is built with true as the last argument.
        return attaches.mapIndexed { index, attach -> AttachHolder(attach, null, index == 0) }
    }

    fun setAttachments(holders: List<AbstractAttachHolder>) {
        // Pages of replaced holders are taken out so the new holders create their own.
        val old = attachments
        // Holders are compared by identity, so one kept at the same index keeps its live fragment;
        // every other old holder loses its fragment, including those past the end of the new list.
        old.forEachIndexed { index, holder ->
            if (index >= holders.size || holders[index] !== holder) {
                holder.getFragment()?.let { fragment -> removeFragment(fragment) }
                holder.clearFragment()
            }
        }
        // Removals are committed before the swap, so when notifyDataSetChanged leads the pager to
        // destroy those fragments they are no longer added and removeFragment skips them.
        commitPending()
        attachments = ArrayList(holders)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = attachments.size

    override fun getItemPosition(item: Any): Int {
        // A fragment's position follows its holder; a fragment no longer owned by any holder gives
        // POSITION_NONE, and the pager drops it.
        val index = attachments.indexOfFirst { it.getFragment() === item }
        return if (index >= 0) index else POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence = attachments[position].getAttachName()

    private fun createArgs(holder: AbstractAttachHolder): Bundle = Bundle().apply {
        putSerializable("attach_holder", holder)
        putString("mail_account", mailAccount)
        putBoolean("mail_contains_empty_attach", hasEmptyAttach)
        putString("mail_id", mailId)
        putString("from", from)
        putLong("folder_id", folderId)
    }

    override fun startUpdate(container: ViewGroup) {
        check(container.id != View.NO_ID) { "ViewPager with adapter $this requires a view id" }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val holder = attachments[position]
        holder.getFragment()?.let { return it }
        val fm = requireNotNull(fragmentManager)
        val fragment = holder.createPage(container.context, createArgs(holder))
        holder.setFragment(fragment)
        // New pages start hidden from the menu and from user visibility; setPrimaryItem turns both
        // on for the current page.
        if (fragment !== primaryFragment) {
            fragment.setMenuVisibility(false)
            @Suppress("DEPRECATION")
            fragment.userVisibleHint = false
        }
        val transaction = currentTransaction ?: fm.beginTransaction().also { currentTransaction = it }
        transaction.add(container.id, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val fragment = item as Fragment
        // State is saved into the holder only when the holder at this position still owns the
        // fragment; after setAttachments the position may belong to a new holder.
        attachments.getOrNull(position)?.takeIf { it.getFragment() === fragment }?.clearFragmentAndSaveState()
        removeFragment(fragment)
        if (fragment === primaryFragment) {
            primaryFragment = null
        }
    }

    private fun removeFragment(fragment: Fragment) {
        val fm = fragmentManager ?: return
        if (fragment.isAdded) {
            val transaction = currentTransaction ?: fm.beginTransaction().also { currentTransaction = it }
            transaction.remove(fragment)
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        val fragment = item as Fragment
        if (fragment === primaryFragment) {
            return
        }
        primaryFragment?.let {
            it.setMenuVisibility(false)
            @Suppress("DEPRECATION")
            it.userVisibleHint = false
        }
        fragment.setMenuVisibility(true)
        @Suppress("DEPRECATION")
        fragment.userVisibleHint = true
        primaryFragment = fragment
        attachments.forEach { holder -> holder.restore(fragment) }
        attachments.getOrNull(position)?.setPrimaryItem()
        (container.context as? android.app.Activity)?.title = attachments.getOrNull(position)?.getAttachName()
    }

    override fun finishUpdate(container: ViewGroup) {
        commitPending()
    }

    private fun commitPending() {
        currentTransaction?.let {
            // The field is cleared before committing, so the next add or remove opens a fresh
            // transaction; the commit runs at once and is allowed after the state is saved.
            currentTransaction = null
            it.commitNowAllowingStateLoss()
        }
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = (item as Fragment).view === view
}
