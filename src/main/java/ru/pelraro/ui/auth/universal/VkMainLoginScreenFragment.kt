/*
 * Hosts the VK login screen and closes its activity on any back press, whether from the system or
 * the toolbar. On creation it marks the credentials exchanger as the VK mail app and, unless an
 * argument disables it, sets the VK client id and asks a LoginActivity host to create its connect
 * delegate. Touches on the icon are reported to the host as presses for its long click counter.
 * When multi-account is enabled, choosing another way to log in marks the intent and posts a
 * message to open the general login screen. Token exchanger loading messages show or hide the
 * progress indicator.
 */
package ru.pelraro.ui.auth.universal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.my.mail.R
import com.vk.auth.ui.fastlogin.VkFastLoginView

import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.BaseAuthFragment
import ru.pelraro.auth.BaseMessageVisitor
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.auth.LoginActivity
import ru.pelraro.auth.Message
import ru.pelraro.auth.logscollector.LongClickCounterListener
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.ui.view.OnBackPressedCallback
import ru.pelraro.util.log.Log

class VkMainLoginScreenFragment : BaseAuthFragment(), OnBackPressedCallback {

    /**
     * Read once in onCreate; when true, the client id and connect delegate setup are skipped.
     */
    private var delegateDisabled = false
    private var iconView: ImageView? = null

    companion object {
        private val log = Log.getLog("VkMainLoginScreenFragment")
    }

    /**
     * Returns true so the event counts as handled after the activity is asked to finish.
     */
    override fun onToolbarBackPressed(): Boolean {
        log.d("onToolbarBackPressed()")
        activity?.finish()
        return true
    }

    override fun onBackPressed(): Boolean {
        log.d("onBackPressed()")
        activity?.finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.d("onCreate()")
        // Runs before the early return, so the VK mail app flag is set even when the delegate is
        // disabled.
        CredentialsExchanger.setVkMailApp(true)
        // Missing arguments or a missing key both give false, so the delegate is set up by
        // default.
        delegateDisabled = arguments?.getBoolean("is_vk_sign_in_delegate_disabled") ?: false

        if (delegateDisabled) {
            return
        }

        // The client id is set before the delegate is created, so the delegate is built after the
        // exchanger has it.
        CredentialsExchanger.setClientId(AuthenticatorConfig.getInstance().paramsCreator.createMailProvider().getParams(Authenticator.ValidAccountTypes.VK.value, context).clientId)
        if(activity is LoginActivity) {
            (activity as LoginActivity).createVKConnectDelegate()
        }
    }

    /**
     * Always returns true, which consumes ACTION_DOWN so the icon keeps getting the rest of the
     * gesture and its release.
     */
    private fun onIconTouch(view: View?, event: MotionEvent) : Boolean {
        handleTouch(event)
        return true
    }

    // Reports press and release of the icon to the hosting activity's long click counter
    private fun handleTouch(event: MotionEvent) {
        // ACTION_CANCEL is treated like a release, so an interrupted press still ends the count;
        // moves and other actions are ignored.
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                (activity as? LongClickCounterListener)?.onPressStarted()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                (activity as? LongClickCounterListener)?.onPressFinished()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val res = inflater.inflate(R.layout.login_fragment_vk, container, false)
        iconView = res.findViewById(com.vk.qr.R.id.icon)
        iconView?.setOnTouchListener(::onIconTouch)

        // Without multi-account the fast login view keeps its defaults and gets no callback.
        if (ConfigurationRepository.from(res.context).configuration.isMultiAccountEnabled) {
            res.findViewById<VkFastLoginView>(R.id.vk_login_view).apply {
                setCallback(vkFastLoginCallback)
                setAnotherWayAuth(true)
            }
        }

        return res
    }

    override fun onMessageHandle(message: Message) {
        super.onMessageHandle(message)
        message.accept(VkLoginMessageVisitor())
    }

    /**
     * Initialized when the fragment is constructed, so it exists before onCreateView passes it to
     * the view.
     */
    private val vkFastLoginCallback = object : VkFastLoginView.FastLoginViewCallback {
        override fun onAnotherWayToLogin() {
            // VkAuthActivityDesign reads this extra and value to choose the external VK login
            // fragment when it next builds a fragment.
            activity?.intent?.putExtra("extra_from_show_external_vk_login", "value_need_show_external_vk_login_from_login")
            messageCallback.onMessageHandle(Message(Message.Id.START_LOGIN_SCREEN, null, EmailServiceResources.MailServiceResources.OTHER))
        }
    }

    /**
     * Inner so it can call the fragment's progress methods.
     */
    private inner class VkLoginMessageVisitor : BaseMessageVisitor() {
        override fun onTokenExchangerStartLoading(m: Message?) {
            log.d("startLoading()")
            showAuthProgress(null)
        }

        override fun onTokenExchangerStopLoading(m: Message?) {
            log.d("stopLoading()")
            dismissProgress()
        }
    }
}
