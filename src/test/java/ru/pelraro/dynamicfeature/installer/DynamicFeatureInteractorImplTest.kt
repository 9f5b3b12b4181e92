/*
 * A Robolectric test checks that a dynamic feature install can be started again after session
 * creation fails. FailingProvider counts createSession calls and reports a failure at once. The
 * SplitInstallManager is a reflective proxy that returns null from every method. The interactor is
 * built through InteractorViewModelFactory, and its channel factory is attached to a lifecycle
 * owner that is moved to RESUMED. The main looper is idled after each of the two startInstall
 * calls, and two sessions are then expected.
 */
package ru.pelraro.dynamicfeature.installer

import android.os.Looper
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.splitinstall.SplitInstallManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.pelraro.march.interactor.InteractorViewModel
import ru.pelraro.march.interactor.InteractorViewModelFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DynamicFeatureInteractorImplTest {

    private class FailingProvider : DynamicFeatureProvider<DynamicFeatureAccessor> {
        /**
         * Counts every session request, so the test can tell whether the second startInstall
         * reached the provider.
         */
        var sessionsRequested = 0
        override val moduleName: String? = "scanner"
        override val isInstalled: Boolean = false
        override fun createSession(failureListener: OnFailureListener, successListener: OnSuccessListener<in Int>) {
            // The count rises before the failure is reported, so each attempt is counted even
            // though none succeeds.
            sessionsRequested++
            failureListener.onFailure(Exception("no network"))
        }
        override fun onInstallCompleted() {}
        override fun notifyFeatureReady() {}
        override fun clearSession() {}
    }

    private val owner = object : LifecycleOwner {
        // The registry is driven by hand; nothing moves its state except the test.
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun installCanBeStartedAgainAfterSessionCreationFailed() {
        val splitInstallManager = Proxy.newProxyInstance(
            SplitInstallManager::class.java.classLoader, arrayOf(SplitInstallManager::class.java)
        ) { _, _, _ -> null } as SplitInstallManager
        val provider = FailingProvider()
        @Suppress("UNCHECKED_CAST")
        val viewModel = InteractorViewModelFactory { DynamicFeatureInteractorImpl(splitInstallManager, provider) }
            .create(ViewModel::class.java) as InteractorViewModel<DynamicFeatureInteractorImpl<DynamicFeatureAccessor>>
        viewModel.channelFactory.attachOwner(owner)
        // The owner reaches RESUMED only after the channel factory is attached to it.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val interactor = viewModel.interactor

        interactor.startInstall()
        // Idling runs the main-thread work queued by the first failed attempt before the second
        // call.
        shadowOf(Looper.getMainLooper()).idle()
        interactor.startInstall()
        shadowOf(Looper.getMainLooper()).idle()

        // A count of 2 means the second call created a new session instead of being absorbed by
        // the failed one.
        assertEquals(2, provider.sessionsRequested)
    }
}
