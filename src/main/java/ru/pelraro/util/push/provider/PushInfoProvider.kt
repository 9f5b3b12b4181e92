package ru.pelraro.util.push.provider

import ru.pelraro.util.push.PushType
import java.util.SortedSet

/**
 * Provides push-related information, such as token and the push-transport type.
 */
interface PushInfoProvider {

    /**
     * Current push token.
     */
    val pushToken: String?

    /**
     * Returns push SDKs enabling status for all companion applications.
     */
    fun isPushSdkEnabledForAllApps(): Boolean

    /**
     * Provides push transport type of a [pushToken].
     */
    val pushType: PushType

    /**
     * Returns last unique push ids
     */
    val lastUniquePushIds: SortedSet<Int>

    /**
     * A push token to be deleted.
     */
    val expiredPushToken: String?
}
