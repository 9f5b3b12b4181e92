package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import ru.pelraro.logic.content.MailPaymentsMeta

/**
 * The amount is already either the discounted or the full sum, chosen by the presenter.
 */
data class FinesViewModel(
    val primaryLineText: String, // Первая строка - основная информация
    val secondaryLine: SecondaryLine, // Вторая строка в зависимости от приоритета данных: номер машины, прав, и т.п.
    val paymentStatus: MailPaymentsMeta.Status,
    val amount: String,
    val isMapPresented: Boolean
) {
    // Вторая строка из двух частей; isCarNumber отмечает часть с номером автомобиля
    data class SecondaryLine(val firstPart: Text, val secondPart: Text? = null)

    /**
     * The defaults give an empty, non-car text, which is used for an empty second line.
     */
    data class Text(val text: String = "", val isCarNumber: Boolean = false)
}
