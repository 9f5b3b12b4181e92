/*
 * No-op app bar that meets the SuperAppBar and navigation listener contracts without showing
 * anything. Calls for items, progress, theme, state and navigation are ignored, and attach only
 * hides the root view it is given.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.navigation.core.NavigationListener
import ru.pelraro.stories.ui.stack.StoriesStackViewModel

class HiddenAppBarImpl : SuperAppBar, NavigationListener<TabAppAdapter> {

    override fun setItems(
        items: List<SuperAppItem>,
        baseItem: SuperAppItem?,
        homeItem: SuperAppItem?
    ) {
    }

    override fun setProgress(progress: Float) {
    }

    override fun setDarkTheme(isThemeOn: Boolean) {
    }

    override fun hide() {
    }

    // This bar is never shown, so its root view is hidden right away.
    override fun attach(rootView: ViewGroup, activity: Activity, savedInstanceState: Bundle?) {
        rootView.visibility = View.GONE
    }

    /**
     * Nothing to save or restore, since the bar keeps no state.
     */
    override fun onSaveInstanceState(state: Bundle) {
    }

    override fun onRestoreInstanceState(state: Bundle) {
    }

    override fun onNavigate(destination: TabAppAdapter) {
    }

    override fun onStateChanged(state: StoriesStackViewModel.State) = Unit
}
