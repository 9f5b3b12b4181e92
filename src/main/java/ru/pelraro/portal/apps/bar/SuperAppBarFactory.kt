/*
 * Chooses the super-app bar implementation from the global PortalKit configuration. When
 * hideAppBar is set, it returns HiddenAppBarImpl, which receives none of the passed dependencies.
 * Otherwise it builds a SuperAppBarView wired with the context, navigation host, prefetcher,
 * tracker, selection and stories listeners, and backdrop delegate.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.prefetch.AppPrefetcher
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.stories.ui.stack.StoriesActionListener

class SuperAppBarFactory() {

    fun create(
        appContext: Context,
        navHost: PortalNavHost,
        appPrefetcher: AppPrefetcher,
        tracker: PortalTrackerImpl,
        itemSelectedListener: SuperAppBar.ItemSelectedListener,
        storiesActionListener: StoriesActionListener,
        backDropDelegate: BackDropDelegate
    ): SuperAppBar {
        // The flag is read on every create call, so a change to the configuration affects only
        // bars created afterwards; already returned instances keep their type.
        return if (PortalKit.configuration.hideAppBar) {
            HiddenAppBarImpl()
        } else {
            SuperAppBarView(
                appContext,
                navHost,
                appPrefetcher,
                tracker,
                itemSelectedListener,
                storiesActionListener,
                backDropDelegate
            )
        }
    }
}
