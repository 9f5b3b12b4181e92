/*
 * Lets registration tab fragments in a ViewPager find and talk to their parent. A tab fragment is
 * built with the arguments from createArguments. attachToHost later reads those arguments back,
 * casts the parent fragment to ViewPagerHost and registers the tab with it. The host can then
 * switch tabs and pass KnownFieldValues, which the target tab receives through restoreState.
 */
package ru.pelraro.ui.fragments.regtabs.regtabsadapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.pelraro.registration.request.SocialAuthKnownFields.KnownFieldValues

interface TabsRegContract {

    interface ViewPagerHost {
        fun moveToTab(moveTo: TabType, data: KnownFieldValues)
        fun attachTab(position: Int, tabTypeTag: String, child: ViewPagerTab)
    }

    interface ViewPagerManager {
        fun registerTab(position: Int, tabTypeTag: String, sub: ViewPagerTab)
        fun selectTab(tabType: TabType, data: KnownFieldValues): Int?
        fun clear()
    }

    interface ViewPagerTab {

        /**
         * The default does nothing, so tabs that take no prefilled data need not override it.
         */
        fun restoreState(data: KnownFieldValues) {}
    }

    /**
     * The tag and position must match what the adapter maps and creates: DEFAULT_REG is page 0 and
     * CHILD_REG is page 1.
     */
    enum class TabType(val tag: String, val position: Int) {
        DEFAULT_REG("default", 0),
        CHILD_REG("child", 1);
    }

    companion object {

        private const val KEY_ARG_TAB_POSITION = "key_tab_position"
        private const val KEY_ARG_TAB_TYPE_TAG = "key_tab_type_tag"

        fun createArguments(tabPosition: Int, tabTypeTag: String): Bundle {
            val arguments = Bundle()
            arguments.putInt(KEY_ARG_TAB_POSITION, tabPosition)
            arguments.putString(KEY_ARG_TAB_TYPE_TAG, tabTypeTag)
            return arguments
        }

        /** Attach self to parent ViewPager host.
         *
         * @return parent ViewPager Host
         * */
        fun attachToHost(fragment: Fragment): ViewPagerHost {
            // With no arguments the position becomes -1 and the tag becomes blank, and neither
            // matches any TabType.
            val tabPosition = fragment.arguments?.getInt(KEY_ARG_TAB_POSITION, -1) ?: -1
            val tabTypeTag = fragment.arguments?.getString(KEY_ARG_TAB_TYPE_TAG, "") ?: ""
            // Both casts throw if the parent is not a ViewPagerHost, is null, or if the fragment
            // is not a ViewPagerTab.
            val viewPagerHost = (fragment.parentFragment as ViewPagerHost)
            viewPagerHost.attachTab(tabPosition, tabTypeTag, fragment as ViewPagerTab)
            return viewPagerHost
        }
    }
}
