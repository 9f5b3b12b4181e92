package ru.pelraro.setup

import java.io.File
import ru.pelraro.imageloader.cache.StickersCacheDirectoryProvider
import ru.pelraro.util.DirectoryRepository

class StickersCacheDirectoryProviderImpl(private val directoryRepository: DirectoryRepository) :
    StickersCacheDirectoryProvider {
    /**
     * Not cached: every access asks the repository again.
     */
    override val directory: File
        get() = directoryRepository.stickersCacheDir
}
