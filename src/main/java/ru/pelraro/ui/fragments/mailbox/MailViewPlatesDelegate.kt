/*
 * Manages the notice plates shown around an opened mail message, and acts as the single host,
 * owner and data provider that every plate delegate and mutation reads message details from. The
 * init block builds all plate delegates once from the fragment's activity. After that, control
 * arrives through handleEffect in two steps. ObtainLegacyPlatesRequirements stores the header,
 * content and unread flag, then reports which plates apply. ShowLegacyPlates then applies the
 * mutations for the chosen plates. The shared state is currentHeader, messageContent, wasUnread
 * and the externally assigned noticeContainer. The requirements effect must come before the show
 * effect, because the mutations and getters read the stored header.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.my.mail.R
import org.json.JSONException
import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.ui.view.invite.PlateInviteDelegate
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.logic.content.impl.IsMetaThreadsEnabledForCurrentAccountEvaluator
import ru.pelraro.logic.converter.CategoryViewModelConverter
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.portal.ui.HeaderInfoState
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel
import ru.pelraro.ui.fragments.mailbox.category.ChangeCategoryPlateTypeEvaluator
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryDialog
import ru.pelraro.ui.fragments.mailbox.category.SelectCategoryPresenter
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailViewViewModel
import ru.pelraro.ui.fragments.mailbox.mutations.AbandonedCartViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.CalendarMLEventViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.CategoryViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.FinesViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MailCategoryFeedbackMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MobilesPaymentViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.MonetaMutation
import ru.pelraro.ui.fragments.mailbox.mutations.Mutation
import ru.pelraro.ui.fragments.mailbox.mutations.NotificationFilterPromoMutation
import ru.pelraro.ui.fragments.mailbox.mutations.ParentModeratePlateViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.PlateInviteViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.PushPromoViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.PushPromoViewMutationV2
import ru.pelraro.ui.fragments.mailbox.mutations.ReceiptViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.RelevantViewMutation
import ru.pelraro.ui.fragments.mailbox.mutations.TaxiMutation
import ru.pelraro.ui.fragments.mailbox.mutations.TrustedMailsMutation
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate
import ru.pelraro.ui.fragments.mailbox.plates.ReadMailPlateDelegatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.calendar.CalendarDelegatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.calendar.invite.MailCalendarInviteDelegate
import ru.pelraro.ui.fragments.mailbox.plates.calendar.mlEvent.MailCalendarMLEventDelegate
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoAnalyticsImpl
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v1.PushPromoViewDelegate
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoAnalyticsV2
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.v2.PushPromoViewDelegateV2
import ru.pelraro.ui.fragments.mailbox.plates.relevant.RelevantPlateView
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate
import ru.pelraro.ui.view.FontTextView
import ru.pelraro.uikit.view.Fonts
import ru.pelraro.util.log.Logger
import ru.pelraro.util.reporter.AppReporter
import java.util.concurrent.TimeUnit
import ru.pelraro.uikit.utils.TypeFaceUtil

/**
 * Implements every mutation Host and plate owner interface itself, so each plate reads the same
 * stored header and content through the overrides below. Constructor parameters not marked val are
 * used only inside init and are not kept.
 */
