/*
 * Shows the autologin snackbar once after an autologin. setWasAutologin raises a visible flag and
 * stores the account count, and showSnack collects that flag whenever the owner is resumed. On a
 * true value it loads the avatar and the first name off the main thread and hands the data to
 * onSigned on the main thread. It then clears both fields so the same autologin is not shown
 * again.
 */
package ru.pelraro.autologin

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.credentialsexchanger.autologin.AutoLoginSnackShowDelegate
import ru.pelraro.credentialsexchanger.autologin.AutologinSnackData
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.util.vk_account.VkAccountProvider

class AutoLoginSnackShowDelegateImpl(
    private val vkAccountProvider: VkAccountProvider,
    private val imageLoaderRepository: ImageLoaderRepository,
    private val context: Context
) : AutoLoginSnackShowDelegate {

    /**
     * A StateFlow keeps the latest value, so a flag raised while the screen is paused is still
     * seen when collection restarts.
     */
    private val visibleState = MutableStateFlow(false)
    private var accountsCount = 0

    override fun setWasAutologin(accountsCount: Int) {
        this.visibleState.value = true
        this.accountsCount = accountsCount
    }

    override fun showSnack(lifecycle: LifecycleOwner, activeLogin: String?, onSigned: (AutologinSnackData) -> Unit) {
        lifecycle.lifecycleScope.launch(Dispatchers.IO) {
            // Collection stops below RESUMED and restarts on each resume, and the StateFlow then
            // replays its current value, so a pending true is handled at that point.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                visibleState.collect { visible ->
                    handleVisibility(visible, activeLogin, onSigned)
                }
            }
        }
    }

    private suspend fun handleVisibility(
        visible: Boolean,
        activeLogin: String?,
        onSigned: (AutologinSnackData) -> Unit
    ) {
        if (!visible) {
            return
        }

        val userAvatar = imageLoaderRepository
            .getAvatarLoader(activeLogin)
            .loadDrawable(activeLogin, context.wrap(), null)

        // An empty name is passed when no auth info is available.
        val userName = vkAccountProvider.getAuthInfo()?.firstName ?: ""

        withContext(Dispatchers.Main) {
            // The add-account button is shown only for exactly one account: a count of 1 gives
            // true, while 3 gives false with a choice count of 3.
            onSigned(
                AutologinSnackData(
                    userName = userName,
                    userPhoto = userAvatar,
                    userEmail = activeLogin ?: "",
                    showAddAccountBtn = accountsCount == 1,
                    choiceAccountsCount = accountsCount
                )
            )
        }
        // Reset after the callback, so a later resume collects false and shows nothing until
        // setWasAutologin is called again.
        visibleState.value = false
        accountsCount = 0
    }
}
