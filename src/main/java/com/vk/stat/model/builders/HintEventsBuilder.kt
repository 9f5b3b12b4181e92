/*
 * Reports the life of one UI hint. buildShow sends a SHOW action and starts a timer, and
 * buildClick or buildHide later send click events that carry the milliseconds elapsed since that
 * show. The screen and the start time are shared between these calls, so buildShow is expected to
 * run first. Otherwise the screen stays NOWHERE and the start time stays zero.
 */
package com.vk.stat.model.builders

import android.os.SystemClock
import com.vk.stat.scheme.MobileOfficialAppsCoreNavStat
import com.vk.stat.scheme.SchemeStat

class HintEventsBuilder(private val hintId: String) {

    private var startTime = 0L
    private var screen: MobileOfficialAppsCoreNavStat.EventScreen = MobileOfficialAppsCoreNavStat.EventScreen.NOWHERE

    fun buildShow(sourceScreen: MobileOfficialAppsCoreNavStat.EventScreen) {
        screen = sourceScreen
        // elapsedRealtime is monotonic, so the span is unaffected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime()
        val activeItemData = SchemeStat.TypeAction.create(action = SchemeStat.TypeUiHintItem(hintId, SchemeStat.TypeUiHintItem.Action.SHOW, 0))
        ProductActionEventBuilder()
                .action(sourceScreen, activeItemData)
                .buildAndSend()
    }

    fun buildClick() {
        val action = SchemeStat.TypeUiHintItem.Action.CLICK
        val eventItem = SchemeStat.EventItem(SchemeStat.EventItem.Type.HINT)
        // For example, a hint shown at 10,000 ms and clicked at 13,500 ms gives 3500; with no
        // prior show, the value is the full time since boot.
        val spent = SystemClock.elapsedRealtime() - startTime
        val hintItem = SchemeStat.TypeUiHintItem(hintId, action, spent.toInt())
        val eventData = SchemeStat.TypeClick.create(
            item = eventItem,
            payload = hintItem
        )
        ClickEventBuilder(screen, eventData).buildAndSend()
    }

    fun buildHide() {
        val action = SchemeStat.TypeUiHintItem.Action.HIDE
        val eventItem = SchemeStat.EventItem(SchemeStat.EventItem.Type.HINT)
        // Same span as in buildClick, measured up to the hide.
        val spent = SystemClock.elapsedRealtime() - startTime
        val hintItem = SchemeStat.TypeUiHintItem(hintId, action, spent.toInt())
        val eventData = SchemeStat.TypeClick.create(
            item = eventItem,
            payload = hintItem
        )
        ClickEventBuilder(screen, eventData).buildAndSend()
    }
}
