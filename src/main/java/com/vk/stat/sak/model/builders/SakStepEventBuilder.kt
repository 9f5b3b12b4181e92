package com.vk.stat.sak.model.builders

import android.content.Context
import com.vk.stat.builder.BaseEventBuilder
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * Builds the start or end event of a session of the host app. Session events are stored at once.
 */
class SakStepEventBuilder(
    private val context: Context,
    private val step: SchemeStatSak.TypeSakSessionsEventItem.Step,
    private val config: SuperappStatConfig,
) : BaseEventBuilder<SakStatEvent>(important = true) {

    override fun build(): SakStatEvent = SakStatEvent(
        screen = SchemeStatSak.EventScreen.NOWHERE,
        event = SchemeStatSak.TypeSakSessionsEventItem(
            step = step,
            sakVersion = config.sakVersion,
            packageName = config.packageName.ifEmpty { context.packageName },
            appId = config.appId,
            deviceId = config.deviceId,
            userId = config.userId()?.toLong()?.takeIf { it != 0L },
        ),
        storeImmediately = true,
    )
}
