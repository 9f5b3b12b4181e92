package com.vk.stat.scheme

import com.google.gson.annotations.SerializedName

interface MobileOfficialAppsCoreNavStat {
    /**
     * Screen of the app an event happens on.
     */
    enum class EventScreen {
        @SerializedName("nowhere")
        NOWHERE,

        @SerializedName("mini_app")
        MINI_APP,

        @SerializedName("game")
        GAME,
    }
}
