/*
 * Shows one catalog app with its icon, title, short description, badge and a strip of up to three
 * friends' photos. onBind fills the text and icon at once, then loadFriendsPhotos loads the photo
 * bitmaps on the io scheduler, makes each one round, zips them into a single strip with
 * getFriendsBitmap and sets it on the main thread. The fields friendsLoaded and friendUrls
 * describe a load in flight, shownFriendUrls records what is on screen, and loadDisposable lets a
 * rebind cancel the previous load.
 */
package com.vk.superapp.apps.redesignv2.adapter.holder.details

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.core.drawable.squircle.SquircleColorDrawable
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.extensions.view
import com.vk.core.ui.image.VKImageController
import com.vk.core.util.BitmapUtils
import com.vk.core.util.Screen
import com.vk.core.view.PhotoStripHelper
import com.vk.palette.VkThemeHelperBase
import com.vk.superapp.api.dto.app.catalog.footer.ProfileItem
import com.vk.superapp.apps.R
import com.vk.superapp.apps.redesignv2.adapter.catalog.CatalogItem
import com.vk.superapp.apps.redesignv2.adapter.holder.createImageController
import com.vk.superapp.apps.redesignv2.adapter.holder.catalog.VKAppsCatalogSectionViewHolder
import com.vk.superapp.apps.redesignv2.mvp.AppClickListener
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.ui.views.CounterType
import com.vk.superapp.ui.views.applyToViews
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

internal class AppViewHolder(
    parent: ViewGroup,
    appClickListener: AppClickListener,
) : VKAppsCatalogSectionViewHolder<CatalogItem.Section.SingleApp>(
    R.layout.vk_item_apps_catalog_details_app_item,
    parent
) {

    companion object {
        /**
         * Pixel sizes are computed once from dp values and used for choosing image widths and
         * building the friends strip.
         */
        @Deprecated("")
        private val iconSize = Screen.dp(72)
        @Deprecated("")
        private val borderWidth = Screen.dpFloat(0.5f)
        @Deprecated("")
        private val friendsPhotoSize = Screen.dp(16)
        @Deprecated("")
        private val friendsPhotoBorderWidth = Screen.dpFloat(1.0f)
    }

    private val iconController: VKImageController<View> = createImageController(this, R.id.app_icon)
    private val titleView = view<TextView>(R.id.app_title)
    private val shortDescriptionView = view<TextView>(R.id.app_short_description)
    private val friendsContainer = view<View>(R.id.friends_use_app_container)
    private val friendsPhotosView = view<ImageView>(R.id.friends_photos)
    private val friendsUseAppView = view<TextView>(R.id.friends_use_app)
    private val counterView = view<TextView>(R.id.counter)
    private val dotView = view<ImageView>(R.id.dot)

    /**
     * friendsLoaded and friendUrls are set when the load subscribes and cleared in doFinally, so
     * they describe only a running load; shownFriendUrls changes only after a successful one.
     */
    private var loadDisposable: Disposable? = null
    private var friendUrls = emptyList<String>()
    private var shownFriendUrls = emptyList<String>()
    private var friendsLoaded = false

    init {
        itemView.setOnClickListenerWithLock {
            // The bound item is read when the click happens, so the app that opens is the one
            // currently bound, not the first one.
            val item = item
            appClickListener.openApp(item.app, item.trackCode)
        }
    }

    override fun onBind(item: CatalogItem.Section.SingleApp) {
        val app = item.app.app
        // The icon URL is chosen for a 72dp width, and the placeholder uses the same 4.9 squircle
        // curvature as the loaded image.
        iconController.load(
            app.getImageUrlByWidth(iconSize),
            VKImageController.ImageParams(
                squircleCurvature = 4.9,
                placeholder = SquircleColorDrawable(
                    4.9,
                    VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_content_placeholder_icon)
                ),
                borderWidth = borderWidth,
                borderColor = VkThemeHelperBase.resolveColor(itemView.context, R.attr.vk_image_border),
            )
        )
        titleView.text = app.title
        shortDescriptionView.text = app.shortDescription
        friendsUseAppView.text = app.friendsUseApp?.description
        item.app.badgeInfo.applyToViews(CounterType.WITH_PLUS, counterView, dotView)
        friendsContainer.setVisibleOrGone(app.friendsUseApp != null)
        // Photo loading starts only when friendsUseApp has a profiles list.
        app.friendsUseApp?.profiles?.let(::loadFriendsPhotos)
    }

    private fun loadFriendsPhotos(profiles: List<ProfileItem>) {
        // At most the first three profiles are used; profiles with no image at the 16dp width are
        // dropped, so the list can be shorter.
        val profileUrls = profiles.take(3).mapNotNull { it.photo.getImageByWidth(friendsPhotoSize)?.url }
        // Nothing to do when the same photos are already loading or shown
        if (!friendsLoaded || friendUrls != profileUrls) {
            // If these URLs are already shown, for example when the same app is bound again after
            // its load finished, the current bitmap is kept.
            if (profileUrls == shownFriendUrls) return
            // The old image is cleared and the old load is disposed before a new one starts, so a
            // late result for old URLs cannot replace the new photos; disposing also runs that
            // load's doFinally.
            friendsPhotosView.setImageBitmap(null)
            shownFriendUrls = emptyList()
            loadDisposable?.dispose()
            loadDisposable = null

            // Each URL becomes a Single that loads on io and makes the bitmap round; the !! makes
            // that Single fail if no round bitmap comes back.
            val loaders = profileUrls.map { url ->
                superappImage.loader.loadBitmap(url).subscribeOn(Schedulers.io())
                    .map { BitmapUtils.getCircledBitmap(itemView.context, it)!! }
            }
            // With no URLs, no load starts and the photo view stays cleared.
            if (loaders.isNotEmpty()) {
                // zip waits for every bitmap and keeps them in URL order; if any one fails, the
                // whole load fails and is logged through WebLogger.e, and shownFriendUrls stays
                // empty.
                loadDisposable = Single.zip(loaders) { images ->
                    getFriendsBitmap(images.map { it as Bitmap })!!
                }.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // These are set at subscribe time, before any result, so a rebind with the
                        // same URLs during the load is ignored.
                        friendsLoaded = true
                        friendUrls = profileUrls
                    }.doFinally {
                        // Runs after success, error or dispose, so friendsLoaded is never left
                        // true after the load ends.
                        resetFriendsState()
                    }.subscribe({
                        // Recording the shown URLs lets a later bind with the same list return
                        // early.
                        shownFriendUrls = profileUrls
                        if (it != null) {
                            friendsPhotosView.setImageBitmap(it)
                        }
                    }, WebLogger::e)

            }
        }
    }

    /**
     * Joins the round photos into one strip with PhotoStripHelper, at the 16dp photo size with the
     * 1dp border truncated to whole pixels; an empty list gives null.
     */
    private fun getFriendsBitmap(images: List<Bitmap>): Bitmap? {
        return if (images.isNotEmpty()) {
            PhotoStripHelper.getDefaultComponent(
                itemView.context,
                images,
                friendsPhotoSize,
                friendsPhotoBorderWidth.toInt()
            )
        } else {
            null
        }
    }

    private fun resetFriendsState() {
        friendsLoaded = false
        friendUrls = emptyList()
    }
}
