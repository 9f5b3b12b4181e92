package ru.pelraro.offline.bundle.utils.urlbuilder

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A web app page opened from the offline bundle: a deeplink url travels whole in the "#url="
 * fragment, any other url opens the default route with its query; "reload=true" is kept in front.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineBundleUrlCreatorTest {

    private val creator = OfflineBundleUrlCreator.Builder().setAppFolderName("2.15").build()
    private val index = "https://appassets.androidplatform.net/bundles/2.15/index.html?"

    @Test
    fun deeplinkTravelsWholeAndOtherUrlsOpenTheRouteWithQuery() {
        assertEquals(index, creator.getBundleUrlPrefix())
        assertEquals(
            index + "reload=true#url=https%3A%2F%2Fe.example.org%2Finbox%3Fis_deeplink%3Dtrue%26reload%3Dtrue",
            creator.createBundleUrl("https://e.example.org/inbox?is_deeplink=true&reload=true")
        )
        assertEquals(
            index + "#path=/?folder%3D1%26reload%3D1",
            creator.createBundleUrl("https://e.example.org/inbox?folder=1&reload=1")
        )
    }

    @Test
    fun urlWithoutQueryOpensTheDefaultRoute() {
        assertEquals(index + "#path=/", creator.createBundleUrl("https://e.example.org/inbox"))
    }

    @Test
    fun bundleWithoutFolderCannotBuildUrls() {
        val noFolder = OfflineBundleUrlCreator.Builder().build()

        assertThrows(IllegalStateException::class.java) { noFolder.createBundleUrl("https://e.example.org/?a=1") }
    }
}
