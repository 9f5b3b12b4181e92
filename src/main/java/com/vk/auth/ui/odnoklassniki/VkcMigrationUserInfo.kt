package com.vk.auth.ui.odnoklassniki

import android.graphics.Bitmap

/**
 * @param fullName Полное имя пользователя, которое нужно показать
 * @param serviceName Имя сервиса, для которого происходит миграция
 * @param avatarUrl URl изображения с аватаром пользователя
 * @param serviceIcon Иконка сервиса, для которого происходит миграция
 */
data class VkcMigrationUserInfo(
    val fullName: String,
    val serviceName: String,
    val avatarUrl: String,
    val serviceIcon: Bitmap? = null
)
