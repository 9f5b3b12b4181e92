package ru.pelraro.credentialsexchanger.core

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.data.network.Response

/**
 * onDialogShown has an empty default body, so implementers can skip it; the other callbacks must
 * be overridden. onResult and onFail are separate callbacks, so handle outcomes in both.
 */
interface VkAuthListener {
    /**
     * Called when a fragment is shown.
     *
     * @param fragment The fragment that was shown.
     */
    fun onFragmentShown(fragment: Fragment)

    /**
     * Called when a dialog fragment is shown.
     *
     * @param fragment The dialog fragment that was shown.
     */
    fun onDialogShown(fragment: DialogFragment) {}

    /**
     * Called when a fragment is hidden.
     *
     * @param fragment The fragment that was hidden.
     */
    fun onFragmentHidden(fragment: Fragment)

    /**
     * Called when the authorization process results in success or failure.
     *
     * @param result The result of the VK authorization.
     */
    fun onResult(result: VkAuthResult)

    /**
     * Called when the authorization process fails.
     *
     * @param error The error response from the VK authorization process.
     */
    fun onFail(error: Response.Fail)
}