class MailViewPlatesDelegate(
    private val fragment: MailViewFragment,
    private val viewModel: MailViewViewModel,
    calendarFactory: CalendarDelegatesFactory,
    viewModelObtainer: ViewModelObtainer,
    private val config: Configuration,
    private val analytics: MailAppAnalytics,
    analyticsKt: MailAnalyticsKt,
    prefs: SharedPreferences,
    accessor: InteractorAccessInvoker,
    paymentPlatesDelegate: FragmentPaymentPlatesDelegate<*>,
    private val logger: Logger,
    permissionInteractor: PermissionInteractor,
    private val dataManager: DataManager
) : PlateInviteViewMutation.Host,
    CalendarMLEventViewMutation.Host,
    PushPromoViewMutation.Host,
    PushPromoViewMutationV2.Host,
    ParentModeratePlateViewMutation.Host,
    RelevantViewMutation.Host,
    TrustedMailsMutation.Host,
    MailCategoryFeedbackMutation.Host,
    ReceiptViewMutation.Host,
    AbandonedCartViewMutation.Host,
    FinesViewMutation.Host,
    MobilesPaymentViewMutation.Host,
    MonetaMutation.Host,
    TaxiMutation.Host,
    CategoryViewMutation.Host,
    MonetaViewDelegate.MessageCategoryProvider,
    MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
    AbstractPlateDelegate.PlateOwner,
    RelevantPlateView.RelevantPlateContentOwner,
    MailMessageContentProvider,
    TrustedMailViewDelegate.TrustedMailOwner,
    PushPromoViewDelegate.PushPromoDelegateOwner
{
    // Taken once at construction; requireContext throws if the fragment is not attached, so the
    // delegate must be built while it is attached.
    private val appContext = fragment.requireContext().applicationContext
    private val resources: Resources = fragment.resources

    // Assigned exactly once in init and exposed read-only through the Host interfaces, which the
    // matching mutations use to reach their delegate.
    override val inviteDelegate: MailCalendarInviteDelegate
    override val mlEventDelegate: MailCalendarMLEventDelegate
    override val pushPromoDelegate: PushPromoViewDelegate
    override val pushPromoV2Delegate: PushPromoViewDelegate
    override val parentModeratePlate: ParentModeratePlateViewDelegate
    override val relevantPlate: RelevantPlateView
    override val trustedMailDelegate: TrustedMailViewDelegate
    override val categoryFeedbackDelegate: MailCategoryFeedbackViewDelegate

    // The five payment plates share one presenter factory and are handled as a group by
    // refreshPlates, destroyPlates, onSaveState and onRestoreState.
    override val receiptPlate: AbstractPlateDelegate
    override val abandonedCartPlate: AbstractPlateDelegate
    override val finesPlate: AbstractPlateDelegate
    override val mobilesPaymentPlate: AbstractPlateDelegate
    override val monetaPlate: AbstractPlateDelegate

    override val taxiDelegate: TaxiDelegate

    // Must be assigned by the owner before refreshPlates or updateCategoryPlate runs, otherwise
    // reading it throws UninitializedPropertyAccessException.
    lateinit var noticeContainer: LinearLayout
    // Only ever overwritten with a non-null header in storeHeaderState; getters guard reads with
    // isInitialized and fall back to null or empty values.
    private lateinit var currentHeader: HeaderInfo
    // Kept from the last effect that carried content; an effect with null content leaves the
    // previous value in place.
    override var messageContent: MailMessageContent? = null
        private set
    // The category model bound last time; updateCategoryPlate compares the new model against it so
    // the alert-shown analytics fire only when the model changes.
    private var categoryViewModel: CategoryViewModel? = null
    // Unread state of the message as given by the last effect that carried it; it stays null until
    // such an effect arrives.
    var wasUnread: Boolean? = null
        private set

    // Every delegate receives the same activity and fragment plus this object as its owner, so all
    // of them see one shared copy of the header state.
    init {
        val activity = fragment.requireActivity()
        inviteDelegate = calendarFactory.createInviteDelegate(activity, fragment, viewModelObtainer, this, fragment).apply {
            setListener(object : PlateInviteDelegate.Listener {
            })
        }
        mlEventDelegate = calendarFactory.createMLEventDelegate(activity, fragment, viewModelObtainer, this, fragment)
        pushPromoDelegate = PushPromoViewDelegate(
            activity,
            PushPromoAnalyticsImpl(analyticsKt),
            fragment,
            this,
            viewModelObtainer,
            logger.createLogger("PushPromoViewDelegate")
        )
        pushPromoV2Delegate = PushPromoViewDelegateV2(
            activity,
            PushPromoAnalyticsV2(analyticsKt),
            fragment,
            this,
            viewModelObtainer,
            logger.createLogger("PushPromoViewDelegateV2"),
            permissionInteractor
        )
        // The enabled flag is read from config once here, so the delegate keeps the value it had
        // at construction.
        parentModeratePlate = ParentModeratePlateViewDelegate(activity, fragment, fragment, config.parentalControlConfig.isParentModeratePlateEnabled)
        relevantPlate = RelevantPlateView(activity, fragment, this, viewModelObtainer, config)
        trustedMailDelegate = TrustedMailViewDelegate(activity, fragment, this)
        categoryFeedbackDelegate = MailCategoryFeedbackViewDelegate(activity, prefs, analytics, fragment, this, viewModelObtainer, accessor)
        // One plate factory and one presenter factory, taken from the payment plates delegate,
        // serve all five payment plates built below.
        val plateDelegatesFactory = ReadMailPlateDelegatesFactory()
        val paymentDelegatesPresenterFactory = paymentPlatesDelegate.getPresenterFactory()
        receiptPlate = plateDelegatesFactory.createReceiptDelegate(this, fragment, activity, fragment, paymentDelegatesPresenterFactory)
        abandonedCartPlate = plateDelegatesFactory.createAbandonedCartDelegate(this, fragment, activity, paymentDelegatesPresenterFactory)
        finesPlate = plateDelegatesFactory.createFinesDelegate(this, fragment, activity, paymentDelegatesPresenterFactory)
        mobilesPaymentPlate = plateDelegatesFactory.createMobilesPaymentDelegate(this, fragment, activity, paymentDelegatesPresenterFactory)
        monetaPlate = plateDelegatesFactory.createMonetaDelegate(this, fragment, activity, this, paymentDelegatesPresenterFactory)
        taxiDelegate = plateDelegatesFactory.createTaxiDelegate(fragment, this)
    }

    // Fills the change-category notice row with a tinted left icon, a label and an optional right
    // switch icon. Both the row and the switch open the change-category dialog with view type
    // PLATE.
    private fun bindCategoryView(
        categoryView: View,
        @DrawableRes leftIcon: Int,
        @ColorInt leftIconTint: Int,
        @StringRes text: Int,
        isBold: Boolean,
        isAllCaps: Boolean,
        @ColorInt textColor: Int,
        @DrawableRes rightIcon: Int,
        @ColorInt rightIconTint: Int
    ) {
        categoryView.findViewById<ImageView>(R.id.category_icon).apply {
            // mutate() gives this drawable its own state so tinting it does not recolour other
            // users of the same vector resource; the non-null assertion throws if the resource
            // cannot be created as a vector drawable.
            val leftIconDrawable = VectorDrawableCompat.create(this@MailViewPlatesDelegate.resources, leftIcon, null)!!.mutate()
            Colorizer.colorize(leftIconDrawable, leftIconTint)
            setImageDrawable(leftIconDrawable)
        }
        categoryView.findViewById<FontTextView>(R.id.category_name).apply {
            setText(text)
            // Bold selects the Roboto medium font file and otherwise the regular one; both are
            // loaded from the fonts asset folder through TypeFaceUtil.
            if (isBold) {
                typeface = TypeFaceUtil.getTypeface(context, "fonts/" + FontTextView.getFontFileName(Fonts.FONT_ROBOTO_MEDIUM))
            } else {
                typeface = TypeFaceUtil.getTypeface(context, "fonts/" + FontTextView.getFontFileName(Fonts.ROBOTO_REGULAR_TTF))
            }
            setAllCaps(isAllCaps)
            setTextColor(textColor)
        }
        categoryView.findViewById<ImageView>(R.id.category_switch).apply {
            // -1 means no right icon
            if (rightIcon != -1) {
                visibility = View.VISIBLE
                val rightIconDrawable =
                    VectorDrawableCompat.create(this@MailViewPlatesDelegate.resources, rightIcon, null)!!.mutate()
                Colorizer.colorize(rightIconDrawable, rightIconTint)
                setImageDrawable(rightIconDrawable)
                isClickable = true
                // The switch is made clickable, so it takes the touches that land on it; it
                // therefore gets its own listener, which opens the same dialog as the row.
                this.setOnClickListener(ChangeCategoryClickListener())
            } else {
                visibility = View.GONE
            }
        }
        categoryView.setOnClickListener(ChangeCategoryClickListener())
    }

    // Builds one mutation of each kind, with fixed first arguments from 5 down to 1.
    // removeMutations uses this list so that every plate kind gets a remove call, whichever plates
    // were actually shown.
    private fun createMutationList(): List<Mutation> = listOf(
        PlateInviteViewMutation(5, this),
        CalendarMLEventViewMutation(5, this),
        PushPromoViewMutation(5, this),
        PushPromoViewMutationV2(5, this),
        ParentModeratePlateViewMutation(5, this),
        RelevantViewMutation(4, this),
        TrustedMailsMutation(4, this),
        MailCategoryFeedbackMutation(4, this),
        ReceiptViewMutation(4, this),
        AbandonedCartViewMutation(4, this),
        FinesViewMutation(4, this),
        MobilesPaymentViewMutation(4, this),
        MonetaMutation(4, this),
        TaxiMutation(3, this),
        NotificationFilterPromoMutation(2, fragment),
        CategoryViewMutation(1, this),
    )

    // Keeps the order of the incoming plates and drops any plate for which createMutationForPlate
    // returns null.
    private fun createMutationsFromPlates(
        plates: List<PlatesMutationInteractor.Plate>
    ) : MutableList<Mutation> {
        return mutableListOf<Mutation>().apply {
            plates.forEach {
                val mutation = createMutationForPlate(it)
                if(mutation != null) {
                    add(mutation)
                }
            }
        }
    }

    // Reads currentHeader directly, so callers must make sure a header has been stored first.
    private fun createCategoryViewModel(): CategoryViewModel = CategoryViewModelConverter.fromHeaderInfo(currentHeader, fragment.requireContext().applicationContext)

    // Reuses the row tagged CHANGE_CATEGORY_DLG if the container already holds one. Otherwise it
    // inflates a new row without attaching it and then inserts it at index 0, so the category
    // notice sits above any other notices. Repeated updates therefore rebind a single row.
    private fun getOrInflateChangeCategoryView(): View {
        return noticeContainer.findViewWithTag<View>("CHANGE_CATEGORY_DLG") ?: LayoutInflater.from(
            fragment.requireActivity()
        ).inflate(R.layout.change_category_notice, noticeContainer, false).apply {
            tag = "CHANGE_CATEGORY_DLG"
            noticeContainer.addView(this, 0)
        }
    }

    // False both when the row was never inflated and when it exists but is hidden or gone.
    private fun isChangeCategoryViewVisible(): Boolean {
        return noticeContainer.findViewWithTag<View?>("CHANGE_CATEGORY_DLG")?.visibility == View.VISIBLE
    }

    private fun isCategoryChangeSupported(): Boolean {
        // currentHeader is lateinit. Returning false before the first header arrives keeps callers
        // from reaching createCategoryViewModel, which reads currentHeader and would throw
        // UninitializedPropertyAccessException.
        if (!::currentHeader.isInitialized) return false
        // Support is decided per folder: the feature check receives the application context and
        // the current header's folder id.
        return dataManager.isFeatureSupported(
            MailFeature.CHANGE_CATEGORY,
            MailFeature.ChangeCategoryParams(
                appContext,
                currentHeader.folderId
            )
        )
    }

    // Builds the meta-threads flag and the plate type, then sends the alert-view event only if the
    // evaluator did not abort. evaluate runs before abort is checked.
    private fun reportCategoryAlertShown() {
        val getStringExtra = IsMetaThreadsEnabledForCurrentAccountEvaluator(appContext)
        val metaThreadsEnabled = getStringExtra.evaluate(null)
        val plateType = ChangeCategoryPlateTypeEvaluator(createCategoryViewModel()).evaluate(null)
        if (!getStringExtra.abort()) {
            analytics.addCategoryAlertView(metaThreadsEnabled, plateType)
        }
    }

    // Requires currentHeader to be initialized; calling this before the first header arrives throws.
    // Analytics are sent after the dialog is shown, and only if the evaluator did not abort.
    fun showChangeCategoryDialog(fromView: Configuration.CategoryChangeBehavior.ViewType) {
        SelectCategoryDialog.newInstance(currentHeader, appContext, fromView)
            .apply {
                setTargetFragmentWithCode(fragment, RequestCode.CHANGE_CATEGORY)
            }.show(fragment.parentFragmentManager, "CHANGE_CATEGORY_DLG")

        val getStringExtra = IsMetaThreadsEnabledForCurrentAccountEvaluator(appContext)
        val metaThreadsEnabled = getStringExtra.evaluate(null)
        val plateType = ChangeCategoryPlateTypeEvaluator(createCategoryViewModel()).evaluate(null)
        if (!getStringExtra.abort()) {
            analytics.addCategoryAlertActionClick(fromView.toString(), metaThreadsEnabled, plateType)
        }
    }

    // State is stored before anything is evaluated, so each mutation's isApplicable reads the new
    // header and content. Applicability is computed only when both header and content are present;
    // a plate without a mutation counts as false. associateWith keys by plate, so a repeated plate
    // yields one entry. For example, a header with null content stores the header, sends no
    // requirements event, and still refreshes the plates.
    private fun handleLegacyPlatesRequirements(header: HeaderInfo?, content: MailMessageContent?, wasUnread: Boolean?, plates: List<PlatesMutationInteractor.Plate>) {
        storeHeaderState(header, content, wasUnread)
        if(header != null && content != null) {
            viewModel.getLegacyPlatesViewModel().handler(PlatesMutationInteractor.Event.LegacyPlatesRequirementsObtained(plates.associateWith {
                createMutationForPlate(it)?.isApplicable() ?: false
            }))
        }
        if(header != null || content != null) refreshPlates()
    }

    // Refreshes the five payment plates. The category row is refreshed only when it is already
    // visible; this path never creates the row.
    private fun refreshPlates() {
        receiptPlate.refresh()
        mobilesPaymentPlate.refresh()
        monetaPlate.refresh()
        abandonedCartPlate.refresh()
        finesPlate.refresh()
        if(isChangeCategoryViewVisible()) updateCategoryPlate()
    }

    // Each argument is stored only when non-null, so a partial effect updates just the fields it
    // carries.
    private fun storeHeaderState(header: HeaderInfo?, content: MailMessageContent?, wasUnread: Boolean?) {
        header?.let { this.currentHeader = it }
        content?.let { this.messageContent = it }
        wasUnread?.let { this.wasUnread = it }
    }

    // Applies every mutation in plate order but submits only the first one to the legacy plates
    // view model. For example, plates [Taxi, CategoryView] apply both mutations and submit the
    // TaxiMutation. With no mutations, the message info view model is told the plates are shown
    // and no refresh happens.
    private fun showPlates(plates: List<PlatesMutationInteractor.Plate>) {
        val mutations = createMutationsFromPlates(plates)
        mutations.forEachIndexed { index, mutation ->
            mutation.apply()
            if(index == 0) viewModel.getLegacyPlatesViewModel().submitMutation(mutation)
        }
        if(mutations.isEmpty()) viewModel.getMessageInfoViewModel().onPlatesShown()
        else refreshPlates()
    }

    // Maps each plate kind to a fresh mutation with first argument 0; unmatched kinds give null
    // and are skipped. Each call builds a new instance, so the mutation checked in
    // handleLegacyPlatesRequirements is not the one applied in showPlates.
    private fun createMutationForPlate(plate: PlatesMutationInteractor.Plate): Mutation? = when(plate) {
            PlatesMutationInteractor.Plate.PlateInviteView -> PlateInviteViewMutation(0, this)
            PlatesMutationInteractor.Plate.CalendarMLEventView -> CalendarMLEventViewMutation(0, this)
            PlatesMutationInteractor.Plate.PushPromoView -> PushPromoViewMutation(0, this)
            PlatesMutationInteractor.Plate.PushPromoViewV2 -> PushPromoViewMutationV2(0, this)
            PlatesMutationInteractor.Plate.ParentModeratePlateView -> ParentModeratePlateViewMutation(0, this)
            PlatesMutationInteractor.Plate.RelevantView -> RelevantViewMutation(0, this)
            PlatesMutationInteractor.Plate.TrustedMails -> TrustedMailsMutation(0, this)
            PlatesMutationInteractor.Plate.MailCategoryFeedback -> MailCategoryFeedbackMutation(0, this)
            PlatesMutationInteractor.Plate.ReceiptView -> ReceiptViewMutation(0, this)
            PlatesMutationInteractor.Plate.AbandonedCartView -> AbandonedCartViewMutation(0, this)
            PlatesMutationInteractor.Plate.FinesView -> FinesViewMutation(0, this)
            PlatesMutationInteractor.Plate.MobilesPaymentView -> MobilesPaymentViewMutation(0, this)
            PlatesMutationInteractor.Plate.Moneta -> MonetaMutation(0, this)
            PlatesMutationInteractor.Plate.Taxi -> TaxiMutation(0, this)
            PlatesMutationInteractor.Plate.NotificationFilterPromo -> NotificationFilterPromoMutation(0, fragment)
            PlatesMutationInteractor.Plate.CategoryView -> CategoryViewMutation(0, this)
            else -> null
        }

    // Entry point for interactor effects; the requirements effect carries the state that the show
    // effect's mutations later rely on.
    fun handleEffect(effect: PlatesMutationInteractor.Effect) {
        when (effect) {
            is PlatesMutationInteractor.Effect.ObtainLegacyPlatesRequirements -> with(effect) {
                handleLegacyPlatesRequirements(header, content, wasUnread, plates)
            }
            is PlatesMutationInteractor.Effect.ShowLegacyPlates -> with(effect) { showPlates(plates) }
        }
    }

    // Only CHANGE_CATEGORY_WITH_FILTER is handled; other request codes are ignored. currentHeader
    // must already be initialized. A missing intent or missing "transaction_cat" extra goes to
    // setAccountActive instead of setTransactionCategory.
    fun handleCategoryResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // The request code is compared by reference. A non-OK result still reaches the data
        // manager, with complete set to false. For example, a cancelled result that carries a
        // category extra calls setTransactionCategory(category, id, false).
        if (requestCode === RequestCode.CHANGE_CATEGORY_WITH_FILTER) {
            val complete = resultCode == Activity.RESULT_OK
            val mailMessageId = currentHeader.mailMessageId
            val category =
                data?.getSerializableExtra("transaction_cat") as MailItemTransactionCategory?
            if (category == null) {
                dataManager.setAccountActive(mailMessageId, complete)
            } else {
                dataManager.setTransactionCategory(category, mailMessageId, complete)
            }
        }
    }

    // Only the five payment plates get destroyView here; the other delegates built in init are not
    // touched by this method.
    fun destroyPlates() {
        receiptPlate.destroyView()
        mobilesPaymentPlate.destroyView()
        monetaPlate.destroyView()
        abandonedCartPlate.destroyView()
        finesPlate.destroyView()
    }

    // Builds new mutation instances only to call remove on them, so every plate kind is cleared
    // whether or not it was applied.
    fun removeMutations() {
        createMutationList().forEach { it.remove() }
    }

    // Makes the same decision as updateCategoryPlate without binding any view. It returns true
    // only when the feature is supported and the PLATE view type is allowed for the model's
    // category type: the assign list for NO_CATEGORY, or the change list for TRANSACTION and
    // METATHREAD.
    override fun isCategoryAvailable(): Boolean {
        val changeCategoryBehavior = config.categoryChangeBehavior
        return if (isCategoryChangeSupported()) {
            when (createCategoryViewModel().getType()) {
                SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY -> return changeCategoryBehavior.assignCategoryAllowViews.contains(
                    Configuration.CategoryChangeBehavior.ViewType.PLATE)
                SelectCategoryPresenter.View.ViewModel.Type.TRANSACTION,
                SelectCategoryPresenter.View.ViewModel.Type.METATHREAD -> return changeCategoryBehavior.changeExistingCategoryAllowViews.contains(
                    Configuration.CategoryChangeBehavior.ViewType.PLATE)
            }
        } else {
            false
        }
    }

    // Saves the five payment plates into one shared Bundle, in the same order that onRestoreState
    // reads them back.
    fun onSaveState(state: Bundle) {
        receiptPlate.saveState(state)
        mobilesPaymentPlate.saveState(state)
        monetaPlate.saveState(state)
        abandonedCartPlate.saveState(state)
        finesPlate.saveState(state)
    }

    // Restores the same five plates in the same order that onSaveState used to write them.
    fun onRestoreState(state: Bundle) {
        receiptPlate.restoreState(state)
        mobilesPaymentPlate.restoreState(state)
        monetaPlate.restoreState(state)
        abandonedCartPlate.restoreState(state)
        finesPlate.restoreState(state)
    }

    // Forwarded from the fragment on every read; nothing is cached here.
    override val headerInfoState: HeaderInfoState?
        get() = fragment.headerInfoState

    // Empty string until the first header is stored.
    override val label: String
        get() = if (::currentHeader.isInitialized) currentHeader.accountName else ""

    // Empty string when no header is stored yet; mailMessageId below returns the same value.
    override val currentMailId: String
        get() = headerInfo?.mailMessageId ?: ""

    override val mailMessageId: String
        get() = currentMailId

    override val subject: String?
        get() = headerInfo?.subject

    override val accountName: String
        get() = headerInfo?.accountName ?: ""

    // The plates read this slot as the thread id of the current message.
    override val sender: String?
        get() = headerInfo?.threadId

    // The ML event meta of the header.
    override val messageId: String?
        get() = headerInfo?.eventMLMeta

    // Converts the header time from milliseconds to whole seconds, dropping the remainder, for
    // example 12345678 ms gives "12345"; it returns null when there is no header.
    fun getTimeSeconds(): String? = headerInfo?.let { TimeUnit.MILLISECONDS.toSeconds(it.time).toString() }

    // The ICS event meta of the header.
    override val folderName: String?
        get() = headerInfo?.eventICSMeta

    // Visibility is taken from the fragment at call time.
    override fun isCurrentlyVisible(): Boolean = fragment.isVisibleToUser

    // A single mail carries no statement statuses, so that plate gets an empty meta array.
    override val recipient: String
        get() = "[]"

    // A null-safe view of the lateinit header; most getters below read through it rather than
    // touching currentHeader directly.
    override val headerInfo: HeaderInfo?
        get() = if (::currentHeader.isInitialized) currentHeader else null

    // Both this getter and content return the same stored message content.
    override val mailMessageContent: MailMessageContent?
        get() = messageContent

    override val content: MailMessageContent?
        get() = messageContent

    // Exposes the stored unread flag, which is null until an effect has carried it.
    override val newFlag: Boolean?
        get() = wasUnread

    // Shows the given string resource through the app reporter built from the fragment's context.
    override fun showMessage(messageId: Int) {
        AppReporter.obtain(fragment.requireContext()).builder()
            .withTextRes(messageId)
            .report()
    }

    // Null until a header is stored; after that it is the header's mail category, which may itself
    // be null.
    override fun getCategory(): MailItemTransactionCategory? =
        if (::currentHeader.isInitialized) currentHeader.mailCategory else null

    // The header's payments meta is parsed again on every read. A JSON error is logged as a
    // warning and yields null, as does a missing header if the parser accepts null.
    override val mailPaymentsMeta: MailPaymentsMeta?
        get() = try {
            MailPaymentsMetaUtils.parseFirstMeta(headerInfo?.mailPaymentsMeta)
        } catch (ex: JSONException) {
            logger.w("Getting MailPaymentsMeta failed!", ex)
            null
        }

    // -1 stands in for the folder id while no header is stored.
    override val folderId: Long
        get() = headerInfo?.folderId ?: -1L

    // Lets the category mutation trigger the same binding that refreshPlates triggers.
    override fun showCategory() {
        updateCategoryPlate()
    }

    // Rebinds the category row from the current header. If the feature is unsupported, nothing
    // changes, and an existing row stays as it is. If the PLATE view type is not allowed for the
    // category type, removeAllViews empties the whole notice container, not just the category row.
    // Any other type only marks the plate as not visible.
    fun updateCategoryPlate() {
        val changeCategoryBehavior = config.categoryChangeBehavior
        if (isCategoryChangeSupported()) {
            val categoryViewModel = createCategoryViewModel()
            var isPlateVisible = true
            when (categoryViewModel.getType()) {
                SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY -> {
                    if (changeCategoryBehavior.assignCategoryAllowViews.contains(
                            Configuration.CategoryChangeBehavior.ViewType.PLATE
                        )
                    ) {
                        // A message without a category gets a fixed bold, all-caps add-category
                        // row; passing -1 as the right icon hides the switch.
                        bindCategoryView(
                            getOrInflateChangeCategoryView(),
                            R.drawable.ic_all_apps,
                            resources.getColor(ru.pelraro.ui.R.color.icon_secondary),
                            R.string.add_mail_category,
                            isBold = true,
                            isAllCaps = true,
                            textColor = resources.getColor(R.color.contrast_primary),
                            rightIcon = -1,
                            rightIconTint = -1
                        )
                    } else {
                        noticeContainer.removeAllViews()
                        isPlateVisible = false
                    }
                }
                SelectCategoryPresenter.View.ViewModel.Type.TRANSACTION,
                SelectCategoryPresenter.View.ViewModel.Type.METATHREAD -> {
                    if (changeCategoryBehavior.changeExistingCategoryAllowViews.contains(
                            Configuration.CategoryChangeBehavior.ViewType.PLATE
                        )
                    ) {
                        // An existing category shows the model's own icon, tint and name, plus a
                        // down-arrow switch tinted with the secondary icon colour.
                        bindCategoryView(
                            getOrInflateChangeCategoryView(),
                            categoryViewModel.getIcon(),
                            categoryViewModel.getIconTintColor(),
                            categoryViewModel.getName(),
                            isBold = false,
                            isAllCaps = false,
                            textColor = ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.text
                            ),
                            R.drawable.ic_arrow_down,
                            resources.getColor(ru.pelraro.ui.R.color.icon_secondary)
                        )
                    } else {
                        noticeContainer.removeAllViews()
                        isPlateVisible = false
                    }
                }
                else -> isPlateVisible = false
            }
            // Analytics fire only when the row is shown and the model differs from the last one.
            // For example, the first bind after a header arrives compares against null and
            // reports. A later refresh that compares as unchanged sends nothing. The model is
            // stored in either case.
            if (isPlateVisible && categoryViewModel != this.categoryViewModel) {
                reportCategoryAlertShown()
            }
            this.categoryViewModel = categoryViewModel
        }
    }

    // An inner class, so each instance can call showChangeCategoryDialog on this delegate;
    // bindCategoryView creates a new instance for each view it wires.
    inner class ChangeCategoryClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE)
        }
    }

    companion object
}
