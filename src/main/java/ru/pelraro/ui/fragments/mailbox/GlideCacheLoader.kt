/*
 * Abstracts fetching an image as a local file and opening that file as a stream. fetchFile may
 * block and may report interruption or execution failure.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.imageloader.ImageParameters
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.concurrent.ExecutionException

interface GlideCacheLoader {

    @Throws(FileNotFoundException::class)
    fun openFileStream(file: File): InputStream

    @Throws(InterruptedException::class, ExecutionException::class)
    fun fetchFile(imageParameters: ImageParameters): File
}
