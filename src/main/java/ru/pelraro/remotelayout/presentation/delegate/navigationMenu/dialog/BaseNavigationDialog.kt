/*
 * Bottom-sheet dialog base that renders navigation menu state from a view model shared with the
 * hosting activity and sends actions back through it. Subclasses supply the content delegate that
 * draws the menu. The delegate is created in onViewCreated before collection starts, so rendering
 * never reaches an uninitialized delegate.
 */
package ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.remotelayout.R
import ru.pelraro.remotelayout.domain.entity.action.Action
import ru.pelraro.remotelayout.presentation.delegate.navigationMenu.dialog.viewmodel.SharedNavigationMenuViewModel
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment

abstract class BaseNavigationDialog : BottomDrawerFragment() {

    /**
     * Scoped to the activity, so dialogs built on this base share one instance with the activity
     * and with each other.
     */
    private val viewModel: SharedNavigationMenuViewModel by viewModels(
        ownerProducer = { requireActivity() }
    )

    private lateinit var delegate: NavigationMenuContentDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegate = createContentDelegate(view)
        observeViewModel()
    }

    override fun getLayoutResId(): Int =
        R.layout.navigation_dialog

    override fun isPinnedToBottom(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun shouldDrawHandle(): Boolean =
        true

    override fun onPause() {
        super.onPause()
        collapseSheet()
    }

    abstract fun createContentDelegate(view: View): NavigationMenuContentDelegate

    private fun observeViewModel() {
        collectOnFragmentLifecycle(viewModel.stateFlow) { menu ->
            delegate.renderMenu(menu)
        }
    }

    fun handleAction(action: Action) {
        // Runs in a coroutine because emit suspends; the lifecycle scope cancels it if the
        // fragment is destroyed first.
        lifecycleScope.launch {
            viewModel.sharedFlow.emit(action)
        }
    }
}
