package com.vk.superapp.sessionmanagment.api.domain

import org.json.JSONObject

/** A session that outlives the process and is stored: it can write itself as JSON. */
interface LongLiveSession {
    fun toJsonObject(): JSONObject
}
