/*
 * Contract between a WebView screen and its presenter. Lifecycle and saved-state hooks flow in,
 * and View lets the presenter set the title and status bar color, show loading or error states,
 * start intents, close and open file choosers.
 */
package ru.pelraro.webcomponent.presenter

import android.content.Intent
import android.os.Bundle
import ru.pelraro.webcomponent.chrome.file.chooser.FileChooserOpener

interface AuthorizedWebViewPresenter {

    fun setUp()

    fun onCreate()

    fun onStop()

    fun onStart()

    fun onBackPressed()

    fun onSaveState(bundle: Bundle)

    fun onRestoreState(bundle: Bundle?)

    fun onDestroy()

    interface View : FileChooserOpener {
        fun setTitle(title: String?)
        fun setStatusBarColor(color: Int)
        fun showLoading()
        fun hideLoading()
        fun showErrorPage()
        fun startIntent(intent: Intent)
        fun close()
        fun onPageCommitVisible()
    }
}
