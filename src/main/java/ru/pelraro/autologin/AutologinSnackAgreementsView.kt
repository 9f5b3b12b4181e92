package ru.pelraro.autologin

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.search.common.extension.getViewString
import ru.pelraro.utils.applyLinkStyle

class AutologinSnackAgreementsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        val text = View.inflate(context, R.layout.autologin_agreements_snackbar, this)
            .findViewById<TextView>(R.id.tv_text)
        // Without LinkMovementMethod the parsed links render but ignore taps.
        text.movementMethod = LinkMovementMethod.getInstance()
        // The string resource holds HTML markup; compact mode separates block elements with single
        // line breaks.
        text.text = Html.fromHtml(text.getViewString(R.string.autologin_snack_agreements), Html.FROM_HTML_MODE_COMPACT)
        text.applyLinkStyle()
    }
}
