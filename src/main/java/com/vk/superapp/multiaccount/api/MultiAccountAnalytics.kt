package com.vk.superapp.multiaccount.api

import com.vk.dto.common.id.UserId
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.superapp.sessionmanagment.api.domain.Session

/**
 * Analytics of the multi-account service: switcher actions and the registration funnel steps of a switch.
 */
interface MultiAccountAnalytics {

    /** The multi-account id of the device the events are sent with; events wait until it is initialised. */
    val multiAccountId: MultiAccountId

    fun send(data: SendData)

    fun sendRegistration(data: SendRegistrationData)

    /**
     * A multi-account event: [accountId1] is the current account, [accountId2] the other one, [accountsList] the
     * authorized sessions at that moment; [withUserID] tells whether the event carries the user id.
     */
    data class SendData(
        val eventType: SchemeStatSak.TypeMultiaccountsItem.EventType,
        val eventScreen: SchemeStatSak.EventScreen,
        val accountId1: UserId,
        val accountId2: UserId,
        val accountsCount: Int,
        val accountsList: List<Session.Authorized>,
        val withUserID: Boolean,
    )

    /**
     * A registration funnel step of [userId] on [eventScreen] (null: no screen) with its [fields].
     */
    data class SendRegistrationData(
        val eventScreen: SchemeStatSak.EventScreen?,
        val eventType: SchemeStatSak.TypeRegistrationItem.EventType,
        val userId: UserId,
        val fields: List<RegistrationFieldItem>?,
    ) {
        constructor(
            eventScreen: SchemeStatSak.EventScreen?,
            eventType: SchemeStatSak.TypeRegistrationItem.EventType,
            userId: UserId,
            field: RegistrationFieldItem?,
        ) : this(eventScreen, eventType, userId, listOfNotNull(field))
    }

    companion object {
        /**
         * No-op analytics: nothing is sent; its id is [MultiAccountId.STUB].
         */
        val STUB: MultiAccountAnalytics = object : MultiAccountAnalytics {
            override val multiAccountId: MultiAccountId = MultiAccountId.STUB

            override fun send(data: SendData) {}

            override fun sendRegistration(data: SendRegistrationData) {}
        }
    }
}
