package ru.pelraro.utils.rfc822

import androidx.collection.LruCache
import java.io.IOException
import java.io.StringWriter
import java.util.regex.Pattern
import ru.pelraro.utils.StringEscapeUtils

/**
 * <p>This class is used to parse a string into a list of tokens specified as
 * RFC822 compatible addresses.<br> <br> RFC 822 Compatible Addresses are of the
 * form Name &lt;address&gt; or &lt;address&gt;<br>
 * etc.<br> <br>If the name portion is omitted, the name of the token is
 * left empty.</p>
 */
object Rfc822Tokenizer {
    /*
     * Description of pattern NAME_ADDR_PATTERN: ^ assert position at start of
     * the string \s* match any white space characters zero or more times
     * (any whitespace character: [ \t\n\x0B\f\r]) (1 start (.*) match any
     * character (except line terminators) zero or more times 1 end) < match
     * the character “<” literally (2 start (.+) match any character (except
     * line terminators) one or more times 2 end) > match the character “>”
     * literally \s* match any white space characters zero or more times
     * (any whitespace character: [ \t\n\x0B\f\r]) $ assert position at end
     * of the string
     */
    private val NAME_ADDR_PATTERN = Pattern.compile("^\\s*(.*)<(.+)>\\s*$")
    /*
     * Description of pattern NAME_ADDR_COMMENT_PATTERN: ^ assert position at
     * start of the string \s* match any white space characters zero or more
     * times (any whitespace character: [ \t\n\x0B\f\r]) (1 start (.+) match
     * any character (except line terminators) one or more times 1 end) < match the
     * character “<” literally (2 start (.+) match any character (except line
     * terminators) one or more times 2 end) > match the character “>”
     * literally \s* match any white space characters zero or more times
     * (any whitespace character: [ \t\n\x0B\f\r]) \( match the character
     * “(” literally .* match any character (except line terminators) zero
     * or more times \) match the character “)” literally \s* match any
     * white space characters zero or more times (any whitespace character:
     * [ \t\n\x0B\f\r]) $ assert position at end of the string
     */
    private val NAME_ADDR_COMMENT_PATTERN =
        Pattern.compile("^\\s*(.+)<(.+)>\\s*\\(.*\\)\\s*$")
    /*
     * Description of pattern ADDR_COMMENT_PATTERN: ^ assert position at
     * start of the string \s* match any white space characters zero or more
     * times (any whitespace character: [ \t\n\x0B\f\r]) < match the
     * character “<” literally (1 start ([^>]+) match any character other
     * than “>” one or more times (greedy) 1 end) > match the character
     * “>” literally \s* match any white space characters zero or more times
     * (any whitespace character: [ \t\n\x0B\f\r]) \( match the character
     * “(” literally (2 start (.*) match any character (except line
     * terminators) zero or more times 2 end) \) match the character “)”
     * literally \s* match any white space characters zero or more times
     * (any whitespace character: [ \t\n\x0B\f\r]) $ assert position at end
     * of the string
     */
    private val ADDR_COMMENT_PATTERN = Pattern.compile("^\\s*<([^>]+)>\\s*\\((.*)\\)\\s*$")
    /*
     * Description of pattern NAME_COMMENT_PATTERN: ^ assert position at
     * start of the string \s* match any white space characters zero or more
     * times (any whitespace character: [ \t\n\x0B\f\r]) (1 start (.*) match
     * any character (except line terminators) zero or more times 1 end)
     * \( match the character “(” literally (2 start (.*) match any character
     * (except line terminators) zero or more times 2 end) \) match the
     * character “)” literally \s* match any white space characters zero or
     * more times (any whitespace character: [ \t\n\x0B\f\r]) $ assert
     * position at end of the string
     */
    private val NAME_COMMENT_PATTERN: Pattern = Pattern.compile("^\\s*(.*)\\((.*)\\)\\s*$")
    private val ANGLE_ADDR_PATTERN: Pattern = Pattern.compile("<(.+)>.*")
    private val EMAIL_PATTERN: Pattern = Pattern.compile("[^ <]+@[^ >]+")

    /**
     * Holds up to 100 inputs. A hit returns the same array instance, which all callers then share.
     */
    private val tokenCache: LruCache<CharSequence, Array<Rfc822Token>> = LruCache(100)

