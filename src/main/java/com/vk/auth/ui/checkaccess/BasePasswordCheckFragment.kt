/*
 * Hosts a bottom-sheet password check whose logic lives in a PasswordCheckPresenter built in
 * onCreate, while this class only implements the presenter's view callbacks. onViewCreated binds
 * the views, reads the init structure from the arguments and starts the presenter flow. The
 * presenter answers with showContent or showErrorAndRetryButton, and retries restart the same
 * flow. Continue passes the typed password to the presenter, which replies through
 * showProgress/hideProgress, showError or screenSucceed. onDestroy releases the presenter and the
 * text subscription, and reports a cancel to AuthLib callbacks unless the check succeeded or the
 * activity is only being recreated.
 */
package com.vk.auth.ui.checkaccess

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.common.R
import com.vk.auth.main.AuthLib
import com.vk.auth.ui.VkAuthBottomSheetFragment
import com.vk.auth.ui.VkAuthPasswordView
import com.vk.auth.ui.VkAuthTextView
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.verification.checkaccess.router.VkCheckAccessBottomSheetRouter
import com.vk.core.extensions.bind
import com.vk.core.extensions.getDrawableWithTintWithAttrRes
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setVisible
import com.vk.superapp.core.errors.CommonApiError
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Окно для ввода пароля для тех сценариев, когда нужно проверить текущий пароль
 */
abstract class BasePasswordCheckFragment : VkAuthBottomSheetFragment(), PasswordCheckContract.View {

    protected companion object {
        /**
         * Subclasses must put a PasswordCheckInitStructure under this key in the arguments,
         * because onViewCreated reads it with a non-null assertion and throws if it is absent.
         */
        const val KEY_STRUCTURE = "structure"
    }

    /**
     * Assigned in onCreate, so any access before onCreate throws; protected so subclasses can call
     * into the same presenter.
     */
    protected lateinit var presenter: PasswordCheckPresenter

    private lateinit var checkPasswordData: PasswordCheckInitStructure
    private lateinit var passwordEditText: VkAuthPasswordView
    private lateinit var errorView: TextView
    private lateinit var continueBtn: VkLoadingButton
    private lateinit var contentGroup: Group
    private lateinit var progress: ProgressBar

    private lateinit var errorTitle: TextView
    private lateinit var errorDescription: TextView
    protected lateinit var errorImage: ImageView
    protected lateinit var retryBtn: VkAuthTextView
    private lateinit var retryLayout: LinearLayout

    /**
     * Set only by screenSucceed; onDestroy reads it to tell a finished check from a dismissed one.
     */
    private var succeeded = false

    /**
     * Holds the password text-change subscription, so it can be disposed together with the
     * presenter in onDestroy.
     */
    private val disposables = CompositeDisposable()

