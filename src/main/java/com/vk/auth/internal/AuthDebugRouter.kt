package com.vk.auth.internal

import android.content.Context

/** Opens the host's debug screen from the sign-in screen (debug builds only). */
fun interface AuthDebugRouter {
    fun go(context: Context)
}
