/*
 * Builds a promo plate view from configuration. Builder collects an optional title, description,
 * up to two buttons, a logo and a close button, and build passes them to the private constructor.
 * Each button and the close control keep a listener list that is seeded from the config and can
 * grow through the add methods; a click runs every listener in that list in insertion order.
 * inflate creates the layout, binds all parts and hides whichever are unset. Listeners added after
 * inflate still run, because the click handlers read the live lists.
 */
package ru.pelraro.ui.plate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import ru.pelraro.ui.R
import ru.pelraro.ui.utils.OnClickListener
import ru.pelraro.ui.utils.getColorFromAttr
import ru.pelraro.ui.utils.setMargins
import ru.pelraro.ui.view.FontButton
import ru.pelraro.ui.view.FontTextView

/**
 * This constructor is reachable only through Builder.build. The close listener is not kept as a
 * property; init copies it into closeListeners.
 */
class Plate private constructor(
    private val context: Context,
    private val title: String? = null,
    private val description: String? = null,
    private val firstButtonConfig: ButtonConfig? = null,
    private val secondButtonConfig: ButtonConfig? = null,
    private val logoConfig: LogoConfig? = null,
    private val closeButtonTintColor: Int? = null,
    closeClickListener: OnClickListener? = null
) {

    /**
     * Sizes and margins are raw pixel values, applied to the logo's layout params without
     * conversion.
     */
    class LogoConfig(
        val logoRes: Int,
        val heightPx: Int,
        val widthPx: Int,
        val endMarginPx: Int = 0,
        val bottomMarginPx: Int = 0,
    )

    /**
     * The default theme is BRAND, and the default listener does nothing, so a button set up with
     * only text is clickable but has no effect.
     */
    class ButtonConfig(
        val text: String,
        val theme: Theme = Theme.BRAND,
        val onClickListener: OnClickListener = OnClickListener { },
    ) {

        // Each theme names the layout inflated for its button, and addButton casts that layout's
        // root to FontButton.
        enum class Theme(val buttonLayout: Int) {
            BRAND(R.layout.button_small_brand),
            LIGHT(R.layout.button_small_light);
        }
    }

    private val firstButtonListeners = mutableListOf<OnClickListener>()
    private val secondButtonListeners = mutableListOf<OnClickListener>()
    private val closeListeners = mutableListOf<OnClickListener>()

    /**
     * Config listeners are added first, so they run before any listener added later through the
     * add methods.
     */
    init {
        if (closeClickListener != null) {
            closeListeners += closeClickListener
        }
        if (firstButtonConfig != null) {
            firstButtonListeners += firstButtonConfig.onClickListener
        }
        if (secondButtonConfig != null) {
            secondButtonListeners += secondButtonConfig.onClickListener
        }
    }

    class Builder(private val context: Context) {

        private var title: String? = null
        private var description: String? = null
        private var firstButtonConfig: ButtonConfig? = null
        private var secondButtonConfig: ButtonConfig? = null
        private var logoConfig: LogoConfig? = null
        private var closeButtonTintColor: Int? = null
        private var closeClickListener: OnClickListener? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setDescription(description: String): Builder {
            this.description = description
            return this
        }

        fun setFirstButtonConfig(buttonConfig: ButtonConfig): Builder {
            this.firstButtonConfig = buttonConfig
            return this
        }

        fun setSecondButtonConfig(buttonConfig: ButtonConfig): Builder {
            this.secondButtonConfig = buttonConfig
            return this
        }

        fun setLogoConfig(logoConfig: LogoConfig): Builder {
            this.logoConfig = logoConfig
            return this
        }

        /**
         * Calling this is what enables the close button, because a non-null tint makes
         * bindCloseButton show it. The default tint is resolved from a theme attribute of the
         * builder's context when this is called.
         */
        fun setCloseButton(
            closeButtonTintColor: Int = getColorFromAttr(context, ru.pelraro.design_system_attributes.R.attr.vkuiColorIconSecondary),
            closeClickListener: OnClickListener? = null
        ): Builder {
            this.closeButtonTintColor = closeButtonTintColor
            this.closeClickListener = closeClickListener
            return this
        }

        fun build(): Plate {
            return Plate(
                context, title, description,
                firstButtonConfig, secondButtonConfig,
                logoConfig, closeButtonTintColor, closeClickListener,
            )
        }
    }

    /**
     * A null config adds nothing. The button is inflated with the container as parent so it gets
     * matching layout params, but it is attached only by addView.
     */
    private fun addButton(buttonsContainer: ViewGroup, config: ButtonConfig?, clickListeners: List<OnClickListener>) {
        if (config != null) {
            val button = LayoutInflater.from(buttonsContainer.context).inflate(
                config.theme.buttonLayout,
                buttonsContainer,
                false
            ) as FontButton
            button.text = config.text
            button.setOnClickListener { dispatchClick(clickListeners, it) }
            buttonsContainer.addView(button)
        }
    }

    /**
     * The clicked view is not used; each listener is called with no arguments.
     */
    private fun dispatchClick(clickListeners: List<OnClickListener>, view: View) {
        clickListeners.forEach { it.onClick() }
    }

    private fun bindCloseButton(view: View) {
        val button = view.findViewById<AppCompatImageView>(R.id.close_btn)
        // A null tint hides the button, so close listeners added through addCloseClickListener
        // fire only if setCloseButton was called on the builder.
        if (closeButtonTintColor != null) {
            button.drawable.setTint(closeButtonTintColor)
            button.setOnClickListener { handleCloseClick(it) }
            button.visibility = View.VISIBLE
        } else {
            button.visibility = View.GONE
        }
    }

    private fun handleCloseClick(view: View) {
        closeListeners.forEach { it.onClick() }
    }

    private fun bindLogo(view: View) {
        val image = view.findViewById<AppCompatImageView>(R.id.logo)
        val logoConfig = logoConfig
        if (logoConfig != null) {
            image.setImageResource(logoConfig.logoRes)
            // Only height and width change; the existing params object is reused, so its other
            // fields keep their values.
            image.layoutParams = image.layoutParams.apply {
                height = logoConfig.heightPx
                width = logoConfig.widthPx
            }
            // Leading and top margins keep their defaults
            image.setMargins(end = logoConfig.endMarginPx, bottom = logoConfig.bottomMarginPx)

            image.visibility = View.VISIBLE
        } else {
            image.visibility = View.GONE
        }
    }

    private fun bindTexts(root: View, title: String?, description: String?) {
        val titleView = root.findViewById<FontTextView>(R.id.title)
        // Title and description are each hidden when null or empty, independently of each other.
        if (!title.isNullOrEmpty()) {
            titleView.text = title
            titleView.visibility = View.VISIBLE
        } else {
            titleView.visibility = View.GONE
        }
        val descriptionView = root.findViewById<FontTextView>(R.id.description)
        if (!description.isNullOrEmpty()) {
            descriptionView.text = description
            descriptionView.visibility = View.VISIBLE
        } else {
            descriptionView.visibility = View.GONE
        }
    }

    /**
     * This appends to the list, so a listener added twice runs twice per click.
     */
    fun addCloseClickListener(listener: OnClickListener) {
        closeListeners += listener
    }

    fun addFirstButtonClickListener(listener: OnClickListener) {
        firstButtonListeners += listener
    }

    fun addSecondButtonClickListener(listener: OnClickListener) {
        secondButtonListeners += listener
    }

    fun inflate(parent: ViewGroup, addToParent: Boolean): View {
        // Inflation uses the plate's own context, not the parent's. With addToParent true,
        // LayoutInflater returns the parent instead of the plate root, so the lookups below search
        // the whole parent.
        val root = LayoutInflater.from(context).inflate(R.layout.promo_plate, parent, addToParent)
        bindTexts(root, title, description)

        val buttonsContainer = root.findViewById<ViewGroup>(R.id.buttons_container)

        // For example, if only firstButtonConfig is set, the container is shown with one button;
        // if neither is set, the container is hidden.
        if (firstButtonConfig == null && secondButtonConfig == null) {
            buttonsContainer.visibility = View.GONE
        } else {
            addButton(buttonsContainer, firstButtonConfig, firstButtonListeners)
            addButton(buttonsContainer, secondButtonConfig, secondButtonListeners)
            buttonsContainer.visibility = View.VISIBLE
        }
        bindLogo(root)
        bindCloseButton(root)
        return root
    }
}
