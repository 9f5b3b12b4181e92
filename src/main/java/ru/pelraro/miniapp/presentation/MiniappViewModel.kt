/*
 * Opens a single VK mini app once the user is authorized. The string from data initialization
 * starts the auth interactor, and an AUTHORIZED status asks the mini app interactor to load, which
 * either publishes a direct URL or resolves the configured URL into an app. Its display and error
 * flows are then turned into view calls, and both interactors are released when the ViewModel is
 * cleared.
 */
package ru.pelraro.miniapp.presentation

import com.vk.superapp.api.dto.app.WebApiApplication
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.VkAuthInteractor
import ru.pelraro.miniapp.interaction.VkMiniappInteractor
import ru.pelraro.util.log.Log

@HiltViewModel
internal class MiniappViewModel @Inject constructor(
    private val authInteractor: VkAuthInteractor,
    private val miniappInteractor: VkMiniappInteractor,
    private val analytics: MiniappAnalytics
) : ViewModelWithData<MiniappViewModel.View, String>() {

    interface View: VkMiniappsAuthView {
        fun showUrl(url: String)
        fun showApp(app: WebApiApplication, url: String)
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.observeFlow(authInteractor.authStatus) { data ->
            when (data) {
                VkAuthInteractor.AuthStatus.GETTING -> log.d("MiniappViewModel", "onGettingAuth")

                VkAuthInteractor.AuthStatus.AUTHORIZED -> {
                    log.d("MiniappViewModel", "onAuthorized")
                    // Loading starts only after authorization, and its result arrives later
                    // through displayState or errorState below.
                    miniappInteractor.load()
                }

                VkAuthInteractor.AuthStatus.UNAUTHORIZED -> {
                    log.d("MiniappViewModel", "onUnauthorized")
                    showUnauthorized()
                }

                VkAuthInteractor.AuthStatus.DENIED -> {
                    log.d("MiniappViewModel", "onDeniedAuth")
                    showError(R.string.error_auth_deny)
                    close()
                }

                VkAuthInteractor.AuthStatus.CANCELED -> {
                    log.d("MiniappViewModel", "onCanceledAuth")
                    close()
                }
            }
        }

        consumer.observeFlow(miniappInteractor.displayState) { data ->
            if (data != null) {
                hideProgress()
                when (data) {
                    is VkMiniappInteractor.DisplayData.App -> showApp(data.app, data.url)
                    is VkMiniappInteractor.DisplayData.Url -> showUrl(data.url)
                }
                // Reported after either kind of content, app or direct URL, has been shown.
                analytics.miniappShown()
            }
        }

        consumer.observeFlow(miniappInteractor.errorState) { ex ->
            if (ex != null) {
                showError(R.string.error_app_resolve_deny)
                close()
            }
        }
    }

    override fun onDataInitialized(data: String) {
        execute {
            authInteractor.start(data)
        }
    }

    override fun onCleared() {
        authInteractor.detach()
        // Disposes a pending resolve so its callbacks do not write to the flows after this
        // ViewModel is gone.
        miniappInteractor.cancelResolve()
    }

    private companion object {
        val log = Log.getLog("MiniappViewModel")
    }
}
