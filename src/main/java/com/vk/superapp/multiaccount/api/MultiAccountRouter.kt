package com.vk.superapp.multiaccount.api

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.vk.dto.common.id.UserId

/**
 * Роутер сервиса мультиаккаунта.
 */
interface MultiAccountRouter {

    /**
     * Открыть авторизацию в мультиаккаунте.
     */
    fun openAuth(context: Context, from: MultiAccountEntryPoint)

    /**
     * Открыть авторизацию или карусель пользователей
     * в зависимости от [usersInMultiAccount].
     */
    fun openAuthOrCarousel(
        context: Context,
        usersInMultiAccount: List<UserId>,
        from: MultiAccountEntryPoint
    )

    /**
     * Показать окно переключения аккаунтов.
     */
    fun showSwitcher(fm: FragmentManager, from: MultiAccountEntryPoint)

    /**
     * Проверка того, что окно переключения аккаунтов на экране.
     */
    fun isSwitcherVisible(fm: FragmentManager): Boolean

    companion object {
        /**
         * No-op router: every navigation request is dropped and nothing is opened or shown.
         */
        val STUB: MultiAccountRouter = object : MultiAccountRouter {
            override fun openAuth(context: Context, from: MultiAccountEntryPoint) {}

            // The user list is ignored whether it is empty or not.
            override fun openAuthOrCarousel(
                context: Context,
                usersInMultiAccount: List<UserId>,
                from: MultiAccountEntryPoint
            ) {
            }

            override fun showSwitcher(fm: FragmentManager, from: MultiAccountEntryPoint) {}

            // False because showSwitcher never displays anything, so a visibility check before
            // showing always lets the call through.
            override fun isSwitcherVisible(fm: FragmentManager): Boolean = false
        }
    }
}
