/* Stand-in for the maker's registration-funnel tracker (its package is not in the first commit):
 * keeps the screen the funnel is on and the fields of each screen, and sends the funnel events
 * as SAK registration events through com.vk.stat.Stat. */
package com.vk.registration.funnels

import android.content.Context
import com.vk.stat.builder.BaseEventBuilder
import com.vk.superapp.api.analytics.RegistrationStatParamsFactory
import com.vk.stat.sak.model.SakStatEvent
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.stat.sak.scheme.SchemeStatSak.RegistrationFieldItem
import com.vk.stat.sak.scheme.SchemeStatSak.TypeRegistrationItem.EventType

object RegistrationFunnelsTracker {

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var listener: ((SakStatEvent) -> Unit)? = null

    private val fieldsByScreen = HashMap<SchemeStatSak.EventScreen, List<RegistrationFieldItem>>()

    @Volatile
    var currentScreen: SchemeStatSak.EventScreen = SchemeStatSak.EventScreen.NOWHERE
        private set

    @Volatile
    var previousScreen: SchemeStatSak.EventScreen? = null
        private set

    @Volatile
    private var sid: String? = null

    /**
     * @param listener also gets every funnel event that is sent (null: none)
     */
    fun init(context: Context, listener: ((SakStatEvent) -> Unit)?) {
        appContext = context.applicationContext ?: context
        this.listener = listener
    }

    /** Records [fields] for [screen]; the next events on that screen carry them. */
    fun setScreenFields(screen: SchemeStatSak.EventScreen, fields: List<RegistrationFieldItem>) {
        synchronized(fieldsByScreen) { fieldsByScreen[screen] = ArrayList(fields) }
    }

    fun screenFields(screen: SchemeStatSak.EventScreen): List<RegistrationFieldItem>? =
        synchronized(fieldsByScreen) { fieldsByScreen[screen] }

    /** Adds or replaces the field of the same name on the current screen. */
    internal fun putCurrentScreenField(field: RegistrationFieldItem) {
        synchronized(fieldsByScreen) {
            val old = fieldsByScreen[currentScreen].orEmpty().filter { it.name != field.name }
            fieldsByScreen[currentScreen] = old + field
        }
    }

    /**
     * The user goes on from [from] (null: the current screen) to [to]; [fields] are recorded for
     * [to] when given.
     */
    fun onScreenProceed(
        from: SchemeStatSak.EventScreen?,
        to: SchemeStatSak.EventScreen,
        fields: List<RegistrationFieldItem>?,
    ) {
        val source = from ?: currentScreen
        if (fields != null) setScreenFields(to, fields)
        track(EventType.SCREEN_PROCEED, screenFields(source), screen = source)
        previousScreen = source
        currentScreen = to
    }

    /** The user comes back to [screen]; [fields] replace its fields when given. */
    fun onScreenReturn(screen: SchemeStatSak.EventScreen, fields: List<RegistrationFieldItem>?) {
        if (fields != null) setScreenFields(screen, fields)
        track(EventType.SCREEN_RETURN, screenFields(currentScreen), screen = currentScreen)
        previousScreen = currentScreen
        currentScreen = screen
    }

    /** The server opened a sign-in session [sid]; later events carry it. */
    fun onSidReceived(sid: String?) {
        this.sid = sid
        track(EventType.SID_RECEIVED)
    }

    fun onAuthProvidersReceived(count: Int) = track(
        EventType.AUTH_PROVIDERS_RECEIVED,
        listOf(RegistrationFieldItem(name = RegistrationFieldItem.Name.PROVIDERS_COUNT, valueText = count.toString())),
    )

    /**
     * A silent token is exchanged for an access token. The token itself is not sent, only its
     * uuid.
     */
    fun onExchangeSilentToken(silentToken: String, silentTokenUuid: String, silentTokenType: EventType) = track(
        silentTokenType,
        listOf(
            RegistrationFieldItem(
                name = RegistrationFieldItem.Name.SILENT_TOKEN,
                valueText = if (silentToken.isEmpty()) "0" else "1",
            ),
            RegistrationFieldItem(name = RegistrationFieldItem.Name.SILENT_TOKEN_UUID, valueText = silentTokenUuid),
        ),
    )

    /**
     * Sends one registration event on [screen] (null: the current screen). Without [fields] the
     * fields recorded for that screen go with it; the parameters of the current flow are added.
     */
    internal fun track(
        eventType: EventType,
        fields: List<RegistrationFieldItem>? = null,
        screen: SchemeStatSak.EventScreen? = null,
        userId: Long? = null,
        important: Boolean = false,
        error: String? = null,
    ) {
        val target = screen ?: currentScreen
        val item = SchemeStatSak.TypeRegistrationItem(
            eventType = eventType,
            fields = (fields ?: screenFields(target)).orEmpty() + RegistrationStatParamsFactory.createFields(),
            error = error,
            sid = sid,
            userId = userId,
        )
        val sent = RegistrationEventBuilder(target, item).isImportant(important).buildAndSend()
        if (sent != null) listener?.invoke(sent)
    }

    private class RegistrationEventBuilder(
        private val screen: SchemeStatSak.EventScreen,
        private val item: SchemeStatSak.TypeRegistrationItem,
    ) : BaseEventBuilder<SakStatEvent>() {
        override fun build(): SakStatEvent = SakStatEvent(screen, item)
    }
}
