/*
 * Connects a view to a promo interactor built for the given slot. At construction it subscribes to
 * the interactor's channel and forwards each banner list to the view's showApps.
 */
package ru.pelraro.ui.apps.promo

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.interactor.InteractorFactory

class AllAppsPromoPresenterImpl(private  val view : AllAppsPromoPresenter.View, slot: Int, interactorFactory: InteractorFactory) : AllAppsPromoPresenter {

    private  val interactor: AllAppsPromoInteractor =  interactorFactory.createAllAppsPromoInteractor(slot)

    init{
        interactor.getChannel().observe { appBanners: List<NativeAppwallBanner> ->
            view.showApps(appBanners)
        }
    }
}
