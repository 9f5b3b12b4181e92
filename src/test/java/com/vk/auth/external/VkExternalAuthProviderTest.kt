/*
 * Robolectric tests of the external sign-in uri builder, the filter that accepts an installed app,
 * and the comparator that orders candidate apps. installProvider stands up an installed app by
 * registering a fake activity whose view filter answers one scheme.
 */
package com.vk.auth.external

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.vk.auth.oauth.vk.VkExternalAuthUriBuilder
import com.vk.silentauth.client.VkExternalAuthProviderInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkExternalAuthProviderTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * The scheme is separate from the package, so a test can install an app whose filter does not
     * match its own package name.
     */
    private fun installProvider(packageName: String, scheme: String) {
        val component = ComponentName(packageName, "$packageName.AuthActivity")
        val pm = shadowOf(context.packageManager)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }

    @Test
    fun webUriCarriesTheParametersOfTheCodeFlow() {
        val uri = VkExternalAuthUriBuilder()
            .uuid("u-1")
            .redirectUrl("https://host.example/done")
            .activateCodeFlow()
            .state("st")
            .codeChallenge("ch")
            .buildForWeb("https://id.example/auth?lang=ru")

        // The base url's host and its own lang parameter survive, and the builder's values are
        // added beside them.
        assertEquals("id.example", uri.host)
        assertEquals("ru", uri.getQueryParameter("lang"))
        assertEquals("u-1", uri.getQueryParameter("uuid"))
        assertEquals("https://host.example/done", uri.getQueryParameter("redirect_uri"))
        // activateCodeFlow alone yields response_type code and the S256 challenge method.
        assertEquals("code", uri.getQueryParameter("response_type"))
        assertEquals("S256", uri.getQueryParameter("code_challenge_method"))
        assertEquals("st", uri.getQueryParameter("state"))
        assertEquals("ch", uri.getQueryParameter("code_challenge"))
    }

    @Test
    fun providerPassesOnlyWhenItAnswersItsOwnBaseUri() {
        installProvider("com.example.provider", "com.example.provider")
        installProvider("com.example.other", "com.example.taken")
        val filter = VkExternalAuthProviderFilter(context)

        // The base uri is the package name used as the scheme, which is why a provider that should
        // pass is installed with its package as its scheme.
        assertEquals(Uri.parse("com.example.provider:"), VkExternalAuthUriBuilder.buildAppBaseUri("com.example.provider"))
        assertTrue(filter.checkProvider("com.example.provider"))
        // A package with no installed activity for its base uri fails.
        assertFalse(filter.checkProvider("com.example.missing"))
    }

    @Test
    fun supportedProvidersComeFirstThenHigherPriority() {
        installProvider("com.example.a", "com.example.a")
        installProvider("com.example.b", "com.example.b")
        fun info(pkg: String, priority: Int) = VkExternalAuthProviderInfo(ComponentName(pkg, "$pkg.Service"), priority)
        val a1 = info("com.example.a", 1)
        val b5 = info("com.example.b", 5)
        val c9 = info("com.example.c", 9)

        // c9 is not installed, so it sorts after both installed apps despite its higher priority.
        // Among installed apps, b5 comes before a1 by priority, and null comes last.
        val sorted = listOf(c9, null, a1, b5).sortedWith(VkExternalAuthProviderComparator(context))

        assertEquals(listOf(b5, a1, c9, null), sorted)
    }
}
