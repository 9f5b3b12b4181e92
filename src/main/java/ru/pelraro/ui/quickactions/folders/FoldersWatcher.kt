/*
 * Turns the archive flag from FoldersWatcherViewModel into a listener callback, shaped by the
 * swipe-right quick action configuration. The view model is obtained while this object is built,
 * with this object as its view and the accessor as its data. Each reported flag is cached, so
 * refresh can re-send it. The cached flag starts as false.
 */
package ru.pelraro.ui.quickactions.folders

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModelObtainer

class FoldersWatcher(
    private val viewModelObtainer: ViewModelObtainer,
    private val quickActionSwipeRightConfig: Configuration.QuickActionSwipeRightConfig,
    accessor: InteractorAccessInvoker
) : FoldersWatcherViewModel.View {

    private var archiveListener: OnArchiveFoldersListener? = null
    /**
     * Last flag reported by the view model; refresh sends this value again.
     */
    private var onlySystemArchives = false

    private val viewModel: FoldersWatcherViewModel =
        viewModelObtainer.obtainWithData(FoldersWatcherViewModel::class.java, this, accessor)

    override fun onSystemArchiveChanged(isOnlySystemArchive: Boolean) {
        onlySystemArchives = isOnlySystemArchive
        notifyArchiveListener(onlySystemArchives)
    }

    fun refresh() {
        if (archiveListener != null) {
            notifyArchiveListener(onlySystemArchives)
        }
    }

    fun setArchiveListener(listener: OnArchiveFoldersListener?) {
        archiveListener = listener
    }

    /**
     * With the config disabled the listener gets false. With it enabled and custom archives
     * allowed, the listener gets true. Otherwise the flag passes through. With no listener set,
     * nothing is called.
     */
    private fun notifyArchiveListener(isOnlySystemArchives: Boolean) {
        if (quickActionSwipeRightConfig.isEnabled) {
            if (quickActionSwipeRightConfig.isEnabledForCustomArchives) {
                archiveListener?.onAllArchiveSystemChanged(true)
            } else {
                archiveListener?.onAllArchiveSystemChanged(isOnlySystemArchives)
            }
        } else {
            archiveListener?.onAllArchiveSystemChanged(false)
        }
    }
}