    override fun getTheme(): Int = R.style.VkFastLoginBottomSheetTheme

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate {
        return DefaultCommonApiErrorViewDelegate(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val router = VkCheckAccessBottomSheetRouter(requireContext())
        presenter = PasswordCheckPresenter(context, this, router)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val description: TextView = view.findViewById(R.id.description)
        contentGroup = view.findViewById(R.id.content_group)
        passwordEditText = view.findViewById(R.id.password_container)
        progress = view.findViewById(R.id.progress)
        errorView = view.findViewById(R.id.error_view)
        continueBtn = view.findViewById(R.id.next)
        retryLayout = view.findViewById(R.id.retry_layout)
        errorTitle = view.findViewById(R.id.load_error_title)
        errorDescription = view.findViewById(R.id.load_error_description)
        errorImage = view.findViewById(R.id.load_error_icon)
        retryBtn = view.findViewById(R.id.retry_button)

        // Fails here with a NullPointerException if arguments are missing or hold no structure
        // under KEY_STRUCTURE.
        checkPasswordData = arguments?.getParcelable<PasswordCheckInitStructure>(KEY_STRUCTURE)!!
        continueBtn.setOnClickListener { onContinueClick() }
        retryLayout.setOnClickListener { onRetryLayoutClick() }
        presenter.initFlow(checkPasswordData)
        // Continue stays enabled only while the field is non-empty: typing one character enables
        // it, clearing the field disables it again.
        passwordEditText.textChangeEvents().subscribe {
            continueBtn.isEnabled = passwordEditText.password.isNotEmpty()
        }.bind(disposables)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showUser(userName: String, maskedPhone: String, userAvatarLink: String?) {
    }

    private fun onContinueClick() {
        val password = passwordEditText.password
        presenter.onPasswordEntered(password, checkPasswordData)
    }

    private fun onRetryLayoutClick() {
        showLayout()
    }

    private fun onRetryButtonClick() {
        showLayout()
    }

    /**
     * Resets the screen to its loading state and reruns initFlow with the same structure, so a
     * retry repeats the initial load; subclasses may override it to add their own resets.
     */
    protected open fun showLayout() {
        progress.setVisible()
        retryLayout.setInvisible()
        presenter.initFlow(checkPasswordData)
    }

    /**
     * Only the Continue button shows a spinner; the content and the password field stay visible.
     */
    override fun showProgress() {
        continueBtn.isLoading = true
    }

    override fun hideProgress() {
        continueBtn.isLoading = false
    }

    /**
     * Swaps the loading bar for the content group once the presenter's initial flow has data.
     */
    override fun showContent() {
        contentGroup.setVisible()
        progress.setInvisible()
    }

    override fun showError(text: String) {
        errorView.text = text
        errorView.setVisible()
        // Marks the password field with the error background alongside the message text.
        passwordEditText.setPasswordBackgroundId(R.drawable.vk_auth_bg_edittext_error)
    }

    /**
     * A null code, like any code other than 106, takes the else branch. In the 106 branch the
     * views are set up only inside the lambda given to commonError.show, and the retry button
     * opens phone binding through the presenter instead of reloading.
     */
    override fun showErrorAndRetryButton(code: Int?, commonError: CommonApiError) {
        progress.setInvisible()
        retryLayout.setVisible()
        when (code) {
            106 -> {
                commonError.show() {
                    retryBtn.setOnClickListener { presenter.onBindPhoneCLick() }
                    errorImage.setImageDrawable(context?.getDrawableWithTintWithAttrRes(
                        com.vk.core.icons.sak.generated.R.drawable.vk_icon_info_outline_56,
                        com.vk.core.ui.design.palette.R.attr.vk_dynamic_blue
                    ))
                    errorTitle.text = getContext()?.getString(R.string.vk_auth_load_not_enough_parameters)
                    errorDescription.text = getContext()?.getString(
                        R.string.vk_auth_load_user_has_neither_password_nor_phone
                    )
                    retryBtn.text = getContext()?.getString(R.string.vk_auth_phone_bind_phone)
                }
            }
            else -> {
                // Here retry reloads through showLayout, the same path as tapping the retry
                // layout.
                retryBtn.setOnClickListener { onRetryButtonClick() }
                errorImage.setImageDrawable(context?.getDrawableWithTintWithAttrRes(
                    com.vk.core.icons.sak.generated.R.drawable.vk_icon_globe_cross_outline_56,
                    com.vk.core.ui.design.palette.R.attr.vk_icon_secondary
                ))
                errorTitle.text = getContext()?.getString(R.string.vk_auth_load_network_title_error)
                errorDescription.text = getContext()?.getString(R.string.vk_auth_load_network_error)
            }
        }

    }

    override fun screenSucceed() {
        // Set before dismissing so that onDestroy, which the dismissal can lead to, does not
        // report a cancel.
        succeeded = true
        dialog?.dismiss()
    }

    override fun onDestroy() {
        presenter.dispose()
        disposables.dispose()
        // With a null activity the check is still true, so a cancel is reported; after a rotation,
        // isChangingConfigurations is true and no cancel is sent.
        if (!succeeded && activity?.isChangingConfigurations != true) {
            AuthLib.forEachCallback { callback ->
                callback.onAccessFlowCancel()
            }
        }
        super.onDestroy()
    }

}
