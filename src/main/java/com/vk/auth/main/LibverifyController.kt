package com.vk.auth.main

/** A libverify session of the sign-in checks. */
interface LibverifyController {
    /** A user signed in: the session may now be tied to the account. */
    fun onLogin()

    /** Drops the session's data when the user signs out. */
    fun onLogout()
}
