/*
 * Android-backed view for the external auth flow. It shows toasts through the superapp UI router
 * and shows the fast-login bottom sheet for at most one user. It also wraps Singles with the
 * superapp wrapProgress extension.
 */
package com.vk.auth.external

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.vk.auth.commonerror.delegate.CommonApiErrorViewDelegate
import com.vk.auth.commonerror.delegate.DefaultCommonApiErrorViewDelegate
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.core.extensions.wrapProgress
import com.vk.superapp.utils.styledSak
import io.reactivex.rxjava3.core.Single

internal class VkExternalAuthViewDelegate(
    private val activity: FragmentActivity
) : VkAuthContract.View {

    /**
     * Created once from the activity. Error views and progress both use this styled context, while
     * the dialog uses the activity's fragment manager.
     */
    private val context: Context = activity.styledSak()

    override fun createCommonApiErrorViewDelegate(): CommonApiErrorViewDelegate {
        return DefaultCommonApiErrorViewDelegate(context)
    }

    override fun showErrorToast(error: String) {
        superappUiRouter.showToast(error)
    }

    override fun showFastLoginDialog(user: SilentAuthInfo?) {
        val fragmentManager = activity.supportFragmentManager
        val silentAuthUsers = user?.let { listOf(it) }.orEmpty()

        VkFastLoginBottomSheetFragment.Builder()
                .provideUsers(silentAuthUsers)
                .show(fragmentManager, "FastLogin")
    }

    override fun <T : Any> wrapProgress(single: Single<T>): Single<T> {
        return single.wrapProgress(context)
    }

}
