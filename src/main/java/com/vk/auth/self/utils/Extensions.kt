/*
 * Installs a customization on a VkSelfAuthUiManager through a one-shot callback registered with
 * VkClientAuthLib, which puts back the prior value on the first auth result or cancellation.
 */
package com.vk.auth.self.utils

import com.vk.auth.api.models.AuthResult
import com.vk.auth.main.VkClientAuthCallback
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.self.VkCustomization
import com.vk.auth.self.VkSelfAuthUiManager

/**
 * Выполняет разворовое изменение визуальной составляющей авторизации
 * Возвращается состояние в первоначальный режим когда авторизация пройдена либо отменена.
 */
fun VkSelfAuthUiManager.changeUiForOneAuthFlow(customization: VkCustomization) {
	// Captured before overwriting so that both callback branches can restore it.
	val previousUiManager = this.customization
	this.customization = customization
	VkClientAuthLib.addAuthCallback(object : VkClientAuthCallback {
		override fun onAuth(authResult: AuthResult) {
			this@changeUiForOneAuthFlow.customization = previousUiManager
			// Removing itself makes the callback one-shot, so later flows do not reset the
			// customization again.
			VkClientAuthLib.removeAuthCallback(this)
		}

		override fun onCancel() {
			this@changeUiForOneAuthFlow.customization = previousUiManager
			VkClientAuthLib.removeAuthCallback(this)
		}
	})
}