    // An address is rejected only when it contains whitespace but no '<'.
    private fun isAddressValid(name: CharSequence, start: Int, end: Int): Boolean {
        var dataStartIndex = start
        var dataEndIndex = end
        var wasAngleOpenSymbol = true
        val str = name.subSequence(dataStartIndex, dataEndIndex).toString()
        var firstChar: Char
        var isStrInspectReady = false
        val strLength = str.length - 1
        dataEndIndex = strLength
        dataStartIndex = 0
        // Trims chars <= ' ' from both ends; e.g. " a b " becomes "a b". An all-blank or empty
        // range yields "".
        while (dataStartIndex <= dataEndIndex) {
            firstChar = str[if (!isStrInspectReady) dataStartIndex else dataEndIndex]
            val match = firstChar <= ' '
            if (!isStrInspectReady) {
                if (!match) {
                    isStrInspectReady = true
                } else {
                    dataStartIndex++
                }
            } else {
                if (!match) {
                    break
                }
                dataEndIndex--
            }
        }
        val trimmedStr = str.subSequence(dataStartIndex, dataEndIndex + 1).toString()
        val spaceAndTabIndex = doubleArrayOf(trimmedStr.indexOf(' ').toDouble(), trimmedStr.indexOf('\t').toDouble())
        val addressHasSpaceSym = !(spaceAndTabIndex[0] < 0 && spaceAndTabIndex[1] < 0)
        val addressNoAngleBrackets = trimmedStr.indexOf('<')
        if (addressNoAngleBrackets < 0 && addressHasSpaceSym) {
            wasAngleOpenSymbol = false
        }
        return wasAngleOpenSymbol
    }

    /**
     * parse a RFC 822 token into name and address.
     */
    private fun parseToken(line: String): Rfc822Token {
        val result = arrayListOf<String>()
        val nameAddrMatch = NAME_ADDR_PATTERN.matcher(line)
        val nameAddrcommentMatch = NAME_ADDR_COMMENT_PATTERN.matcher(line)
        val nameAddrMatcher = if (nameAddrMatch.matches()) nameAddrMatch.toMatchResult() else null
        val nameAddrCommentMatcher = if (nameAddrcommentMatch.matches()) nameAddrcommentMatch.toMatchResult() else null
        // groupCount is fixed by the pattern, so this is whichever name-address form matched,
        // plain form first.
        val resultMatcher = nameAddrMatcher?.takeIf { it.groupCount() >= 2 } ?: nameAddrCommentMatcher
        // Entered only when neither "name <addr>" form matched.
        if (resultMatcher == null || resultMatcher.groupCount() <= 0) {
            val addrMatch = ADDR_COMMENT_PATTERN.matcher(line)
            val nameMatch = NAME_COMMENT_PATTERN.matcher(line)
            val addrCommentMatch = if (addrMatch.matches()) addrMatch.toMatchResult() else null
            val nameCommentMatch = if (nameMatch.matches()) nameMatch.toMatchResult() else null
            val addrCommentmatcher = addrCommentMatch.takeIf { it != null && it.groupCount() >= 2 }
                ?: nameCommentMatch
            if (addrCommentmatcher != null && addrCommentmatcher.groupCount() >= 2) {
                result.add(line.substring(addrCommentmatcher.start(0), addrCommentmatcher.end(0)));
                result.add(line.substring(addrCommentmatcher.start(2), addrCommentmatcher.end(2)));
                result.add(line.substring(addrCommentmatcher.start(1), addrCommentmatcher.end(1)));
            }
        } else {
            for (group in 0..resultMatcher.groupCount()) {
                result.add(line.substring(resultMatcher.start(group), resultMatcher.end(group)))
            }
        }

        // Only a successful two-group match fills three entries; otherwise the address-only forms
        // below are tried.
        if (result.size > 2) {
            // Drop one leading and one trailing quote of either kind
            var addrStr = result[1].trim { it <= ' ' }
            if (addrStr.indexOf('"') == 0 || addrStr.indexOf('\'') == 0) {
                addrStr = addrStr.substring(1)
            }
            // For a lone quote the string is now empty, and lastIndexOf's -1 would equal length -
            // 1. Without the guard, substring(0, -1) would throw.
            if (addrStr.isNotEmpty() && (addrStr.lastIndexOf('"') == addrStr.length - 1 || addrStr.lastIndexOf('\'') == addrStr.length - 1)) {
                addrStr = addrStr.substring(0, addrStr.length - 1)
            }
            val name = escapeString(addrStr.trim { it <= ' ' })
            val address = result[2].trim { it <= ' ' }
            return Rfc822Token(name, address, "")
        }

        val angleAddrMatcher = ANGLE_ADDR_PATTERN.matcher(line)
        if (angleAddrMatcher.matches() && angleAddrMatcher.groupCount() >= 1) {
            val address = line.substring(angleAddrMatcher.start(1), angleAddrMatcher.end(1))
            return Rfc822Token("", address, "")
        }

        val addrMatcher = EMAIL_PATTERN.matcher(line)
        if (addrMatcher.find() && addrMatcher.groupCount() >= 0) {
            val address = line.substring(addrMatcher.start(0), addrMatcher.end(0))
            return Rfc822Token("", address, "")
        }

        // With no '@' anywhere, the whole line becomes the address and the name stays empty.
        return Rfc822Token("", line, "")
    }

