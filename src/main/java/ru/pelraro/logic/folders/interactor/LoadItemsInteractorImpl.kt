/*
 * Adapts a load-items feature to the interactor contract. The feature is built from a channel
 * factory bound to this interactor and from the shared log. The interactor passes params,
 * refreshes and page reloads on to the feature, and exposes the feature's channels as its own.
 * Destroying the interactor cleans up the feature's state.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Log

class LoadItemsInteractorImpl(featureFactory: FeatureFactory) : Interactor(), LoadItemsInteractor {

    /**
     * Property initializers run in order, so the channel factory must be declared above the
     * feature that is built from it.
     */
    private val channelFactory = ChannelFactoryImpl(this)

    private val feature = featureFactory.createLoadItemsFeature(channelFactory, log)

    /**
     * Both public channels are the feature's own instances, so subscribers receive whatever the
     * feature emits.
     */
    override val itemsChannel: DataChannel<AdapterState> = feature.emptyChannel

    override val stateChannel: DataChannel<Unit> = feature.errorChannel

    private fun cleanUpState() {
        log.i("Clean up interactor state")
        feature.cleanUp()
    }

    override fun onDestroy() {
        log.i("Destroy")
        cleanUpState()
    }

    override fun startLoading(params: ItemsListParams<*>) {
        log.i("Start loading for container ${params.container}")
        // Each call hands the feature new params. The container is logged first to help trace
        // which list is loading.
        feature.applyParams(params)
    }

    override fun refresh() {
        feature.refresh()
    }

    override fun loadPageAt(offset: Int) {
        // Reloads starting from the given item offset in the list.
        feature.reloadFromOffset(offset)
    }

    override fun loadFrom(offset: Int) {
    }

    override fun stop() {
    }

    companion object {
        private val log = Log.getLog("LoadItemsInteractorImpl")
    }
}
