/*
 * Builds the webview inline image downloader for each fragment through
 * InlineImageDownloaderFactory.
 */
package ru.pelraro.dependencies

import androidx.fragment.app.Fragment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

import java.lang.ref.WeakReference

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.imageloader.downloader.InlineImageDownloaderFactory
import ru.pelraro.ui.fragments.mailbox.ReadMailCurrentPageChecker
import ru.pelraro.ui.fragments.mailbox.WebViewInlineImageDownloader
import ru.pelraro.utils.Locator

@Module
@InstallIn(FragmentComponent::class)
object ImageFragmentModule {

    @Provides
    fun provideWebViewInlineImageDownloader(
        fragment: Fragment,
        mailAnalyticsKt: MailAnalyticsKt
    ): WebViewInlineImageDownloader {
        // The locator is taken from the fragment's context at injection time. The page checker
        // holds the fragment only through a WeakReference, so the checker does not keep the
        // fragment reachable.
        val locator = Locator.from(fragment.context)
        return InlineImageDownloaderFactory(
            fragment,
            locator,
            mailAnalyticsKt,
            ReadMailCurrentPageChecker(WeakReference(fragment))
        ).create()
    }
}
