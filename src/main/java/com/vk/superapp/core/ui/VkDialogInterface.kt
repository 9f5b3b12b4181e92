/*
 * Declares a small show, dismiss and cancel-listener contract for dialogs that can be called from
 * any thread. STUB is an implementation whose methods do nothing, for use where no real dialog
 * exists.
 */
package com.vk.superapp.core.ui

import androidx.annotation.AnyThread

@AnyThread
interface VkDialogInterface {

    /**
     * Показывает диалог.
     */
    fun show()

    /**
     * Закрывает диалог.
     */
    fun dismiss()

    /**
     * Устанавливает слушатель отмены диалога.
     */
    fun setOnCancelListener(listener: (VkDialogInterface) -> Unit)

    companion object {
        val STUB = object : VkDialogInterface {
            override fun show() {
            }

            override fun dismiss() {
            }

            override fun setOnCancelListener(listener: (VkDialogInterface) -> Unit) {
            }
        }
    }
}
