package ru.pelraro.setup

import java.io.File
import ru.pelraro.imageloader.cache.StickersCacheDirectoryProvider
import ru.pelraro.util.DirectoryRepository

class StickersCacheDirectoryProviderImpl(private val directoryRepository: DirectoryRepository) :
    StickersCacheDirectoryProvider {
    /**
     * Not cached: every call asks the repository again. The repository's external directory is
     * the shared "stickers_cache" folder.
     */
    override fun getDirectory(): File = directoryRepository.externalDirectory
}
