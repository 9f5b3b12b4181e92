/*
 * Lets code that Hilt does not inject fetch the script appender and loader from the singleton
 * graph. Each companion helper resolves the entry point from the application context, so any
 * context can be passed. The helper then calls the matching accessor.
 */
package ru.pelraro.js.dependencies

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.js.JsScriptAppender
import ru.pelraro.js.JsScriptLoader

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface MessageJsModuleEntryPoint {
    fun getAppender(): JsScriptAppender
    fun getJsScriptLoader(): JsScriptLoader

    companion object {

        private fun Context.EntryPoint() =
            EntryPointAccessors.fromApplication(applicationContext, MessageJsModuleEntryPoint::class.java)

        /**
         * JvmStatic lets Java callers use this as a plain static method.
         */
        @JvmStatic
        fun getAppender(context: Context): JsScriptAppender = context.EntryPoint().getAppender()

        fun getJsScriptLoader(context: Context): JsScriptLoader = context.EntryPoint().getJsScriptLoader()
    }
}
