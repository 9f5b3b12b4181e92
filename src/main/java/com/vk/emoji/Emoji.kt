package com.vk.emoji

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.emoji2.text.EmojiCompat
import io.reactivex.rxjava3.core.Observable

/**
 * Emoji in text: the emoji of [replaceEmoji]'s text are drawn with EmojiCompat's spans once its
 * font has loaded; until then the text is given back as it is, for the system font to draw.
 */
object Emoji {
    fun replaceEmoji(text: CharSequence?): CharSequence? {
        if (text.isNullOrEmpty() || !EmojiCompat.isConfigured()) return text
        val compat = EmojiCompat.get()
        return if (compat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) compat.process(text) else text
    }

    /** The preferences the emoji keyboard keeps its choices in. */
    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("emoji", Context.MODE_PRIVATE)

    /**
     * Emits once EmojiCompat's font has loaded (soon after subscribing if it already has), for what was drawn before
     * to be drawn again; nothing while EmojiCompat is not configured.
     */
    fun emojiLoadObservable(): Observable<Unit> = Observable.create { emitter ->
        if (!EmojiCompat.isConfigured()) return@create
        val callback = object : EmojiCompat.InitCallback() {
            override fun onInitialized() = emitter.onNext(Unit)
        }
        EmojiCompat.get().registerInitCallback(callback)
        emitter.setCancellable { EmojiCompat.get().unregisterInitCallback(callback) }
    }

    /** Redraws the view and every view inside it. */
    @JvmStatic
    fun invalidateAll(view: View) {
        view.invalidate()
        if (view is ViewGroup) for (i in 0 until view.childCount) invalidateAll(view.getChildAt(i))
    }
}
