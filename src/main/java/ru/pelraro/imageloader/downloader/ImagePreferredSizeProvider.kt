/*
 * Supplies one preferred image size; as a fun interface it can be a lambda.
 */
package ru.pelraro.imageloader.downloader

fun interface ImagePreferredSizeProvider {

    fun getPreferredSize(): Int
}
