/*
 * Shows VkFastLoginView inside a Material bottom sheet and ties the view to the fragment's
 * lifecycle. The view is created in onCreateView, resumed and paused with the fragment, and its
 * Parcelable state is saved and restored through the instance-state bundle. Builder settings
 * travel in the fragment arguments, so they survive recreation. While the view exists, an auth
 * callback registered with VkClientAuthLib closes the sheet when dismissOnComplete is set.
 */
package com.vk.auth.ui.fastlogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.silentauth.SilentAuthInfo

/**
 * The fast login block ([VkFastLoginView]) in a bottom sheet. With "dismiss on complete" the sheet
 * closes itself once a sign-in ends with a result; otherwise the host closes it.
 */
open class VkFastLoginBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * A new view is assigned on every onCreateView. Because the property is lateinit, reading it
     * before the first onCreateView throws.
     */
    protected lateinit var fastLoginView: VkFastLoginView
        private set

    private var dismissOnComplete = false

    /**
     * Both outcomes close the sheet the same way. dismissAllowingStateLoss is used because a
     * result can arrive after the state was saved, when a plain dismiss would throw.
     */
    private val authCallback = object : VkClientAuthCallback {
        override fun onAuth(authResult: AuthResult) {
            if (dismissOnComplete) dismissAllowingStateLoss()
        }

        override fun onAnotherWayToLogin() {
            if (dismissOnComplete) dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, or without this key, the sheet stays open until the host closes it.
        dismissOnComplete = arguments?.getBoolean(KEY_DISMISS_ON_COMPLETE) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fastLoginView = VkFastLoginView(requireContext())
        // Users given through the builder replace the ones the view would load itself.
        arguments?.getParcelableArrayList<SilentAuthInfo>(KEY_PROVIDED_USERS)?.let { users ->
            fastLoginView.provideUsers(users.map { VkSilentAuthUiInfo(it, null, 0, null) })
        }
        // The saved state is handed over after the provided users, so the presenter receives it
        // last.
        savedInstanceState?.getParcelable<android.os.Parcelable>(KEY_VIEW_STATE)?.let { fastLoginView.restoreState(it) }
        return fastLoginView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration follows the view's lifetime and is undone in onDestroyView. Re-creating the
        // view therefore never leaves two copies of this callback registered.
        VkClientAuthLib.addAuthCallback(authCallback)
    }

    override fun onResume() {
        super.onResume()
        fastLoginView.onResume()
    }

    override fun onPause() {
        fastLoginView.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state can be saved before onCreateView ever ran. Reading the lateinit view then
        // would throw, hence the guard.
        if (::fastLoginView.isInitialized) outState.putParcelable(KEY_VIEW_STATE, fastLoginView.saveState())
    }

    override fun onDestroyView() {
        VkClientAuthLib.removeAuthCallback(authCallback)
        super.onDestroyView()
    }

    /** Sets up and creates the sheet. */
    open class Builder {
        private var dismissOnComplete = false
        private var providedUsers: List<SilentAuthInfo>? = null

        fun setDismissOnComplete(dismiss: Boolean): Builder = apply { dismissOnComplete = dismiss }

        /** The sheet shows these users instead of loading them from the device. */
        fun provideUsers(users: List<SilentAuthInfo>): Builder = apply { providedUsers = users }

        open fun create(): VkFastLoginBottomSheetFragment = VkFastLoginBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_DISMISS_ON_COMPLETE, dismissOnComplete)
                // The key is written only when users were given. Bundle accepts only an ArrayList,
                // hence the copy.
                providedUsers?.let { putParcelableArrayList(KEY_PROVIDED_USERS, ArrayList(it)) }
            }
        }

        /**
         * Each call creates and shows a new fragment.
         */
        fun show(fragmentManager: FragmentManager, tag: String?): VkFastLoginBottomSheetFragment =
            create().also { it.show(fragmentManager, tag) }
    }

    private companion object {
        const val KEY_DISMISS_ON_COMPLETE = "dismissOnComplete"
        const val KEY_VIEW_STATE = "fastLoginViewState"
        const val KEY_PROVIDED_USERS = "providedUsers"
    }
}
