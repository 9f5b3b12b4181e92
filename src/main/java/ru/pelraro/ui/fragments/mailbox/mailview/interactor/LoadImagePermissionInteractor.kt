/*
 * Mirrors in stateFlow whether ImageLoaderModeManager permits image loading, together with a
 * manual unlock flag. The interactor listens for permission changes while the shared scope is open
 * and unregisters when the scope closes.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.ImageLoaderModeManager
import javax.inject.Inject

@ViewModelScoped
class LoadImagePermissionInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val modeManager: ImageLoaderModeManager,
    private val analytics: MailAppAnalytics
) : ImageLoaderModeManager.OnPermissionChangeListener {

    val stateFlow = MutableStateFlow(State(
        isUnlockedManually = false,
        isPermitted = modeManager.isLoadingPermitted))

    init {
        registerListener()
        scope.addCloseable { unregisterListener() }
    }

    private fun registerListener() {
        modeManager.registerPermissionChangeListener(this)
        // Re-reads the permission after registering, so a change made between building the initial
        // State and registration still reaches the flow.
        stateFlow.update { it.copy(isPermitted = modeManager.isLoadingPermitted) }
    }

    private fun unregisterListener() {
        modeManager.unregisterPermissionChangeListener(this)
    }

    /**
     * Both callbacks re-read isLoadingPermitted from the manager instead of assuming true or
     * false.
     */
    override fun onLoadingDenied() {
        stateFlow.update { it.copy(isPermitted = modeManager.isLoadingPermitted) }
    }

    /**
     * Logs the button press with the current policy name, then sets isUnlockedManually;
     * isPermitted is left unchanged.
     */
    fun unlockImages() {
        analytics.showImagesBtnPressed(modeManager.policyName)
        stateFlow.update { it.copy(isUnlockedManually = true) }
    }
    override fun onLoadingPermitted() {
        stateFlow.update { it.copy(isPermitted = modeManager.isLoadingPermitted) }
    }

    data class State(
        val isUnlockedManually: Boolean = false,
        val isPermitted: Boolean
    )

}
