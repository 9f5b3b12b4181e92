/*
 * Supplies a tab app identified by recyclerAppId that creates a TestRecyclerFragment, stays
 * STARTED while hidden, returns resource IDs for its tab methods and registers nothing.
 */
package ru.pelraro.portal.kit

import android.content.Context
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar

class TestRecycleAppAdapter : TabAppAdapter {

    override fun getAppId(): String = recyclerAppId

    override fun createFragment(): Fragment = TestRecyclerFragment()

    override fun getTabPosition(): Int = R.string.recycler_app_name

    /**
     * The fragments manager asks for this state when hiding the app and caps the hidden fragment's
     * lifecycle by it.
     */
    override fun getHiddenLifecycleState(): HiddenAppLifecycleState = HiddenAppLifecycleState.STARTED

    override fun getTabIndex(): Int = R.drawable.ic_for_chooser_default

    override fun register(context: Context, featureRegistrar: FeatureRegistrar) {}

    companion object {
        /**
         * The fragments manager also uses this ID as the tag of the app's fragment.
         */
        val recyclerAppId = "recycler_app_id"
    }
}
