/*
 * Connects the VK bind view model to the host fragment. It obtains the model with itself as the
 * model's view and asks at construction whether a bind card should be shown. When the model calls
 * back, it inflates the default or personal layout. The created wrapper is kept so configuration
 * changes, success and errors can be forwarded to it. Results reach the user as snackbars, and
 * onDestroy stops the bind in the model.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater

internal class VkBindDelegateImpl(
    private val snackBarUpdater: SnackbarUpdater,
    private val fragment: Fragment,
    private val container: ViewGroup,
    private val viewModelObtainer: ViewModelObtainer
) : VkBindViewModel.View, VkBindDelegate {

    /**
     * Obtained with this as the view, so the model's callbacks land in the overrides below; as a
     * property initializer it runs before init calls checkWhetherShowVkBind.
     */
    private val viewModel: VkBindViewModel = viewModelObtainer.obtain(VkBindViewModel::class.java, this)
    /**
     * Null until showDefault or showPersonal runs; until then, calls forwarded to the wrapper are
     * skipped.
     */
    private var viewWrapper: VkBindViewWrapper? = null

    init {
        viewModel.checkWhetherShowVkBind()
    }

    /**
     * With a root given, the layout is attached to container and the returned view is container
     * itself, so wrappers search and hide the whole container.
     */
    private fun inflateLayout(layoutId: Int): View {
        return fragment.requireActivity().layoutInflater.inflate(layoutId, container)
    }

    private fun showErrorSnackbar(textId: Int) {
        val snackbarParams = SnackbarParams()
            .setDuration(SNACKBAR_DURATION_IN_MILLISECONDS)
            .setMessage(fragment.requireContext().getString(textId))
            .setMaxLines(SNACKBAR_MAX_ROWS)
            .setIconRes(R.drawable.ic_error_snackbar)
        snackBarUpdater.showSnackbar(snackbarParams)
    }

    private fun showSuccessSnackbar() {
        val snackbarParams = SnackbarParams()
            .setDuration(SNACKBAR_DURATION_IN_MILLISECONDS)
            .setIconRes(R.drawable.ic_success_snackbar)
            .setMessage(fragment.requireContext().getString(R.string.promo_vkid_bind_email_successful))
        snackBarUpdater.showSnackbar(snackbarParams)
    }

    override fun onBindSuccess() {
        viewWrapper?.onVkBindSuccess()
        showSuccessSnackbar()
    }

    override fun startVkBind() {
        viewModel.startBind()
    }

    override fun onBindError(errorCode: VkBindInteractor.ErrorType) {
        // Errors also hide the card and dismiss the fast-login sheet before the matching message
        // is shown.
        viewWrapper?.onVkBindSuccess()
        when (errorCode) {
            VkBindInteractor.ErrorType.FAIL -> showErrorSnackbar(R.string.promo_vkid_bind_email_failed_get_data)
            VkBindInteractor.ErrorType.TOO_MANY_EMAILS_ON_VKID -> {
                showErrorSnackbar(R.string.promo_vkid_bind_email_failed_too_many_emails_on_vkid)
            }
            VkBindInteractor.ErrorType.TOO_LONG_SERVER_RESPONSE -> {
                showErrorSnackbar(R.string.promo_vkid_bind_email_failed_too_long_response)
            }
        }
    }

    override fun showDefault() {
        val containerLayout = inflateLayout(R.layout.vk_bind_default)
        viewWrapper = DefaultVkBindViewWrapper(
            emailBinder = this,
            fragment = fragment,
            vkBindView = containerLayout
        )
    }

    override fun showPersonal(state: VkBindInteractor.State.Personal) {
        val containerLayout = inflateLayout(R.layout.vk_bind_personal)
        viewWrapper = PersonalVkBindViewWrapper(
            emailBinder = this,
            fragment = fragment,
            vkBindView = containerLayout,
            photoUrl = state.avatarUrl
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        viewWrapper?.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        viewModel.stopBind()
    }

    companion object {
        private const val SNACKBAR_DURATION_IN_MILLISECONDS = 5000
        private const val SNACKBAR_MAX_ROWS = 6
    }
}
