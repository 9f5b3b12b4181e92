/*
 * Tracks how many registered lifecycle owners are currently started, so hasUiOnScreen can report
 * whether any SDK UI is showing. addLifecycleOwner attaches one Observer per owner. Its onStart
 * and onStop move a shared counter, and onDestroy detaches the observer and drops the owner from
 * the set. Owners are held through weak references, so the set does not keep them alive.
 */
package com.vk.superapp.core.ui.listener

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.vk.superapp.core.utils.VKCLogger
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

object VkSdkUiListenerImpl : VkSdkUiListener {

    @Volatile
    private var activeCount = 0

    private val lifecycleOwners = CopyOnWriteArraySet<OwnerRef>()

    override fun addLifecycleOwner(lifecycleOwner: LifecycleOwner, tag: String, additionalInfo: String?) {
        val ref = OwnerRef(lifecycleOwner)
        val name = "$tag@${lifecycleOwner.hashCode()}"

        // A repeat registration is caught through OwnerRef equality, which keeps a second observer
        // from counting the same starts twice.
        if (lifecycleOwners.contains(ref)) {
            VKCLogger.i("VkSdkUiListenerImpl: addLifecycleOwner was call but lifecycleOwner ($name) was already add in listener")
        } else {
            lifecycleOwner.lifecycle.addObserver(Observer())
            lifecycleOwners.add(ref)
            VKCLogger.i("VkSdkUiListenerImpl: addLifecycleOwner call and lifecycleOwner ($name) add to listener ${additionalInfo ?: ""}")
        }
    }

    override fun hasUiOnScreen(): Boolean {
        val result = activeCount > 0
        if (!result) {
            VKCLogger.i("VkSdkUiListenerImpl: Active components of SDK not found at the moment, total components detected: ${lifecycleOwners.size}")
        }
        return result
    }

    private class OwnerRef(lifecycleOwner: LifecycleOwner) {

        private val ref = WeakReference(lifecycleOwner)

        /**
         * Equality and hash follow the referenced owner. Once the owner is collected, the hash
         * becomes 0 and the ref equals only null.
         */
        override fun equals(other: Any?): Boolean {
            val owner = ref.get()
            return if (owner != null) {
                other is OwnerRef && owner == other.ref.get()
            } else {
                other == null
            }
        }

        override fun hashCode(): Int {
            val owner = ref.get()
            return owner?.hashCode() ?: 0
        }
    }

    private class Observer : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            activeCount++
        }

        override fun onStop(owner: LifecycleOwner) {
            activeCount--
        }

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            lifecycleOwners.remove(OwnerRef(owner))
        }
    }
}
