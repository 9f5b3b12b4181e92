/*
 * A vertical layout, hidden at first, that stacks a progress spinner above a bold caption, styled
 * from AuthProgressBar XML attributes with fallbacks. Init reads the attributes into fields before
 * setupViews builds both children from them. A coroutine on the main dispatcher can step through
 * ProgressStep values, swapping the caption after timed pauses. Detaching from the window cancels
 * that coroutine, so the caption stops changing on a detached view.
 */
package ru.pelraro.authorizesdk.presentation.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.pelraro.auth.R
import ru.pelraro.authorizesdk.auth.request.ProgressStep
import ru.pelraro.authorizesdk.util.extensions.spToPx

internal class AuthProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView

    private var changeTextJob: Job? = null

    /**
     * Main dispatcher, because setText must run on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val textSize: Int
    private val textColor: Int
    private val progressStyle: Int

    /**
     * The fields must be assigned before setupViews, which reads textSize, textColor and
     * progressStyle.
     */
    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AuthProgressBar)
        // The 16sp fallback is turned into pixels here, so the TextView later takes it in raw
        // pixel units.
        textSize =
            attributes.getDimensionPixelSize(
                R.styleable.AuthProgressBar_textSize,
                16.spToPx(context)
            )
        // Stored as a resource id, not a colour; setupViews resolves it with
        // ContextCompat.getColor.
        textColor =
            attributes.getResourceId(R.styleable.AuthProgressBar_textColor, R.color.text_inverse)
        progressStyle =
            attributes.getResourceId(R.styleable.AuthProgressBar_style, R.style.AuthProgressBar_Large)
        attributes.recycle()

        setupViews()

        this.addView(progressBar)
        this.addView(progressText)
    }

    private fun initChangeTextJob() {
        // Shows each step's text after its timeout, last step first
        changeTextJob = scope.launch {
            for (step in ProgressStep.values().reversed()) {
                // Pauses run one after another, so their times add up: with timeouts 2 and 3 the
                // texts appear at 2 s and 5 s.
                delay(step.timeout.toLong() * 1000)
                progressText.setText(step.strRes)
            }
        }
    }

    private fun finishTextChanging() {
        if (changeTextJob?.isActive == true) {
            changeTextJob?.cancel()
            changeTextJob = null
        }
    }

    private fun setupViews() {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        visibility = View.GONE

        progressBar = ProgressBar(
            context,
            null,
            0,
            progressStyle
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        progressText = TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            typeface = Typeface.create(typeface, Typeface.BOLD)
            // COMPLEX_UNIT_PX because textSize is already in pixels; using SP would scale it a
            // second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@AuthProgressBar.textSize.toFloat())
            setTextColor(ContextCompat.getColor(context, textColor))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        finishTextChanging()
    }
}
