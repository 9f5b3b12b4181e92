package com.vk.superapp.apps.internal

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.vk.auth.internal.AuthLibBridge
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.RecyclerPaginatedView
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.apps.R
import com.vk.superapp.apps.SuperappCatalogCallback
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.core.ui.component.VkSdkFragment

/**
 * The mini apps (and games) list screen: the toolbar a subclass makes over a paginated list of
 * [BaseAppItem] rows, loaded by the presenter [presenterProvider] makes for the section in the arguments.
 */
internal abstract class BaseSuperappMiniAppsFragment(@LayoutRes private val layoutId: Int) :
    VkSdkFragment(), SuperappMiniAppsContract.View {

    /** Makes the presenter for a section id (null: the main page) and the host's catalog callback. */
    abstract val presenterProvider: (String?, SuperappCatalogCallback?) -> SuperappMiniAppsContract.Presenter

    abstract fun createToolbarView(contentView: ViewGroup): View

    protected val sectionTitle: String? get() = arguments?.getString(KEY_TITLE)

    private lateinit var presenter: SuperappMiniAppsContract.Presenter

    protected val appsAdapter = MiniAppsAdapter(
        onAppClick = { presenter.onOpenApp(it) },
        onShowMore = { presenter.onShowMore(it.id, it.title) },
    )

    override lateinit var appsList: AbstractPaginatedView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val content = view as ViewGroup
        content.addView(createToolbarView(content))
        appsList = RecyclerPaginatedView(requireContext()).apply {
            initLayoutManager(AbstractPaginatedView.LayoutType.LINEAR)?.buildAndSet()
            setAdapter(appsAdapter)
        }
        content.addView(appsList, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // No host callback is handed to this screen, so taps open apps in the kit's browser.
        presenter = presenterProvider(arguments?.getString(KEY_SECTION_ID), null)
        presenter.onAttach(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetach()
    }

    protected fun onNavigateBack() {
        activity?.onBackPressed()
    }

    /** Opens [fragment] in place of this one, with this one kept on the back stack. */
    protected fun switchToFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .replace(id, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun showApps(apps: List<BaseAppItem>) {
        appsAdapter.setItems(apps)
    }

    override fun showPaginatedResult(apps: List<BaseAppItem>, isReload: Boolean) {
        if (isReload) appsAdapter.setItems(apps) else appsAdapter.addItems(apps)
    }

    override fun showGames() {
        switchToFragment(SuperappGamesFragment.GamesFragmentBuilder().build())
    }

    override fun showLogin(appId: Long?) {
        startActivity(Intent(requireContext(), AuthLibBridge.authActivityClass))
    }

    override fun showApp(app: WebApiApplication, url: String) {
        VkBrowserActivity.startWithApp(requireContext(), app, url)
    }

    override fun showError() {
        superappUiRouter.showToast(getString(R.string.vk_common_network_error))
    }

    /** Builds a screen of this kind, for a section ([setSectionId]) under a title ([setTitle]). */
    abstract class Builder {
        abstract val fragmentSupplier: () -> BaseSuperappMiniAppsFragment

        private val args = Bundle()

        fun setSectionId(sectionId: String?) = apply { args.putString(KEY_SECTION_ID, sectionId) }

        fun setTitle(title: String?) = apply { args.putString(KEY_TITLE, title) }

        fun build(): BaseSuperappMiniAppsFragment = fragmentSupplier().apply { arguments = Bundle(args) }
    }

    private companion object {
        const val KEY_SECTION_ID = "section_id"
        const val KEY_TITLE = "title"
    }
}
