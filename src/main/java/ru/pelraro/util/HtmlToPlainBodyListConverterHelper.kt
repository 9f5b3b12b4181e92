/*
 * Turns HTML list structure into plain-text item prefixes for ol and ul nodes. Call startList on
 * each list node first: it resets the counters and picks the list kind. After that, every
 * nextItemPrefix call returns a newline-led, indented prefix and advances the numbering. The state
 * covers one list at a time, so starting another list resets the count of the current one.
 */
package ru.pelraro.util

import org.jsoup.nodes.Node

class HtmlToPlainBodyListConverterHelper {

    /**
     * Starts with one empty placeholder, so the first lastIndex is 0 (label "a") and index n later
     * holds the nth label.
     */
    private var letterSequence: MutableList<String> = mutableListOf("")
    private var listType: ListType = ListType.UNORDERED_LIST
    private var itemNumber = 1

    companion object {}

    private fun Node.isLowercaseLetterList(): Boolean {
        return attr("type") == "a"
    }

    /**
     * Puts a newline, three spaces, the label, the divider and two spaces together, so the third
     * numeric item reads "\n   3.  ".
     */
    private fun formatItem(item: String, divider: String): String {
        val prefixBuilder = StringBuilder()
        prefixBuilder.append("\n")
        prefixBuilder.append("   ")
        prefixBuilder.append(item)
        prefixBuilder.append(divider)
        prefixBuilder.append("  ")
        return prefixBuilder.toString()
    }

    private fun nextLetterLabel(letters: MutableList<String>): String {
        val lastIndex = letters.lastIndex
        // Labels wrap every 26: lastIndex 0 gives "a", 25 gives "z", and 26 gives "a" again, this
        // time with a prefix.
        val lastChar = 'a' + lastIndex % (('z' - 'a') + 1)
        var itemLabel = lastChar.toString()
        if (lastIndex > 'z' - 'a') {
            // Past "z" the prefix is an earlier label: lastIndex 26 takes letters[1] = "a" and
            // gives "aa", 27 gives "ab", and 52 takes letters[2] = "b" and gives "ba".
            val firstChar = letters[lastIndex / (('z' - 'a') + 1)]
            itemLabel = "$firstChar$lastChar"
        }
        letters.add(itemLabel)
        return itemLabel
    }

    val Node?.isListNode: Boolean
        get() = this?.nodeName() == "ol" ||
                this?.nodeName() == "ul"

    fun nextItemPrefix(): String {
        return when (listType) {
            ListType.ORDERED_NUMERIC_LIST -> formatItem("${itemNumber++}", ".")
            ListType.ORDERED_LOWERCASE_LETTERS_LIST -> formatItem(nextLetterLabel(letterSequence), ".")
            ListType.UNORDERED_LIST -> formatItem("•", "")
        }
    }

    /**
     * Any node other than ol or ul, including null, resets the counters but keeps the previous
     * list kind.
     */
    fun startList(node: Node?) {
        itemNumber = 1
        letterSequence = mutableListOf("")
        val listElementTagName = node?.nodeName()
        if (listElementTagName == "ol") {
            // An ol with type="a" uses letters; any other or missing type attribute numbers its
            // items from 1.
            listType = if (node?.isLowercaseLetterList() == true) {
                ListType.ORDERED_LOWERCASE_LETTERS_LIST
            } else {
                ListType.ORDERED_NUMERIC_LIST
            }
        } else if (listElementTagName == "ul") {
            listType = ListType.UNORDERED_LIST
        }
    }

    enum class ListType {
        ORDERED_NUMERIC_LIST,
        ORDERED_LOWERCASE_LETTERS_LIST,
        UNORDERED_LIST
    }
}
