/*
 * Acts as the view side of the ads presenter. It creates the presenter with itself as the view and
 * starts it only when the settings allow ads and a boolean resource is true. It forwards loaded
 * sections to the listener and opens the all-apps screen when the presenter asks. Banner clicks go
 * to the presenter to be recorded before the adapter is refreshed.
 */
package ru.pelraro.ui.mytarget

import android.content.Intent

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.apps.promo.AllAppsPromoActivity
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter
import ru.pelraro.ui.fragments.mailbox.MyTargetAdsListener
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter

class MyTargetAdsSectionView(
    private val fragment: Fragment,
    private val navigator: ViewNavigator,
    presenterFactory: PresenterFactory,
    private val listener: MyTargetAdsListener
) : MyTargetAdsPresenter.View {

    /**
     * The presenter is created during construction with this object as its view, and the
     * constructor properties it may call back through are already set.
     */
    private val presenter = presenterFactory.createMyTargetAdsPresenter(this)

    override val isAvailable: Boolean
        get() = navigator.isNavigationAvailable()

    override fun showSections(sectionList: List<*>?) {
        listener.onAdsLoaded(sectionList)
    }

    override fun openAllApps(slotId: Int, title: String) {
        // Nothing happens when the fragment has no activity attached.
        val activity = fragment.activity ?: return
        val intent = Intent(activity, AllAppsPromoActivity::class.java)
        intent.putExtra("extra_slot", slotId)
        intent.putExtra("extra_title", title)
        fragment.activity?.startActivity(intent)
    }

    fun handleBannerClick(adapter: MyTargetSectionsAdapter, banner: AppWallBanner, sectionPosition: Int) {
        presenter.recordBannerClick(banner, sectionPosition)
        adapter.notifyDataSetChanged()
    }

    fun openSlot(slotId: Int, title: String) {
        presenter.openSlot(slotId, title)
    }

    private fun isAdsEnabled(): Boolean = BaseSettingsActivity.isAdsAllowed(fragment.activity) &&
            fragment.resources.getBoolean(R.bool.adman_enable)

    fun startIfEnabled() {
        if (isAdsEnabled()) {
            presenter.onStart()
        }
    }
}
