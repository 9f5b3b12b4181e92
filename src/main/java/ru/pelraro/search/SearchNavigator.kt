/*
 * Actions the search screen asks its host to perform; the pickers return the user's choice through
 * the given callbacks.
 */
package ru.pelraro.search

import java.util.Date

interface SearchNavigator {
    fun openContact(info: ContactInfo, from: String)
    fun openFile(name: String, path: String, isDirective: Boolean)
    fun openUrl(url: String)
    fun selectDateRange(beginDate: Date?, endDate: Date?, onDateSelected: (beginDate: Date?, endDate: Date?) -> Unit)
    fun selectFolder(onFolderSelected: (folderId: Long, folderName: String) -> Unit)
}
