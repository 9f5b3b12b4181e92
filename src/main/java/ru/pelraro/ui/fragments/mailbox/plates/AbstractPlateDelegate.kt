/*
 * Connects a plate presenter to the screen that hosts it. As InfoProvider it passes mail data from
 * PlateOwner to the presenter. As the presenter's View it opens maps, links and photos, reports
 * errors and adds or removes plate views through PlateViewOwner. Lifecycle and state calls from
 * the host go straight to the presenter. Subclasses provide the presenter and the classic plate,
 * while this class holds at most one redesigned plate that it built itself.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.ui.HeaderInfoState
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignedPlate
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.util.reporter.LONG
import ru.pelraro.utils.Locator

/**
 * Constructor arguments are kept for the delegate's lifetime, and the activity serves both for
 * starting intents and for looking up services.
 */
abstract class AbstractPlateDelegate(
        protected val host: PlateOwner,
        protected val viewOwner: PlateViewOwner,
        protected val activity: FragmentActivity,
        protected val placeOfShowing: PlaceOfShowing
) : Plate, PlatePresenter.View, PlatePresenter.InfoProvider {

    protected abstract val presenter: PlatePresenter
    protected abstract val plate: AbstractPlate?
    private var redesignedPlate: RedesignedPlate? = null
    /**
     * The configuration is read once at construction, so plate settings that change later are not
     * seen by this delegate.
     */
    protected val configuration: Configuration = ConfigurationRepository.from(activity).configuration

    // The plate is enabled only when its type is configured for the current place of showing
    protected fun isPayFromLetterPlateEnabled(meta: MailPaymentsMeta): Boolean {
        // A skin with no matching plate type disables the plate. Only the mail-read and in-thread
        // locations check a configured list, and every other location returns false.
        val plate = PayFromLetterPlate.from(meta.skin) ?: return false
        return when(placeOfShowing.toPlateLocation()) {
            Configuration.PlateLocation.MAIL_READ -> configuration.payFromLetterPlates.contains(plate)
            Configuration.PlateLocation.INSIDE_THREAD -> configuration.payFromLetterPlatesInThread.contains(plate)
            else -> false
        }
    }

    override fun openInMap(geoUrl: String) {
        val uri = Uri.parse(geoUrl)
        val mapIntent = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            val errorMsg = activity.getString(R.string.no_app_to_open_link, uri.scheme)
            AppReporter.obtain(activity).builder().withText(errorMsg).report()
        }
    }

    override val threadId: String? get() = host.sender

    override val currentMailId: String get() = host.currentMailId

    override val folderId: Long get() = host.folderId

    override val mailPaymentsMeta: MailPaymentsMeta? get() = host.mailPaymentsMeta

    override val subject: String? get() = host.subject

    override fun hideAdditionalContent() {
        plate?.hideContent()
    }

    /**
     * If there is no plate, this returns false because null never equals VISIBLE.
     */
    override fun isPaymentButtonVisible(): Boolean = plate?.visibility == View.VISIBLE

    override fun isContentExpanded(): Boolean = plate?.isExpanded() ?: false

    /**
     * Loading is judged only by whether the redesigned plate is visible, so it is false before
     * bindViewModel first runs.
     */
    override val isLoading: Boolean get() = redesignedPlate?.visibility == View.VISIBLE

    override fun refresh() {
        // Reloads the receipt for the current mail, using the folder and account taken from the
        // host.
        presenter.openReceipt(currentMailId, host.folderId, host.accountName)
    }

    override val senderEmail: String get() = host.accountName

    override fun openInBrowser(url: String) {
        // The Navigator resolves the URL asynchronously. The result is handled on the main thread,
        // and a null action does nothing.
        val future = Locator.from(activity).locate(Navigator::class.java).findPathFor(url)
        val scheduler = Schedulers.mainThread()
        future.observe(scheduler, object : SuccessObserver<NavigatorPendingAction>(){
            override fun onDone(result: NavigatorPendingAction?) {
                result?.perform(ActivityContextExecutor(activity))
            }
        })
    }

    override fun openPhotos(photos: List<String>, selectedIndex: Int) {
        val intent = ImageViewerActivity.createIntent(activity, photos, selectedIndex)
        activity.startActivity(intent)
    }

    override fun bindViewModel(model: RedesignViewModel) {
        // A plate that is already on screen is rebound in place. Otherwise the old plate is
        // removed before a new one is created and added, so this delegate never adds two
        // redesigned plates.
        if (redesignedPlate?.isShown == true) {
            redesignedPlate?.bind(model)
            return
        }
        detachRedesignedPlate()
        val plate = RedesignedPlate(activity)
        plate.presenter = presenter
        plate.bind(model)
        viewOwner.addPlateView(plate)

        redesignedPlate = plate
    }

    /**
     * msg is a string resource id, shown for a long period with a snackbar action.
     */
    override fun showErrorMessage(msg: Int) {
        AbstractErrorReporter.obtain(activity).builder()
                .withTextRes(msg)
                .withPeriod(LONG)
                .withSnackbarAction()
                .report()
    }

    /**
     * Only notifies the presenter. Plate views stay attached until detachPlate or
     * detachRedesignedPlate is called.
     */
    fun destroyView() {
        presenter.onDestroyView()
    }

    open fun onResume() {
        presenter.onResume()
    }

    open fun notifyViewReady(isActualShowing: Boolean) {
        presenter.onViewReady(isActualShowing)
    }

    open fun detachRedesignedPlate() {
        // The field is not cleared, so later calls still refer to the removed view until
        // bindViewModel replaces it.
        redesignedPlate?.let { viewOwner.removeRedesignedPlate(it) }
    }

    open fun detachPlate() {
        plate?.let { viewOwner.removePlate(it) }
    }

    open fun restoreState(state: Bundle) {
        presenter.restoreState(state)
    }

    open fun saveState(state: Bundle) {
        presenter.saveState(state)
    }

    override fun showAdditionalContent() {
        plate?.showContent()
    }

    /**
     * Supplies the data of the mail being shown. The delegate reads these values on every access
     * rather than caching them.
     */
    interface PlateOwner {
        val label: String?
        val accountName: String
        val sender: String?
        val currentMailId: String
        val folderId: Long
        val mailPaymentsMeta: MailPaymentsMeta?
        val subject: String?
        val recipient: String?
        val headerInfoState: HeaderInfoState?
        val folderName: String?
        val messageId: String?
    }

    /**
     * The container that inserts, updates and removes plate views for the delegate.
     */
    interface PlateViewOwner {
        fun addPlateView(view: View)

        fun removePlate(view: View)

        fun removeRedesignedPlate(view: View)

        fun updatePlate(view: View)
    }
}
