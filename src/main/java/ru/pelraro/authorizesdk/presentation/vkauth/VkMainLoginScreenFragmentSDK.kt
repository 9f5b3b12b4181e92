/*
 * Shows a VK fast-login view and reports the user's choice to the parent fragment manager as a
 * fragment result. newInstance stores the multi-account flag in the arguments. onCreate asks a
 * VkAuthSdk activity to prepare its sign-in delegate and makes back press finish the activity.
 * onViewCreated attaches the callback only when the flag is true. The result is posted under
 * resultKey, the class's simple name, and parseResult decodes it.
 */
package ru.pelraro.authorizesdk.presentation.vkauth

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.vk.auth.ui.fastlogin.VkFastLoginView
import ru.pelraro.auth.R
import ru.pelraro.authorizesdk.domain.models.oauth2.AuthScreen
import ru.pelraro.authorizesdk.util.mvi.navigation.Screen
import ru.pelraro.util.log.Log
import ru.pelraro.utils.bundleOf

class VkMainLoginScreenFragmentSDK : Fragment(R.layout.login_fragment_vk), AuthScreen {
    override val screen: Screen<*>
        get() = VkMainLoginScreenFragmentSDKScreen()

    /**
     * Posts the enum's ordinal under RESULT, and parseResult turns it back into a Result, so the
     * enum's order must stay stable.
     */
    private val fastLoginCallback = object : VkFastLoginView.FastLoginViewCallback {
        override fun onAnotherWayToLogin() {
            parentFragmentManager.setFragmentResult(
                resultKey, bundleOf(
                    RESULT to Result.LOGIN_WITH_EXTERNAL_ACCOUNT.ordinal
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        log.d("onCreate()")
        if (activity is VkAuthSdk) {
            log.i("prepareVKConnectSignInDelegate()")
            (activity as VkAuthSdk).prepareSignInDelegate()
        }
        // The callback is bound to this fragment's lifecycle, so back press finishes the whole
        // activity only while this fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the arguments are missing or the flag is false, the view gets neither the callback
        // nor the another-way option.
        if (arguments?.getBoolean(ARG_IS_MULTI_ACCOUNT_ENABLED) != true) {
            return
        }
        (view.findViewById<VkFastLoginView>(R.id.vk_login_view)).apply {
            setCallback(fastLoginCallback)
            setAnotherWayAuth(true)
        }
    }

    val resultKey: String
        get() = getTagName()

    companion object {
        private val log = Log.getLog("VkMainLoginScreenFragmentSDK")

        fun getTagName(): String {
            return VkMainLoginScreenFragmentSDK::class.java.simpleName
        }

        private const val ARG_IS_MULTI_ACCOUNT_ENABLED = "isMultiAccountEnabled"
        private const val RESULT = "result"
        fun parseResult(args: Bundle): Result? {
            // A missing key yields -1 and so null, while a stored 0 maps to
            // LOGIN_WITH_EXTERNAL_ACCOUNT.
            val resultId = args.getInt(RESULT, -1)
            if (resultId == -1) {
                return null
            }
            return Result.values()[resultId]
        }

        fun newInstance(
            isMultiAccountEnabled: Boolean
        ): VkMainLoginScreenFragmentSDK {
            return VkMainLoginScreenFragmentSDK().apply {
                arguments = bundleOf(
                    ARG_IS_MULTI_ACCOUNT_ENABLED to isMultiAccountEnabled
                )
            }
        }
    }

    enum class Result {
        LOGIN_WITH_EXTERNAL_ACCOUNT,
    }

    /**
     * Its requestKey matches resultKey, since both are the class's simple name.
     */
    class VkMainLoginScreenFragmentSDKScreen : Screen<String>(
        route = "",
        requestKey = getTagName(),
    )

}
