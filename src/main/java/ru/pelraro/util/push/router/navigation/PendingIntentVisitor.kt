/*
 * Maps a resolved PendingAction to the final PendingIntent by double dispatch. A wrapped
 * PendingIntent goes through DefaultMapper, and a single routing result goes through PortalMapper.
 */
package ru.pelraro.util.push.router.navigation

import android.app.PendingIntent
import android.content.Context
import android.os.Bundle
import ru.pelraro.kit.routing.PendingActionVisitor
import ru.pelraro.kit.routing.PendingIntentWrapper
import ru.pelraro.kit.routing.SinglePendingAction
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.mapper.DefaultMapper
import ru.pelraro.util.push.router.mapper.PortalMapper
import ru.pelraro.util.push.router.navigation.data.BaseParams

internal class PendingIntentVisitor(
    val context: Context,
    val params: BaseParams,
    val outerExtra: Bundle,
    val logger: RedirectLogger
) : PendingActionVisitor {
    /**
     * Both mappers are built eagerly from the same params and outer extras, though each visit uses
     * only one of them.
     */
    val portalMapper = PortalMapper(context, params, outerExtra)
    val defaultMapper = DefaultMapper(context, params, outerExtra)

    override fun visit(action: PendingIntentWrapper): PendingIntent? {
        logger.log("visit PendingIntentWrapper")
        return defaultMapper.map(action.pendingIntent)
    }

    override fun visit(action: SinglePendingAction): PendingIntent? {
        logger.log("visit SinglePendingAction")
        return portalMapper.map(action.routingResult)
    }
}
