/*
 * Writes true for can_show_promo_after_update into the private new_promo_vkbind preferences.
 * apply() saves it asynchronously, and repeated calls leave the same value.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo

import android.content.Context

/*
    Разрешает показ промо после обновления приложения
 */
class VKIDBindNotifyAppUpdated {
    fun allowPromoAfterUpdate(context: Context) {
        context.getSharedPreferences("new_promo_vkbind", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("can_show_promo_after_update", true)
            .apply()
    }
}
