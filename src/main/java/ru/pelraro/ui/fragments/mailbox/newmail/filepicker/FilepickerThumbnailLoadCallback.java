/*
 * Receives a finished thumbnail load for one adapter row and draws it. A missing bitmap becomes a
 * tinted broken-image icon; otherwise the bitmap is shown, and if the row's aspect layout accepts
 * the rotated image size, the row width is changed to match. The row is held weakly, so a load
 * that completes after the row is gone does nothing.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.filemanager.loaders.ThumbnailLoadCallback;
import ru.pelraro.filemanager.thumbsource.Thumbnail;

public class FilepickerThumbnailLoadCallback implements ThumbnailLoadCallback {

	private WeakReference<ThumbnailsAdapter.ThumbnailHolder> holderRef;
	private final int minWidth;
	private final int maxWidth;

	public FilepickerThumbnailLoadCallback(ThumbnailsAdapter.ThumbnailHolder holder, int minWidth,
										   int maxWidth) {
		holderRef = new WeakReference<>(holder);
		this.minWidth = minWidth;
		this.maxWidth = maxWidth;
	}

	/**
	 * @param image   изображение
	 * @param degrees градусы, на которые изображение повернуто
	 * @return размеры помещают в ортогональную систему координат, то
	 * есть ширина изображения на экране.
	 */
	private Point getRotatedSize(Bitmap image, int degrees) {
		// Only a quarter or three-quarter turn swaps the sides; 0, 180 and any other angle keep
		// the bitmap's own order.
		if (degrees == 90 || degrees == 270) {
			//switch
			return new Point(image.getHeight(), image.getWidth());
		} else {
			return new Point(image.getWidth(), image.getHeight());
		}
	}

	private void resizeLayout(AspectRatioFrameLayout aspectRatioFrameLayout, int width,
							  int height) {
		ViewGroup.LayoutParams layoutParams = aspectRatioFrameLayout.getLayoutParams();
		// Keeps the current height and derives the width from the image aspect ratio, then clamps
		// it: a height of 300 with a 400x200 image gives 600, which is cut to maxWidth if that is
		// lower. Because the math is in float, a zero image height with a positive layout height
		// and image width gives the maximum int, and so maxWidth.
		int newWidth = (int) (1.0f * layoutParams.height * width / height);
		layoutParams.width = Math.max(minWidth, Math.min(maxWidth, newWidth));
		aspectRatioFrameLayout.setLayoutParams(layoutParams);
	}

	private void showBrokenImage(ThumbnailsAdapter.ThumbnailHolder holder) {
		Context context = holder.getAspectLayout().getContext();
		Drawable brokenImageDrawable = context.getDrawable(R.drawable.browser_broken_image);
		// Without a drawable, the row is left as it is.
		if (brokenImageDrawable == null) {
			return;
		}
		brokenImageDrawable.setTint(ContextCompat.getColor(context, ru.pelraro.ui.R.color.icon_light));
		holder.getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		holder.getImageView().setBackgroundDrawable(
				new ColorDrawable(ContextCompat.getColor(context, R.color.bg_secondary)));
		holder.getImageView().setImageDrawable(brokenImageDrawable);
	}

	@Override
	public void onThumbnailLoaded(BitmapDrawable drawable, Thumbnail thumbnail,
								  ImageView imageView) {
		ThumbnailsAdapter.ThumbnailHolder holder = holderRef.get();
		if (holder != null) {
			if (drawable == null || drawable.getBitmap() == null) {
				showBrokenImage(holder);
				return;
			} else {
				// MATRIX replaces the CENTER_INSIDE that the broken-image path may have set on
				// this view earlier.
				holder.getImageView().setScaleType(ImageView.ScaleType.MATRIX);
				holder.getImageView().setImageDrawable(drawable);
				AspectRatioFrameLayout aspectRatioFrameLayout = holder.getAspectLayout();
				Point newImageSize = getRotatedSize(drawable.getBitmap(),
						holder.getImageView().getRotateAngle());
				// updateDimensions decides whether a resize is needed; only a true result changes
				// the layout width.
				if (aspectRatioFrameLayout.updateDimensions(newImageSize)) {
					resizeLayout(aspectRatioFrameLayout,
							newImageSize.x,
							newImageSize.y);
				}
			}
		}
	}
}
