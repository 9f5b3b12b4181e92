package com.vk.auth.verification.libverify

import com.vk.superapp.core.utils.VKCLogger
import ru.pelraro.libverify.platform.core.ILog

/**
 * Log sink handed to the verification library: its messages go to the auth log, prefixed with the
 * library's tag.
 */
class DefaultLogReceiver : ILog {

    override fun v(logTag: String, msg: String?) {
        VKCLogger.d("$logTag: $msg")
    }

    override fun d(logTag: String, msg: String?) {
        VKCLogger.d("$logTag: $msg")
    }

    override fun e(logTag: String, msg: String?) {
        VKCLogger.e("$logTag: $msg")
    }

    override fun e(logTag: String, msg: String?, tr: Throwable?) {
        if (tr == null) VKCLogger.e("$logTag: $msg") else VKCLogger.e("$logTag: $msg", tr)
    }
}
