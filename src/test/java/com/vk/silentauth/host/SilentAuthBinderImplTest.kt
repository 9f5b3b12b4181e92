package com.vk.silentauth.host

import android.app.Application
import android.os.Process
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The silent-auth service hands accounts only to a caller that names itself correctly and proves
 * its signing certificate; every incomplete or foreign request gets no account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SilentAuthBinderImplTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val binder = SilentAuthBinderImpl(app, app.packageManager)

    @Test
    fun incompleteRequestsGetNoAccounts() {
        assertTrue(binder.getSilentAuthInfos(1, null, "digest", "uuid", "5.131", "device", null).isEmpty())
        assertTrue(binder.getSilentAuthInfos(1, app.packageName, null, "uuid", "5.131", "device", null).isEmpty())
        assertTrue(binder.getSilentAuthInfos(1, app.packageName, "digest", null, "5.131", "device", null).isEmpty())
    }

    @Test
    fun callerNamingAnotherPackageOrWrongDigestGetsNoAccounts() {
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        // The calling uid does not own this package.
        assertTrue(binder.getSilentAuthInfos(1, "com.example.other", "digest", "uuid", "5.131", "device", null).isEmpty())
        // The caller is this app, but the digest does not match its certificate.
        assertTrue(binder.getSilentAuthInfos(1, app.packageName, "not-a-digest", "uuid", "5.131", "device", null).isEmpty())
    }
}
