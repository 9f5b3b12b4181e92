/*
 * Keeps one GlideImageLoader per login in a concurrent map, created on first request, plus a
 * default loader built in the constructor with a null login. Creating any loader also registers a
 * disk cache for its login in the shared GlideDiskLruCacheWrapper, sized from configuration, and
 * all loaders share one UpdatedImagesInfo. Avatar loaders first resolve the login to a usable
 * account, falling back to the active login. Cache clearing, trimming and release go through
 * Glide, the disk cache wrapper or each loader.
 */
package ru.pelraro.imageloader;

import android.accounts.Account;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemoryCache;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.dependencies.ImageModuleEntryPoint;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.cache.MemoryCacheInfoImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class ImageLoaderRepositoryImpl implements ImageLoaderRepository {

	public static final Log LOG = Log.getLog("ImageLoaderRepositoryImpl");

	private final Context context;
	private final ImageLoader defaultImageLoader;
	/**
	 * Raw map from login to ImageLoader; values are cast back on every read.
	 */
	private final Map loaders;
    /**
     * One instance shared by every loader this repository builds.
     */
    private final UpdatedImagesInfo updatedImages;
	private final AccountManagerWrapper accountManagerWrapper;
    /**
     * Filled lazily by resolveAccount rather than in the constructor.
     */
    private CommonDataManager commonDataManager;

	public ImageLoaderRepositoryImpl(Context context) {
        updatedImages = new UpdatedImagesInfo();
        loaders = new ConcurrentHashMap();
        this.context = context;
        accountManagerWrapper = MailApplication.from(context).getAccountManagerWrapper();
        // Runs last because buildImageLoader reads context and updatedImages, which must already
        // be assigned.
        defaultImageLoader = createDefaultImageLoader();
	}

	@Override
	public ImageLoader getDefaultImageLoader() {
		return defaultImageLoader;
	}

	@Override
	public ImageLoader removeImageLoader(String login) {
		// Returns the removed loader, or null if none was stored; it is not released here, and its
		// disk cache registration is left untouched.
		return (ImageLoader) loaders.remove(login);
	}

	@Override
	public StickersImageLoader getStickersImageLoader(Activity activity) {
		// Each call builds a new StickersImageLoader; none are kept.
		return new StickersImageLoader(activity, ImageModuleEntryPoint.provideImageDownloaderFactory(context));
	}

	@Override
	public void clearCache() {
		GlideDiskLruCacheWrapper glideDiskCacheWrapper = Locator.from(context).locate(GlideDiskLruCacheWrapper.class);
		// Clears and recreates the disk cache of every known account, then the default cache that
		// the null-login loader registered.
		for (MailboxProfile profile : CommonDataManager.from(context).getAccounts()) {
			glideDiskCacheWrapper.clearAndRecreateCacheForAccount(profile.getLogin());
		}
		glideDiskCacheWrapper.recreateDefaultCache();
	}

	@Override
	public StickersImageLoader getStickersImageLoader(FragmentActivity activity) {
		return new StickersImageLoader(activity, ImageModuleEntryPoint.provideImageDownloaderFactory(context));
	}

	@Override
	public void onTrimMemory(int level) {
		// Forwards only the critical running level to Glide; every other level is ignored.
		if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
			Glide.get(context).onTrimMemory(level);
		}
	}

	@Override
	public void clearMemory() {
		Glide.get(context).clearMemory();
	}

	@Override
	public StickersImageLoader getStickersImageLoader(Fragment fragment) {
		return new StickersImageLoader(fragment, ImageModuleEntryPoint.provideImageDownloaderFactory(context));
	}

	@Override
	public SafeAvatarLoader getAvatarLoader(String login) {
		String accountName = resolveAccount(login);
		// The loader is looked up under the resolved account, which may differ from login, while
		// AvatarLoader still gets the original login.
		return new AvatarLoader(login, getImageLoader(accountName));
	}

	@Override
	public synchronized ImageLoader getImageLoader(String login) {
		ImageLoader imageLoader = (ImageLoader) loaders.get(login);
		if (imageLoader == null) {
			imageLoader = createLoader(login);
			loaders.put(login, imageLoader);
		}
		return imageLoader;
	}

	@Override
	public long getMemoryCacheSize() {
		return Locator.from(context).locate(MemoryCache.class).getCurrentSize();
	}

	@Override
	public void releaseAll() {
		defaultImageLoader.release();
		// Released loaders remain in the map.
		for (Object o : loaders.values()){
			ImageLoader imageLoader = (ImageLoader) o;
			imageLoader.release();
		}
	}

	private ImageLoader createLoader(String login){
		// Per-login loaders cache under that login's attachment directory.
		return buildImageLoader(login, DirectoryRepository.from(context).getAttachDir(login));
	}

	private ImageLoader buildImageLoader(String login, File imageCacheDirectory) {
		// Avatar sizes are read from dimension resources in pixels; login is null for the default
		// loader.
		GlideImageLoader imageLoader = new GlideImageLoader(this.context,
				Locator.from(context).locate(GlideDiskLruCacheWrapper.class),
				ImageModuleEntryPoint.provideImageDownloaderFactory(context),
				new MemoryCacheInfoImpl(Locator.from(context).locate(MemoryCache.class)),
				context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.default_avatar_size),
				context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.contact_card_loading_avatar_size),
				com.my.mail.R.drawable.avatar_placeholder,
				ru.pelraro.mailapp.R.drawable.avatar,
				isResizeEnabled(),
				Locator.locate(context, AvatarUrlCreator.class),
				login,
                updatedImages);
		// Registers the disk cache under the same login the loader was given, null for the default
		// loader.
		putDiskCache(login, imageCacheDirectory);
		return imageLoader;
	}

	private ImageLoader createDefaultImageLoader() {
		// Null login marks the default loader, whose disk cache lives in the general image cache
		// directory.
		return buildImageLoader(null, DirectoryRepository.from(context).getImageCacheDirectory());
	}

	/**
	 * Returns login only if it names an app account that is neither unauthorized nor invalid; an
	 * unknown, null or invalid login yields the active login instead.
	 */
	private String resolveAccount(String login) {
		if (commonDataManager == null) {
			commonDataManager = CommonDataManager.from(context);
		}
		for (Account account : accountManagerWrapper.getAppAccounts()) {
			if (account.name.equals(login)
					&& !MailboxProfileUtils.isUnauthorized(login, accountManagerWrapper)
					&& !Authenticator.isAccountInvalid(accountManagerWrapper, account)) {
				return account.name;
			}
		}
		return commonDataManager.getActiveLogin();
	}

	private void putDiskCache(String account, File cacheDir) {
		// The configured size is in kilobytes, so 51200 KB becomes 52,428,800 bytes.
		Locator.from(context).locate(GlideDiskLruCacheWrapper.class).addCacheForAccount(account,
				cacheDir,
				ConfigurationRepository.from(context).getConfiguration().getGlideCacheSizeKb() * 1024);
	}

	/**
	 * Returns false when the locator, configuration repository or configuration is missing, so
	 * loaders can still be built with resizing off.
	 */
	private boolean isResizeEnabled() {
		Locator locator = Locator.from(context);
		if (locator == null) {
			return false;
		}
		ConfigurationRepository repository = locator.locate(ConfigurationRepository.class);
		if (repository == null) {
			return false;
		}
		Configuration configuration = repository.getConfiguration();
		if (configuration == null) {
			return false;
		}
		return configuration.getMailViewInlineImagesResizeConfig().getUseResize();
	}
}
