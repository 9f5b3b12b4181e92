package com.vk.internal.core.ui.search

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.vk.core.extensions.textChangeEvents
import com.vk.core.icons.sak.generated.R
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * A search bar: a back button, the query field and a button that clears the query (shown while
 * there is one).
 */
open class BaseVkSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val backView = ImageView(context)
    private val queryView = EditText(context)
    private val clearView = ImageView(context)
    private var voiceInputEnabled = false
    private var translateBack = true

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val buttonSize = Screen.dp(48)
        backView.setImageResource(R.drawable.vk_icon_arrow_left_outline_28)
        backView.scaleType = ImageView.ScaleType.CENTER
        addView(backView, LayoutParams(buttonSize, buttonSize))
        queryView.setSingleLine()
        queryView.background = null
        addView(queryView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        clearView.setImageResource(R.drawable.vk_icon_cancel_24)
        clearView.scaleType = ImageView.ScaleType.CENTER
        clearView.visibility = View.GONE
        clearView.setOnClickListener { clearQuery() }
        addView(clearView, LayoutParams(buttonSize, buttonSize))
        queryView.textChangeEvents().subscribe { clearView.visibility = if (it.text.isEmpty()) View.GONE else View.VISIBLE }
    }

    fun setHint(@StringRes hintRes: Int) {
        queryView.setHint(hintRes)
    }

    /** Records whether voice input is wanted; this bar has no speech recognizer, so it offers none. */
    fun setVoiceInputEnabled(enabled: Boolean) {
        voiceInputEnabled = enabled
    }

    fun setOnBackClickListener(listener: (() -> Unit)?) {
        backView.setOnClickListener(listener?.let { { _: View -> it() } })
    }

    /** Whether the back button may slide away; this bar keeps it in place either way. */
    fun forceTranslateBack(translate: Boolean) {
        translateBack = translate
    }

    /** The query's changes (the current one first), each after [debounceMs] ms without another, on the main thread. */
    fun observeQueryChangeEvents(debounceMs: Long): Observable<TextViewTextChangeEvent> =
        queryView.textChangeEvents()
            .debounce(debounceMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())

    fun clearQuery() {
        queryView.setText("")
    }

    fun openKeyboard() {
        queryView.requestFocus()
        KeyboardUtils.showKeyboard(queryView)
    }

    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(queryView)
    }
}
