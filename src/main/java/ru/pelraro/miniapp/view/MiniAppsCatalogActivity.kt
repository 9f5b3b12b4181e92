package ru.pelraro.miniapp.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.vk.api.sdk.VKHost
import com.vk.superapp.browser.ui.VkBrowserFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.march.viewmodel.viewModelWithData
import ru.pelraro.miniapp.R
import ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker

@AndroidEntryPoint
class MiniAppsCatalogActivity: Hilt_MiniAppsCatalogActivity(), MiniAppsCatalogViewModel.View {

    @Inject
    lateinit var timeSpentSessionTracker: TimeSpentSessionTracker
    /**
     * replace keeps a single catalog in the container. Every call also starts a new time-spent
     * session.
     */
    override fun showCatalog() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_miniapp_fragment, catalogFragment, "MINIAPPS_CATALOG")
            .commit()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        timeSpentSessionTracker.startSession()
    }

    override fun close() {
        finish()
    }

    /** The catalog shows no progress of its own (its view model never asks to hide one). */
    override fun hideProgress() = Unit

    private lateinit var viewModel: MiniAppsCatalogViewModel

    /**
     * Built once when the activity is constructed and reused by every showCatalog call: the
     * services catalog page in the kit's browser, as SuperappCatalogActivity shows it.
     */
    private val catalogFragment: VkBrowserFragment =
        VkBrowserFragment.newInstance("https://${VKHost.host}/services")

    override fun initViewModel(mailLogin: String) {
        viewModel = viewModelWithData(MiniAppsCatalogViewModel::class.java, this, mailLogin)
    }

    companion object {
        /**
         * A null login is still put in the intent; the activity then closes itself in onCreate.
         */
        fun start(context: Context, login: String?) {
            val intent = Intent(context, MiniAppsCatalogActivity::class.java)
                .apply {
                    putExtra("account_login", login)
                }
            context.startActivity(intent)
        }
    }
}
