/*
 * Loads app-wall ad banners for one slot when the interactor starts and publishes them on a data
 * channel. onInit attaches the executor to the interactor's scope and then runs a job. The job
 * asks the ads manager for the slot, awaits its future and passes errors and network failures to
 * interceptors. On completion it posts the banners from the first section to appsChannel, which
 * getChannel exposes to observers.
 */
package ru.pelraro.ui.apps.promo

import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.adapter.MyTargetSection

class AllAppsPromoInteractorImpl(
    private val myTargetAdsManager : MyTargetAdsManager,
    private val executor: CoroutineExecutor,
    private val slot: Int
) : AllAppsPromoInteractor, Interactor() {

    private val appsChannel: DataChannel<List<NativeAppwallBanner>> = createDataChannel()

    override fun onInit() {
        executor.attach(scope)
        executor.execute { errorHandler, networkHandler ->
            val adsResult = myTargetAdsManager.loadAdsForSlot(slot)
            InterceptorDelegate.of(adsResult.future.await())
                .withErrorInterceptor(ErrorInterceptor(errorHandler))
                .withNetworkInterceptor(NetworkInterceptor(networkHandler, adsResult.command))
                .onComplete { command ->
                    val result = command.result
                    // Only the first section of a non-empty list carries the banners
                    if(result is List<*> && result.isNotEmpty()) {
                        val first = result[0]
                        if(first is MyTargetSection) {
                            val allApplicationsBanners = first.allApplicationsBanners
                            // Nothing is posted if the result is not a list, is empty, or does not
                            // start with a MyTargetSection, so observers then get no update.
                            getChannel().postValue(allApplicationsBanners)
                        }
                    }
                }
        }
    }

    override fun getChannel(): DataChannel<List<NativeAppwallBanner>> = appsChannel
}
