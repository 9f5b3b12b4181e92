/*
 * Parses an RFC 822 address list into view models, keeping each token together with its display
 * text.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.utils.rfc822.Rfc822Tokenizer

object AddressViewModelsLoader {
    @JvmStatic
    fun toViewModels(addresses: String): List<AddressViewModel>? {
        return Rfc822Tokenizer.tokenize(addresses).map {
            Pair(it, it.displayText)
        }.filter {
            // Tokens lacking an address, name or display text are dropped, which keeps the
            // assertions below from throwing.
            it.first.address != null && it.first.name != null && it.second != null
        }.map {
            AddressViewModel(
                    it.first.address!!,
                    it.first.name!!,
                    it.second!!,
                    it.first.toString(),
                    false,
                    false)
        }
    }
}
