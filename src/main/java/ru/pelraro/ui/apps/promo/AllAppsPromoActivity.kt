/*
 * Hosts AllAppsPromoFragment for the ad slot taken from the launching intent, under a toolbar
 * titled from another extra. The toolbar's back icon comes from the toolbar manager's
 * configuration.
 */
package ru.pelraro.ui.apps.promo

import android.os.Bundle
import android.view.View

import com.my.mail.R

import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator

class AllAppsPromoActivity : BaseMailActivity() {

    /**
     * A missing extra yields slot 0.
     */
    private val extraSlot: Int
        get() = intent.getIntExtra(EXTRA_SLOT, 0)

    private fun applyStatusBarConfiguration() {
        StatusBarConfigurator.applyDefaultConfiguration(this)
    }

    private fun setupToolbar() {
        val shadow = findViewById<View>(R.id.action_bar_shadow)
        val toolbar = findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.title = intent.getStringExtra(EXTRA_TITLE)

        val manager = ToolbarConfigurator().createToolbarManagerWithVisibility(this, toolbar, shadow)
        toolbar.setNavigationIcon(manager.configuration.backIcon)
        // The navigation icon behaves like the system back action.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.adman_all_apps)

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, AllAppsPromoFragment.newInstance(extraSlot))
        }
        setupToolbar()
        applyStatusBarConfiguration()
    }

    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_SLOT = "extra_slot"
    }
}
