/*
 * Resolves markdown variables for promo text: only "merchantId" yields a string variable, holding
 * the mail view's merchant id. Any other name, or a missing merchant id, gives null.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import ru.pelraro.logic.markdown.parser.VariableParser
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable

internal class MerchantVariableParser(private val mailView: DialogPromoManager.MailView) : VariableParser {

    override fun parse(uri: String?): Variable? {
        when (uri) {
            "merchantId" -> return mailView.merchantId?.let { StringVariable(it) }
            else -> return null
        }
    }


    companion object
}
