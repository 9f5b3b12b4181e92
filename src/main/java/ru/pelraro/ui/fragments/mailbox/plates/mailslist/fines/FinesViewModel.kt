package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import androidx.compose.runtime.internal.StabilityInferred
import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * The amount is already either the discounted or the full sum, chosen by the presenter.
 */
@StabilityInferred(parameters = 0)
data class FinesViewModel(
    val primaryLineText: String, // Первая строка - основная информация
    val secondaryLine: SecondaryLine, // Вторая строка в зависимости от приоритета данных: номер машины, прав, и т.п.
    val paymentStatus: MailPaymentsMeta.Status,
    val amount: String,
    val isMapPresented: Boolean
) {
    // Вторая строка из двух частей; isCarNumber отмечает часть с номером автомобиля
    @StabilityInferred(parameters = 0)
    data class SecondaryLine(val firstPart: Text, val secondPart: Text? = null)

    /**
     * The defaults give an empty, non-car text, which is used for an empty second line.
     */
    @StabilityInferred(parameters = 0)
    data class Text(val text: String = "", val isCarNumber: Boolean = false)
}
