/*
 * Tracks a daily streak challenge and reports it to the app. The last entry time, the
 * consecutive-day count and the activated, passed, animation and tooltip flags live in a
 * Preferences DataStore and are mirrored in two state flows. The init block loads the stored
 * values into challengeFlow once. enqueueWork runs on each visit to advance, keep or reset the
 * streak, record the entry time, publish a tooltip and schedule work. Most writes run in
 * coroutines launched on the injected scope, so callers do not wait for them; the chosen launcher
 * icon is kept apart, in SharedPreferences.
 */
package ru.pelraro.gamification

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.pelraro.gamification.settings.view.IconLauncher
import ru.pelraro.gamification.utils.DateTimeUtils
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.getBooleanPreference
import ru.pelraro.utils.getIntPreference
import ru.pelraro.utils.getLongPreference
import javax.inject.Inject

/**
 * Both flows start from defaults, with isReady false, and keep them until the init load completes,
 * so early readers see a count of 1 and every flag false.
 */
class ChallengeRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val analytics: GamificationAnalytics,
    internal val config: ChallengeConfig,
    private val scope: CoroutineScope,
    internal val timeProvider: TimeProvider,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val workScheduler: WorkScheduler
) : ChallengeRepository {

    companion object {
        /**
         * Declared once in the companion so all instances share one DataStore for the file, since
         * the library allows only one active instance per file name.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "challenge_store")

        /**
         * The key strings are the stored identifiers, so renaming one leaves the old value unread.
         */
        internal val lastEntryDateKey = longPreferencesKey("challenge_last_entry_date")
        internal val passedDayKey = intPreferencesKey("challenge_passed_day_key")
        internal val activatedKey = booleanPreferencesKey("challenge_activated_key")
        internal val passedKey = booleanPreferencesKey("challenge_passed_key")
        internal val animationShowedKey = booleanPreferencesKey("challenge_animation_showed_key")
        internal val tooltipLastDateShowedKey = longPreferencesKey("tooltip_last_date_showed_key")
        /**
         * Only its name is used, as a SharedPreferences key; it is never written to the DataStore.
         */
        private val selectedIconIdKey = intPreferencesKey("selected_icon_id_key")
    }

    internal val dataStore = context.dataStore
    /**
     * One Calendar is reused and overwritten with the current time before each date comparison, in
     * fetchChallenge and in each enqueueWork job.
     */
    private val nowCalendar = Calendar.getInstance()
    internal val stateFlow = MutableStateFlow(createInitialState())
    private val tooltipStateFlow: MutableStateFlow<TooltipState> = MutableStateFlow(TooltipState.NoTooltip)
    /**
     * Holds the running enqueueWork job so overlapping calls are dropped instead of incrementing
     * the streak twice.
     */
    private var lastIncrementJob: Job? = null

    init {
        // Loads the persisted challenge state into the flow.
        scope.launch(coroutineDispatcher) {
            challengeFlow.update {
                // isChallengePassed receives loadChallenge, which is true only when the challenge
                // is activated, enabled in config and passedKey is unset; isEnabledNotification
                // receives the raw passedKey value.
                ChallengeState(
                    isReady = true,
                    challengeDays = getChallengeDays(),
                    isChallengePassed = loadChallenge(),
                    isEnabledNotification = syncChallenge(),
                    isAnimationShowed = isAnimationShowed()
                )
            }
        }
    }

    override val challengeFlow: MutableStateFlow<ChallengeState>
        get() = stateFlow
    override val state: MutableStateFlow<TooltipState>
        get() = tooltipStateFlow

    override val iconLauncher: IconLauncher
        get() {
            // Reads from SharedPreferences, a store separate from the DataStore file of the same
            // name, and defaults to the CLASSIC id when nothing is saved.
            val iconId = context.getSharedPreferences("challenge_store", Context.MODE_PRIVATE)
                .getInt(selectedIconIdKey.name, IconLauncher.CLASSIC.id)
            return IconLauncher.findById(iconId)
        }

    /**
     * Stores the given id as the selected icon; apply() writes to disk asynchronously, and
     * iconLauncher reads it back.
     */
    override fun dismissChallenge(id: Int) {
        context.getSharedPreferences("challenge_store", Context.MODE_PRIVATE)
            .edit()
            .putInt(selectedIconIdKey.name, id)
            .apply()
    }

    /**
     * Computes the streak without saving anything: the stored count survives only if the last
     * entry was today or the previous day.
     */
    override suspend fun fetchChallenge(): Int {
        val entry = DateTimeUtils.toCalendar(getLastEntry())
        nowCalendar.timeInMillis = timeProvider.currentTimeMillis
        val passedDays = getPassedDaysCount()

        var passedDaysCount = passedDays

        // For example, a stored count of 4 with the last entry two days ago returns 1.
        passedDaysCount = when {
            DateTimeUtils.isToday(entry, nowCalendar) -> passedDaysCount
            DateTimeUtils.isNextDay(entry, nowCalendar) -> passedDaysCount
            else -> 1
        }
        return passedDaysCount
    }

    override fun refresh() {
        // Clears any tooltip published by updateNotifications.
        tooltipStateFlow.update { TooltipState.NoTooltip }
    }

    /**
     * Reads the in-memory flow, so it lags behind DataStore writes that are still running in
     * launched coroutines.
     */
    override val progress: Int
        get() = stateFlow.value.challengeDays.passedDays
    /**
     * Reflects only the config flag, not the persisted passed state.
     */
    override val isCompleted: Boolean
        get() = isConfigEnabled()

    /**
     * Stamps the tooltip date with now, so a later enqueueWork on a day already entered takes the
     * branch that schedules work without a tooltip.
     */
    override fun reset() {
        scope.launch(coroutineDispatcher) {
            dataStore.edit { preferences ->
                preferences[tooltipLastDateShowedKey] = timeProvider.currentTimeMillis
            }
        }
    }

    override fun enqueueWork(workRequest: WorkRequest) {
        // Ignores the call while a previous job is still active.
        if (lastIncrementJob?.isActive == true) return

        lastIncrementJob = scope.launch(coroutineDispatcher) {
            val entry = DateTimeUtils.toCalendar(getLastEntry())
            nowCalendar.timeInMillis = timeProvider.currentTimeMillis
            when {
                !DateTimeUtils.isToday(entry, nowCalendar) -> {
                    if (DateTimeUtils.isNextDay(entry, nowCalendar)) {
                        val passedDaysCount = getPassedDaysCount()
                        // With period 7, a stored 3 becomes 4 and a stored 6 becomes 7, which
                        // marks the challenge passed and reports Winner; a stored 7 becomes 8,
                        // which saveNewPassedDaysValue refuses to store.
                        val currentValue = if (passedDaysCount > config.period) config.period else passedDaysCount + 1
                        saveNewPassedDaysValue(currentValue)
                        checkChallengePassed(currentValue)
                        updateNotifications(currentValue, workRequest)
                        notifyGamePromoState(currentValue)
                    } else {
                        // A gap of more than one day restarts the streak at 1 and reports Lose.
                        saveNewPassedDaysValue(1)
                        updateNotifications(1, workRequest)
                        analytics.onGamePromoState("Lose")
                    }

                    // Saved only when the last entry was not today, so later calls on the same day
                    // fall through to the branches below.
                    saveLastEntry(nowCalendar.timeInMillis)
                }

                // The tooltip was already stamped today, so work is scheduled without publishing a
                // tooltip or checking loadChallenge.
                DateTimeUtils.isToday(DateTimeUtils.toCalendar(getLastTimeTooltipShowed()), nowCalendar) -> {
                    workScheduler.schedule(workRequest)
                }

                else -> updateNotifications(getPassedDaysCount(), workRequest)
            }
        }
    }

    override suspend fun loadChallenge(): Boolean {
        if (!isActivated() || !isConfigEnabled()) return false
        // Active means not yet passed, so this turns false once checkChallengePassed has set
        // passedKey.
        return !syncChallenge()
    }

    override suspend fun syncChallenge(): Boolean = dataStore.getBooleanPreference(
        passedKey
    ).first() ?: false

    private suspend fun updateNotifications(
        daysCount: Int,
        workRequest: WorkRequest
    ) {
        // Nothing is published or scheduled unless the challenge is activated, enabled and not yet
        // passed.
        if (loadChallenge()) {
            state.update { TooltipState.TooltipData(daysCount, config.period) }
            workScheduler.schedule(workRequest)
        }
    }

    private fun createInitialState() = ChallengeState(
        isReady = false,
        challengeDays = Challenge(1, config.period),
        isChallengePassed = false,
        isEnabledNotification = false,
        isAnimationShowed = false
    )

    /**
     * Sets passedKey in its own launched coroutine, so the caller goes on before the write
     * finishes.
     */
    private fun checkChallengePassed(passedDaysCount: Int) {
        val limit = config.period
        if (passedDaysCount >= limit) {
            scope.launch(coroutineDispatcher) {
                dataStore.edit { preferences ->
                    preferences[passedKey] = true
                }
                challengeFlow.update { currentState ->
                    currentState.copy(
                        isEnabledNotification = true,
                        isAnimationShowed = isAnimationShowed()
                    )
                }
            }
        }
    }

    private fun notifyGamePromoState(newCount: Int) {
        val period = config.period
        // A count of 5 with period 7 sends "5"; 7 or more sends "Winner".
        val label = if (newCount >= period) "Winner" else newCount.toString()
        analytics.onGamePromoState(label)
    }

    private suspend fun isActivated(): Boolean =
        dataStore.getBooleanPreference(activatedKey).first() ?: false

    /**
     * Falls back to 1 when the stored value reads as null, matching the initial state.
     */
    internal suspend fun getPassedDaysCount(): Int =
        dataStore.getIntPreference(passedDayKey, 1).first() ?: 1

    /**
     * Uses 0 when no entry time has been saved yet.
     */
    private suspend fun getLastEntry(): Date =
        Date(dataStore.getLongPreference(lastEntryDateKey).first() ?: 0L)

    suspend fun getChallengeDays(): Challenge = Challenge(getPassedDaysCount(), config.period)

    suspend fun isAnimationShowed(): Boolean = dataStore.getBooleanPreference(
        animationShowedKey
    ).first() ?: false

    private suspend fun getLastTimeTooltipShowed(): Date =
        Date(dataStore.getLongPreference(tooltipLastDateShowedKey).first() ?: 0L)

    private suspend fun saveLastEntry(time: Long) {
        dataStore.edit { preferences ->
            preferences[lastEntryDateKey] = time
        }
    }

    /**
     * True while daysCount is at most the period.
     */
    private fun isDaysCountReached(daysCount: Int): Boolean {
        return config.period >= daysCount
    }

    private fun isConfigEnabled(): Boolean {
        return config.isEnabled
    }

    private fun saveNewPassedDaysValue(count: Int) {
        scope.launch(coroutineDispatcher) {
            // Counts above the period are neither stored nor put into the flow.
            if (!isDaysCountReached(count)) return@launch

            dataStore.edit { preferences ->
                preferences[passedDayKey] = count
            }
            challengeFlow.update { it.copy(challengeDays = Challenge(count, it.challengeDays.period)) }
        }
    }
}
