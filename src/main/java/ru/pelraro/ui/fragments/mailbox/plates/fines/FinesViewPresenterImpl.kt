/*
 * Shows a fines payment plate for a letter, in one of two forms: a redesigned plate built from a
 * RedesignViewModel, or a legacy plate built with the FinesViewModel builder. isRedesignEnabled
 * picks the form. Payment metadata lives in the inherited paymentsMeta field. onResume reloads it
 * from the info provider and redraws whichever plate is on screen, and onStop asks the provider to
 * refresh. User actions (pay, check fines, photos, receipt, expand) go to the inherited
 * navigation, payment and analytics helpers. Discounts depend on Unix-second timestamps: a paid
 * fine counts as discounted only if a discounted amount exists and the payment time is before the
 * discount deadline.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import android.content.Context
import android.os.Bundle

import com.my.mail.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel.Background
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel.Photos
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.Chip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.DiscountUntilChip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.ExpiredChip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.InProgressChip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.PaidChip
import ru.pelraro.util.log.Log

class FinesViewPresenterImpl(
    override val view: FinesViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator,
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory), FinesViewPresenter {

    /**
     * Adds two checks to the inherited one: metadata also needs a non-blank detailedURL and a
     * non-blank amount. Metadata that fails this check never reaches either plate, whether from
     * onViewReady or from onResume.
     */
    override fun isPaymentMetaSupported(meta: MailPaymentsMeta): Boolean {
        return super.isPaymentMetaSupported(meta) && !meta.detailedURL.isNullOrBlank() && !meta.amount.isNullOrBlank()
    }

    /**
     * Read again from configuration each time, so every analytics event carries the current skin
     * value.
     */
    private val skinName get() = configuration.gibddPlateSkin.toString()

    override fun onCheckFinesClicked() {
        // Opens the check-fines address from configuration through the inherited authenticated
        // opener, then logs the click.
        openAuthenticatedUrl(configuration.gibddPlateCheckFinesUrl)
        analytics.onFinesViewCheckFinesClicked(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    override fun onViewReady(isActualShowing: Boolean) {
        super.onViewReady(isActualShowing)
        // Nothing is drawn when metadata is missing or unsupported. Otherwise exactly one of the
        // two plate forms is shown.
        val meta = paymentsMeta ?: return
        if (!isPaymentMetaSupported(meta)) return
        if (isRedesignEnabled()) {
            showRedesignedPlate(meta)
        } else {
            showLegacyPlate(meta)
        }
    }

    override fun onResume() {
        // The previous status is kept before paymentsMeta is replaced. refreshOldPlate needs it to
        // show the failure message only on a change into ERROR and to report status changes.
        val oldStatus = paymentsMeta?.status
        paymentsMeta = getInfoProvider().mailPaymentsMeta
        log.i("Calling refreshViewState, old status = $oldStatus, new status = ${paymentsMeta?.status}")

        // The plate on screen is judged from the view. A visible payment button means the legacy
        // plate. Otherwise the redesigned plate is rebuilt only while the view reports isLoading.
        // In every other case paymentsMeta is updated but nothing is redrawn.
        if (view.isPaymentButtonVisible()) {
            log.i("Refreshing old plate")
            refreshOldPlate(oldStatus)
        } else if (view.isLoading) {
            log.i("Refreshing redesigned plate")
            paymentsMeta?.takeIf { meta -> isPaymentMetaSupported(meta) }?.let { meta ->
                val redesignModel = createRedesignModel(meta)
                view.bindViewModel(redesignModel)
            }
        }
    }

    override fun onStop() {
        // Asks the info provider to refresh so that a later onResume can pick up a changed status.
        // The event logged here is the update-status one.
        getInfoProvider().refresh()
        analytics.onFinesViewUpdateStatusClicked(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    /**
     * Only the FINES_VIEW skin string is accepted.
     */
    override fun isSkinSupported(skin: String): Boolean = skin == PayFromLetterPlate.FINES_VIEW.skin

    override fun onExpandContentClicked() {
        // Toggles by the view's current state. Each direction also logs its own analytics event.
        if (view.isContentExpanded()) {
            collapseContent()
        } else {
            expandContent()
        }
    }

    override fun onPayButtonClicked() {
        // With no metadata, no payment is requested, but the click is still logged.
        paymentsMeta?.let { meta -> requestPayment(meta) }
        analytics.onFinesViewPayButtonClicked(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    override fun onFindOutMoreAboutPaymentClicked() {
        // detailedURL is asserted non-null. isPaymentMetaSupported requires it to be non-blank
        // before a plate is drawn.
        paymentsMeta?.let { meta -> openAuthenticatedUrl(meta.detailedURL!!) }
        analytics.onFinesViewFindOutMoreClicked(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    override fun onShowPhotoClicked() {
        paymentsMeta?.let { meta -> view.openPhotos(meta.photos) }
        analytics.onFinesViewShowPhotosClicked(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    override fun onShowPaymentReceiptClicked() {
        val receiptUrl = paymentsMeta?.linkReceiptPaid
        // A null or blank receipt link only logs a warning. The analytics event is sent either
        // way.
        if (!receiptUrl.isNullOrBlank()) {
            log.i("Opening link receipt paid in browser")
            view.openInBrowser(receiptUrl)
        } else {
            log.w("Link receipt paid is null or blank!")
        }
        analytics.onFinesViewShowPaymentReceiptClicked(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    override fun getPayActionText(meta: MailPaymentsMeta): Int {
        // While isPaymentActive holds, the button uses the pay-with-discount text. Otherwise the
        // parent's text is used.
        return if (isPaymentActive(meta)) R.string.pay_with_discount_action else super.getPayActionText(meta)
    }

    override fun saveState(out: Bundle) {
        // Only the legacy plate, recognised by its visible payment button, reports its expanded
        // state. The value goes through the internal bundle first, so when the redesigned plate is
        // shown the last restored value (default false) is passed on unchanged.
        if (view.isPaymentButtonVisible()) {
            bundle.putBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, view.isContentExpanded())
        }
        out.putBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, bundle.getBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, false))
    }

    override fun restoreState(state: Bundle) {
        // Restored into the internal bundle, where showLegacyPlate reads it to decide whether the
        // plate opens expanded.
        bundle.putBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, state.getBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, false))
    }

    private fun expandContent() {
        view.showAdditionalContent()
        analytics.onFinesViewExpanded(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    private fun collapseContent() {
        view.hideAdditionalContent()
        analytics.onFinesViewCollapsed(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    /**
     * Statuses are sent as their toString names. Unlike the other events, this one has no
     * statusName argument, and the old status comes before the new one.
     */
    private fun reportPaymentStatusChanged(
        oldStatus: MailPaymentsMeta.Status,
        newStatus: MailPaymentsMeta.Status
    ) {
        analytics.onFinesViewPaymentStatusChanged(
            merchantName,
            skinName,
            currentMailId,
            account,
            oldStatus.toString(),
            newStatus.toString(),
            placeOfShowingName
        )
    }

    /**
     * Maps the status of the reloaded metadata onto the legacy view's status methods. Statuses not
     * listed leave the view as it is.
     */
    private fun refreshOldPlate(oldStatus: MailPaymentsMeta.Status?) {
        val meta = paymentsMeta ?: return
        if (!isPaymentMetaSupported(meta)) {
            return
        }
        when (meta.status) {
            MailPaymentsMeta.Status.ERROR -> {
                view.onDefaultStatus(meta.photos.isNotEmpty(), getActionView(meta))
                // A null old status (first load) also counts as a change, so the failure message
                // appears then too. Repeated ERROR refreshes stay silent.
                if (oldStatus != MailPaymentsMeta.Status.ERROR) {
                    view.showErrorMessage(R.string.mailview_plate_payment_failed)
                }
            }
            MailPaymentsMeta.Status.AWAITING -> view.onAwaitingStatus()
            MailPaymentsMeta.Status.SUCCESS -> {
                val doneDate = paymentsMeta?.doneDate
                val discountDeadline = paymentsMeta?.dateDeadlineDiscount
                // Both timestamps are compared as whole numbers of seconds. Example: doneDate
                // "1700000000" and deadline "1700086400", with a non-blank discounted amount,
                // gives true. If either date is missing, the result is false.
                val wasPaymentInTimeForDiscount = if (doneDate != null && discountDeadline != null) {
                    val isPaymentDoneInTimeForDiscount = doneDate.toLong() < discountDeadline.toLong()
                    !paymentsMeta?.amountWithDiscount.isNullOrBlank() &&
                            isPaymentDoneInTimeForDiscount
                } else {
                    false
                }
                view.onSuccessStatus(
                    !meta.linkReceiptPaid.isNullOrBlank(),
                    wasPaymentInTimeForDiscount
                )
            }
            MailPaymentsMeta.Status.DEFAULT -> {
                view.onDefaultStatus(meta.photos.isNotEmpty(), getActionView(meta))
            }
            else -> {}
        }

        // Reported only when a previous status existed and differs from the new one, so the first
        // load is never reported.
        if (oldStatus != null && meta.status != oldStatus) {
            reportPaymentStatusChanged(oldStatus, meta.status)
        }
    }

    /**
     * Without photos the result is always Disabled, whatever the configuration says. Otherwise the
     * configuration decides whether the same list is wrapped as NoAuth or WithAuth, and any other
     * setting disables photos.
     */
    private fun createPhotos(meta: MailPaymentsMeta): Photos {
        val photosConfig = configuration.redesignPaymentPlatesConfig.photosConfig

        return when {
            meta.photos.isEmpty() -> Photos.Disabled
            photosConfig == Configuration.RedesignPaymentPlatesConfig.PhotosConfig.NO_AUTH -> Photos.NoAuth(meta.photos)
            photosConfig == Configuration.RedesignPaymentPlatesConfig.PhotosConfig.WITH_AUTH -> Photos.WithAuth(meta.photos)
            else -> Photos.Disabled
        }
    }

    /**
     * True only for a non-empty string made entirely of digits. For example, "1674086400" gives
     * true, while "", null and "17a" give false.
     */
    private fun isAllDigits(dateStr: String?) =
        dateStr.orEmpty().isNotEmpty() && dateStr?.all { it.isDigit() } == true

    /**
     * Конвертирует дату с секундами в строку _dd ММ yyyy_ (Например: 19 янв 2023) в локали устройства
     *
     * @param dateInSeconds дата в секундах
     *
     * @return строку вида _dd ММ yyyy_, если удалось сконвертировать, иначе пустую строку
     */
    private fun formatViolationDate(dateInSeconds: String?): String {
        // Seconds are multiplied by 1000 because Date expects milliseconds: 1674086400 becomes
        // 1674086400000. Dots are stripped so that an abbreviated month ending in a period loses
        // it. Text that is null or not a number gives an empty string.
        return dateInSeconds?.toLongOrNull()?.let { dateInSecondsLong ->
            val formatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
            val date = Date(dateInSecondsLong * 1000)
            formatter.format(date)
                .replace(".", "")
        }.orEmpty()
    }

    /**
     * Конвертирует дату с секундами в строку _dd.MM.yyyy_ (Например: 19.01.2023) в локали устройства
     *
     * @param timeInSeconds дата в секундах
     *
     * @return строку вида _dd.MM.yyyy_, если удалось сконвертировать, иначе пустую строку
     */
    private fun formatDiscountDeadline(timeInSeconds: String?): String {
        // Same conversion from seconds to milliseconds, but the dots stay because they are the
        // separators in this pattern.
        return timeInSeconds?.toLongOrNull()?.let { timeInSecondsLong ->
            val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            val date = Date(timeInSecondsLong * 1000)
            formatter.format(date)
        }.orEmpty()
    }

    private fun isExpired(meta: MailPaymentsMeta): Boolean {
        // A missing or blank deadline never counts as expired. Otherwise the result is the
        // opposite of the inherited isNotExpired.
        val dateDeadline = meta.dateDeadline
        val isExpired = !dateDeadline.isNullOrBlank() && !isNotExpired(dateDeadline)
        return isExpired
    }

    private fun isExpiredDefault(meta: MailPaymentsMeta): Boolean {
        // Expiry matters here only while the plate is still in the Default (to pay) status. Paid
        // or in-progress fines never get the alert background.
        val plateIsDefault = toPaymentStatus(meta) is PlatePaymentStatus.Default

        val isExpired = plateIsDefault && isExpired(meta)
        return isExpired
    }

    private fun buildDetails(meta: MailPaymentsMeta): LinkedHashMap<String, String> {
        // LinkedHashMap keeps insertion order, so rows appear as date, car number, violation,
        // address. Blank values are skipped, and the date is added only when it is all digits. The
        // map can end up empty.
        val details = LinkedHashMap<String, String>()
        if (isAllDigits(meta.dateViolation)) {
            details[formatString(R.string.fines_view_violation_date)] = formatViolationDate(meta.dateViolation)
        }
        meta.carNumber?.let {
            if (it.isNotBlank()) {
                details[formatString(R.string.fines_view_car_number)] = it
            }
        }
        meta.articleKoapDescription?.let {
            if (it.isNotBlank()) {
                details[formatString(R.string.fines_view_violation)] = it
            }
        }
        meta.violationPlace?.let {
            if (it.isNotBlank()) {
                details[formatString(R.string.fines_view_address)] = it
            }
        }

        return details
    }

    private fun buildChips(meta: MailPaymentsMeta): MutableList<Chip> {
        // Starts from the inherited createChips list and puts status chips at its front. Other
        // statuses leave the list as createChips returned it.
        val chips = createChips()
        when (toPaymentStatus(meta)) {
            // Если статус "К оплате", то в начало добавляются дополнительные цепочки (Просрочен, Скидка до...)
            is PlatePaymentStatus.Default -> {
                chips.addAll(0, buildDefaultChips(meta))
            }
            // Если статус "В процессе", то в начало добавляется цепочка "В процессе"
            PlatePaymentStatus.Awaiting -> {
                chips.add(0, InProgressChip())
            }
            // Если статус "Оплачен", то в начало добавляется цепочка "Оплачен"
            PlatePaymentStatus.Success -> {
                chips.add(0, PaidChip())
            }
            else -> {}
        }

        return chips
    }

    private fun buildDefaultChips(meta: MailPaymentsMeta) : MutableList<Chip> {
        // Both chips are inserted at index 0. When both apply, the order ends up as
        // [DiscountUntil, Expired].
        val chips: MutableList<Chip> = ArrayList()
        // Если начислен штраф с опозданием, то в начало добавляется цепочка "Просрочен"
        if (isExpired(meta)) {
            chips.add(0, ExpiredChip())
        }
        // Если штраф можно оплатить со скидкой, то в начало добавляется цепочка "Скидка до ..."
        if (isPaymentActive(meta)) {
            // The discount deadline is passed to the chip as a number of seconds.
            val deadlineDate = meta.dateDeadlineDiscount!!.toLong()
            chips.add(0, DiscountUntilChip(deadlineDate))
        }

        return chips
    }

    private fun getBackground(meta: MailPaymentsMeta): Background {
        return if (isExpiredDefault(meta))
            Background.ALERT
        else
            Background.ORDINARY
    }

    /**
     * Used only for the analytics count. Disabled photos count as 0.
     */
    private fun countPhotos(photos: Photos): Int {
        return when (photos) {
            is Photos.NoAuth -> photos.urls.size
            is Photos.WithAuth -> photos.urls.size
            else -> 0
        }
    }

    private fun getDetailedStatus(meta: MailPaymentsMeta): PaymentStatusDetailed {
        // Branch order matters. Awaiting is split first by whether the discount is active, then
        // Success is matched. Every other status, Default included, falls through to the to-pay
        // branches, where isPaymentActive picks the variant.
        return toPaymentStatus(meta).let {
            when {
                // Статус плашки "В процессе" со скидкой
                (it == PlatePaymentStatus.Awaiting) && isPaymentActive(meta) -> PaymentStatusDetailed.IN_PROGRESS_WITH_DISCOUNT

                // Статус плашки "В процессе" без скидки
                (it == PlatePaymentStatus.Awaiting) && !isPaymentActive(meta) -> PaymentStatusDetailed.IN_PROGRESS_WITHOUT_DISCOUNT

                // Статус плашки "Оплачен"
                it == PlatePaymentStatus.Success -> PaymentStatusDetailed.ALREADY_PAID

                // Статус плашки "К оплате" со скидкой
                isPaymentActive(meta) -> PaymentStatusDetailed.CAN_BE_PAID_WITH_DISCOUNT

                // Статус плашки "К оплате" без скидки
                else -> PaymentStatusDetailed.CAN_BE_PAID_WITHOUT_DISCOUNT
            }
        }
    }

    /**
     * Chooses the amount shown and the one struck through. Example: with amount "1000" and
     * discounted amount "500" in CAN_BE_PAID_WITH_DISCOUNT, the plate shows 500 with 1000 struck
     * out. Paid fines take their amount from getPaymentAmount and have no struck-through amount.
     */
    private fun createRedesignModel(meta: MailPaymentsMeta): RedesignViewModel {
        val amount: String
        val oldAmount: String?
        when (getDetailedStatus(meta)) {
            PaymentStatusDetailed.CAN_BE_PAID_WITH_DISCOUNT -> {
                amount = meta.amountWithDiscount.orEmpty()
                oldAmount = meta.amount
            }

            PaymentStatusDetailed.CAN_BE_PAID_WITHOUT_DISCOUNT -> {
                amount = meta.amount.orEmpty()
                oldAmount = null
            }

            PaymentStatusDetailed.IN_PROGRESS_WITH_DISCOUNT -> {
                amount = meta.amountWithDiscount.orEmpty()
                oldAmount = meta.amount
            }

            PaymentStatusDetailed.IN_PROGRESS_WITHOUT_DISCOUNT -> {
                amount = meta.amount.orEmpty()
                oldAmount = null
            }

            PaymentStatusDetailed.ALREADY_PAID -> {
                amount = getPaymentAmount(meta)
                oldAmount = null
            }
        }

        return RedesignViewModel(
            background = getBackground(meta),

            withMap = isMapAvailable(meta),

            amount = formatAmount(amount),

            strikethroughAmount = if (oldAmount != null) formatAmount(oldAmount) else null,

            logo = R.drawable.ic_police_round,

            description = formatString(R.string.fines_view_description),

            chips = buildChips(meta),

            paymentStatus = toPaymentStatus(meta),

            keyValuePairs = buildDetails(meta),

            photos = createPhotos(meta),

            allowChangePaymentMethod = canPayWithGooglePay(meta),

            hasReceiptPaid = !meta.linkReceiptPaid.isNullOrBlank()
        )
    }

    private fun showRedesignedPlate(meta: MailPaymentsMeta) {
        // The same model feeds the view and the analytics counts that follow: chips, detail rows
        // (0 when null) and photo addresses.
        val redesignModel = createRedesignModel(meta)
        view.bindViewModel(redesignModel)

        analytics.onRedesignedPaymentPlateShown(
            merchantName,
            paymentMethod,
            statusName,
            placeOfShowingName,
            isMapAvailable(meta),
            redesignModel.chips.size,
            redesignModel.keyValuePairs?.size ?: 0,
            countPhotos(redesignModel.photos),
            isPaymentActive(meta)
        )
    }

    private fun showLegacyPlate(meta: MailPaymentsMeta) {
        // The legacy plate needs an amount. Without one, nothing is shown and no event is logged.
        val amount = meta.amount ?: return
        FinesViewModel.Companion.Builder()
            .setAmount(amount)
            .setAmountWithDiscount(meta.amountWithDiscount)
            .setDiscountDeadline(formatDiscountDeadline(meta.dateDeadlineDiscount))
            .setDescription(meta.articleKoapDescription)
            .setDocumentNumber(meta.ctc)
            .setViolationPlace(meta.violationPlace)
            .setSkin(configuration.gibddPlateSkin)
            .setShowPhotosEnabled(!meta.photos.isEmpty())
            .setPaymentStatus(toPaymentStatus(meta))
            .setHasPaymentReceipt(meta.linkReceiptPaid.isNullOrBlank().not())
            .setShowExpanded(bundle.getBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, false))
            .setWithDiscount(isPaymentActive(meta))
            .apply {
                val deadline = meta.dateDeadlineDiscount

                // For a paid fine with a discount deadline, this replaces the withDiscount flag
                // set above with whether the payment came before that deadline. Without a
                // deadline, the isPaymentActive value stays.
                if (meta.status == MailPaymentsMeta.Status.SUCCESS && deadline != null) {
                    // Without a payment date the current time is compared with the discount deadline
                    val doneTime = (meta.doneDate ?: (System.currentTimeMillis() / 1000).toString()).toLong()
                    val isPaidInTime = doneTime < deadline.toLong()
                    val isPaidWithDiscount = !meta.amountWithDiscount.isNullOrBlank() && isPaidInTime

                    setWithDiscount(isPaidWithDiscount)
                }
            }
            .also {
                view.show(it.build())
            }
        analytics.onFinesViewShown(merchantName, skinName, currentMailId, statusName, account, placeOfShowingName)
    }

    /**
     * Example: with deadline "200" and discounted amount "500", a doneDate of "100" returns "500",
     * while "300" returns the full amount. A missing or non-numeric doneDate uses the current time
     * in seconds. If either the deadline or the discounted amount is blank, the full amount is
     * returned, which isPaymentMetaSupported requires to be non-blank.
     */
    private fun getPaymentAmount(meta: MailPaymentsMeta): String {
        val discountDeadline = meta.dateDeadlineDiscount
        val amountWithDiscount = meta.amountWithDiscount

        val isPaidWithDiscount = if (!discountDeadline.isNullOrBlank() && !amountWithDiscount.isNullOrBlank()) {
            val doneTime = meta.doneDate?.toLongOrNull() ?: (System.currentTimeMillis() / 1000)

            doneTime < discountDeadline.toLong()
        } else false

        return if (isPaidWithDiscount) {
            amountWithDiscount!!
        } else {
            meta.amount!!
        }
    }

    /**
     * Used only through getDetailedStatus to choose amounts in createRedesignModel, whose when
     * covers all five values.
     */
    private enum class PaymentStatusDetailed {
        CAN_BE_PAID_WITH_DISCOUNT,
        CAN_BE_PAID_WITHOUT_DISCOUNT,
        IN_PROGRESS_WITH_DISCOUNT,
        IN_PROGRESS_WITHOUT_DISCOUNT,
        ALREADY_PAID
    }

    companion object {
        /**
         * The same key is used in the internal bundle and in the saved-state Bundle by saveState,
         * restoreState and showLegacyPlate.
         */
        private const val EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED = "extra_is_fines_view_content_expanded"
        private val log = Log.getLog("FinesViewPresenterImpl")
    }
}
