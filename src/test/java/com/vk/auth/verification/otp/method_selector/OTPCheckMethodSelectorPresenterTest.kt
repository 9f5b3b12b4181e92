/*
 * Runs OTPCheckMethodSelectorPresenter against a view built from a dynamic proxy that records the
 * name of each method called on it. The sign-in library is set up with stub models and executors
 * that run work on the calling thread. One test opens the screen on the code generator method and
 * follows the continue button, a failing check and the switch to the method list. The other
 * restores an SMS state from a saved bundle and feeds a full SMS text to the presenter's message
 * processor. The shared calls, states and codeEvents fields are how both tests see what the
 * presenter did.
 */
package com.vk.auth.verification.otp.method_selector

import android.app.Activity
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.internal.VkConnectCommonConfig
import com.vk.auth.main.AuthConfig
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthModel
import com.vk.auth.main.AuthUiManager
import com.vk.auth.main.SignUpDataHolder
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SignUpStrategy
import com.vk.auth.screendata.VerificationScreenData
import com.vk.auth.verification.base.CheckPresenterInfo
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.states.MethodSelectorCodeState
import com.vk.auth.verification.otp.method_selector.data.VerificationMethodTypes
import com.vk.api.sdk.VKApiConfig
import com.vk.api.sdk.VKApiManager
import com.vk.rx.TextViewTextChangeEvent
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.SuperappConfig
import java.util.concurrent.Executor
import com.vk.superapp.bridges.DefaultSuperappApiBridge
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * VK ID code check: opened on the code generator method, the screen asks for the generator's code
 * with the continue button locked until something is typed, and offers the other methods.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OTPCheckMethodSelectorPresenterTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * View method names in call order; asserts look for a name, or for the last name ending in
     * ContinueButton.
     */
    private val calls = mutableListOf<String>()
    private val states = mutableListOf<BaseCodeState>()
    /**
     * Stands in for the view's code field: pushing an event here is how the tests type a code.
     */
    private val codeEvents = PublishSubject.create<TextViewTextChangeEvent>()

    /**
     * Builds an interface implementation on java.lang.reflect.Proxy. toString, hashCode and equals
     * are answered here, so the proxy behaves as an ordinary object. Every other method goes to
     * answer, which returns null by default.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> stub(cls: Class<T>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { proxy, m, args ->
            when (m.name) {
                "toString" -> cls.simpleName
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> answer(m.name, args)
            }
        } as T

    /**
     * Records each call and keeps each shown state. It hands out codeEvents as the code stream and
     * a real DefaultCommonApiErrorViewDelegate when asked for one; anything else returns null.
     */
    private val view: OTPCheckMethodSelectorContract.OTPCheckView = stub(OTPCheckMethodSelectorContract.OTPCheckView::class.java) { name, args ->
        calls += name
        when (name) {
            "showByCodeState" -> { states += args!![0] as BaseCodeState; null }
            "codeChangeEvents" -> codeEvents
            "createCommonApiErrorViewDelegate" -> DefaultCommonApiErrorViewDelegate(app)
            else -> null
        }
    }

    /** The sign-in library as the app sets it up, with API calls run in place. */
    private fun initAuthLib() {
        AuthLibBridge.init(
            VkConnectCommonConfig.Builder(app)
                .setSignUpModel(stub(AuthModel::class.java))
                .setUiManager(stub(AuthUiManager::class.java))
                .setAuthActivityClass(Activity::class.java)
                .build()
        )
        superappApi = DefaultSuperappApiBridge()
        // Runs each task at once on the calling thread, for both executors given to
        // SuperappApiCore.
        val direct = Executor { it.run() }
        SuperappApiCore.init(app, VKApiManager(VKApiConfig(app)), 1, object : SuperappConfig.ExecutorProvider {
            override val lowPriorityExecutor: Executor = direct
            override fun getComputationExecutor(): Executor = direct
        })
        val router = stub(SignUpRouter::class.java)
        val holder = SignUpDataHolder()
        // One SignUpDataHolder and one router stub are shared by the config and its
        // SignUpStrategy.
        AuthLib.authConfig = AuthConfig(holder, router, SignUpStrategy(router, holder))
    }

    @Test
    fun codeGeneratorMethodAsksForCodeWithoutRequest() {
        initAuthLib()

        val data = VerificationScreenData.Phone("79991234567", "+7 999 ***-**-67", "sid1")
        // Opened on CODEGEN with no saved state and the same session id "sid1" as the screen data;
        // the trailing lambda ignores its two arguments.
        val presenter = OTPCheckMethodSelectorPresenter(
            VerificationMethodTypes.CODEGEN, null, "sid1", CheckPresenterInfo.MethodSelectorAuth(data)
        ) { _, _ -> }
        presenter.attachView(view)

        assertTrue(states.last() is MethodSelectorCodeState.AppGenerator)
        assertTrue("createTitleController" in calls)
        assertTrue("showCodeKeyboard" in calls)
        // Only the latest continue-button call counts: right after attach it is a lock, since
        // nothing is typed yet.
        assertEquals("lockContinueButton", calls.last { it.endsWith("ContinueButton") })

        codeEvents.onNext(TextViewTextChangeEvent(android.widget.TextView(app), "12", 0, 0, 2))
        assertEquals("unlockContinueButton", calls.last { it.endsWith("ContinueButton") })

        // The generator's code has no fixed length, so it goes to the check on "continue"; with no
        // server the check fails and the screen says so.
        codeEvents.onNext(TextViewTextChangeEvent(android.widget.TextView(app), "123456", 0, 0, 6))
        presenter.onContinueClick()
        // The test accepts any of four ways the view can report an error.
        val errorShown = { calls.any { it == "showError" || it == "showCustomError" || it == "showDialog" || it == "showErrorToast" } }
        // Polls for up to ten seconds, idling the main looper every 20 ms. The check's outcome has
        // to get through queued main-thread work before the view is told.
        val end = System.currentTimeMillis() + 10_000
        while (!errorShown() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        assertTrue(calls.any { it == "showError" || it == "showCustomError" || it == "showDialog" || it == "showErrorToast" })

        // Choosing another way asks the view for the method list.
        presenter.onConfirmAnotherWayClick()
        assertTrue("showMethodSelectorView" in calls)
        presenter.detachView()
        presenter.onDestroy()
    }

    @Test
    fun fullCodeFromSmsIsCheckedAtOnceWhenAutoContinueIsOn() {
        initAuthLib()

        // The screen comes back on the SMS method, which waits for a 6-digit code; no toggle turns
        // auto-continue off.
        val saved = android.os.Bundle().apply {
            // With null as the method type, the presenter takes this SMS state, six digits long,
            // from the bundle under this key.
            putParcelable("VkAuthLib_codeState", MethodSelectorCodeState.Sms(6, "+7 999 ***-**-67"))
        }
        val data = VerificationScreenData.Phone("79991234567", "+7 999 ***-**-67", "sid1")
        val presenter = OTPCheckMethodSelectorPresenter(
            null, saved, "sid1", CheckPresenterInfo.MethodSelectorAuth(data)
        ) { _, _ -> }
        presenter.attachView(view)
        // Cleared after attach, so the asserts below see only calls caused by the message.
        calls.clear()

        // A full code read from the SMS goes to the check at once: the request shows progress.
        presenter.messageProcessor.processMessage("Your code: 123456")
        assertTrue("setCode" in calls)
        assertTrue("showProgress" in calls)

        presenter.detachView()
        presenter.onDestroy()
    }
}
