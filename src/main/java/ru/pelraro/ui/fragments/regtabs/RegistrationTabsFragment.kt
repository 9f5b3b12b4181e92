/*
 * Hosts a two-page registration ViewPager2 linked to a TabLayout and sends open and leave
 * analytics events as the user switches pages. onCreateView reads the "EXTRA_FROM" argument.
 * onViewCreated then binds views, tints the toolbar, builds the adapter (which also serves as
 * viewPagerManager) and jumps to the child page when the activity intent asks for it. Child pages
 * register through attachTab and request switches through moveToTab, and both calls are passed on
 * to the adapter. setupTabs must run before selectInitialTab, moveToTab or attachTab, because
 * those use lateinit fields that it assigns.
 */
package ru.pelraro.ui.fragments.regtabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.color.MaterialColors
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.auth.Analytics
import ru.pelraro.auth.BaseToolbarActivity
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.ui.fragments.regtabs.regtabsadapter.TabsRegContract
import ru.pelraro.ui.fragments.regtabs.regtabsadapter.TabsRegFragmentAdapter
import ru.pelraro.ui.view.OnBackPressedCallback

@AndroidEntryPoint
class RegistrationTabsFragment : Hilt_RegistrationTabsFragment(), TabsRegContract.ViewPagerHost, OnBackPressedCallback {

    /**
     * viewPager and tabs are assigned in bindViews from onViewCreated, and reading either one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager2

    private lateinit var tabs: TabLayout

    /**
     * This is the same object as the adapter, held by its contract type so that tab registration
     * and index lookups go through it.
     */
    private lateinit var viewPagerManager: TabsRegContract.ViewPagerManager

    @Inject
    lateinit var analytics: Analytics

    /**
     * Holds the source tag from the "EXTRA_FROM" argument, which every open event receives; an
     * empty string is sent when it is null.
     */
    private var extraFrom: String? = null

    private fun bindViews(viewGroup: View) {
        viewPager = viewGroup.findViewById(R.id.reg_viewpager)
        tabs = viewGroup.findViewById(R.id.reg_tabs)
    }

    /**
     * Position 0 reports "Common" and position 1 reports "Child"; any other position sends no
     * event.
     */
    private fun leaveTab(tabPosition: Int) {
        when (tabPosition) {
            0 -> analytics.leaveRegistration("Common")
            1 -> analytics.leaveRegistration("Child")
        }
    }

    // Opens the child registration tab when the launching intent asks for it
    private fun selectInitialTab() {
        val extras = activity?.intent?.extras
        if (extras != null && extras.containsKey("extra_child_reg_requested")) {
            // The page change is reflected in the TabLayout by the mediator, so the listener from
            // setupTabs records the switch to page 1.
            viewPager.setCurrentItem(1, true)
        }
    }

    private fun setupTabs() {
        // The adapter receives this fragment as its host and is kept both as the pager adapter and
        // as viewPagerManager.
        val tabsRegFragmentAdapter = TabsRegFragmentAdapter(this)
        this.viewPagerManager = tabsRegFragmentAdapter

        viewPager.adapter = tabsRegFragmentAdapter

        // The lambda runs for each page when the mediator fills the tabs; a position other than 0
        // or 1 leaves the tab without text.
        val mediator = TabLayoutMediator(
            tabs,
            viewPager
        ) { tab, position ->
            when(position) {
                0 -> tab.setText(requireContext().getString(R.string.reg_tab_for_me))
                1 -> tab.setText(requireContext().getString(R.string.reg_tab_for_child))
            }
        }

        // The listener is added before mediator.attach(), so the selection the mediator makes
        // while filling the tabs also sends an open event for the starting page.
        val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 1) {
                    analytics.openRegistration(extraFrom ?: "", "Child")
                } else if (tab.position == 0) {
                    analytics.openRegistration(extraFrom ?: "", "Common")
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                leaveTab(tab.position)
            }

            // Reselecting the page already shown sends nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        }
        this.tabs.addOnTabSelectedListener(tabSelectedListener)

        mediator.attach()
    }

    /**
     * mutate() gives the toolbar its own icon instance, so the tint does not spread to other users
     * of the same drawable. Nothing happens if the toolbar is missing, and the action bar is set
     * only when the host is a BaseToolbarActivity.
     */
    private fun configureToolbar(v: View) {
        v.findViewById<Toolbar?>(R.id.toolbar_tabs_reg)?.let { toolbar ->
            val upArrow = toolbar.navigationIcon
            toolbar.navigationIcon = upArrow?.mutate()?.also { arrow ->
                DrawableCompat.setTint(
                    arrow, MaterialColors.getColor(
                        toolbar, R.attr.vkuiColorIconContrast
                    )
                )
            }
            (activity as? BaseToolbarActivity)?.setSupportActionBar(toolbar)
        }
    }

    /**
     * Records leaving whichever page is on screen and returns false in every case.
     */
    override fun onBackPressed(): Boolean {
        leaveTab(viewPager.currentItem)
        return false
    }

    /**
     * The adapter resolves the tab type to a page index and also takes the known field values;
     * when it returns a null index, the current page stays.
     */
    override fun moveToTab(moveTo: TabsRegContract.TabType, data: SocialAuthKnownFields.KnownFieldValues) {
        val index = viewPagerManager.selectTab(moveTo, data)
        index?.let { viewPager.setCurrentItem(it, true) }
    }

    override fun attachTab(position: Int, tabTypeTag: String, child: TabsRegContract.ViewPagerTab) {
        viewPagerManager.registerTab(position, tabTypeTag, child)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // It is read here so the value is in place before onViewCreated adds the tab listener.
        extraFrom = arguments?.getString("EXTRA_FROM")
        return inflater.inflate(
            R.layout.leeloo_reg_tabs,
            container,
            false
        )
    }

    override fun onDestroy() {
        // viewPagerManager is lateinit and is assigned only in setupTabs, so it is cleared only
        // when setupTabs has run.
        if (::viewPagerManager.isInitialized) viewPagerManager.clear()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
        configureToolbar(view)
        setupTabs()
        selectInitialTab()
    }

    companion object {
        @JvmStatic
        fun create(
            extraFrom: String?,
            signUpToken: String?,
            knownFields: SocialAuthKnownFields?
        ): RegistrationTabsFragment {
            // "signup_token" and "known_fields" are packed for other readers, since this class
            // reads only "EXTRA_FROM"; null values are stored as they are.
            return RegistrationTabsFragment().apply {
                this.arguments = Bundle().run {
                    putString("EXTRA_FROM", extraFrom)
                    putString("signup_token", signUpToken)
                    putSerializable("known_fields", knownFields)
                    this
                }
            }
        }
    }
}
