/*
 * Runs the silent sign-in client against fake provider apps installed in Robolectric's package
 * manager. Each fake app declares a service for the GET_INFO action, is signed with a chosen
 * certificate, and answers through a binder that logs its package in askedBy. An app is asked only
 * when it is signed with this app's certificate or with one whose digest is in
 * VkTrustedAppsUtils.trustedDigests. Answers from all asked apps are merged per user. The tests
 * also cover a failing app, a missing app id, and the two caching wrappers around
 * VkSilentAuthInfoProvider.
 */
package com.vk.silentauth.client

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Bundle
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.dto.common.id.UserId
import com.vk.silentauth.ISilentAuthInfoProvider
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.SuperappConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import java.util.concurrent.Executor

/**
 * Silent sign-in: the client finds the apps that offer the silent-auth service, asks only
 * those signed like this app (or with a trusted digest), and merges their accounts. The other apps
 * are outside the project, so their binders are faked; everything on this side is the real chain.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VkSilentAuthInfoProviderTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val ownCert = Signature("0a0b0c0d")
    private val askedBy = mutableListOf<String>()

    @Before
    fun setUp() {
        val direct = Executor { it.run() }
        // API work runs on the calling thread.
        SuperappApiCore.init(app, VKApiManager(VKApiConfig(app)), 1, object : SuperappConfig.ExecutorProvider {
            override val lowPriorityExecutor: Executor = direct
            override fun getComputationExecutor(): Executor = direct
        })
        // This app is signed with ownCert, so providers signed with the same certificate match it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signedBy(ownCert)
        // bindService connects the service at once, without a separate looper step.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
        // trustedDigests is shared between tests and one test adds to it, so it is emptied before
        // each one.
        VkTrustedAppsUtils.trustedDigests.clear()
    }

    /**
     * The certificates are set through ShadowSigningInfo on a fresh SigningInfo.
     */
    private fun signedBy(vararg certs: Signature): SigningInfo =
        SigningInfo().also { Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(*certs)) }

    /** Installs another app offering the service, answering with [answer]. */
    private fun installProvider(pkg: String, cert: Signature, answer: () -> List<SilentAuthInfo>): ComponentName {
        val component = ComponentName(pkg, "$pkg.SilentAuthService")
        val pm = shadowOf(app.packageManager)
        // The package, its service, an intent filter for the action and the binder handed out on
        // bind are all registered. That is everything the client needs to find and reach the app.
        pm.installPackage(PackageInfo().apply { packageName = pkg; signingInfo = signedBy(cert) })
        pm.addServiceIfNotPresent(component)
        pm.addIntentFilterForService(component, IntentFilter("com.vk.silentauth.action.GET_INFO"))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.vk.silentauth.action.GET_INFO").setComponent(component), component, object : ISilentAuthInfoProvider.Stub() {
            override fun getSilentAuthInfos(
                appId: Int, packageName: String?, digestHash: String?, uuid: String?,
                apiVersion: String?, deviceId: String?, externalDeviceId: String?,
            ): List<SilentAuthInfo> {
                // Logged before answering, so an app whose answer throws still counts as asked.
                askedBy += pkg
                return answer()
            }

            override fun updateTokenByExtendedHash(data: Bundle?) = Unit
        })
        return component
    }

    /**
     * uuid and token are built from id and weight, so answers for the same user from different
     * apps differ; ttl is 0.
     */
    private fun account(id: Long, hash: String?, weight: Int) =
        SilentAuthInfo(user = UserId(id), uuid = "u$id$weight", token = "t$id$weight", ttl = 0L, weight = weight, userHash = hash)

    /**
     * The app id is set here; without one no app is asked, as a later test shows.
     */
    private fun provider() = VkSilentAuthInfoProvider(app, defaultTimeout = 5_000).apply { setAppId(42) }

    @Test
    fun trustedAppsAccountsAreMergedByUserAndForeignAppsAreNotAsked() {
        installProvider("com.example.same", ownCert) { listOf(account(1, "h1", 1), account(2, "h2", 5)) }
        installProvider("com.example.other", ownCert) { listOf(account(1, "h1", 9)) }
        // Signed with another certificate whose digest is not listed, so this app is never asked.
        installProvider("com.example.foreign", Signature("ffee")) { listOf(account(3, "h3", 100)) }

        // User 1 comes from two apps with weights 1 and 9, and only the 9 is kept; user 2 has one
        // answer of weight 5. The expected result is therefore 9 then 5, each with its source
        // package.
        val infos = provider().getSilentAuthInfos(5_000)

        // Sorted, since the test does not depend on the order in which apps are asked.
        assertEquals(listOf("com.example.other", "com.example.same"), askedBy.sorted())
        // One answer per user, the heaviest, heaviest first; each tagged with the app that gave it.
        assertEquals(listOf(9 to "com.example.other", 5 to "com.example.same"), infos.map { it.weight to it.packageName })
    }

    @Test
    fun appSignedWithTrustedDigestIsAskedOnceAddedAndForced() {
        val foreign = Signature("ffee")
        installProvider("com.example.partner", foreign) { listOf(account(7, null, 1)) }
        val services = VkSilentAuthServicesProvider.Default(app)
        // The partner's certificate differs from ownCert and no digest is listed yet, so the
        // forced check finds no service.
        assertTrue(services.getSilentAuthServices(force = true).isEmpty())

        // The digest of the partner certificate's character string is added to the list.
        VkTrustedAppsUtils.trustedDigests += com.vk.silentauth.SilentAuthInfoUtils.calculateDigestBase64(foreign.toCharsString())
        // The earlier verdict is kept until a forced check.
        assertTrue(services.getSilentAuthServices(force = false).isEmpty())
        // Only a forced call looks again, and now finds the partner.
        assertEquals(listOf("com.example.partner"), services.getSilentAuthServices(force = true).map { it.packageName })
    }

    @Test
    fun failingAppAddsNothingButOthersStillCountAndNoAppIdAsksNoOne() {
        // This binder throws on every call.
        installProvider("com.example.broken", ownCert) { throw IllegalStateException("boom") }
        installProvider("com.example.good", ownCert) { listOf(account(4, "h4", 2)) }

        // Without setAppId no app is asked at all, so the result is empty and askedBy stays empty.
        assertTrue(VkSilentAuthInfoProvider(app, defaultTimeout = 5_000).getSilentAuthInfos(5_000).isEmpty())
        assertTrue(askedBy.isEmpty())

        // With app id 42 the broken app adds nothing, and the good one still gives user 4.
        assertEquals(listOf(4L), provider().getSilentAuthInfos(5_000).map { it.userId.value })
    }

    @Test
    fun cacheIsFilledInTheBackgroundServedOnceAndADisposedUpdateReportsNothing() {
        installProvider("com.example.same", ownCert) { listOf(account(1, "h1", 1)) }
        val cache = VkOneTimeCacheSilentAuthInfoProvider(provider())
        val found = mutableListOf<Boolean>()

        // The lookup runs on the given executor; the callback gets whether any account was found
        // only after the main looper is idled.
        cache.updateCache(executor = { it.run() }) { found += it }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(true), found)
        assertEquals(1, askedBy.size)

        // The kept answer is served once without asking; the next request asks the app again.
        assertEquals(listOf(1L), cache.getSilentAuthInfos().map { it.userId.value })
        // The kept answer came without a new binder call.
        assertEquals(1, askedBy.size)
        cache.getSilentAuthInfos()
        assertEquals(2, askedBy.size)

        val queued = mutableListOf<Runnable>()
        // The task is queued, the handle disposed, and only then is the task run. The callback
        // must not fire, so found still holds its single true.
        cache.updateCache(executor = { queued += it }) { found += it }.dispose()
        queued.forEach { it.run() }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(true), found)
    }

    @Test
    fun emptyCachedAnswerDoesNotHideAccountsThatAppearLater() {
        var accounts = emptyList<SilentAuthInfo>()
        installProvider("com.example.same", ownCert) { accounts }
        val cache = CachedSilentAuthInfoProvider(provider())
        val found = mutableListOf<Boolean>()

        cache.updateCache(executor = { it.run() }) { found += it }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // An empty answer reports false.
        assertEquals(listOf(false), found)

        // The user signs in to the other app; the next request asks it again and finds the account.
        accounts = listOf(account(1, "h1", 1))
        // The cached answer was empty, so the request asks the app again and gets the new account.
        assertEquals(listOf(1L), cache.getSilentAuthInfos().map { it.userId.value })
    }
}
