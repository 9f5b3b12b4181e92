/*
 * Connects the view to the cross-promo interactor. onStart subscribes to loading events and
 * requests a load once connection quality is good, and each successful result is pushed to the
 * view as sections. Slot opens go straight back to the view, and banner clicks are passed to the
 * interactor.
 */
package ru.pelraro.ui.mytarget.presenter

import android.content.Context

import com.facebook.network.connectionclass.ConnectionQuality

import ru.pelraro.interactor.CrossPromoInteractor
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.util.signal_indicator.SignalActionController

class MyTargetAdsPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: MyTargetAdsPresenter.View,
    private val context: Context
) : MyTargetAdsPresenter {

    /**
     * The interactor is obtained once at construction and is used both for loading ads and for
     * recording clicks.
     */
    private val crossPromoInteractor: CrossPromoInteractor = interactorFactory.getCrossPromoInteractor()

    private fun onSectionsLoaded(sections: List<*>?) {
        view.showSections(sections)
    }

    private fun isViewAvailable(): Boolean = view.isAvailable

    override fun openSlot(slotId: Int, title: String) {
        view.openAllApps(slotId, title)
    }

    override fun recordBannerClick(banner: AppWallBanner, sectionPosition: Int) {
        crossPromoInteractor.registerBannerClick(banner, sectionPosition)
    }

    override fun onStart() {
        // Only Success events reach the view, and no other event type is forwarded.
        crossPromoInteractor.loadingAdsEvents().observe { event: CrossPromoInteractor.LoadingAdsEvent ->
            if (event is CrossPromoInteractor.LoadingAdsEvent.Success) {
                onSectionsLoaded(event.sections)
            } else if (event is CrossPromoInteractor.LoadingAdsEvent.Cancelled) {
                isViewAvailable()
            }
        }
        // Ads are loaded once the connection quality is good
        SignalActionController.Builder<Void?>(context)
            .addCallable(ConnectionQuality.GOOD) {
                crossPromoInteractor.loadAds()
                // The builder is typed with Void?, so null is the only value the callable can
                // return.
                null
            }
            .build()
            .execute()
    }
}
