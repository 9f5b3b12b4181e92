/*
 * Closed set of contact card actions. Each action bundles a drawable, a string resource and an
 * analytics event name. The companion maps every action to a stable key string.
 */
package ru.pelraro.ui.addressbook.model

import com.my.mail.R
import java.io.Serializable

/**
 * The icon and title are Android resource ids. The analytics event name is a fixed uppercase tag
 * per action. Actions are Serializable so they can be passed inside bundles or intents.
 */
sealed class Action(val icon: Int, val title: Int, val analyiticEvent: String) : Serializable {
    object VoiceCall : Action(icon = R.drawable.ic_contact_action_call, title = R.string.mapp_contact_call, analyiticEvent = "VOICE_CALL")
    /**
     * A class rather than an object because each instance carries the phone number the call
     * targets. Two instances with the same phone are still different objects.
     */
    class PhoneCall(val phone: String) : Action(icon = R.drawable.ic_contact_action_call, title = R.string.contact_action_phone_call, analyiticEvent = "PHONE_CALL")
    object VideoCall : Action(icon = R.drawable.ic_contact_action_videocall, title = R.string.contact_action_videocall, analyiticEvent = "VIDEO_CALL")
    object WriteEmail : Action(icon = R.drawable.ic_contact_action_message, title = R.string.compose, analyiticEvent = "WRITE_EMAIL")
    object ExtraWriteEmail : Action(icon = R.drawable.ic_contact_action_message, title = R.string.contact_action_write_message, analyiticEvent = "EXTRA_WRITE_EMAIL")
    object More : Action(icon = R.drawable.ic_contact_action_more, title = R.string.contact_action_more, analyiticEvent = "MORE")
    object TurnOnNotification : Action(icon = R.drawable.ic_contact_action_turn_on_notifications, title = R.string.contact_action_turn_on_notification, analyiticEvent = "TURN_ON_NOTIFICATION")
    object TurnOffNotification : Action(icon = R.drawable.ic_contact_action_turn_off_notifications, title = R.string.contact_action_turn_off_notification, analyiticEvent = "TURN_OFF_NOTIFICATION")
    object AddFilter : Action(icon = R.drawable.ic_contact_action_filter, title = R.string.add_filter, analyiticEvent = "ADD_FILTER")
    object SaveContact : Action(icon = R.drawable.ic_contact_action_save_contact, title = R.string.save_on_device, analyiticEvent = "SAVE_CONTACT")
    object CopyEmail : Action(icon = R.drawable.ic_contact_card_copy_info, title = R.string.contact_action_copy_email, analyiticEvent = "COPY_EMAIL")
    /**
     * Like PhoneCall, this carries the phone number to copy, so instances are created per number.
     */
    class CopyPhone(val phone: String) : Action(icon = R.drawable.ic_contact_card_copy_info, title = R.string.contact_action_copy_phone, analyiticEvent = "COPY_PHONE")

    companion object {
        // The when covers every subclass without an else branch. Adding a new Action subclass will
        // not compile until a key is added here.
        fun getActionKey(action: Action) = when (action) {
            WriteEmail -> "contact_card_action_write"
            VoiceCall -> "contact_card_action_call"
            VideoCall -> "contact_card_action_videocall"
            More -> "contact_card_action_more"
            TurnOnNotification -> "contact_card_action_turn_on_notification"
            TurnOffNotification -> "contact_card_action_turn_off_notification"
            AddFilter -> "contact_card_action_add_filter"
            SaveContact -> "contact_card_action_save_contact"
            is ExtraWriteEmail -> "contact_card_action_extra_write_email"
            is PhoneCall -> "contact_card_action_phone_call"
            is CopyEmail -> "contact_card_action_copy_email"
            is CopyPhone -> "contact_card_action_copy_phone"
        }
    }
}
