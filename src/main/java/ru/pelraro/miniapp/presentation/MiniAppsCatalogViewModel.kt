/*
 * Drives the mini apps catalog screen from the VK authorization status. The string given at data
 * initialization starts the auth interactor, and each emitted status becomes a view action: show
 * the catalog, the unauthorized state, an error and close, or just close.
 */
package ru.pelraro.miniapp.presentation

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ru.pelraro.march.viewmodel.ViewModel
import ru.pelraro.march.viewmodel.ViewModelWithData
import ru.pelraro.miniapp.MiniappAnalytics
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.interaction.VkAuthInteractor
import ru.pelraro.util.log.Log

@HiltViewModel
internal class MiniAppsCatalogViewModel @Inject constructor(
    private val authInteractor: VkAuthInteractor,
    private val analytics: MiniappAnalytics
) : ViewModelWithData<MiniAppsCatalogViewModel.View, String>() {

    /**
     * Set to true once an UNAUTHORIZED status is seen and never reset in this class, so it records
     * that the user had to connect first.
     */
    private var pendingConnect = false

    interface View: VkMiniappsAuthView {
        fun showCatalog()
    }

    override fun bind(consumer: ViewModel.FlowConsumer<View>) {
        consumer.observeFlow(authInteractor.authStatus) { data ->
            when (data) {
                VkAuthInteractor.AuthStatus.GETTING -> log.d("MiniappViewModel", "onGettingAuth")

                VkAuthInteractor.AuthStatus.AUTHORIZED -> {
                    log.d("MiniappViewModel", "onAuthorized")
                    showCatalog()
                    // The connect event is reported only if UNAUTHORIZED came earlier, e.g.
                    // UNAUTHORIZED then AUTHORIZED logs it, while a first AUTHORIZED does not.
                    if (pendingConnect) analytics.miniAppsCatalogUserAuthorizeInVkConnect()
                }

                VkAuthInteractor.AuthStatus.UNAUTHORIZED -> {
                    log.d("MiniappViewModel", "onUnauthorized")
                    showUnauthorized()
                    pendingConnect = true
                }

                VkAuthInteractor.AuthStatus.DENIED -> {
                    log.d("MiniappViewModel", "onDeniedAuth")
                    showError(R.string.error_auth_deny)
                    close()
                }

                VkAuthInteractor.AuthStatus.CANCELED -> {
                    log.d("MiniappViewModel", "onCanceledAuth")
                    close()
                    analytics.miniAppsCatalogCancelledAuth()
                }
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
    }

    private companion object {
        val log = Log.getLog("MiniAppsCatalogViewModel")
    }
}
