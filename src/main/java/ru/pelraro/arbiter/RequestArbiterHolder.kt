package ru.pelraro.arbiter

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * The application's request arbiter, as registered in its Locator.
 */
object RequestArbiterHolder {
    @JvmStatic
    fun get(context: Context): RequestArbiter = Locator.locate(context, RequestArbiter::class.java)
}
