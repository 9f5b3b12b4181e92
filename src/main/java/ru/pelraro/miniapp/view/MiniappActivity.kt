/*
 * Hosts one VK mini app in the kit's browser fragment. Its view model calls showUrl or showApp,
 * and each call builds a new fragment and swaps it into the container. Errors arrive as string
 * resource ids and are shown as long toasts.
 */
package ru.pelraro.miniapp.view

import android.content.pm.ActivityInfo
import android.widget.Toast
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.browser.ui.VkBrowserFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.march.viewmodel.viewModelWithData
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.presentation.MiniappViewModel

@AndroidEntryPoint
class MiniappActivity: Hilt_MiniappActivity(), MiniappViewModel.View {

    /**
     * Replaces whatever fragment is in the container, lets the screen rotate with the sensor, and
     * makes the fragment's close request finish this activity.
     */
    private fun attachBrowserFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_miniapp_fragment, browserFragment)
            .commit()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        browserFragment.setCloser {
            close()
        }
    }

    override fun showUrl(url: String) {
        browserFragment = VkBrowserFragment.newInstance(url)
        attachBrowserFragment()
    }

    override fun showError(id: Int) {
        Toast.makeText(this, getString(id), Toast.LENGTH_LONG).show()
    }

    override fun close() {
        finish()
    }

    override fun showApp(app: WebApiApplication, url: String) {

        browserFragment = VkBrowserFragment.newInstance(app, url)
        attachBrowserFragment()
    }

    override fun hideProgress() {

    }

    /**
     * Only showUrl or showApp assign this field; reading it before either call throws.
     */
    private lateinit var browserFragment: VkBrowserFragment
    private lateinit var viewModel: MiniappViewModel

    override fun initViewModel(mailLogin: String) {
        viewModel = viewModelWithData(MiniappViewModel::class.java, this, mailLogin)
    }
}
