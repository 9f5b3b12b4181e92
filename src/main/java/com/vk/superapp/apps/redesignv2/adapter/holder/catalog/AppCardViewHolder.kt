/*
 * Renders one catalog card: a background image, an optional title and subtitle, and an optional
 * panel with the app's icon, names and a chevron. The whole card acts as a button that opens the
 * app. Views are looked up once as fields, and onBind fills them from the bound Card, picking
 * colors from the card's theme lists with theme or resource colors as fallback. On tablets onBind
 * runs a second pass that resets the padding, draws a rounded card background, fixes the content
 * width and caps the background image height. In that pass the bottom corners are rounded only
 * when no footer follows.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.catalog

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.core.drawable.squircle.SquircleColorDrawable
import com.vk.core.extensions.getColorCompat
import com.vk.core.extensions.modifyAccessibilityInfo
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.roleButton
import com.vk.core.extensions.setCompoundContentDescription
import com.vk.core.extensions.setLayoutWidth
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.extensions.updatePadding
import com.vk.core.extensions.view
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.Screen
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.Utils
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener

internal class AppCardViewHolder(container: ViewGroup, appClickListener: AppClickListener) :
    VKAppsCatalogSectionViewHolder<CatalogItem.Section.Card>(R.layout.vk_item_apps_catalog_card, container) {

    private val contentFrame = view<View>(R.id.content_frame)
    private val clickBounds = view<View>(R.id.app_card_click_bounds)
    private val appCardBackground = view<View>(R.id.app_card_background)
    /**
     * These image controllers are tied to the views with these ids. The background controller's
     * view also supplies the width used to choose an image size.
     */
    private val backgroundImageController = createImageController(this, R.id.app_card_background)
    private val titleView = view<TextView>(R.id.app_card_title)
    private val subtitleView = view<TextView>(R.id.app_card_subtitle)
    private val panelBackground = view<View>(R.id.app_card_panel_background)
    private val appIconController = createImageController(this, R.id.app_card_app_icon)
    private val appTitleView = view<TextView>(R.id.app_card_app_title)
    private val appSubtitleView = view<TextView>(R.id.app_card_app_subtitle)
    private val chevronView = view<ImageView>(R.id.app_card_chevron)

    /**
     * The listener reads item when tapped, not when it is set up, so a recycled holder opens
     * whichever app it is bound to at that moment. This needs bind to have run first.
     */
    init {
        clickBounds.modifyAccessibilityInfo { roleButton(itemView.context) }
        clickBounds.setOnClickListenerWithLock {
            appClickListener.openApp(
                item.card.app,
                item.trackCode
            )
        }
    }

    /**
     * Both branches fall back to the theme's primary text color. When a color list is given,
     * Utils.getColorByThemeOrDefault chooses from it with that fallback.
     */
    private fun resolveTextColor(colors: List<Int>?): Int {
        return if (colors != null) {
            val default = VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_text_primary)
            Utils.getColorByThemeOrDefault(colors, default)
        } else {
            VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_text_primary)
        }
    }

    override fun onBind(item: CatalogItem.Section.Card) {
        // Phones get the default bottom padding unless a footer follows, in which case it is 0.
        // The tablet branch below sets the padding again.
        itemView.updatePadding(bottom = defaultBottomPadding.takeIf { !item.hasFooter } ?: 0)
        // The panel title and subtitle become the accessibility description, with empty strings
        // when there is no panel.
        clickBounds.setCompoundContentDescription(
            item.card.panel?.title?.title ?: "",
            item.card.panel?.subtitle?.title ?: ""
        )
        // The image is chosen for the view's current width, and its URL may be null. The
        // placeholder is a rounded rectangle in the card's background color, or in the placeholder
        // icon color as fallback.
        backgroundImageController.load(
            item.card.backgroundImage.getImageByWidth(backgroundImageController.view.width)?.url,
            VKImageController.ImageParams(
                scaleType = VKImageController.ScaleType.CENTER_CROP,
                placeholder = GradientDrawable().apply {
                    setColor(
                        Utils.getColorByThemeOrDefault(
                            item.card.backgroundColor,
                            VkThemeHelperBase.resolveColor(
                                itemView.context,
                                R.attr.vk_content_placeholder_icon
                            )
                        )
                    )
                    cornerRadius = Screen.dp(11).toFloat()
                },
                cornerRadius = 12f
            )
        )
        titleView.text = item.card.title?.title
        titleView.setTextColor(resolveTextColor(item.card.title?.colors))
        titleView.setVisibleOrGone(item.card.title != null)
        subtitleView.text = item.card.subtitle?.title
        subtitleView.setTextColor(resolveTextColor(item.card.subtitle?.colors))
        subtitleView.setVisibleOrGone(item.card.subtitle != null)
        // Panel views are filled only when the card has a panel. Each color falls back to a fixed
        // resource color.
        item.card.panel?.let { panel ->
            panelBackground.background = GradientDrawable().apply {
                setColor(
                    Utils.getColorByThemeOrDefault(
                        panel.backgroundColor,
                        itemView.context.getColorCompat(R.color.vk_black_alpha20)
                    )
                )
                cornerRadius = Screen.dp(11).toFloat()
            }
            appIconController.load(
                item.card.app.app.getImageUrlByWidth(278),
                VKImageController.ImageParams(
                    0f,
                    null,
                    false,
                    4.9,
                    0,
                    SquircleColorDrawable(
                        4.9,
                        VkThemeHelperBase.resolveColor(
                            itemView.context,
                            R.attr.vk_content_placeholder_icon
                        )
                    ),
                    null,
                    VKImageController.ScaleType.CENTER_CROP
                )
            )
            appTitleView.text = panel.title.title
            appTitleView.setTextColor(resolveTextColor(panel.title.colors))
            appSubtitleView.text = panel.subtitle.title
            appSubtitleView.setTextColor(resolveTextColor(panel.subtitle.colors))
            // SRC_IN tints the chevron's opaque pixels with the chosen arrow color and keeps its
            // shape.
            chevronView.setColorFilter(
                Utils.getColorByThemeOrDefault(
                    panel.arrowColor,
                    itemView.context.getColorCompat(R.color.vk_black_alpha35)
                ),
                PorterDuff.Mode.SRC_IN
            )
        }
        // Example on a tablet: with a footer, top padding is 12dp, bottom padding is 0 and the
        // bottom corners are square. Without a footer, both paddings are 16dp and all four corners
        // are rounded.
        if (Screen.isDeviceTablet(itemView.context)) {
            val hasFooter = item.hasFooter
            itemView.updatePadding(
                top = Screen.dp(12).takeIf { hasFooter } ?: Screen.dp(16),
                bottom = 0.takeIf { hasFooter } ?: Screen.dp(16)
            )
            val cardContentCorners = Screen.dpFloat(10f)
            val bgColor = Utils.getColorByThemeOrDefault(
                item.card.backgroundColor,
                itemView.context.resolveColor(R.attr.vk_background_content)
            )
            // On this path the card background is drawn on itemView itself; the phone path sets no
            // itemView background.
            itemView.background = Utils.createRoundRectDrawable(
                bgColor,
                topLeftCornerRadius = cardContentCorners,
                topRightCornerRadius = cardContentCorners,
                bottomLeftCornerRadius = cardContentCorners.takeIf { !hasFooter } ?: 0f,
                bottomRightCornerRadius = cardContentCorners.takeIf { !hasFooter } ?: 0f
            )
            contentFrame.setLayoutWidth(Const.Tablet.APP_CARD_CONTENT_WIDTH)
            val imageParams =
                appCardBackground.layoutParams as? ConstraintLayout.LayoutParams
            // The max height is written, and a layout requested, only when it differs, so
            // rebinding an already-sized holder triggers no extra layout pass. Layout params of
            // another type skip this step.
            if (imageParams != null && imageParams.matchConstraintMaxHeight != Const.Tablet.APP_CARD_CONTENT_MAX_HEIGHT) {
                imageParams.matchConstraintMaxHeight = Const.Tablet.APP_CARD_CONTENT_MAX_HEIGHT
                appCardBackground.requestLayout()
            }
            item.card.panel?.let { panel ->
                val panelColor = Utils.getColorByThemeOrDefault(
                    panel.backgroundColor,
                    itemView.context.getColorCompat(R.color.vk_black_alpha20)
                )
                val panelCorners = Screen.dpFloat(11f)
                // Replaces the panel drawable made above so that its bottom corners follow the
                // same footer rule as the card.
                panelBackground.background = Utils.createRoundRectDrawable(
                    panelColor,
                    topLeftCornerRadius = panelCorners,
                    topRightCornerRadius = panelCorners,
                    bottomLeftCornerRadius = panelCorners.takeIf { !hasFooter } ?: 0f,
                    bottomRightCornerRadius = panelCorners.takeIf { !hasFooter } ?: 0f
                )
            }
        }
    }

    companion object {

        /**
         * Computed once when the companion is first used, and shared by every holder.
         */
        @Deprecated("Measured in DP")
        private val defaultBottomPadding = Screen.dp(16)
    }
}
