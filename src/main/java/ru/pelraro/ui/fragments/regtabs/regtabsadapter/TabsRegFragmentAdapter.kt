/*
 * Supplies the two registration tab fragments to a ViewPager2 and tracks which tab instances have
 * attached, so prefilled values can be pushed into them. selectTab looks up the position for a tab
 * type and calls restoreState on the registered tab. If that tab has not registered yet, the data
 * goes into a single pending slot, which registerTab delivers and clears once a tab with the same
 * position and tag arrives. clear forgets registered tabs but keeps the pending slot.
 */
package ru.pelraro.ui.fragments.regtabs.regtabsadapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.pelraro.registration.request.SocialAuthKnownFields.KnownFieldValues
import ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegFragment
import ru.pelraro.ui.fragments.regtabs.defaulttab.TabDefaultRegFragment
import ru.pelraro.ui.fragments.regtabs.regtabsadapter.TabsRegContract.TabType
import ru.pelraro.ui.fragments.regtabs.regtabsadapter.TabsRegContract.ViewPagerTab

class TabsRegFragmentAdapter internal constructor(
    fr: Fragment
) : FragmentStateAdapter(fr), TabsRegContract.ViewPagerManager {

    private val hostFragment = fr
    private val tabsByPosition = mutableMapOf<Int, ViewPagerTab>()
    private val positionsByTag = mutableMapOf(
        DEFAULT_TAG to 0,
        CHILD_TAG to 1,
    )
    /**
     * Holds one delivery at most, so a second selectTab for an unregistered tab overwrites the
     * first.
     */
    private var pendingCache: Cache? = null
    private fun restorePending(position: Int, tabTypeTag: String, sub: ViewPagerTab) {
        val pendingCache = pendingCache
        // Both fields must match. For example, a pending Cache(1, "child") reaches a tab
        // registering as (1, "child") but not one registering as (0, "default").
        if (pendingCache != null && pendingCache.forPosition == position && pendingCache.forTag == tabTypeTag) {
            sub.restoreState(pendingCache.data)
            this.pendingCache = null
        }
    }

    override fun registerTab(position: Int, tabTypeTag: String, sub: ViewPagerTab) {
        // Only a position that agrees with its tag's entry is stored. A tab registering as (-1,
        // "default") is ignored here, and it cannot match a pending cache either, because cached
        // positions come from this map.
        if (positionsByTag[tabTypeTag] == position) {
            tabsByPosition[position] = sub
        }
        restorePending(position, tabTypeTag, sub)
    }

    override fun selectTab(tabType: TabType, data: KnownFieldValues): Int? {
        val position = positionsByTag[tabType.tag]
        if (position != null) {
            val tab = tabsByPosition[position]
            if (tab != null) {
                tab.restoreState(data)
            } else {
                pendingCache = Cache(position, tabType.tag, data)
            }
        }
        // This is null only when the tag is absent from the map, and in that case nothing is
        // cached.
        return position
    }

    override fun clear() {
        tabsByPosition.clear()
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            TabType.DEFAULT_REG.position -> {
                // The default tab receives the host fragment's own arguments, or an empty Bundle
                // if the host has none.
                val arguments = hostFragment.arguments
                    ?: Bundle()
                TabDefaultRegFragment.newInstance(position, DEFAULT_TAG, arguments)
            }
            TabType.CHILD_REG.position -> {
                TabChildRegFragment.createInstance(position, CHILD_TAG)
            }
            else -> throw Exception("Out of viewpager tabs count")
        }
    }

    /**
     * The count is fixed at two to match the two positions createFragment handles; any other
     * position throws there.
     */
    override fun getItemCount() = MAX_PAGES

    private data class Cache(
        val forPosition: Int,
        val forTag: String,
        val data: KnownFieldValues
    )

    companion object {
        private val DEFAULT_TAG = TabType.DEFAULT_REG.tag
        private val CHILD_TAG = TabType.CHILD_REG.tag

        private const val MAX_PAGES = 2
    }

}
