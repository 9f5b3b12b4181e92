/*
 * Checks when the antivirus promo is enabled. Each KasperskyInteractorImpl gets proxies for the
 * dependencies the promo path never reaches, a ContextExecutor whose navigation does nothing, and
 * real preferences on the application's default SharedPreferences. The promo type comes from the
 * config. Every interactor shares the same preferences, so a promo marked shown through one is
 * seen by the next.
 */
package ru.pelraro.logic.kaspersky

import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.PromoType
import ru.pelraro.logic.navigation.executor.ContextExecutor

/** Security add-ons: the antivirus promo shows once, and never when the config names no promo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class KasperskyInteractorImplTest {

    /** Navigation, strings and analytics are not reached on the promo path. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    /**
     * One preferences instance backs every interactor created in a test.
     */
    private val preferences = KasperskyAntivirusPreferencesImpl(
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    )

    /**
     * Builds a new interactor on each call, and only the promo type differs between them.
     */
    private fun interactor(promoType: PromoType) = KasperskyInteractorImpl(
        unused(), unused(), object : ContextExecutor<Context>(RuntimeEnvironment.getApplication()) {
            override fun startActivityInternal(intent: Intent) {}
            override fun openChromeCustomTabs(url: String) {}
            override fun showError(message: String?) {}
        }, unused(), preferences,
        Configuration.KasperskyConfig(
            promoType, true, "https://example.org/info", true, true, Configuration.AttachSafetyPlate.NONE,
            emptyList(), emptyList(), emptyList(), false
        )
    )

    @Test
    fun promoIsEnabledUntilShownOnceAndNeverForNoPromoType() {
        // NONE is disabled even though nothing has been marked shown yet.
        assertFalse(interactor(PromoType.NONE).isPromoEnabled())

        val interactor = interactor(PromoType.BACKDROP)
        assertTrue(interactor.isPromoEnabled())
        // The promo is marked shown by its type name.
        interactor.markPromoShown(PromoType.BACKDROP.name)
        assertFalse(interactor.isPromoEnabled())
        // After BACKDROP was marked, a new interactor with another type is disabled too, so the
        // shown state is not kept per type.
        assertFalse(interactor(PromoType.IN_ACCOUNT_DRAWER).isPromoEnabled())
    }
}
