/*
 * Persists the toolbar promo list and its scheduling state as Gson JSON strings in a private
 * SharedPreferences file. Loading the list returns null when nothing has been saved, while the
 * show data falls back to time 0 and index 0. Saves go through `apply`, which writes
 * asynchronously.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.Context
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.parcelize.Parcelize

class PromoDataStore(context: Context) {

    private val preferences = context.getSharedPreferences("toolbar_promo", Context.MODE_PRIVATE)

    @Parcelize
    data class PromoData(
        val id: String,
        var showingNumber: Int,
        val title: String,
        val description: String,
        val maxShowingNumber: Int,
        val showingFrequency: Long,
        val menuItemId: String,
        val menuItemResId: Int
    ) : Parcelable {
        // False only when a menu item id is given but its resource id is 0. An empty id counts as
        // having a menu item.
        fun hasMenuItem() = menuItemId.isEmpty() || menuItemResId != 0

        fun hasNoMenuItemResId() = menuItemResId == 0

        // Example: with showingNumber 2 and maxShowingNumber 3 the promo is showable; at 3 it is
        // not.
        fun isShowable() = showingNumber < maxShowingNumber

        // With the default lastShowingTime of 0, this is true whenever the current epoch millis is
        // at least showingFrequency.
        fun isFrequencyElapsed(lastShowingTime: Long) = System.currentTimeMillis() - lastShowingTime >= showingFrequency
    }

    data class PromoShowData(
        val lastShowingTime: Long,
        val nextShowingPromoIndex: Int
    )

    fun loadPromoList(): List<PromoData>? {
        return preferences.getString(PROMO_DATA_KEY, null)?.let { json ->
            gson.fromJson<List<PromoData>>(json, promoListType)
        }
    }

    /**
     * Falls back to time 0 and index 0 when nothing has been stored yet.
     */
    fun loadShowData(): PromoShowData {
        return preferences.getString(PROMO_SHOW_DATA_KEY, null)?.let { json ->
            gson.fromJson<PromoShowData>(json, showDataType)
        } ?: PromoShowData(0, 0)
    }

    fun savePromoList(data: List<PromoData>) {
        preferences.edit().putString(PROMO_DATA_KEY, gson.toJson(data, promoListType)).apply()
    }

    fun saveShowData(data: PromoShowData) {
        preferences.edit().putString(PROMO_SHOW_DATA_KEY, gson.toJson(data, showDataType)).apply()
    }

    companion object {
        private const val PROMO_DATA_KEY = "PROMO_DATA_KEY"
        private const val PROMO_SHOW_DATA_KEY = "PROMO_SHOW_DATA_KEY"
        private val gson = Gson()
        /**
         * The TypeToken keeps the generic element type, so Gson builds PromoData objects rather
         * than untyped maps.
         */
        private val promoListType = object : TypeToken<List<PromoData>>() {}.type
        private val showDataType = object : TypeToken<PromoShowData>() {}.type
    }
}
