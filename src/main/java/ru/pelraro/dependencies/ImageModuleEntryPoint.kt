/*
 * Gives code outside constructor injection access to the application-wide ImageDownloaderFactory
 * and InlineImageDownloaderDelegateFactory, resolved from any Context through the application
 * component. Both bindings come unscoped from ImageModule, so each call builds a new instance.
 */
package ru.pelraro.dependencies

import android.content.Context
import androidx.annotation.Keep
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import ru.pelraro.imageloader.ImageDownloaderFactory
import ru.pelraro.imageloader.downloader.InlineImageDownloaderDelegateFactory

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ImageModuleEntryPoint {

    fun imageDownloaderFactory(): ImageDownloaderFactory

    fun inlineDownloaderDelegateFactory(): InlineImageDownloaderDelegateFactory

    companion object {

        private fun entryPoint(context: Context): ImageModuleEntryPoint {
            // fromApplication resolves through the application, so an activity, service or
            // application context all reach the same component.
            return EntryPointAccessors.fromApplication(context, ImageModuleEntryPoint::class.java)
        }

        @JvmStatic
        fun provideImageDownloaderFactory(context: Context): ImageDownloaderFactory {
            return entryPoint(context).imageDownloaderFactory()
        }

        /**
         * Keep stops code shrinking from removing or renaming this method, so it stays reachable
         * under this name.
         */
        @Keep
        @JvmStatic
        fun downloaderDelegateFactory(context: Context): InlineImageDownloaderDelegateFactory =
            entryPoint(context).inlineDownloaderDelegateFactory()
    }
}
