package com.vk.superapp.browser.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.vk.api.sdk.VKHost

/**
 * The VK Pay screen: the VK Pay page of the route given to [Builder] in the kit's browser. Started for a
 * result, it finishes its activity with RESULT_CANCELED when closed (no payment is confirmed here).
 */
class VKPaySuperAppFragment : Fragment() {

    private var frameId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (frameId == View.NO_ID) frameId = savedInstanceState?.getInt(KEY_FRAME_ID, View.NO_ID) ?: View.NO_ID
        if (frameId == View.NO_ID) frameId = View.generateViewId()
        val frame = FrameLayout(requireContext()).apply { id = frameId }
        if (savedInstanceState == null) {
            val route = requireArguments().getString(KEY_ROUTE).orEmpty()
            val browser = VkBrowserFragment.newInstance("https://${VKHost.host}/$route")
            browser.setCloser(::close)
            childFragmentManager.beginTransaction().add(frame.id, browser).commitNow()
        } else {
            (childFragmentManager.fragments.firstOrNull() as? VkBrowserFragment)?.setCloser(::close)
        }
        return frame
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_FRAME_ID, frameId)
    }

    private fun close() {
        val activity = activity ?: return
        if (requireArguments().getBoolean(KEY_FOR_RESULT)) activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    /**
     * Arguments of the screen for [route] (the part of the VK Pay address after the host).
     */
    class Builder(private val route: String) {
        private var forResult = false

        fun forResult(): Builder = apply { forResult = true }

        fun buildArgs(): Bundle = Bundle().apply {
            putString(KEY_ROUTE, route)
            putBoolean(KEY_FOR_RESULT, forResult)
        }
    }

    private companion object {
        const val KEY_ROUTE = "vkpay_route"
        const val KEY_FOR_RESULT = "for_result"
        const val KEY_FRAME_ID = "vkpay_frame_id"
    }
}
