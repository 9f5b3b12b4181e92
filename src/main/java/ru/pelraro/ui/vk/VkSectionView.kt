/*
 * Wires a VK entry in a mailbox section list to a VkSectionPresenter and opens VK private messages
 * when the user asks for them. attachTo must run first: it creates the presenter and the
 * VkSection, and the section's click calls presenter.onOpen and logs an analytics event. The
 * presenter then drives the View callbacks. onSectionOpened asks the Navigator for a deeplink path
 * and hands the result to VkAppActionObserver. That observer either performs the found action or
 * falls back to launching the VK app or the messages URL. presenter and vkSection are lateinit, so
 * any callback or refreshPresenter before attachTo throws.
 */
package ru.pelraro.ui.vk

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.VkCountersInfo
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.logic.navigation.segue.DeeplinkSegue
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.adapter.VkSection
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.ui.vk.presenter.VkSectionPresenter
import ru.pelraro.utils.InstallationChecker
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.PackageManagerUtil

class VkSectionView(private val context: Context, private val activity: Activity, private val presenterFactory: PresenterFactory, private val dataManager: DataManager) : VkSectionPresenter.View{

    private lateinit var presenter : VkSectionPresenter
    private lateinit var vkSection :VkSection
    /**
     * Nullable and reached with ?. while the lateinit vkSection is not, so a callback before
     * attachTo still fails on vkSection.
     */
    private var sectionHolder: SectionHolder? = null

    override fun showCounters(vkCountersInfo: VkCountersInfo) {
        sectionHolder?.hideSection(vkSection)
        vkSection.countersInfo = vkCountersInfo
    }

    override fun showSection() {
        vkSection.show()
    }

    override fun hideSection() {
        sectionHolder?.showSection(vkSection)
    }

    /**
     * The installed check runs now, when the section opens, not when the future completes.
     */
    override fun onSectionOpened() {

        val future = Locator.from(context)
            .locate(Navigator::class.java)
            .findPathWithSegues(context.resources.getString(R.string.vk_private_messages_deeplink), listOf(DeeplinkSegue(context)))
        val contextExecutor = ActivityContextExecutor(activity)
        future.observe(Schedulers.mainThread(), VkAppActionObserver(
            contextExecutor,
            InstallationChecker.isVkontakteInstalled(context),
            this
        )
        )
    }

    /**
     * Asks DataManager whether the VK_WIDGET feature is supported for this activity.
     */
    private fun isVkFeatureSupported() = dataManager.isFeatureSupported(MailFeature.VK_WIDGET, activity)

    fun attachTo(sectionHolder: SectionHolder){
        presenter = presenterFactory.createVkSectionPresenter(this, context)
        this.sectionHolder = sectionHolder
        vkSection = VkSection(activity, OptionItemInfoFactoryCreator.create(context).createVkItem {
            presenter.onOpen()
            MailAppDependencies.analytics(context).onVkClicked()
        })
        sectionHolder.addSection(vkSection)
        if(isVkFeatureSupported()){
            sectionHolder.hideSection(vkSection)
        }
        else{
            sectionHolder.showSection(vkSection)
        }
    }

    // Falls back to the messages web page when the VK app can't be resolved.
    private fun launchVkApp() {
        // A lookup error yields null instead of throwing. NEW_TASK is set because startActivity is
        // called on the stored context, which may not be an Activity.
        val launchIntent = PackageManagerUtil.from(context)
            .getLaunchIntent("com.vkontakte.android")
            .onErrorReturn(null)
            .perform()
            ?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Has a launch intent but no component it resolves to, so it counts the same as a missing
        // app.
        val vkApp: ComponentName? = launchIntent?.let {
            PackageManagerUtil.from(context)
                .resolveComponent(it)
                .onErrorReturn(null)
                .perform()
        }
        if (vkApp == null) {
            openVkMessagesUrl()
        } else {
            context.startActivity(launchIntent)
        }
    }

    /**
     * Unlike onSectionOpened, this uses findPathFor without segues, and PendingActionObserver runs
     * whatever action is found.
     */
    private fun openVkMessagesUrl() {
        val contextExecutor = ActivityContextExecutor(activity)
        Locator.from(context)
            .locate(Navigator::class.java).findPathFor(context.resources.getString(R.string.vk_private_messages_url))
            .observe(Schedulers.mainThread(), PendingActionObserver(contextExecutor))
    }

    /**
     * Only forwards to presenter.onClose.
     */
    fun refreshPresenter() {
        presenter.onClose()
    }

    companion object

    /**
     * Holds the view through a WeakReference so a pending future does not keep it alive. If the
     * view has been collected by the time onDone runs, a null result does nothing.
     */
    private class VkAppActionObserver(
        private val mContextExecutor: ContextExecutor<*>,
        private val mIsVkInstalled: Boolean,
        vkSectionView: VkSectionView
    ) : ObservableFuture.Observer<NavigatorPendingAction> {
        private val mVkSectionView: WeakReference<VkSectionView>

        /**
         * A null result means no deeplink route was found. The fallback then depends on the
         * install state captured when the observer was built.
         */
        override fun onDone(result: NavigatorPendingAction?) {
            if (result == null) {
                val view = mVkSectionView.get()
                if (view != null) {
                    if (mIsVkInstalled) {
                        view.launchVkApp()
                    } else {
                        view.openVkMessagesUrl()
                    }
                }
            } else {
                result.perform(mContextExecutor)
            }
        }

        /**
         * Errors and cancellation are ignored, so neither the app nor the URL is opened in those
         * cases.
         */
        override fun onError(e: Exception?) {

        }

        override fun onCancelled() {

        }

        init {
            mVkSectionView = WeakReference(vkSectionView)
        }
    }
}
