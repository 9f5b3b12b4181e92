/*
 * Draws the mobile top-up plate, a drop-down card with a recharge threshold, a phone number, a
 * provider logo, a refill button and a tappable area that toggles extra content. Setting model
 * binds the text, loads the logo and sets the starting height and arrow angle. Clicks go to
 * presenter. The base plate class reaches the container, arrow, divider and labels through the
 * overridden getters, and isExpanded compares the laid-out height with the collapsed height.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.view.FontButton
import ru.pelraro.ui.view.FontTextView

class MobilesPaymentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DropDownPlate(context, attrs, defStyleAttr) {

    /**
     * Binds only non-null values; assigning null clears the field but leaves the last bound
     * content on screen.
     */
    var model: MobilesPaymentViewModel? = null
        set(value) {
            field = value
            value?.let {
                bindModel(it)
            }
        }

    /**
     * Read only inside click listeners, so it can be set after construction, but a click before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MobilesPaymentViewPresenter

    /**
     * Must stay above the findViewById initializers below: Kotlin runs init blocks and property
     * initializers in declaration order, so the layout has to be inflated and added before the
     * lookups run.
     */
    init {
        addView(View.inflate(context, R.layout.mailview_mobiles_payment_view, null))
    }

    private val expandContentTouchArea = findViewById<View>(R.id.expand_content_touch_area).apply {
        setOnClickListener { presenter.onExpandContentClicked() }
    }

    private val mainContent = findViewById<ConstraintLayout>(R.id.main_content)
    private val arrowView = findViewById<ImageView>(R.id.arrow_expand_content)
    private val hiddenContentDivider = findViewById<View>(R.id.hidden_content_divider)
    private val amountView = findViewById<TextView>(R.id.amount)
    private val refillButton = findViewById<FontButton>(R.id.refillButton).apply {
        setOnClickListener { presenter.onPayButtonClicked() }
    }
    private val phoneNumberLabel = findViewById<FontTextView>(R.id.phone_number_label)
    private val phoneNumberView = findViewById<TextView>(R.id.phone_number)
    private val logoView = findViewById<ImageView>(R.id.logo)

    private fun bindModel(model: MobilesPaymentViewModel) {
        loadLogo(model.providerLogoUrl)
        amountView.text = context.getString(R.string.mobiles_payment_view_balance_less_than, model.rechargeThreshold)
        phoneNumberView.text = model.phoneNumber
        if (model.showExpanded) {
            mainContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            arrowView.rotation = -180f
        } else {
            // When collapsed, the height is pinned to getCollapsedContentHeight(), which isExpanded
            // compares against.
            mainContent.layoutParams.height = getCollapsedContentHeight()
            arrowView.rotation = 0f
        }
        // The layout params were changed in place, so a layout pass must be requested before the
        // new height takes effect.
        mainContent.requestLayout()
    }

    private fun loadLogo(url: String?) {
        Glide.with(logoView)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                // Returning true marks the failure as handled, so Glide puts no error drawable
                // into logoView, and the logo is hidden instead, freeing its space.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    logoView.visibility = View.GONE
                    return true
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    return false
                }
            })
            .into(logoView)
    }

    /**
     * Uses the laid-out height, so it is false before the first layout, while the height is still
     * 0; for example, a collapsed height of 120 px and wrapped content of 300 px give true.
     */
    override fun isExpanded(): Boolean = mainContent.height > getCollapsedContentHeight()

    override fun getArrowView(): View = arrowView

    override fun getHiddenContentDivider(): View = hiddenContentDivider

    override fun getRootLayout(): ViewGroup = mainContent

    override fun getTextLabelsForAnimation(): Array<View> = arrayOf(phoneNumberLabel, phoneNumberView)
}
