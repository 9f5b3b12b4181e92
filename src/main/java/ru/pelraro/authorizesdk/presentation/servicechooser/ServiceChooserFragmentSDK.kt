/*
 * Shows a list of email services and an optional add-account entry, then reports the user's choice
 * to the parent fragment manager as a fragment result. The service list and the registration flag
 * come from the arguments set in newInstance. onAttach injects analytics and networkChecker before
 * the view uses them. A tap on a service or on the registration entry goes through sendResult,
 * which builds a bundle with the Result name and an optional service string. Callers decode that
 * bundle with getResult and getChosenService, under the same requestKey that the screen declares.
 */
package ru.pelraro.authorizesdk.presentation.servicechooser

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.pelraro.auth.R
import ru.pelraro.auth.databinding.FragmentEmailServiceChooserBinding
import ru.pelraro.authorizesdk.domain.models.oauth2.AuthScreen
import ru.pelraro.authorizesdk.external.GoodInitializeSdk
import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk
import ru.pelraro.authorizesdk.presentation.servicechooser.adapter.EmailService
import ru.pelraro.authorizesdk.presentation.servicechooser.adapter.EmailServiceLongClickHandler
import ru.pelraro.authorizesdk.presentation.servicechooser.adapter.EmailServicesAdapter
import ru.pelraro.authorizesdk.util.extensions.showErrorToast
import ru.pelraro.authorizesdk.util.mvi.navigation.Screen
import ru.pelraro.authorizesdk.util.network.networkchecker.NetworkChecker
import ru.pelraro.authorizesdk.util.viewbinding.ViewBindingDelegate
import ru.pelraro.utils.bundleOf

class ServiceChooserFragmentSDK : Fragment(R.layout.fragment_email_service_chooser),
    AuthScreen {

    enum class Result {
        START_REGISTRATION, SERVICE_CHOSE;

        companion object {
            /**
             * Matches enum names case-insensitively, so "service_chose" parses to SERVICE_CHOSE. A
             * null or unknown value yields null.
             */
            fun parse(value: String?): Result? {
                if (value == null) {
                    return null
                }
                return values().find { ev -> ev.name.equals(value, true) }
            }
        }
    }

    /**
     * The host activity may implement this to react when a long press on a service starts and
     * ends.
     */
    interface OnLongClickEventsSdk {
        fun onServiceLongClick()
        fun onServiceLongClickEnd()
    }

    @Inject
    lateinit var analytics: AuthAnalyticsSdk

    @Inject
    lateinit var networkChecker: NetworkChecker

    private val binding: FragmentEmailServiceChooserBinding by ViewBindingDelegate(
        this,
        FragmentEmailServiceChooserBinding::bind
    )

    /**
     * Built on first access in onViewCreated. Long-press events reach the activity only if it
     * implements OnLongClickEventsSdk and are dropped otherwise. A normal tap logs the service and
     * then sends SERVICE_CHOSE with it.
     */
    private val servAdapter by lazy(LazyThreadSafetyMode.NONE) {
        val serviceLongClickHandlerSdk = EmailServiceLongClickHandler(
            object : OnLongClickEventsSdk {
                override fun onServiceLongClick() {
                    (activity as? OnLongClickEventsSdk)?.onServiceLongClick()
                }
                override fun onServiceLongClickEnd() {
                    (activity as? OnLongClickEventsSdk)?.onServiceLongClickEnd()
                }
            }
        ) { service ->
            analytics.loginSelectService(service)
            sendResult(Result.SERVICE_CHOSE, service)
        }
        EmailServicesAdapter(serviceLongClickHandlerSdk)
    }

    override val screen: Screen<*>
        get() = ServiceChooserFragmentSDKScreen()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onViewCreated, because the lateinit fields are read by the click
        // handlers set up there.
        GoodInitializeSdk.authSdkComponent.injectServiceChooserFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            emailServices.setupAdapter(servAdapter)
            // API 33 and later use the typed overload. A missing argument bundle or key falls back
            // to an empty list.
            emailServices.setServices(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getParcelableArrayList(
                        LIST_SERVICES,
                        EmailService::class.java
                    )
                } else {
                    arguments?.getParcelableArrayList(LIST_SERVICES)
                } ?: listOf()
            )
            setupRegistrationButton()
        }
    }

    private fun FragmentEmailServiceChooserBinding.setupRegistrationButton() {
        // Without arguments or the flag, the entry is hidden and gets no click listener.
        val isRegisterAvailable = arguments?.getBoolean(IS_REGISTER_AVAILABLE) ?: false
        addAccountContainer.root.isGone = !isRegisterAvailable
        if (isRegisterAvailable) {
            addAccountContainer.root.setOnClickListener {
                if (networkChecker.isNetworkAvailable()) {
                    sendResult(Result.START_REGISTRATION)
                } else {
                    showErrorToast(getString(R.string.registration_unavailable))
                }
                // Logged on every tap, whether or not registration was sent.
                analytics.createMailAcc()
            }
        }
    }

    /**
     * Results are keyed by requestKey. START_REGISTRATION carries a null service, so
     * getChosenService then returns an empty string.
     */
    private fun sendResult(result: Result, service: String? = null) {
        parentFragmentManager.setFragmentResult(
            requestKey,
            bundleOf(RESULT_KEY to result.name, CHOOSE_SERVICE to service)
        )
    }

    /**
     * Pairs an empty route with this fragment's requestKey, so a listener registered for the
     * screen receives sendResult's bundle.
     */
    class ServiceChooserFragmentSDKScreen :
        Screen<String>(route = "", requestKey = requestKey)

    companion object {

        private const val RESULT_KEY = "RESULT_KEY"
        private const val LIST_SERVICES = "LIST_SERVICES"
        private const val IS_REGISTER_AVAILABLE = "IS_REGISTER_AVAILABLE"

        const val CHOOSE_SERVICE = "CHOOSE_SERVICE"

        /**
         * Uses the class simple name, so the sender and ServiceChooserFragmentSDKScreen always
         * agree on the key.
         */
        val requestKey: String
            get() = ServiceChooserFragmentSDK::class.java.simpleName

        /**
         * Returns null for a null bundle or a missing or unrecognised result name.
         */
        fun getResult(data: Bundle?): Result? {
            val result = data ?: return null
            return Result.parse(value = result.getString(RESULT_KEY))
        }

        fun getChosenService(data: Bundle?): String {
            return data?.getString(CHOOSE_SERVICE).orEmpty()
        }

        /**
         * The list and flag stored here are read back in onViewCreated and
         * setupRegistrationButton.
         */
        fun newInstance(
            services: ArrayList<EmailService>,
            isRegisterAvailable: Boolean
        ): Fragment = ServiceChooserFragmentSDK().apply {
            arguments = Bundle().apply {
                putBoolean(IS_REGISTER_AVAILABLE, isRegisterAvailable)
                putParcelableArrayList(LIST_SERVICES, services)
            }
        }
    }
}
