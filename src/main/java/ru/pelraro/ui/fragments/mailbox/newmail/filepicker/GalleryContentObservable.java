/*
 * Relays media store changes for external images and videos to a single observer, delivering them
 * on the main thread through a main-looper Handler. Registering stores the observer and subscribes
 * to both content URIs, including descendants. Unregistering clears the observer and detaches from
 * the resolver, whatever observer is passed.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import ru.pelraro.logic.cmd.Observable;

public class GalleryContentObservable extends ContentObserver implements Observable<ThumbnailsChangeObserver> {
	private Context context;
	private ThumbnailsChangeObserver observer;

	public GalleryContentObservable(Context context) {
		super(new Handler(Looper.getMainLooper()));
		// Uses the application context, so the observer does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void notifyObservers() {
		observer = null;
		context.getContentResolver().unregisterContentObserver(this);
	}

	@Override
	public void registerObserver(ThumbnailsChangeObserver observer) {
		this.observer = observer;
		context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
				this);
		context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
				this);
	}

	@Override
	public void unregisterObserver(ThumbnailsChangeObserver observer) {
		notifyObservers();
	}

	@Override
	public void onChange(boolean selfChange) {
		if (observer != null) {
			observer.onThumbnailsChanged();
		}
	}
}
