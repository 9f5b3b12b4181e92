/*
 * Hands out a default ImageLoader and removable per-login ones, stickers loaders for an Activity,
 * FragmentActivity or Fragment, and avatar loaders, plus app-wide cache and memory controls.
 */
package ru.pelraro.imageloader;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public interface ImageLoaderRepository {

	ImageLoader getDefaultImageLoader();

	ImageLoader removeImageLoader(String login);

	ImageLoader getImageLoader(String login);

	StickersImageLoader getStickersImageLoader(Activity activity);

	void clearCache();

	StickersImageLoader getStickersImageLoader(FragmentActivity activity);

	void onTrimMemory(int level);

	void clearMemory();

	StickersImageLoader getStickersImageLoader(Fragment fragment);

	SafeAvatarLoader getAvatarLoader(String login);

    long getMemoryCacheSize();

    void releaseAll();
}
