/*
 * Builds mail search view holders on top of the mail app's own list adapter. The first
 * createViewHolder call finds the hosting activity from the parent's context. It then wires
 * interactors, presenters, view models and a folder watcher into an
 * ExternalSearchMailMessagesAdapter and keeps that adapter as the shared controller. Each holder
 * after that is created by this controller and wrapped in a MailSearchViewHolder that binds
 * through the same controller.
 */
package ru.pelraro.portal.kit.search.view_holder

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.ui.search.SearchViewHolder
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.adapter.ExternalSearchMailMessagesAdapter
import ru.pelraro.ui.quickactions.folders.FoldersWatcher
import ru.pelraro.util.log.Log

internal class MailViewHolderFactoryImpl(
    private val onClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener
) : BaseViewHolderFactory<SearchResultUi.MailLetter>() {

    /**
     * Set once, on the first createViewHolder call; every holder from this factory then shares it.
     */
    private lateinit var viewHolderController: SearchResultViewHolderController

    // Walks the ContextWrapper chain up to the hosting Activity, if any.
    private fun findActivity(context: Context?): Activity? {
        var curContext = context
        // The loop ends on an Activity or on null, and any context that is not a ContextWrapper
        // yields null, so a null context returns null at once.
        while (curContext !is Activity?) {
            curContext = if (curContext is ContextWrapper) curContext.baseContext else return null
        }
        return curContext
    }

    private fun createViewHolderController(activity: Activity?): SearchResultViewHolderController {
        log.i("Create view holder controller")
        // Throws IllegalStateException when no BaseMailActivity hosts the list, including when
        // findActivity returned null.
        if (activity !is BaseMailActivity) {
            error("BaseMailActivity is required for mails search")
        }
        val baseMailActivity = activity
        val fragmentActivity = activity as FragmentActivity
        val mailInteractorObtainer = InteractorObtainers.forActivity(fragmentActivity)
        // Throws IllegalArgumentException if the activity has no interactor accessor yet.
        val defaultInteractorAccessor = requireNotNull(baseMailActivity.interactorAccessor)
        val presenterFactory = PresenterFactoryCreator.createPresenterFactory(
            fragmentActivity,
            InteractorFactoryCreator.createBaseMailInteractorFactory(
                baseMailActivity,
                mailInteractorObtainer,
                defaultInteractorAccessor
            )
        )
        val selectedListener = SearchResultItemSelectedListener()
        val viewModelObtainer = ViewModelObtainer(
                baseMailActivity,
                baseMailActivity,
                baseMailActivity.defaultViewModelProviderFactory
        )
        val config = ConfigurationRepository.from(baseMailActivity).configuration
        val folderWatcher = FoldersWatcher(
            viewModelObtainer,
            config.quickActionSwipeRightConfig,
            defaultInteractorAccessor
        )

        // The adapter serves as the controller: it creates the header holders and binds search
        // results into them.
        return ExternalSearchMailMessagesAdapter(
            fragmentActivity,
            selectedListener,
            presenterFactory,
            baseMailActivity.supportFragmentManager,
            onClickListener,
            folderWatcher,
            baseMailActivity.accessibilityErrorDelegate
        )
    }

    override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.MailLetter> {
        log.d("View holder creation requested")
        // Only the first parent's context picks the activity; later parents reuse the controller
        // built for it.
        if (!::viewHolderController.isInitialized) {
            val activity = findActivity(parent.context)
            viewHolderController = createViewHolderController(activity)
        }
        val headerViewHolder = viewHolderController.createViewHolder(parent)
        return MailSearchViewHolder(headerViewHolder, viewHolderController)
    }

    companion object {
        private val log = Log.getLog("MailViewHolderFactoryImpl")
    }
}
