/*
 * Reports two cache sizes: the image memory cache size from the ImageLoaderRepository found
 * through the application, and the size of the data manager's cache. Both values are read fresh on
 * each call.
 */
package ru.pelraro.util.bitmapfun.upgrade;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.CacheSizeInfo;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.utils.Locator;

public class CacheSizeInfoImpl implements CacheSizeInfo {

	public static CacheSizeInfo create(Context context) {
		return new CacheSizeInfoImpl(context);
	}

	private final MailApplication application;

	public CacheSizeInfoImpl(Context context) {
		// The context's application must be a MailApplication, or this cast throws
		// ClassCastException.
		this.application = (MailApplication) context.getApplicationContext();
	}

	@Override
	public long getMemoryCacheSize() {
		return Locator.from(application).locate(ImageLoaderRepository.class).getMemoryCacheSize();
	}

	@Override
	public int getCacheSize() {
		return application.getDataManager().getCache().sizeAll();
	}
}
