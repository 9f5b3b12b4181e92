package ru.pelraro.network

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.util.bitmapfun.upgrade.AvatarUrlCreator
import ru.pelraro.utils.DynamicHostProviderSharedPreferences

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceHostProviderTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    // Device id and info are only read for platform params, which the avatar URL does not use.
    private fun avatarHost() = PreferenceHostProvider(
        context, null, null, "avatar", R.string.avatar_default_scheme, R.string.avatar_default_host
    )

    /**
     * A new provider is built for every URL, so each assertion reads the current preferences and
     * production flag rather than anything read earlier.
     */
    private fun avatarUrl() = AvatarUrlCreator.Builder(avatarHost()).build().buildUrl("a b@x.ru", null, 40)

    @After
    fun production() {
        // `isProductionHost` is static and outlives a test, so it is set back to true after each
        // test, undoing the change `dynamicHostIsUsedOnlyOffProductionAndWhenSet` makes.
        HostProviderWrapperImpl.isProductionHost = true
    }

    @Test
    fun avatarUrlUsesResourceHostUnlessAPreferenceOverridesIt() {
        val scheme = context.getString(R.string.avatar_default_scheme)
        val host = context.getString(R.string.avatar_default_host)
        assertEquals("$scheme://$host/pic?email=a+b%40x.ru&width=45&height=45&theme=shan01", avatarUrl())

        // `commit()` writes synchronously, so the next `avatarUrl()` already sees the override.
        // The scheme still comes from the resource.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString("ru.pelraro.preference_host_avatar", "test.example").commit()
        assertEquals("$scheme://test.example/pic?email=a+b%40x.ru&width=45&height=45&theme=shan01", avatarUrl())
    }

    @Test
    fun dynamicHostIsUsedOnlyOffProductionAndWhenSet() {
        val host = context.getString(R.string.avatar_default_host)
        DynamicHostProviderSharedPreferences(context).saveSchemeOrHost("avatar_default_host", "dyn.example")
        // The dynamic host is already saved, but in production it is ignored and the resource host
        // wins.
        assertEquals(host, avatarHost().host)

        HostProviderWrapperImpl.isProductionHost = false
        assertEquals("dyn.example", avatarHost().host)
        // An empty saved value counts as unset, so the resource host comes back.
        DynamicHostProviderSharedPreferences(context).saveSchemeOrHost("avatar_default_host", "")
        assertEquals(host, avatarHost().host)
    }
}
