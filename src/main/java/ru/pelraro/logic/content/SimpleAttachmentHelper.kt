package ru.pelraro.logic.content

/**
 * Names for attachment files that would clash with an existing one.
 */
object SimpleAttachmentHelper {

    /** "report.pdf" and 2 give "report (2).pdf"; a name without extension gets the number at its end. */
    @JvmStatic
    fun getNumberedFileName(fileName: String, number: Int): String {
        val dot = fileName.lastIndexOf('.')
        return if (dot > 0) {
            "${fileName.substring(0, dot)} ($number)${fileName.substring(dot)}"
        } else {
            "$fileName ($number)"
        }
    }

    /** Same naming as [getNumberedFileName], for attachments pasted into a mail. */
    @JvmStatic
    fun getIndexedName(fileName: String, index: Int): String = getNumberedFileName(fileName, index)
}
