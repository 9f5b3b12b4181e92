/*
 * Keeps per-promo scheduling state in a private SharedPreferences file, under keys made of the
 * promo id plus a suffix for period, priority, show date, show count and an id marker.
 * getPromoPlatesForShowToday first registers every promo it receives, giving new ones a show date
 * of now. It then keeps the promos whose stored show date has passed and whose show limit is not
 * reached, highest priority first. recordShow is meant for after a promo is displayed: it moves
 * the show date forward by the stored period in days and raises the show count, so the promo stays
 * filtered out until then.
 */
package ru.pelraro.ui.promosheet.omicronpromo

import android.content.Context
import android.content.SharedPreferences
import java.util.Date
import ru.pelraro.config.Configuration

internal class OmicronPromoPreferenceStorage(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(OMICRON_PROMO_SHARED_PREFERENCES_TITLE, Context.MODE_PRIVATE)

    /**
     * A limit of -1 means no limit; otherwise a missing count reads as 0. So with a limit of 3 the
     * promo is dropped after the third recorded show, and a limit of 0 drops it at once.
     */
    private fun isShowLimitReached(promo: Configuration.OmicronPromo): Boolean {
        if (promo.plateRule.showsLimit == UNLIMITED) {
            return false
        }

        val showCount = getInt("${promo.id}_shows_count")

        return showCount >= promo.plateRule.showsLimit
    }

    private fun registerPromos(promos: List<Configuration.OmicronPromo>) {
        promos.forEach { promo ->
            val promoPeriod = "${promo.id}_period"
            val promoPriority = "${promo.id}_priority"

            // The id marker key tells a known promo from a new one; a known promo keeps its show
            // date and show count, and only period and priority follow the config.
            if (prefs.all.containsKey("${promo.id}_id_pref")) {
                //в хранилище найден промобаннер с таким же id

                if (getInt(promoPeriod) != promo.plateRule.period) {
                    //если конфиг промо изменился, изменить данное значение в хранилище
                    putInt(promoPeriod, promo.plateRule.period)
                }
                if (getInt(promoPriority) != promo.plateRule.priority) {
                    //если конфиг промо изменился, изменить данное значение в хранилище
                    putInt(promoPriority, promo.plateRule.priority)
                }
            } else {
                //новый промобаннер: дата показа — текущее время
                val promoShowDate = "${promo.id}_show_date"
                val promoId = "${promo.id}_id_pref"

                putString(promoId, promo.id)
                // A new promo is due at once because its show date equals the current time.
                putLong(promoShowDate, Date().time)
                putInt(promoPeriod, promo.plateRule.period)
                putInt(promoPriority, promo.plateRule.priority)
            }
        }
    }

    private fun advanceShowDate(promoId: String, period: Int) {
        val showDateKey = "${promoId}_show_date"

        // The result is a Long because DAYS_IN_MILLISECONDS is Long, so a large period in days
        // does not overflow Int.
        val step = period * DAYS_IN_MILLISECONDS
        var next = getLong(showDateKey) + step
        val now = Date().time
        // Periods missed while the app was closed are skipped, so the next date is in the future.
        if (step > 0 && next <= now) {
            // Example: period 1 day and a stored date 10 days ago give next = 9 days ago; (now -
            // next) / step = 9, plus 1 is 10 steps, so next lands 1 day after now. A period of 0
            // gives step 0, and the guard leaves the date unchanged instead of dividing by zero.
            next += ((now - next) / step + 1) * step
        }
        putLong(showDateKey, next)
    }

    fun getPromoPlatesForShowToday(promos: List<Configuration.OmicronPromo>): List<Configuration.OmicronPromo> {
        registerPromos(promos)

        /** Фильтрую промо по дате показа */
        val promoShowToday = promos.filter { promo ->
            val promoShowDate = "${promo.id}_show_date"
            val promoShowTodayDate = getLong(promoShowDate)

            return@filter promoShowTodayDate <= Date().time
        }

        /** ** Фильтрую промо по лимитам показа */
        val promoShowTodayFairly = promoShowToday
            .filter { promo ->
                return@filter !isShowLimitReached(promo)
            }
            .sortedByDescending {
                it.plateRule.priority
            }

        return promoShowTodayFairly
    }

    /**
     * Missing keys read as 0, so an unregistered promo looks already due and has no period.
     */
    fun getInt(key: String) = prefs.getInt(key, 0)

    fun getLong(key: String) = prefs.getLong(key, 0)

    /**
     * apply() commits to disk in the background, but later reads from the same prefs see the new
     * value at once.
     */
    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun recordShow(promoId: String) {
        advanceShowDate(promoId, getInt("${promoId}_period"))

        putInt("${promoId}_shows_count", getInt("${promoId}_shows_count") + 1)
    }

    companion object {
        private const val OMICRON_PROMO_SHARED_PREFERENCES_TITLE = "omicron_promo_storage"
        private const val UNLIMITED = -1
        private const val DAYS_IN_MILLISECONDS = 24 * 60 * 60 * 1000L
    }
}
