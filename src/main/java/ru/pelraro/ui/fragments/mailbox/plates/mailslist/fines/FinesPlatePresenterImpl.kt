package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import com.my.mail.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.toTransactionInfo
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

/**
 * Builds the fines plate from payment meta: a primary text, a second line chosen by priority, and
 * either the discounted or the full amount.
 */
internal open class FinesPlatePresenterImpl(
    private val view: FinesPlatePresenter.View,
    dataManager: DataManager,
    closePlateDelegate: ClosePlateDelegate,
    configuration: Configuration,
    analytics: MailAppAnalytics,
    googlePayHelper: GooglePayHelper,
    platesNavigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : BasePaymentsPlatePresenterImpl<FinesViewModel>(
    dataManager,
    closePlateDelegate,
    configuration,
    analytics,
    googlePayHelper,
    platesNavigator,
    interactorFactory
), FinesPlatePresenter {

    // Возвращает строку с датой в секундах форматированную для показа, например "23 дек 2023"
    private fun formatDateFromSeconds(dateInSeconds: String?): String {
        // Null or blank input gives "" so callers can pass optional meta fields directly.
        if (dateInSeconds.isNullOrBlank()) return ""

        val simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        // Seconds to milliseconds, shown in the device time zone. For example, 1703289600 is 23
        // Dec 2023 00:00 UTC.
        val date = Date(dateInSeconds.toLong() * 1000)

        // Removes the dots some locales add to short month names, for example "дек." becomes
        // "дек".
        return simpleDateFormat.format(date).replace(".", "")
    }

    /**
     * Строит основной текст плашки (например, описание статьи или место нарушения).
     *
     * Логика основана на приоритетах:
     * 1. Описание статьи штрафа ([MailPaymentsMeta.articleKoapDescription]).
     * 2. Если его нет, используется место нарушения ([MailPaymentsMeta.violationPlace]).
     * 3. Если и оно отсутствует, выводится пустая строка.
     *
     * @param meta Метаданные платежа, содержащие всю необходимую информацию для построения текста.
     * @return Сформированный основной текст для UI.
     */
    private fun buildPrimaryText(meta: MailPaymentsMeta): String {
        // A blank article description falls through to the violation place. A blank place is
        // returned unchanged, and only null becomes "".
        return meta.articleKoapDescription.takeIf { !it.isNullOrBlank() }
            ?: meta.violationPlace.orEmpty()
    }

    /**
     * Строит вторую строку плашки, следуя строгой логике приоритетов для отображения
     * наиболее релевантной информации.
     *
     * Цепочка принятия решения (от высшего приоритета к низшему):
     * 1. **Номер автомобиля:** Если есть, выводится он, а рядом (если возможно) - дата нарушения.
     * 2. **Номер водительского удостоверения.**
     * 3. **СТС.**
     * 4. **Дата нарушения.**
     * 5. **Номер постановления (Resolution Number).**
     * 6. **Дата окончания оплаты со скидкой:** Если скидка действует.
     * 7. **Дата окончания оплаты.**
     *
     * @param meta Метаданные, из которых берется информация.
     * @return [FinesViewModel.SecondaryLine] — ViewModel второй строки, содержащая готовые строки для показа.
     * Если ни одно из полей не содержит данных, вернется пустая строка.
     */
    private fun buildSecondaryLine(meta: MailPaymentsMeta): FinesViewModel.SecondaryLine {
        // Приоритет №1: номер автомобиля.
        meta.carNumber?.takeIf { it.isNotBlank() }?.let { carNumber ->
            // Если дата задана целым числом в секундах, показываем номер автомобиля и дату.
            return if (meta.dateViolation.isAllDigits()) {
                // Both branches return, so once a car number is present, none of the lower
                // priorities are checked. Only a date made of digits is shown next to the number,
                // because formatting calls toLong.
                FinesViewModel.SecondaryLine(
                    firstPart = FinesViewModel.Text(carNumber.lowercase(Locale.getDefault()), isCarNumber = true),
                    secondPart = FinesViewModel.Text(formatDateFromSeconds(meta.dateViolation))
                )
            } else {
                // Если дата не задана числом (null, пустая или нецифровая строка),
                // показываем лейбл и отдельно номер автомобиля.
                FinesViewModel.SecondaryLine(
                    firstPart = FinesViewModel.Text(
                        text = view.getString(R.string.mails_list_fines_car_number)
                    ),
                    secondPart = FinesViewModel.Text(
                        text = carNumber.lowercase(Locale.getDefault()),
                        isCarNumber = true
                    )
                )
            }
        }

        // Приоритет №2: номер водительского удостоверения.
        meta.driverLicense?.takeIf { it.isNotBlank() }?.let { driverLicense ->
            return FinesViewModel.SecondaryLine(
                firstPart = FinesViewModel.Text(
                    text = view.getString(
                        R.string.mails_list_fines_license_template,
                        driverLicense
                    )
                )
            )
        }

        // Приоритет №3: СТС.
        meta.ctc?.takeIf { it.isNotBlank() }?.let { ctc ->
            return FinesViewModel.SecondaryLine(
                firstPart = FinesViewModel.Text(
                    text = view.getString(
                        R.string.mails_list_fines_ctc_template,
                        ctc
                    )
                )
            )
        }

        // Приоритет №4: дата нарушения, если она является числом секунд.
        meta.takeIf { it.dateViolation.isAllDigits() }?.let {
            // Reached only when there is no car number, license or STS. The digit check above
            // guarantees that formatting succeeds.
            return FinesViewModel.SecondaryLine(
                firstPart = FinesViewModel.Text(
                    view.getString(
                        R.string.mails_list_fines_violation_date_template,
                        formatDateFromSeconds(it.dateViolation)
                    )
                )
            )
        }

        // Приоритет №5: номер постановления (resolution number).
        meta.receiver?.takeIf { it.isNotBlank() }?.let { resolutionNumber ->
            return FinesViewModel.SecondaryLine(
                firstPart = FinesViewModel.Text(
                    text = view.getString(
                        R.string.mails_list_fines_resolution_number_template,
                        resolutionNumber
                    )
                )
            )
        }

        // Приоритет №6: дата окончания оплаты со скидкой.
        if (isDiscountActive(meta)) {
            // Shown only when the discounted amount is non-zero and the discount deadline has not
            // passed yet.
            return FinesViewModel.SecondaryLine(
                firstPart = FinesViewModel.Text(
                    view.getString(
                        R.string.mails_list_fines_pay_until_with_discount_template,
                        formatDateFromSeconds(meta.dateDeadlineDiscount)
                    )
                )
            )
        }

        // Приоритет №7: дата окончания оплаты.
        meta.dateDeadline?.takeIf { it.isAllDigits() }?.let {
            return FinesViewModel.SecondaryLine(
                firstPart = FinesViewModel.Text(
                    view.getString(
                        R.string.mails_list_fines_pay_until_template,
                        formatDateFromSeconds(meta.dateDeadline)
                    )
                )
            )
        }

        // No field had data, so both texts are empty and there is no second part.
        return FinesViewModel.SecondaryLine(
            firstPart = FinesViewModel.Text()
        )
    }

    /**
     * Определяет, действует ли скидка.
     *
     * Проверяет, что:
     * 1. В поле [MailPaymentsMeta.amountWithDiscount] указана сумма больше нуля.
     * 2. Дата окончания действия скидки указана и еще не наступила.
     *
     * @param meta Метаданные.
     * @return `true`, если скидка актуальна в данный момент, иначе `false`.
     */
    private fun isDiscountActive(meta: MailPaymentsMeta): Boolean {
        val amountWithDiscountHasNonZeroDigit = meta.amountWithDiscount.hasNonZeroDigit()
        val discountDeadline = meta.dateDeadlineDiscount

        // All three checks must pass. isBeforeNow also proves the deadline parses as a Long, so
        // formatting it later cannot throw.
        return amountWithDiscountHasNonZeroDigit
                && !discountDeadline.isNullOrBlank()
                && isBeforeNow(discountDeadline)
    }

    /**
     * Проверяет, содержит ли строка с суммой хотя бы одну цифру больше нуля.
     */
    private fun String?.hasNonZeroDigit(): Boolean {
        if (this == null) return false
        // Any digit from 1 to 9 counts, wherever it is: "0.00" gives false, "150.00" and "0.50"
        // give true. Null and empty give false.
        return any { char -> char.isDigit() && Character.getNumericValue(char) > 0 }
    }

    /**
     * Проверяет, что момент [timeInSeconds] еще не наступил.
     */
    private fun isBeforeNow(timeInSeconds: String): Boolean {
        val currentUtcTimeInSeconds = System.currentTimeMillis() / 1000
        return try {
            // Strict comparison, so a deadline equal to the current second already counts as
            // passed. Both sides are epoch seconds, so the device time zone does not matter.
            currentUtcTimeInSeconds < timeInSeconds.toLong()
        } catch (e: NumberFormatException) {
            // A non-numeric deadline makes the discount inactive instead of failing.
            false // Строка не является числом
        }
    }

    /**
     * Проверяет, что строка не пустая и состоит только из цифр.
     */
    private fun String?.isAllDigits(): Boolean {
        // Null, empty and blank strings all give false, so the result is always a usable number of
        // seconds.
        if (this.isNullOrBlank()) return false
        return this.all { it.isDigit() }
    }

    /**
     * Open so the map subclass can copy the result and set isMapPresented. Here it is always
     * false.
     */
    protected open fun createViewModel(meta: MailPaymentsMeta): FinesViewModel =
        FinesViewModel(
            primaryLineText = buildPrimaryText(meta),
            secondaryLine = buildSecondaryLine(meta),
            paymentStatus = meta.status,
            amount = if (isDiscountActive(meta)) {
                // The amount and the discount deadline line both depend on isDiscountActive, so a
                // discounted amount only appears when the discount is still running. meta.amount
                // must be non-null whenever the discount is inactive, or this throws.
                meta.amountWithDiscount!!
            } else {
                meta.amount!!
            },
            isMapPresented = false
        )

    /**
     * Stores the meta on the presenter, then builds the view model from the same object.
     */
    override fun prepareRequest(meta: MailPaymentsMeta): FinesViewModel {
        setPaymentsMeta(meta)
        return createViewModel(meta)
    }

    override fun getTransactionInfo(): MailItemTransactionCategory.TransactionInfo {
        return MailItemTransactionCategory.FEES.toTransactionInfo()!!
    }

    override fun trackPayment(
        messageId: String,
        threadId: String?,
        folderId: Long,
        skin: String,
        merchant: String,
        receiver: String?,
        amount: String?,
        status: String,
        paymentUrl: String,
        metaType: MailPaymentsMeta.Type,
        subject: String,
        dateInSeconds: String
    ) {
        // The click is logged before any payment path runs, whichever way the payment is then
        // handled.
        analytics.onMailsListPayButtonClicked(accountLogin, messageId, skin, merchant, status)

        // The payment may be handled by Google Pay,
        // otherwise the regular payment should be processed.
        if (!tryHandleByGooglePay(
                merchant,
                receiver,
                amount,
                paymentUrl,
                skin,
                messageId,
                threadId,
                folderId,
                metaType,
                subject,
                dateInSeconds
            )
        ) {
            // Used only when tryHandleByGooglePay returns false.
            openPaymentUrl(paymentUrl, skin)
        }
    }

    override fun isMetaAcceptable(meta: MailPaymentsMeta): Boolean {
        // The plate must be enabled, and the merchant must be allowed and also not forbidden. A
        // merchant on both lists is rejected.
        return mailsListConfig.isPlateEnabled(PayFromLetterPlate.FINES_VIEW)
                && mailsListConfig.isMerchantAllowed(meta.merchantId)
                && !mailsListConfig.isMerchantForbidden(meta.merchantId)
    }

    override fun isSkinSupported(skin: String): Boolean {
        // Exact, case-sensitive match with the FINES_VIEW skin.
        return PayFromLetterPlate.FINES_VIEW.skin == skin
    }

}
