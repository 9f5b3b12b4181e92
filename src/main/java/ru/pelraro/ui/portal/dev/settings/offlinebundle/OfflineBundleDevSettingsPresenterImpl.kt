/*
 * Presenter that gets the app's offline bundle manager from the Portal locator, shows the current
 * bundle when it is constructed, and runs install and remove actions in coroutines on the main
 * dispatcher. Both buttons are disabled while an action runs.
 */
package ru.pelraro.ui.portal.dev.settings.offlinebundle

import android.content.Context
import com.my.mail.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.pelraro.offline.bundle.domain.manager.OfflineBundleManager
import ru.pelraro.portal.app.adapter.di.Portal
import java.io.InputStream

class OfflineBundleDevSettingsPresenterImpl(
    private val context: Context,
    private val view: OfflineBundleDevSettingsPresenter.View,
    appUniqueId: String
) : OfflineBundleDevSettingsPresenter {

    /**
     * Uses the main dispatcher so view calls made after suspending manager calls happen on the UI
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Resolved once per presenter from the locator for the given app id.
     */
    private val bundleManager: OfflineBundleManager =
        Portal.getLocator(appUniqueId).locate(OfflineBundleManager::class.java)

    /**
     * Runs as soon as the fragment constructs the presenter, so the version and type appear
     * without any user action.
     */
    init {
        scope.launch {
            val bundle = bundleManager.getBundle()
            view.showVersion(bundle.version)
            view.showType(bundle.type)
        }
    }

    override fun pickTestBundle() {
        view.launchBundlePicker()
    }

    override fun onTestBundleSelected(inputStream: InputStream) {
        scope.launch {
            // Both buttons are disabled before the install starts, so a second install or a remove
            // cannot begin while it runs. They are re-enabled after the dialog is shown.
            view.setRemoveButtonEnabled(false)
            view.setSelectButtonEnabled(false)
            val result = bundleManager.installBundle(inputStream)
            // Success shows a title and a message, while failure shows only the error title.
            if (result) {
                view.showMessage(
                    title = context.getString(R.string.offline_bundle_install_dialog_title),
                    message = context.getString(R.string.offline_bundle_success_dialog_message)
                )
            } else {
                view.showMessage(title = context.getString(R.string.offline_bundle_error_install_dialog_title))
            }
            view.setRemoveButtonEnabled(true)
            view.setSelectButtonEnabled(true)
        }
    }

    override fun removeTestBundle() {
        scope.launch {
            view.setRemoveButtonEnabled(false)
            view.setSelectButtonEnabled(false)
            val hasDownloadedBundle = bundleManager.hasDownloadedBundle()
            if (hasDownloadedBundle) {
                view.showMessage(
                    title = context.getString(R.string.offline_bundle_remove_dialog_title),
                    message = context.getString(R.string.offline_bundle_success_dialog_message)
                )
            } else {
                view.showMessage(title = context.getString(R.string.offline_bundle_error_remove_dialog_title))
            }
            view.setRemoveButtonEnabled(true)
            view.setSelectButtonEnabled(true)
        }
    }
}
