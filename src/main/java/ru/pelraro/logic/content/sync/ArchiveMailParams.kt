/*
 * Bundles message ids, archive name, thread flag, source folder and index.
 */
package ru.pelraro.logic.content.sync

data class ArchiveMailParams(
    val mailIds: List<String>,
    val archiveName: String,
    val isThread: Boolean,
    val srcFolder: Long,
    val index: Int)
