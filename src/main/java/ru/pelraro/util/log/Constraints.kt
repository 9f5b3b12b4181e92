/*
 * Provides factory functions for string-rewriting constraints that mask values in log text, each
 * returned only as a FilteringStrategy.Constraint. Regex constraints replace every match with a
 * replacement, FormatConstraint builds its regex from a ParamFormat's prefix, value symbols and
 * suffix, and TextConstraint replaces a literal. FormatViolationConstraint reuses
 * FormatConstraint's pattern to decide whether a known value appears only in an allowed form.
 * Tagged constraints run a list of nested constraints only when a marker is present in the string.
 * Each regex constraint keeps one compiled Matcher that it resets on every call, so instances hold
 * mutable state between calls.
 */
package ru.pelraro.util.log

import android.net.Uri
import java.util.regex.Matcher
import java.util.regex.Pattern
import ru.pelraro.util.log.FilteringStrategy.Constraint
import ru.pelraro.util.log.Formats.ParamFormat

object Constraints {
    /**
     * Default mask text, used by BaseConstraint and by FormatViolationConstraint when it hides a
     * value.
     */
    const val DEFAULT_REPLACEMENT = "***"

    @JvmStatic
    fun newConfigurableParamNamedConstraint(
        format: ParamFormat,
        showFirstChar: Boolean = false
    ): FilteringStrategy.Constraint = FormatConstraint(format, showFirstChar)

    /**
     * The value is turned into a string once via toString, and every given format counts as an
     * allowed place for it.
     */
    @JvmStatic
    fun newFormatViolationConstraint(
        value: Any,
        vararg format: ParamFormat
    ): FilteringStrategy.Constraint = FormatViolationConstraint(value.toString(), *format)


    @JvmStatic
    fun newLogBuilderObjectFieldsConstraint(
        className: String,
        fields: List<Constraint>
    ): FilteringStrategy.Constraint = LogBuilderObjectFieldsConstraint(className, fields)


    /**
     * Same as newConfigurableParamNamedConstraint with showFirstChar set to false.
     */
    @JvmStatic
    fun newParamNamedConstraint(format: ParamFormat): FilteringStrategy.Constraint = FormatConstraint(format, false)

    @JvmStatic
    fun newRegexpConstraint(regexp: String, replacement: String): FilteringStrategy.Constraint = RegexpConstraint(regexp, replacement)

    /**
     * The tag goes into the regex unescaped, so it matches the literal marker "/tag:" only when it
     * has no regex metacharacters.
     */
    @JvmStatic
    fun newTaggedFieldsConstraint(
        tag: String,
        fields: List<Constraint>,
    ): FilteringStrategy.Constraint = TaggedFieldConstraint(tag, fields)

    /**
     * The pattern is literal text, not a regex; every occurrence is replaced with the default
     * mask.
     */
    @JvmStatic
    fun newTextConstraint(pattern: String): FilteringStrategy.Constraint = TextConstraint(pattern)

    /**
     * JvmOverloads adds a no-argument constructor for Java callers, which then get
     * DEFAULT_REPLACEMENT.
     */
    abstract class BaseConstraint @JvmOverloads constructor(val replacement: String = DEFAULT_REPLACEMENT) : FilteringStrategy.Constraint

    // Masks the value between the format's prefix and suffix, optionally keeping its first character
    private class FormatConstraint (
        format: ParamFormat,
        showFirstChar: Boolean = false
    ) : RegexpConstraint(getPattern(format), if (showFirstChar) "\$1\$3***\$5" else "\$1***\$5") {
        companion object {
            /**
             * Group 2 is the whole value: group 1 is the prefix, 3 its first symbol, 4 the rest
             * and 5 the suffix, provided prefix, symbols and suffix add no capturing groups of
             * their own.
             */
            fun getValueGroupNum() = 2

            /**
             * For prefix "token=", symbols "[a-z]" and suffix "&", this yields
             * (token=)(([a-z])([a-z]*?))(&); on "token=abc&" the lazy group 4 reaches only to the
             * first "&", giving "token=***&", or "token=a***&" when the first char is kept.
             */
            fun getPattern(format: ParamFormat): String {
                return "(" + format.prefix + ")" + "((" + format.supportedSymbols + ")(" + format.supportedSymbols + "*?))" +
                    "(" + format.suffix + ")"
            }
        }
    }

