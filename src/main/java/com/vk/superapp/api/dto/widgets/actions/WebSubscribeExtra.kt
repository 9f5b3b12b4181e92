package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Membership of the user in the community of a subscribe action. [isMember] and [memberStatus]
 * change locally when the user taps subscribe.
 */
@Parcelize
data class WebSubscribeExtra(
    var isMember: Boolean,
    var memberStatus: MemberStatus,
    val isClosedGroup: Boolean,
    val isPrivateGroup: Boolean,
) : Parcelable {

    enum class MemberStatus(val value: Int) {
        NOT_A_MEMBER(0),
        MEMBER(1),
        NOT_SURE(2),
        DECLINED_INVITATION(3),
        HAS_SENT_A_REQUEST(4),
        INVITED(5);

        companion object {
            fun of(value: Int): MemberStatus = values().firstOrNull { it.value == value } ?: NOT_A_MEMBER
        }
    }

    companion object {
        /** Reads "is_member", "member_status", "is_closed" (1 = closed, 2 = private). */
        fun parse(json: JSONObject): WebSubscribeExtra {
            val closed = json.optInt("is_closed")
            return WebSubscribeExtra(
                isMember = json.optBoolean("is_member") || json.optInt("is_member") == 1,
                memberStatus = MemberStatus.of(json.optInt("member_status")),
                isClosedGroup = closed == 1,
                isPrivateGroup = closed == 2,
            )
        }
    }
}
