/*
 * Compares an old and a new notification State and sorts applications into four groups:
 * notifications turned on, turned off, enabled tags changed, and unchanged. calculateDiff runs
 * four independent scans over the same two states, so one application can land in more than one
 * group or in none. The on, off and tag scans match applications by type and return the instance
 * from the new state. The unchanged scan instead compares whole objects by equals. An application
 * present only in the new state falls into none of the first three groups.
 */
package ru.pelraro.util.push.apps.state.diff

import ru.pelraro.util.push.PusherApplicationType
import ru.pelraro.util.push.apps.PusherApplication
import ru.pelraro.util.push.apps.state.State

internal class NotificationsDiffCalculatorImpl : NotificationsDiffCalculator {

    override fun calculateDiff(oldState: State, newState: State): StateDiffResult {
        return StateDiffResult(
            needEnableNotifications = findAppsWhereNotificationsHaveBeenEnabled(oldState, newState),
            needDisableNotifications = findAppsWhereNotificationsHaveBeenDisabled(oldState, newState),
            tagsChanged = findAppsWhereTagsHaveBeenChanged(oldState, newState),
            noChanges = findAppsWithoutChanges(oldState, newState)
        )
    }

    /**
     * Приложения, у которых было включено разрешение, а теперь - выключены.
     */
    private fun findAppsWhereNotificationsHaveBeenDisabled(
        oldState: State,
        newState: State
    ): Collection<PusherApplication> {
        val lostEnabledApps = oldState.appsWithEnabledNotifications
        val newDisabledApps = newState.appsWithDisabledNotifications
        // Keeps a new-state disabled app only if some old-state enabled app has the same type; the
        // mutable set drops entries that are equal by equals.
        return newDisabledApps.fold(mutableSetOf()) { acc, application ->
            if (lostEnabledApps.containsType(application.type)) acc += application
            acc
        }
    }

    /**
     * Приложения, у которых было запрещено разрешение, а теперь - включено.
     */
    private fun findAppsWhereNotificationsHaveBeenEnabled(
        oldState: State,
        newState: State
    ): Collection<PusherApplication> {
        val lostDisabledApps = oldState.appsWithDisabledNotifications
        val newEnabledApps = newState.appsWithEnabledNotifications
        // Mirror of the disabled scan: a new-state enabled app counts only if its type was among
        // the old disabled apps, so a type absent from the old state is never reported here.
        return newEnabledApps.fold(mutableSetOf()) { acc, application ->
            if (lostDisabledApps.containsType(application.type)) acc += application
            acc
        }
    }

    /**
     * Определяет набор приложений с включёнными уведомлениями, у которых изменились включённые теги.
     */
    private fun findAppsWhereTagsHaveBeenChanged(
        oldState: State,
        newState: State
    ): Collection<PusherApplication> {
        val oldAppsWithEnabledNotifications = oldState.appsWithEnabledNotifications
        val newAppsWithEnabledNotifications = newState.appsWithEnabledNotifications
        // Only apps enabled in both states are checked. For example, old enabled type A with tags
        // {x} and new enabled type A with tags {x, y} puts the new A in the result.
        return newAppsWithEnabledNotifications.fold(mutableSetOf()) { acc, newApplication ->
            val oldApplicationWithTheSameType = oldAppsWithEnabledNotifications.find { oldApp ->
                oldApp.type == newApplication.type
            }
            if (oldApplicationWithTheSameType != null) {
                if (oldApplicationWithTheSameType.enabledTags != newApplication.enabledTags) {
                    acc += newApplication
                }
            }
            acc
        }
    }

    private fun findAppsWithoutChanges(
        oldState: State,
        newState: State
    ): Collection<PusherApplication> {
        val oldEnabledApps = oldState.appsWithEnabledNotifications
        val newEnabledApps = newState.appsWithEnabledNotifications
        val oldDisabledApps = oldState.appsWithDisabledNotifications
        val newDisabledApps = newState.appsWithDisabledNotifications
        // intersect compares by equals rather than by type, and the sum of two sets is itself a
        // set.
        return oldEnabledApps.intersect(newEnabledApps) + oldDisabledApps.intersect(newDisabledApps)
    }

    private fun Collection<PusherApplication>.containsType(type: PusherApplicationType): Boolean {
        // Linear scan, so each caller costs the product of the two list sizes.
        return this.any { it.type == type }
    }
}
