/*
 * Shows the choice between linking an existing email account and registering a new one. The bind
 * type travels as a string token in the fragment arguments, written by newInstance and read back
 * by getSocialBindType; it selects the ESIA texts and tags every analytics event. Button presses
 * go to the BindFragmentCallback taken from CallbackHolder in onCreate, and the fragment releases
 * it when destroyed outside a configuration change.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.StatusBarUtils
import ru.pelraro.credentialsexchanger.analytics.CredAnalyticsEvent
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder

class BindEmailFragment : Fragment() {

    private var callback: BindFragmentCallback? = null

    /**
     * Missing arguments or an unknown token default to VK; for example, a token saved by
     * newInstance(ESIA) maps back to ESIA.
     */
    private fun getSocialBindType(): CredentialsExchanger.SocialBindType{
        val tokenString = arguments?.getString("social_bind_type_key")
        if(tokenString == CredentialsExchanger.SocialBindType.VK.stringToken){
            return CredentialsExchanger.SocialBindType.VK
        }else if(tokenString == CredentialsExchanger.SocialBindType.ESIA.stringToken){
            return CredentialsExchanger.SocialBindType.ESIA
        }else{
            return CredentialsExchanger.SocialBindType.VK
        }
    }

    private fun setupViews(view: View?){
        view?.let {
            val analytics = AnalyticsHolder.analytics
            val btnLogin: Button = it.findViewById(R.id.btnBindLogin)
            val btnRegister: Button = it.findViewById(R.id.btnBindSignup)
            val btnBack: ImageView = it.findViewById(R.id.ivBindBack)

            // The callback is read at click time, so it is the one set in onCreate and is invoked
            // before the event is sent; with no callback, only analytics fires.
            btnLogin.setOnClickListener { view ->
                callback?.onLoginClicked()
                analytics?.sendEvent(
                    CredAnalyticsEvent.BindEmailAction(CredAnalyticsEvent.BindAction.BIND_OTHER, getSocialBindType().stringToken)
                )
            }
            btnRegister.setOnClickListener { view ->
                callback?.onSignupClicked()
                analytics?.sendEvent(
                    CredAnalyticsEvent.BindEmailAction(CredAnalyticsEvent.BindAction.BIND_NEW, getSocialBindType().stringToken)
                )
            }

            btnBack.setOnClickListener { view ->
                analytics?.sendEvent(CredAnalyticsEvent.BindEmailBackClickedAction(getSocialBindType().stringToken))
                // Back is delegated to the host activity instead of the fragment popping itself.
                this.activity?.onBackPressed()
            }
            setupDescriptions(it)
            // Sent on every onCreateView, so returning from the back stack reports the view again.
            analytics?.sendEvent(CredAnalyticsEvent.BindEmailView(getSocialBindType().stringToken))
        }
    }

    private fun setupDescriptions(view: View) {
        val bindDescriptionTw: TextView = view.findViewById(R.id.tvWhatEmailBindTitle)
        val signInDescriptionTw: TextView = view.findViewById(R.id.tvSignInDescription)
        val signUpDescriptionTw: TextView = view.findViewById(R.id.tvSignUpDescription)

        // Only ESIA replaces the texts; VK keeps the ones defined in the layout.
        if (getSocialBindType() == CredentialsExchanger.SocialBindType.ESIA) {
            bindDescriptionTw.text = view.context.getString(R.string.bind_email_title_esia)
            signInDescriptionTw.text = view.context.getString(R.string.bind_email_signin_subtitle_esia)
            signUpDescriptionTw.text = view.context.getString(R.string.bind_email_register_subtitle_esia)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callback = CallbackHolder.bindCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bind_email, container, false)
        setupViews(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation the holder and callback survive so the recreated fragment can pick them up;
        // only a real destroy clears the holder and notifies the callback.
        if(!requireActivity().isChangingConfigurations){
            CallbackHolder.clear()
            callback?.onDestroy()
            callback = null
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // Paired with onStop, which restores the status bar color whenever the fragment leaves the
        // foreground.
        StatusBarUtils.applyDefaultStatusBar(activity)
    }

    override fun onStop() {
        super.onStop()
        val activity = requireActivity()
        StatusBarUtils.restoreStatusBarColor(activity)
    }

    /**
     * Implemented by the host to react to the two bind choices and to learn when the screen is
     * torn down.
     */
    interface BindFragmentCallback{
        fun onLoginClicked()
        fun onSignupClicked()
        fun onDestroy()
    }

    companion object{

        fun newInstance(type: CredentialsExchanger.SocialBindType): BindEmailFragment {
            val args = Bundle()
            args.putString("social_bind_type_key", type.stringToken)
            val fragment = BindEmailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
