/*
 * Shows a fixed list of photo URLs as rounded, center-cropped image cells whose size comes from
 * dimension resources, and reports taps by adapter position. The first onCreateViewHolder captures
 * the parent's context, which createPhotoView needs, so views can only be built after that.
 * Binding loads each URL through the image loader, using an authenticated bitmap load or a plain
 * preview load depending on the withAuth flag set at construction.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.uikit.utils.RoundCornersOutlineProvider

internal class PhotosAdapter(
        private val imageLoader: ImageLoader,
        private var clickListener: OnPhotoClickListener,
        private var urls: List<String>,
        private val withAuth: Boolean
) : RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder>() {

    interface OnPhotoClickListener {
        fun onPhotoClick(index: Int)
    }

    /**
     * Set once from the first parent and reused for every later cell.
     */
    private lateinit var context: Context

    /**
     * Each cell is a bare ImageView with no wrapping layout. Clipping to the round-corner outline
     * is what rounds the loaded bitmap.
     */
    private fun createPhotoView(): ImageView {
        val width = context.resources.getDimensionPixelSize(R.dimen.payment_plate_photo_width)
        val height = context.resources.getDimensionPixelSize(R.dimen.payment_plate_photo_height)
        val radius = context.resources.getDimension(R.dimen.payment_plate_photo_corner_radius)

        return ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            scaleType = ImageView.ScaleType.CENTER_CROP
            clipToOutline = true
            outlineProvider = RoundCornersOutlineProvider(radius)
        }
    }

    /**
     * The image view's current width and height are passed to the loader as the target size.
     */
    private fun loadPhoto(root: View, imageView: ImageView, url: String) {
        imageLoader.loadPreview(
                url,
                BaseBitmapDownloadedCallback(imageView),
                imageView.width,
                imageView.height,
                root.wrap(),
                null
        )
    }

    @SuppressLint("CheckResult")
    private fun loadPhotoWithAuth(view: View, imageView: ImageView, url: String) {
        imageLoader.loadBitmapInto(
                url,
                BaseBitmapDownloadedCallback(imageView),
                imageView.width,
                imageView.height,
                view.wrap(),
                null
        )
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        // Position runs from 0 to urls.size - 1, because getItemCount reports urls.size.
        val url = urls[position]
        if (withAuth) {
            loadPhotoWithAuth(holder.itemView, holder.imageView, url)
        } else {
            loadPhoto(holder.itemView, holder.imageView, url)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        if (!this::context.isInitialized) {
            context = parent.context
        }
        val imageView = createPhotoView()
        return PhotoViewHolder(imageView).apply {
            // adapterPosition is read when the click happens, not when the holder is created, so a
            // recycled holder reports the item it currently shows.
            imageView.setOnClickListener {
                clickListener.onPhotoClick(adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int = urls.size

    class PhotoViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
