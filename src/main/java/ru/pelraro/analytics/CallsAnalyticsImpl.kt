/*
 * Translates call-screen, invite and P2P call events into calls-prefixed MailAnalytics calls, one
 * call per method. Most methods pass their arguments through unchanged. The exceptions choose
 * between two events by a firstConnect flag, turn Long durations into strings with a fresh
 * CallTimeEvaluator, or lowercase invite response sources. The class keeps no state besides the
 * injected analytics, so calls can come in any order.
 */
package ru.pelraro.analytics

import java.util.Locale
import ru.pelraro.calls.CallsAnalytics
import ru.pelraro.util.CallTimeEvaluator

/**
 * No method here carries override, so none of them belongs to CallsAnalytics, and callers need a
 * CallsAnalyticsImpl reference to report these events.
 */
class CallsAnalyticsImpl(private val analytics: MailAnalytics) : CallsAnalytics {
    fun onCreateCall(
        screen: String,
        from: String,
        to: String,
        roomId: String,
        lastSeenStatus: String,
        lastSeenClient: String
    ) {
        // All six strings go on in the order they arrive, with no checks for empty values.
        analytics.callsOnCreateCall(screen, from, to, roomId, lastSeenStatus, lastSeenClient)
    }

    fun onConversationOpened(roomId: String, cameraEnabled: Boolean, microphoneEnabled: Boolean) {
        analytics.callsOnConversationOpened(roomId, cameraEnabled, microphoneEnabled)
    }

    fun onCreateChat() {
        analytics.callsOnCreateChat()
    }

    fun onOpenChat() {
        analytics.callsOnOpenChat()
    }

    fun onStartWithoutVideoClicked() {
        analytics.callsOnStartWithoutVideoClicked()
    }

    fun onStartCallWithVideoClicked() {
        analytics.callsOnStartCallWithVideoClicked()
    }

    fun onStartCallClicked() {
        analytics.callsOnStartCallClicked()
    }

    fun onRoomCreated(roomId: String) {
        analytics.callsOnRoomCreated(roomId)
    }

    fun onRoomCreationFailed() {
        analytics.callsOnRoomCreationFailed()
    }

    /**
     * firstConnect chooses the event: true reports callsOnConversationStarted and false reports
     * callsOnConversationRestarted, so exactly one of the two is sent per call.
     */
    fun onConversationStarted(firstConnect: Boolean) {
        if (firstConnect) {
            analytics.callsOnConversationStarted()
        } else {
            analytics.callsOnConversationRestarted()
        }
    }

    /**
     * This uses the same split as onConversationStarted: join on first connect, rejoin otherwise,
     * and hasJoinLink is forwarded in both cases.
     */
    fun onJoined(firstConnect: Boolean, hasJoinLink: Boolean) {
        if (firstConnect) {
            analytics.callsOnJoin(hasJoinLink)
        } else {
            analytics.callsOnRejoin(hasJoinLink)
        }
    }

    /**
     * The raw Long never reaches analytics. Only the string that CallTimeEvaluator.formatDuration
     * builds from it is sent, to callsOnConnected on first connect and to callsOnReconnected
     * otherwise.
     */
    fun onConnected(firstConnect: Boolean, time: Long) {
        val formatted = CallTimeEvaluator().formatDuration(time)
        if (firstConnect) {
            analytics.callsOnConnected(formatted)
        } else {
            analytics.callsOnReconnected(formatted)
        }
    }

    fun onDisconnected() {
        analytics.callsOnDisconnected()
    }

    /**
     * The reason string is reported unchanged as a connection error.
     */
    fun onError(reason: String) {
        analytics.callsOnConnectionError(reason)
    }

    /**
     * restoreTime is formatted the same way onConnected formats its time, through a new
     * CallTimeEvaluator.
     */
    fun onConnectionRestored(restoreTime: Long) {
        analytics.callsOnConnectionRestored(CallTimeEvaluator().formatDuration(restoreTime))
    }

    fun onProximityChanged(isNear: Boolean) {
        analytics.callsOnProximityChanged(isNear)
    }

    /**
     * The switch and link methods that take roomId pass it through, so each event can be tied to
     * its room; enable is forwarded as given.
     */
    fun onSwitchCameraClicked(roomId: String) {
        analytics.callsOnSwitchCameraClicked(roomId)
    }

    fun onSwitchVideoStateClicked(roomId: String, enable: Boolean) {
        analytics.callsOnSwitchVideoStateClicked(roomId, enable)
    }

    fun onSwitchAudioStateClicked(roomId: String, enable: Boolean) {
        analytics.callsOnSwitchAudioStateClicked(roomId, enable)
    }

    fun onSwitchAudioDeviceClicked(roomId: String) {
        analytics.callsOnSwitchAudioDeviceClicked(roomId)
    }

    fun onParticipantsScrolled() {
        analytics.callsOnParticipantsScrolled()
    }

    fun onAddParticipantClicked() {
        analytics.callsOnAddParticipantClicked()
    }

    fun onParticipantClicked() {
        analytics.callsOnParticipantClicked()
    }

    fun onShareClicked(roomId: String) {
        analytics.callsOnShareClicked(roomId)
    }

    fun onCopyCallLinkClicked(roomId: String) {
        analytics.callsOnCopyCallLinkClicked(roomId)
    }

