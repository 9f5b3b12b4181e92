/*
 * Bridges an asynchronous user-modifier callback back to a waiting thread. The mapped users are
 * written into the shared Ref, and the latch is counted down on success and on error, so a thread
 * awaiting it resumes on either outcome. On error the Ref keeps whatever it already held.
 */
package com.vk.auth.ui.fastlogin

import android.graphics.Color
import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.auth.main.VkFastLoginUsersModifierCallback
import com.vk.superapp.core.utils.VKCLogger
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class ModifyUsersCallback(
    private val usersRef: Ref.ObjectRef<List<VkSilentAuthUiInfo>?>,
    private val latch: CountDownLatch
) : VkFastLoginUsersModifierCallback {

    override fun onModifySuccess(modifiedUsers: List<VkFastLoginModifiedUser>) {
        usersRef.element = modifiedUsers.map {
            VkSilentAuthUiInfo(
                it.user,
                it,
                it.modifyInfo?.borderColor ?: Color.TRANSPARENT,
                it.modifyInfo?.bottomIconBitmap
            )
        }
        latch.countDown()
    }

    override fun onModifyError(error: Throwable?) {
        VKCLogger.e("[FastLoginPresenter]", error)
        latch.countDown()
    }
}