    // Masks the value (plain or URI-encoded) wherever it does not appear inside one of the allowed formats
    private class FormatViolationConstraint(
        private val value: String,
        vararg formats: ParamFormat
    ) : FilteringStrategy.Constraint {
        /**
         * One matcher per allowed format, reused and reset for each string checked.
         */
        private val matchers = mutableListOf<Matcher>()
        /**
         * The URI-encoded form is masked too, so the value is also caught where it appears
         * encoded.
         */
        private val encodedVal = Uri.encode(value)
        private val allowedPatterns: String

        init {
            // Readable list of allowed shapes such as prefix$valsuffix, used only by toString.
            allowedPatterns = buildString {
                formats.forEach { format ->
                    append(format.prefix)
                    append("\$val")
                    append(format.suffix)
                    append(' ')
                    Pattern.compile(FormatConstraint.getPattern(format)).matcher("").let { matchers += it }
                }
            }
        }

        /**
         * The raw value is handled first, then its encoded form on the already filtered result.
         */
        override fun apply(src: String) : String {
            val srcFiltered = filterValueInString(src, value)
            return filterValueInString(srcFiltered, encodedVal)
        }

        /**
         * The decision is made per string: if any occurrence sits inside an allowed format, all
         * occurrences stay; otherwise every occurrence becomes the mask.
         */
        private fun filterValueInString(src: String, valueToFilter: String) : String = if (src.contains(valueToFilter)) {
            if (isSupportedByAnyFormat(src, valueToFilter)) {
                src
            } else {
                src.replace(valueToFilter, DEFAULT_REPLACEMENT)
            }
        } else {
            src
        }

        /**
         * True when some format match in src has exactly valueToFilter as its value group; a match
         * holding a longer or shorter value does not count.
         */
        private fun isSupportedByAnyFormat(src: String, valueToFilter: String) : Boolean = matchers.find {
            it.reset(src)
            while (it.find()) {
                if (it.group(FormatConstraint.getValueGroupNum()) == valueToFilter) {
                    return@find true
                }
            }

            false
        } != null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || FormatViolationConstraint::class.java != other.javaClass) return false

            val that = other as FormatViolationConstraint

            // Equality covers the format patterns and the value; the encoded form follows from the
            // value.
            if (matchers.map { it.pattern().pattern() } != that.matchers.map { it.pattern().pattern() }) return false
            return value == that.value
        }

        override fun hashCode(): Int {
            var result = matchers.map { it.pattern().pattern() }.hashCode()
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return LogBuilder()
                .addString("value", value)
                .addString("allowedFormats", allowedPatterns)
                .build()
        }
    }

    private class LogBuilderObjectFieldsConstraint(
        className: String,
        fields: List<Constraint>
    ) : TaggedFieldConstraint(className, fields) {
        /**
         * Looks for the class name in double quotes, as "ClassName", instead of the parent's
         * "/tag:" marker.
         */
        private val matcher = Pattern.compile("(\"$className\")").matcher("")

        override fun getMatcher(): Matcher = matcher
    }

    private open class RegexpConstraint(
        pattern: String,
        replacement: String
    ) : BaseConstraint(replacement) {
        /**
         * Compiled once; apply rebinds it to each input with reset.
         */
        private val matcher = Pattern.compile(pattern).matcher("")

        override fun apply(src: String): String {
            matcher.reset(src)


            // The body runs at most once: find only confirms a match, then replaceAll rescans from
            // the start and replaces every match; with no match src itself is returned.
            while (matcher.find()) {
                return matcher.replaceAll(replacement)
            }

            return src
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val that = other as RegexpConstraint

            // Equality and hash use only the pattern text and exact class, so constraints that
            // differ just in replacement compare equal.
            return matcher.pattern().pattern() == that.matcher.pattern().pattern()
        }

        override fun hashCode(): Int {
            return matcher.pattern().pattern().hashCode()
        }

        override fun toString(): String {
            return matcher.pattern().pattern()
        }
    }

    // Applies the field constraints only to strings carrying the tag
    private open class TaggedFieldConstraint(
        tag: String,
        private val fields: List<Constraint>
    ) : FilteringStrategy.Constraint {
        private val matcher = Pattern.compile("(/$tag:)").matcher("")

        /**
         * A null input yields an empty string; without the tag the input comes back unchanged.
         */
        override fun apply(src: String?): String {
            if (src != null) {
                var result: String? = src
                getMatcher().reset(src)

                if (getMatcher().find()) {
                    result = src

                    // Fields run in list order, each on the previous one's output.
                    for (field in fields) {
                        result = field.apply(result)
                    }
                }

                return result ?: ""
            } else {
                return ""
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false

            val that = other as TaggedFieldConstraint

            // Compared through getMatcher so a subclass's own marker pattern decides equality.
            return getMatcher().pattern().pattern() == that.getMatcher().pattern().pattern()
        }

        override fun hashCode(): Int {
            return getMatcher().pattern().pattern().hashCode()
        }

        protected open fun getMatcher(): Matcher {
            return matcher
        }
    }

    private class TextConstraint(
        private val pattern: String
    ) : BaseConstraint() {

        /**
         * String.replace here is literal and case-sensitive, replacing every non-overlapping
         * occurrence.
         */
        override fun apply(src: String): String {
            return src.replace(pattern, replacement)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || TextConstraint::class.java != other.javaClass) return false

            val that = other as TextConstraint?

            return pattern == that!!.pattern
        }

        override fun hashCode(): Int {
            return pattern.hashCode()
        }

        override fun toString(): String {
            return "Restricted value: {$pattern}"
        }
    }
}
