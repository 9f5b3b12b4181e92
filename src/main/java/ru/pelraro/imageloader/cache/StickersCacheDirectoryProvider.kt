/*
 * Supplies the directory used for the lazily created stickers cache.
 */
package ru.pelraro.imageloader.cache

import java.io.File

interface StickersCacheDirectoryProvider {
    fun getDirectory(): File
}