    fun onSendLinkByEmailClicked(roomId: String) {
        analytics.callsOnSendLinkByEmailClicked(roomId)
    }

    fun onCopyCallLinkFromConversationClicked(roomId: String) {
        analytics.callsOnCopyCallLinkFromConversationClicked(roomId)
    }

    fun onHangupClicked(roomId: String) {
        analytics.callsOnHangupClicked(roomId)
    }

    /**
     * The invite methods from here to onInviteCanceled report queue, ringing and timeout steps
     * without arguments, and only accept and decline carry a source.
     */
    fun onInviteEnqueued() {
        analytics.callsOnInviteEnqueued()
    }

    fun onTakeInviteFromQueue() {
        analytics.callsOnTakeInviteFromQueue()
    }

    fun onInviteRinging() {
        analytics.callsOnInviteRinging()
    }

    fun onInviteRingingTimeout() {
        analytics.callsOnInviteRingingTimeout()
    }

    /**
     * responseSource is lowercased with the device's default locale before sending, so "Push" goes
     * out as "push". The result depends on that locale; for example, a Turkish locale turns "I"
     * into a dotless ı.
     */
    fun onInviteAccepted(responseSource: String) {
        analytics.callsOnInviteAccepted(responseSource.lowercase(Locale.getDefault()))
    }

    fun onInviteDeclined(responseSource: String) {
        analytics.callsOnInviteDeclined(responseSource.lowercase(Locale.getDefault()))
    }

    fun onInviteCanceled() {
        analytics.callsOnInviteCanceled()
    }

    fun onScheduleCallClicked() {
        analytics.callsOnScheduleCallClicked()
    }

    /**
     * Room creation from another app or from email is reported with the roomId, while the matching
     * return-to-call events below carry no room.
     */
    fun onCreateCallFromAnotherApp(roomId: String) {
        analytics.callsOnCreateCallFromAnotherApp(roomId)
    }

    fun onCreateCallFromEmail(roomId: String) {
        analytics.callsOnCreateCallFromEmail(roomId)
    }

    fun onReturnToCallFromAnotherApp() {
        analytics.callsOnReturnToCallFromAnotherApp()
    }

    fun onReturnToCallFromNotification() {
        analytics.callsOnReturnToCallFromNotification()
    }

    fun onReturnToCallFromEmail() {
        analytics.callsOnReturnToCallFromEmail()
    }

    fun onShowNotP2pAnsweredPlate() {
        analytics.callsOnShowNotP2pAnsweredPlate()
    }

    fun onShowNotP2pAnsweredScreen() {
        analytics.callsOnShowNotP2pAnsweredScreen()
    }

    fun onRetryP2pFromErrorPlateClicked() {
        analytics.callsOnRetryP2pFromErrorPlateClicked()
    }

    fun onP2pInviteReceived() {
        analytics.callsOnP2pInviteReceived()
    }

    fun onP2pInviteSent() {
        analytics.callsOnP2pInviteSent()
    }

    fun onP2pInviteFailed() {
        analytics.callsOnP2pInviteFailed()
    }

    fun onP2pInviteTimeout() {
        analytics.callsOnP2pInviteTimeout()
    }

    fun onCancelP2pInvite() {
        analytics.callsOnCancelP2pInvite()
    }

    fun onP2pForeignInviteAdded() {
        analytics.callsOnP2pForeignInviteAdded()
    }

    fun onP2pForeignInviteRemoved() {
        analytics.callsOnP2pForeignInviteRemoved()
    }

    fun onP2pInviteAccepted() {
        analytics.callsOnP2pInviteAccepted()
    }

    fun onP2pInviteCanceled() {
        analytics.callsOnP2pInviteCanceled()
    }

    fun onP2pInviteCancelError() {
        analytics.callsOnP2pInviteCancelError()
    }

    fun onP2pInviteDeclined() {
        analytics.callsOnP2pInviteDeclined()
    }

    fun onShowCreateP2pDialog() {
        analytics.callsOnShowCreateP2pDialog()
    }

    fun onStartP2pCall() {
        analytics.callsOnStartP2pCall()
    }

    fun onCancelCreateP2pCall() {
        analytics.callsOnCancelCreateP2pCall()
    }

    /**
     * This is the only P2P method with an argument, and reason is forwarded unchanged.
     */
    fun onP2pInviteForbidden(reason: String) {
        analytics.callsOnP2pInviteForbidden(reason)
    }

    fun onShowCreateP2pCallError() {
        analytics.callsOnShowCreateP2pCallError()
    }

    fun onP2pInviteCancelDone() {
        analytics.callsOnP2pInviteCancelDone()
    }

    /**
     * Receiving a changed signal and sending one are two separate events, reported by this method
     * and the next.
     */
    fun onP2pInviteChangedSignal() {
        analytics.callsOnP2pInviteChangedSignal()
    }

    fun onP2pInviteChangedSignalSent() {
        analytics.callsOnP2pInviteChangedSignalSent()
    }

    /**
     * This reports callsOnNotifiedChatCreated with no arguments, like most methods in this class.
     */
    fun onNotifiedChatCreated() {
        analytics.callsOnNotifiedChatCreated()
    }
}
