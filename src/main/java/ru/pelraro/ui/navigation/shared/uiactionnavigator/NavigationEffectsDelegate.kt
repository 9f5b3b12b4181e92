/*
 * Connects a view model's navigation effect stream to an activity, collecting only while the
 * activity is resumed and turning each effect into the matching callback call.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.conflate
import ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel.NavigationEffectsViewModel

class NavigationEffectsDelegate {

    fun collectEffects(
        activity: FragmentActivity,
        viewModel: NavigationEffectsViewModel,
        callback: NavigationEffectsCallback
    ) {
        // flowWithLifecycle stops collecting below RESUMED and starts again on resume; conflate
        // lets a slow callback skip to the latest effect; lifecycleScope ends the collection on
        // destroy, and calling this twice starts two collectors.
        viewModel.effects
            .flowWithLifecycle(activity.lifecycle, Lifecycle.State.RESUMED)
            .conflate()
            .onEach { effect ->
                when (effect) {
                    is NavigationEffect.OpenAccountDrawer -> callback.onOpenAccountDrawer()
                }
            }
            .launchIn(activity.lifecycleScope)
    }
}
