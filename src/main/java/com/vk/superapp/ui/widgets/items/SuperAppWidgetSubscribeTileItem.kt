/*
 * Wraps a subscribe tile widget as a tile list item and keeps membership state in the extra of its
 * button action. isSubscribed reads that state, and switchSubscriptionLocal changes only fields of
 * the extra it is given.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.superapp.api.dto.widgets.actions.WebActionSubscribe
import com.vk.superapp.api.dto.widgets.actions.WebSubscribeExtra
import com.vk.superapp.ui.R
import com.vk.superapp.ui.widgets.subscribe_tile.SuperAppWidgetSubscribeTile

/**
 * Class represents widget [SuperAppWidgetSubscribeTile]
 */
class SuperAppWidgetSubscribeTileItem(
    override val data: SuperAppWidgetSubscribeTile
) : SuperAppItems.TileWidget(data.type, data.trackCode, data.settings.isEnabled) {

    override val viewType: Int = Companion.VIEW_TYPE

    companion object {
        val VIEW_TYPE = R.layout.vk_super_app_subscribe_tile_widget
    }

    fun isSubscribed(): Boolean {
        // With no subscribe action the extra is null, and the tile counts as not subscribed.
        val extra = subscribeButtonAction?.extra
        return when {
            extra == null      -> false
            // A pending join request counts as subscribed too.
            extra.isMember     -> true
            else               -> extra.memberStatus == WebSubscribeExtra.MemberStatus.HAS_SENT_A_REQUEST
        }
    }

    /**
     * The as? cast yields null for any other action type.
     */
    val subscribeButtonAction: WebActionSubscribe?
        get() = data.payload.buttonAction as? WebActionSubscribe

    /**
     * Returns true when the switch ends not a member after a request is withdrawn or the group is
     * left, and false when it ends pending or joined. For example, an open group with isMember
     * false becomes MEMBER and returns false.
     */
    fun switchSubscriptionLocal(extra: WebSubscribeExtra): Boolean {
        val isMember = extra.isMember
        val memberStatus = extra.memberStatus
        // A pending request is cancelled first, whatever the group type.
        if (memberStatus == WebSubscribeExtra.MemberStatus.HAS_SENT_A_REQUEST) {
            extra.isMember = false
            extra.memberStatus = WebSubscribeExtra.MemberStatus.NOT_A_MEMBER
            return true
        }
        // Closed and private groups not yet joined only move to a pending request and
        // return false.
        return if ((extra.isClosedGroup || extra.isPrivateGroup) && !isMember) {
            extra.isMember = false
            extra.memberStatus = WebSubscribeExtra.MemberStatus.HAS_SENT_A_REQUEST
            false
        } else {
            // Open groups, and closed or private ones already joined, toggle directly. Leaving
            // from isMember true gives NOT_A_MEMBER and returns true.
            extra.isMember = !extra.isMember
            extra.memberStatus = if (extra.isMember) {
                WebSubscribeExtra.MemberStatus.MEMBER
            } else {
                WebSubscribeExtra.MemberStatus.NOT_A_MEMBER
            }
            !extra.isMember
        }
    }
}
