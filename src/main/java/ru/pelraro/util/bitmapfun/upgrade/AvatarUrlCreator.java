/*
 * Builds avatar image URLs: email and name become an encoded query, the requested pixel size is
 * rounded up to one of four fixed square sizes, and width, height and theme parameters are added
 * to a base URL from a HostProvider. The static buildAvatarUrl makes a preference-backed host
 * provider, with default scheme and host resources, and a fresh creator for each call. Builder
 * only carries the provider and the default theme.
 */
package ru.pelraro.util.bitmapfun.upgrade;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.my.mail.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.PreferenceHostProvider;

public class AvatarUrlCreator {

	public static class Builder {
		private final HostProvider hostProvider;
		private String theme = "shan01";

		public Builder(HostProvider hostProvider) {
			this.hostProvider = hostProvider;
		}

		public AvatarUrlCreator build() {
			return new AvatarUrlCreator(this);
		}
	}

	public static enum AvatarSize {
		IMAGE_SIZE_32x32(32),
		IMAGE_SIZE_45x45(45),
		IMAGE_SIZE_90x90(90),
		IMAGE_SIZE_180x180(180);

		private final int size;

		private AvatarSize(int size) {
			this.size = size;
		}

		public int getSize() {
			return size;
		}
	}

	public static String buildAvatarUrl(Context context, String email, String name, int size) {
		HostProvider hostProvider = new PreferenceHostProvider(context,
				"avatar", R.string.avatar_default_scheme,
				R.string.avatar_default_host);
		return new AvatarUrlCreator.Builder(hostProvider)
				.build()
				.buildUrl(email, name, size);
	}

	/**
	 * Rounds up to the nearest fixed size: 40 gives 45, 91 gives 180, and zero or negative gives
	 * 32; anything above 90, even 500, gives 180.
	 */
	public static int pickImageSize(int requiredSize) {
		if (requiredSize <= AvatarSize.IMAGE_SIZE_32x32.getSize()) {
			return AvatarSize.IMAGE_SIZE_32x32.getSize();
		} else if (requiredSize <= AvatarSize.IMAGE_SIZE_45x45.getSize()) {
			return AvatarSize.IMAGE_SIZE_45x45.getSize();
		} else if (requiredSize <= AvatarSize.IMAGE_SIZE_90x90.getSize()) {
			return AvatarSize.IMAGE_SIZE_90x90.getSize();
		} else {
			return AvatarSize.IMAGE_SIZE_180x180.getSize();
		}
	}

	private final HostProvider hostProvider;
	private final String theme;

	private AvatarUrlCreator(Builder builder) {
		hostProvider = builder.hostProvider;
		theme = builder.theme;
	}

	/**
	 * Returns null if email encoding fails, but a failed name encoding only drops the name; with
	 * both empty the result is an empty string.
	 */
	private static String buildQueryParams(String email, String name) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(email)) {
			try {
				builder.append("email=").append(URLEncoder.encode(email, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
		}
		if (!TextUtils.isEmpty(name)) {
			try {
				builder.append("&name=").append(URLEncoder.encode(name, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return builder.toString();
	}

	public String buildUrl(String email, String name, int requiredSize) {
		String queryParams = buildQueryParams(email, name);
		// Both a null from encoding and an empty query (no email and no name) give no URL.
		if (TextUtils.isEmpty(queryParams)) {
			return null;
		}
		int imageSize = pickImageSize(requiredSize);

		Uri.Builder builder = hostProvider.getUrlBuilder()
				.appendPath("pic")
				.encodedQuery(queryParams)
				.appendQueryParameter("width", String.valueOf(imageSize))
				.appendQueryParameter("height", String.valueOf(imageSize));
		if (!TextUtils.isEmpty(theme)) {
			builder = builder.appendQueryParameter("theme", "shan01");
		}
		Uri imageUri = builder.build();
		return imageUri.toString();
	}
}
