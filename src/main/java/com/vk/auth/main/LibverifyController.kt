package com.vk.auth.main

/** A libverify session of the sign-in checks. */
interface LibverifyController {
    /** Drops the session's data when the user signs out. */
    fun onLogout()
}
