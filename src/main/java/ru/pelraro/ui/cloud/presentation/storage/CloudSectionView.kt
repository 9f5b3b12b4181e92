/*
 * Android view for the cloud section. It adds a cloud option row to a section holder, shows or
 * hides that row when the presenter pushes results, and forwards row clicks to the presenter.
 * Opening the cloud resolves a deeplink built from the user's login through the Navigator. The
 * observer then performs the action it finds, or else launches the installed cloud app or opens
 * the store page. The row and the holder start out null, so addCloudSection must run before show
 * and hide calls have any effect.
 */
package ru.pelraro.ui.cloud.presentation.storage

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.logic.navigation.segue.DeeplinkSegue
import ru.pelraro.logic.navigation.segue.OpenCloudPlayMarketSegue
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter
import ru.pelraro.ui.fragments.adapter.CloudOptionSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.PackageManagerUtil

class CloudSectionView(
    private val context: Context,
    private val activity: Activity,
    private val navigator: ViewNavigator,
    presenterFactory: PresenterFactory
) : CloudSectionPresenter.View {

    private val presenter: CloudSectionPresenter =
        presenterFactory.createCloudSectionPresenterV2(this, context)
    private var cloudOption: CloudOptionSection? = null
    private var sectionHolder: SectionHolder? = null

    private fun onCloudOptionClicked() {
        MailAppDependencies.analytics(context).onCloudClicked()
        // Uses the cloud info cached in the option row; when there is no row or no info, the click
        // is still counted in analytics but the presenter is not called.
        cloudOption?.getCloudInfo()?.let { presenter.onSectionClicked(it) }
    }

    private fun launchCloudApp(email: String, linkToApp: String) {
        // FLAG_ACTIVITY_NEW_TASK is needed so the launch intent can be started from a context that
        // may not be an activity.
        val intent = PackageManagerUtil.from(context)
            .getLaunchIntent(context.getString(R.string.cloud_package_name))
            .onErrorReturn(null)
            .perform()!!
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Any error while resolving the handling activity maps to null, which leads to the store
        // fallback below.
        val component = PackageManagerUtil.from(context)
            .resolveComponent(intent)
            .onErrorReturn(null)
            .perform()

        // No activity can handle the launch intent, so fall back to the store page
        if (component == null) {
            openPlayMarket(email, linkToApp)
        } else {
            context.startActivity(intent)
        }
    }

    private fun openPlayMarket(email: String, linkToApp: String) {
        val segues =
            listOf(OpenCloudPlayMarketSegue(context))
        val executor = ActivityContextExecutor(activity)
        // The login goes into the executor's extras under "account_login" for whatever action the
        // navigator returns.
        executor.extras.putString("account_login", email)
        // The navigator resolves the link using only the store segue; the resulting action is
        // delivered on the main thread and performed by PendingActionObserver with this executor.
        Locator.from(context).locate(Navigator::class.java)
            .findPathWithSegues(
                linkToApp,
                segues
            ).observe(Schedulers.mainThread(),
                PendingActionObserver(executor))
    }

    override fun showCloudInfo(info: UserMailCloudInfo) {
        // When cloudOption is null, the info is not set and `this ?: return` exits before the
        // holder is touched; the row is shown only when both the row and the holder exist.
        with(cloudOption) {
            this?.setCloudInfo(info)
            sectionHolder?.showSection(this ?: return, true)
        }
    }

    override fun hideSection() {
        with(cloudOption) {
            // The row is hidden only when both the row and the holder exist.
            sectionHolder?.hideSection(this ?: return, true)
        }
    }

    /**
     * This view has no quota menu, so the call does nothing.
     */
    override fun openQuotaMenu() = Unit

    override fun closeScreen() = navigator.closeScreen()

    override fun openCloud(info: UserMailCloudInfo, isCloudInstalled: Boolean, purchase: Boolean) {
        // The deeplink is the resource prefix with the login appended, so each account gets its
        // own link.
        val linkToApp =
            context.getString(R.string.app_mail_cloud_home_deeplink) + info.login
        val executor = ActivityContextExecutor(activity).apply {
            extras.putString("account_login", info.login)
        }
        val segues = listOf(DeeplinkSegue(context))
        Locator.from(context).locate(Navigator::class.java)
            .findPathWithSegues(linkToApp, segues)
            .observe(
                Schedulers.mainThread(),
                CloudAppActionObserver(executor, info.login, linkToApp, isCloudInstalled, this)
            )
    }

    fun addCloudSection(holder: SectionHolder) {
        // The holder is kept so that showCloudInfo and hideSection can toggle the row later.
        sectionHolder = holder
        CloudOptionSection(
            activity,
            OptionItemInfoFactoryCreator.create(context)
                .createCloudItem {  onCloudOptionClicked() }
        ).apply {
            cloudOption = this
            holder.addSection(this)
        }
    }

    fun setCloudVisibility(visibility: Boolean) {
        cloudOption?.apply {
            // true is mapped to VISIBLE and false to GONE, after the same flag has been passed to
            // setHidden.
            setHidden(visibility)
            setVisibility(if (visibility) android.view.View.VISIBLE else android.view.View.GONE)
        }
    }

    class CloudAppActionObserver(
        private val executor: ContextExecutor<*>,
        private val login: String,
        private val link: String,
        private val cloudInstalled: Boolean,
        cloudSectionView: CloudSectionView
    ) : ObservableFuture.Observer<NavigatorPendingAction> {

        /**
         * A weak reference keeps a pending navigation result from holding the view and its
         * activity in memory; if the view has been collected, the fallback is skipped.
         */
        private val viewRef: WeakReference<CloudSectionView> = WeakReference(cloudSectionView)

        override fun onDone(nextAction: NavigatorPendingAction?) {
            // A non-null action means the navigator found a path for the deeplink, so that action
            // is performed with the executor.
            if (nextAction != null) {
                nextAction.perform(executor)
            } else {
                viewRef.get()?.let {
                    if (cloudInstalled) {
                        it.launchCloudApp(login, link)
                    } else {
                        it.openPlayMarket(login, link)
                    }
                }
            }
        }

        /**
         * Errors and cancellations are ignored, so nothing opens in those cases.
         */
        override fun onError(e: Exception?) {}
        override fun onCancelled() {}

    }
}
