/*
 * A process-wide registry of callbacks for the screens of the flow: four single slots, each
 * overwritten on assignment, and a set of VK auth listeners. clear() resets only the slots, so
 * listeners stay until removeListener is called.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.VkAuthListener
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment
import unnamed.EsiaWebviewFragment

/**
 * Helper для хранения колбеков
 */
object CallbackHolder {
    internal var onFinish: (() -> Unit)? = null
    internal var choiceCallback: ChoiceFragment.ChoiceFragmentCallback? = null
    internal var bindCallback: BindEmailFragment.BindFragmentCallback? = null
    internal var esiaCallback: EsiaWebviewFragment.EsiaAuthFragmentCallback? = null

    private val listeners = mutableSetOf<VkAuthListener>()

    fun addListener(vkAuthListener: VkAuthListener) {
        listeners.add(vkAuthListener)
    }

    fun removeListener(vkAuthListener: VkAuthListener) {
        listeners.remove(vkAuthListener)
    }

    /**
     * The set keeps insertion order, so this is the latest newly added listener; re-adding one
     * that is already present keeps its old position.
     */
    internal val listener: VkAuthListener?
        get() = listeners.lastOrNull()

    fun clear() {
        onFinish = null
        choiceCallback = null
        bindCallback = null
        esiaCallback = null
    }
}
