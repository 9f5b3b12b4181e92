package ru.pelraro.march.internal.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Интерфейс, Определяющий поведение навигации
 */
interface Navigation {

    /**
     * Метод навигации
     */
    fun navigate()

    /**
     * Default implementation that only builds the intent for clazz; starting it is left to the
     * caller.
     */
    fun createIntent(context: Context, clazz: Class<*>): Intent =
        Intent(context, clazz).also { intent ->
            // if context is not activity, for example when used with app context,
            // we must add a flag Intent.FLAG_ACTIVITY_NEW_TASK to be able to navigate
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

}
