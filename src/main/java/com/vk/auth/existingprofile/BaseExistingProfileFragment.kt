/*
 * The screen's layout is built in two steps: onCreateView inflates the shared frame and then the
 * subclass's contentLayoutId into its content container, and onViewCreated binds the shared views,
 * hands off to the subclass and only then calls super. The screen data comes from the arguments
 * that createArgs builds, and the presenter is created from that data. The subclass's views are
 * released in onDestroyView before the base teardown runs.
 */
package com.vk.auth.existingprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.vk.auth.base.BaseAuthFragment
import com.vk.auth.common.R
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.bridges.getSuperappImage

/**
 * The account a confirmed code belongs to, offered for sign-in: its avatar and name above the subclass's content
 * ([contentLayoutId]), the login button and "not my account".
 */
internal abstract class BaseExistingProfileFragment : BaseAuthFragment<ExistingProfilePresenter>(), ExistingProfileView {

    /**
     * Each subclass sets this; the base class never reads it.
     */
    abstract var askPassword: Boolean

    /**
     * Read in onCreateView, so a subclass must have it set by then.
     */
    abstract var contentLayoutId: Int

    /**
     * getParcelable(String) without a class argument is deprecated on newer Android versions.
     * requireArguments throws when no arguments were set, and !! throws when the key is missing,
     * so the arguments must come from createArgs.
     */
    @Suppress("DEPRECATION")
    protected val data: VkExistingProfileScreenData by lazy {
        requireArguments().getParcelable<VkExistingProfileScreenData>(KEY_SCREEN_DATA)!!
    }

    /**
     * These are assigned in onViewCreated; reading one earlier, for example from
     * setLoginButtonLocked, throws UninitializedPropertyAccessException.
     */
    protected lateinit var avatarController: VKImageController<out View>
    protected lateinit var nameView: TextView
    protected lateinit var loginButton: TextView
    /**
     * The base class never sets this; it stays null unless a subclass assigns it.
     */
    protected var scrollingContainer: View? = null

    /** Shows the profile (avatar, name, login button text). */
    abstract fun fillFromProfileInfo()

    /** Finds and sets up the content's views; runs before the presenter is attached. */
    abstract fun initAdditionalViews(view: View, savedInstanceState: Bundle?)

    /**
     * Called from onDestroyView before super, while the subclass's views still exist.
     */
    abstract fun detachAdditionalViews()

    /**
     * Reading data here is the first lazy access, so the arguments must already be set.
     */
    override fun createPresenter(savedInstanceState: Bundle?): ExistingProfilePresenter = ExistingProfilePresenter(data)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.vk_auth_existing_profile_fragment, container, false)
        // attachToRoot is true so the subclass content becomes a child of the content container.
        inflater.inflate(contentLayoutId, view.findViewById(R.id.existing_profile_content), true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The avatar view comes from the superapp image factory and is added to the avatar
        // container at run time.
        avatarController = getSuperappImage().factory.create(requireContext())
        view.findViewById<ViewGroup>(R.id.existing_profile_avatar_container).addView(avatarController.view)
        nameView = view.findViewById(R.id.existing_profile_name)
        loginButton = view.findViewById(R.id.existing_profile_login_button)
        loginButton.setOnClickListenerWithLock { presenter.onLoginClick() }
        view.findViewById<View>(R.id.existing_profile_not_my_account).setOnClickListenerWithLock { presenter.onNotMyAccountClick() }
        // The subclass's views are found and the profile shown before super.onViewCreated, so both
        // are ready when the presenter attaches.
        initAdditionalViews(view, savedInstanceState)
        fillFromProfileInfo()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        detachAdditionalViews()
        super.onDestroyView()
    }

    /**
     * The shared layout has no login or password field, so there is nothing to fill.
     */
    override fun fillLoginAndPassword(login: String, password: String?) = Unit

    override fun hideIncorrectLoginError() = Unit

    /** Without a password field the error is shown as a toast. */
    override fun showIncorrectLoginError(error: String) = showErrorToast(error)

    override fun setLoginButtonLocked(locked: Boolean) {
        // A locked button is disabled; unlocking enables it again.
        loginButton.isEnabled = !locked
    }

    companion object {
        private const val KEY_SCREEN_DATA = "existing_profile_screen_data"

        /**
         * This is the only builder of the bundle that data reads.
         */
        fun createArgs(data: VkExistingProfileScreenData): Bundle = bundleOf(KEY_SCREEN_DATA to data)
    }
}
