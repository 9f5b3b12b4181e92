/*
 * Registers itself as GroupingViewModel's view, forwards setGroupingEnabled to the listener if one
 * is set, and refresh asks the view model to react to a toggle.
 */
package ru.pelraro.ui.fragments.mailbox.grouping

import ru.pelraro.march.viewmodel.ViewModelObtainer

class GroupingPrefWatcher(
    viewModelObtainer: ViewModelObtainer,
) : GroupingViewModel.View {

    private val viewModel = viewModelObtainer.obtain(GroupingViewModel::class.java, this)

    private var listener: OnGroupingPrefUpdatedListener? = null

    override fun setGroupingEnabled(isNeedGrouping: Boolean) {
        listener?.onGroupingPrefUpdated(isNeedGrouping)
    }

    fun refresh() {
        viewModel.onGroupingToggled()
    }

    fun setListener(listener: OnGroupingPrefUpdatedListener?) {
        this.listener = listener
    }

}
