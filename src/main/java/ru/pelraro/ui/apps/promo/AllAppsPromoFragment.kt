/*
 * Shows the appwall banner list for an ad slot stored in the fragment's arguments. onCreateView
 * builds the adapter with an ads manager, the slot and this fragment as click listener.
 * onViewCreated then creates the presenter, which pushes banners back through showApps. Clicks are
 * reported to an ads manager with the same slot.
 */
package ru.pelraro.ui.apps.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.my.mail.R
import com.my.target.nativeads.banners.NativeAppwallBanner

import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore
import ru.pelraro.utils.bundleOf

class AllAppsPromoFragment : AbstractAccessFragmentCore(), AllAppsPromoAdapter.OnBannerClickListener, AllAppsPromoPresenter.View {

    private lateinit var adapter: AllAppsPromoAdapter
    private lateinit var presenter: AllAppsPromoPresenter

    /**
     * A manager is obtained from the context on every call, once for the adapter and again for
     * each click.
     */
    private fun createAdsManager(): MyTargetAdsManager {
        return MyTargetAdsManagerImpl.from(requireContext())
    }

    private val extraSlot: Int
        get() = requireArguments().getInt(EXTRA_SLOT, 0)

    override fun onBannerClick(banner: NativeAppwallBanner) {
        createAdsManager().handleBannerClick(extraSlot, banner)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.adman_all_apps_fragment, container, false)
        val appsView = root.findViewById<RecyclerView>(R.id.apps)
        adapter = AllAppsPromoAdapter(createAdsManager())
        adapter.setSlot(extraSlot)
        adapter.setOnBannerClickListener(this)
        appsView.adapter = adapter

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created only after onCreateView has set the adapter, so a showApps call
        // from it never hits an uninitialized lateinit adapter.
        presenter = presenterFactory.createAllAppsPromoPresenter(this, extraSlot)
    }

    override fun showApps(banners: List<NativeAppwallBanner>) {
        adapter.setBanners(banners)
    }

    companion object {

        private const val EXTRA_SLOT = "all_apps_fragment_extra_slot"

        /**
         * The slot goes into arguments so it survives fragment recreation.
         */
        fun newInstance(slot: Int): AllAppsPromoFragment {
            return AllAppsPromoFragment().apply {
                arguments = bundleOf(EXTRA_SLOT to slot)
            }
        }
    }
}
