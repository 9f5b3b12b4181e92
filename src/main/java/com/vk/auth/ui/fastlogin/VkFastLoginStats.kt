package com.vk.auth.ui.fastlogin

import com.vk.stat.sak.scheme.SchemeStatSak

/** Which registration-funnel screen the fast login counts as in each of its states. */
internal object VkFastLoginStats {

    /**
     * The screen for [state] with the fields to record for it (none here): nothing while the
     * users load, the phone screen while a phone or login is typed, and the other-screen bucket for
     * an account offered by the device, the host or an outside service ([isExternalOauth]).
     * [byUser] tells whether the user brought the state about; it does not change the screen.
     */
    fun getEventAndFieldsByLoginState(
        state: VkFastLoginState,
        isExternalOauth: Boolean,
        byUser: Boolean,
    ): Pair<SchemeStatSak.EventScreen?, List<SchemeStatSak.RegistrationFieldItem>?> = when (state) {
        is VkFastLoginState.UsersLoading -> null to null
        is VkFastLoginState.EnterLogin -> SchemeStatSak.EventScreen.START_WITH_PHONE to null
        is VkFastLoginState.LoadedUsers,
        is VkFastLoginState.ProvidedUser,
        is VkFastLoginState.NoNeedData -> SchemeStatSak.EventScreen.OTHER to null
    }
}
