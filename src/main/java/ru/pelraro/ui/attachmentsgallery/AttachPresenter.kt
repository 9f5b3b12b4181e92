/*
 * The presenter contract for an attachment screen, paired with a nested View. The presenter takes
 * user actions, lifecycle calls with a Bundle to restore or save state, and results such as an
 * Intent, a picked Uri or a folder path. The View shows loading, content, empty, retry and
 * download-progress states, and opens a file locally or through a CloudConfig.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu

import java.io.File

import ru.pelraro.config.CloudConfig
import ru.pelraro.portal.features.CloudFolderChooserFeature

interface AttachPresenter {

    fun onCancelClick()

    fun onOpenMenuClick()

    fun refreshAttaches()

    fun onRequestPermissionClick()

    fun onRetryClick()

    fun hasEmptyAttaches() : Boolean

    fun onCreate(savedState: Bundle?)

    fun onOpenButtonClick()

    fun onSaveState(bundle: Bundle)

    fun loadAttaches()

    fun openFile(path: String)

    fun onAttachClick()

    fun onAttachLongClick()

    fun onAttachVisible()

    fun onAttachResult(data: Intent)

    fun onUriSelected(uri: Uri)

    fun prepareMenu(menu: Menu)

    fun handleIntent(data: Intent)

    fun onFolderPicked(folderPath: String)

    fun canSaveAll(): Boolean

    /**
     * Rendering side of the contract: every method here is a display or navigation action the
     * presenter can request.
     */
    interface View {
        fun showContent()
        fun showEmptyState()
        fun showRetryButton()
        fun hideRetryButton()
        fun hideLoading()
        fun showSaveDialog()
        fun showMessage(text: String)
        fun showMessageRes(textRes: Int)
        fun showFileSaved(isFileSaved: Boolean)
        fun updateMenu(menu: Menu, isAttachSaved: Boolean)
        fun showTextRes(folderPathRes: Int)
        fun showNoAttachesState()
        fun showSavedFile(loadedFile: File)
        fun showLoadedFile(loadedFile: File)
        fun showFolderPath(folderPath: String?)
        fun openCloudFolderChooser(feature: CloudFolderChooserFeature)
        fun showDownloadProgress(bytesReaded: Long, attachSize: Long)
        fun openLocalFile(loadedFile: File)
        fun openCloudFile(loadedFile: File, cloudConfig: CloudConfig)
    }
}
