/*
 * A path counts as protected when the DirectoryRepository located through the context's Locator
 * has an attach dir for it.
 */
package ru.pelraro.util

import android.content.Context
import ru.pelraro.utils.Locator

class FileProtectorImpl(private val context: Context) : FileProtector {
    override fun isFileProtected(filePath: String): Boolean {
        return Locator
                .from(context)
                .locate(DirectoryRepository::class.java)
                .hasAttachDir(filePath)
    }
}
