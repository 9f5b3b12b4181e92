package com.vk.auth.main

import android.content.Context

/** Makes libverify sessions for the host's libverify service. */
interface LibverifyControllerProvider {
    fun createLibverifyController(context: Context, service: String): LibverifyController
    fun clearLibverifyData(context: Context)
}
