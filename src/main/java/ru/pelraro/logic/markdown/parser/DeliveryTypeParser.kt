/*
 * Answers /delivery_type with PUBLIC, BETA or UNKNOWN, derived from the release fetcher's nullable
 * public-release flag on each call.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.releasefetcher.ReleaseFetcherEntryPoint
import ru.pelraro.releasefetcher.ReleaseFetcherInteractor
import ru.pelraro.utils.lazyValue

class DeliveryTypeParser(context: Context) : RegexParserWithContext(PATH, context) {

    /**
     * value is the text placed in the variable; it matches the constant name, so renaming a
     * constant alone leaves the output unchanged.
     */
    enum class DeliveryType(val value: String) {
        PUBLIC("PUBLIC"),
        BETA("BETA"),
        UNKNOWN("UNKNOWN")
    }

    private val releaseFetcherInteractor: ReleaseFetcherInteractor by lazyValue {
        ReleaseFetcherEntryPoint.fromContext(context).getReleaseFetcherInteractor()
    }

    private fun getDeliveryType(): DeliveryType {
        // A null flag maps to UNKNOWN instead of being folded into PUBLIC or BETA; for example,
        // true yields the string "PUBLIC" and false yields "BETA".
        return when (releaseFetcherInteractor.isPublicRelease()) {
            true -> DeliveryType.PUBLIC
            false -> DeliveryType.BETA
            null -> DeliveryType.UNKNOWN
        }
    }

    override fun createVariable(matcher: Matcher): Variable {
        return StringVariable(getDeliveryType().value)
    }

    companion object {
        private const val PATH = "/delivery_type"
    }
}
