package ru.pelraro.filemanager


/**
 * Analytics events of the file manager.
 */
interface FileManagerAnalytic {
    fun pathParsingError(rootDirectory: String?, fullPath: String?, problemPath: String?)
}