    /**
     * parse a list of RFC822 addresses separated by ',' or ';'.
     * Returns the index where the unsplit rest starts and the split addresses.
     */
    private fun splitAddressList(str: CharSequence): Pair<Int, MutableList<String>> {
        var enableSplitting = false
        var isStringStartingWithQuot = false
        var ch: Char; var dotIndex = 0; var currentCharIndex = 0; var addressStart = 0;

        val list: MutableList<String> = ArrayList()
        val addressListLength = str.length
        var dotFound = false
        for (commaIndex in 0 until addressListLength) {
            ch = str[commaIndex]
            if (isStringStartingWithQuot) {
                // A quote preceded by a backslash does not close the quoted section.
                if (ch == '"' && str[commaIndex - 1] != '\\') {
                    isStringStartingWithQuot = false
                }
            } else {
                if (ch == '"') {
                    isStringStartingWithQuot = true
                }
                if (ch == '@') {
                    // Holds the position of the '@', used to require at least one char before the
                    // dot.
                    dotIndex = commaIndex
                    enableSplitting = true
                }
                if (ch == '.' && enableSplitting && commaIndex - dotIndex > 1) {
                    if (str.length < currentCharIndex || str.length < commaIndex) {
                        continue
                    }
                    if (isAddressValid(str, currentCharIndex, commaIndex)) {
                        dotFound = true
                    }
                }
                if ((ch == ',' || ch == ';') && dotFound && str.length >= currentCharIndex && str.length >= commaIndex) {
                    var segment = str.subSequence(currentCharIndex, commaIndex).toString()
                    if (segment.isNotEmpty()) {
                        var length = segment.length - 1
                        var isStrInspectReady = false
                        addressStart = 0
                        // Trims chars <= ' ' from both ends of the segment.
                        while (addressStart <= length) {
                            val currentChar = segment[if (!isStrInspectReady) addressStart else length]
                            val spaces = currentChar <= ' '
                            if (!isStrInspectReady) {
                                if (!spaces) {
                                    isStrInspectReady = true
                                } else {
                                    addressStart++
                                }
                            } else {
                                if (!spaces) {
                                    break
                                }
                                length--
                            }
                        }
                        segment = segment.subSequence(addressStart, length + 1).toString()
                        list.add(segment)
                        // The next segment starts after the separator. State is reset, so it needs
                        // its own '@' and '.'.
                        currentCharIndex = commaIndex + 1
                        enableSplitting = false
                        dotFound = false
                    }
                }
            }
        }

        // Text after the last split, such as a final address with no trailing separator, is
        // returned as a start index for the caller.
        return Pair(currentCharIndex, list)
    }

    /**
     * Runs the string through StringEscapeUtils; returns it unchanged on an
     * I/O error.
     */
    private fun escapeString(string: String): String {
        val writer = StringWriter(string.length)
        try {
            StringEscapeUtils.writeUnescaped(writer, string)
        } catch (ignored: IOException) {
            return string
        }
        return writer.toString()
    }

    /**
     * Parse a address string into a list of Rfc822Token records.
     *
     * @param text
     * address
     * @return an array of rfc822 tokens
     */
    @JvmStatic
    fun tokenize(text: CharSequence?): Array<Rfc822Token> {
        // Null or empty input gives an empty array and is not cached.
        if (text == null || text.isEmpty()) return emptyArray()

        val fromCache = tokenCache.get(text)
        if (fromCache != null) return fromCache
        var dataStartIndex = 0
        var dataEndIndex = 0
        var firstChar = ' '
        val parseResult = splitAddressList(text)

        dataStartIndex = parseResult.first

        val textLength = text.length

        val tokenList = parseResult.second

        // The leftover text after the last separator becomes the final entry.
        if (textLength >= dataStartIndex) {
            var str = text.subSequence(dataStartIndex, textLength).toString()
            var isStrInspectReady = false
            val strLength = str.length - 1
            dataEndIndex = strLength
            dataStartIndex = 0
            while (dataStartIndex <= dataEndIndex) {
                firstChar = str[if (!isStrInspectReady) dataStartIndex else dataEndIndex]
                val match = firstChar <= ' '
                if (!isStrInspectReady) {
                    if (!match) {
                        isStrInspectReady = true
                    } else {
                        dataStartIndex++
                    }
                } else {
                    if (!match) {
                        break
                    }
                    dataEndIndex--
                }
            }
            str = str.subSequence(dataStartIndex, dataEndIndex + 1).toString()
            if (str.isNotEmpty()) {
                tokenList.add(str)
            }
        }
        val tokens: MutableCollection<Rfc822Token> = ArrayList(tokenList.size)
        for (address in tokenList) {
            tokens.add(parseToken(address))
        }
        val result = tokens.toTypedArray<Rfc822Token>()
        // Keyed by the original text, so a later equal key returns this same array.
        tokenCache.put(text, result)
        return result
    }
}
