package ru.pelraro.miniapp.interaction

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.getSuperappApi
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.miniapp.miniappConfig

/**
 * Interactor for the mini app.
 * It processes the miniapp configuration,
 * resolve url to an application (if necessary)
 * and prepare the parameters for the View component
 */
internal class VkMiniappInteractor {

    /**
     * Kept so that cancelResolve can stop a resolve request that is still running.
     */
    private var resolveDisposable: Disposable? = null

    /**
     * Flow with the prepared parameters to display a VK mini app
     */
    val displayState = MutableStateFlow<DisplayData?>(null)

    /**
     * Resolve errors
     */
    val errorState = MutableStateFlow<Throwable?>(null)

    /**
     * Processed data to display a VK mini app
     */
    sealed class DisplayData {
        /**
         * The direct url
         */
        data class Url(val url: String) : DisplayData()

        /**
         * VK Mini App entity [WebApiApplication],
         * which have been received by the [resolveUrl] method
         * from the [url]
         */
        data class App(val app: WebApiApplication, val url: String) : DisplayData()
    }

    /**
     * Only used for indirect configurations. On success it publishes the resolved app together
     * with its embedded view url. A failure goes to errorState rather than being thrown.
     */
    private fun resolveUrl(url: String) {
        resolveDisposable = getSuperappApi().app.sendAppResolveByUrl(url, null)
            .subscribe(
                { result -> displayState.value = DisplayData.App(result.app, result.embeddedUrl.viewUrl) },
                { throwable -> errorState.value = throwable },
            )
    }

    /**
     * Does nothing if no resolve has been started.
     */
    fun cancelResolve() {
        resolveDisposable?.dispose()
    }

    /**
     * Determine whether the input type is direct or indirect,
     * then process it and expose to the [displayState] flow to display
     */
    fun load() {
        // A direct url is published at once without any network resolve.
        if (miniappConfig.isDirectOpen) {
            displayState.value = DisplayData.Url(miniappConfig.url)
        } else {
            resolveUrl(miniappConfig.url)
        }
    }
}
