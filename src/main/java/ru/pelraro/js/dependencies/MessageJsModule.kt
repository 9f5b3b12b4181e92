/*
 * Hilt module in the singleton component that binds the script loader and appender interfaces to
 * their concrete classes. The appender provider gets its loader from the graph rather than
 * building one itself.
 */
package ru.pelraro.js.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.js.AssetsJsScriptLoader
import ru.pelraro.js.CoroutineJsScriptAppender
import ru.pelraro.js.JsScriptAppender
import ru.pelraro.js.JsScriptLoader

@Module
@InstallIn(SingletonComponent::class)
internal class MessageJsModule {

    /**
     * There is no scope annotation, so each request creates a new appender and, through it, a new
     * loader.
     */
    @Provides
    fun createJsScriptAppender(@ApplicationContext context: Context, jsScriptLoader: JsScriptLoader): JsScriptAppender =
        CoroutineJsScriptAppender(context, jsScriptLoader)

    @Provides
    fun createJsScriptLoader(@ApplicationContext context: Context): JsScriptLoader =
        AssetsJsScriptLoader(context)
}
