/*
 * Lets code that cannot take constructor injection obtain a WebViewInlineImageDownloader from the
 * Hilt component of a given fragment; the static helper is callable from Java.
 */
package ru.pelraro.dependencies

import androidx.fragment.app.Fragment
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.components.FragmentComponent
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader

@EntryPoint
@InstallIn(FragmentComponent::class)
interface ImageModuleFragmentEntryPoint {

    fun webViewInlineImageDownloader(): WebViewInlineImageDownloader

    companion object {

        private fun entryPoint(fragment: Fragment): ImageModuleFragmentEntryPoint {
            // The fragment must be one Hilt generates a component for, otherwise the entry point
            // cannot be resolved.
            return EntryPointAccessors.fromFragment(fragment, ImageModuleFragmentEntryPoint::class.java)
        }

        @JvmStatic
        fun provideWebViewInlineImageDownloader(fragment: Fragment): WebViewInlineImageDownloader {
            return entryPoint(fragment).webViewInlineImageDownloader()
        }
    }
}
