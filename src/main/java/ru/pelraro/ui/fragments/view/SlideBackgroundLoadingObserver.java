/*
 * Applies a loaded background bitmap to the accounts and settings container as a fade from a
 * placeholder color to the bitmap, scaled with ScalableBackgroundDrawable to the accounts
 * container height and the drawer width. The target view is reached only through a weak reference,
 * so loading does not keep it alive, and a view already collected is skipped.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.data.cache.MailResources;
import ru.pelraro.ui.ExpandedDrawerLayout;

public class SlideBackgroundLoadingObserver implements MailResources.DrawableLoadingObserver {

	/**
	 * Stays null after the no-argument constructor, in which case onDrawableLoaded returns without
	 * doing anything.
	 */
	private WeakReference viewRef;

	public SlideBackgroundLoadingObserver() {
	}

	public SlideBackgroundLoadingObserver(View view) {
		viewRef = new WeakReference(view);
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable) {
		View view = viewRef == null ? null : (View) viewRef.get();
		if (view == null || drawable == null) {
			return;
		}
		Context context = view.getContext();
		Resources resources = context.getResources();
		ScalableBackgroundDrawable backgroundDrawable = ScalableBackgroundDrawable.from(context, drawable.getBitmap());
		Drawable bg1 = new ColorDrawable(ContextCompat.getColor(context, R.color.bg_placeholder));
		// Target size is the accounts container height by the drawer width.
		Drawable bg2 = backgroundDrawable.fitTo(resources.getDimensionPixelSize(R.dimen.accounts_container_height),
				ExpandedDrawerLayout.computeDrawerWidth(context));

		// Layer 0 is the placeholder color and layer 1 the fitted bitmap; startTransition(500)
		// fades between them over 500 ms.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { bg1, bg2 });

		View container = view.findViewById(R.id.accounts_and_settings_container);
		container.setBackgroundDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);

		view.invalidate();
		// After this the observer unregisters itself, so only the first drawable that reaches this
		// point is applied. An early return above leaves it registered.
		((MailResources) context.getApplicationContext().getResources()).unregisterObserver(R.drawable.picture_background, this);
	}
}
