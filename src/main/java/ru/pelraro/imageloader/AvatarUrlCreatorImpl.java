/*
 * Builds avatar image urls on the host that HostProvider supplies: the path "pic", an encoded
 * email and name query, equal width and height values, and a theme parameter. A creator can only
 * be made through Builder.build, because the constructor is private and reads its host and theme
 * from the builder. Sized requests pass through AvatarSize, so the size in the url is the one
 * AvatarSize picks, not always the requested pixel count.
 */
package ru.pelraro.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.pelraro.network.HostProvider;

public class AvatarUrlCreatorImpl implements AvatarUrlCreator {

    private final HostProvider hostProvider;
    private final String theme;

    @Override
    public String getMaxAvatarUrl(String email, String name) {
        // "max" replaces a pixel count in both the width and the height parameters.
        return buildUrl(email, name, "max");
    }

    @Override
    public String getAvatarUrl(String email, String name, int imageSizePixels) {
        int avatarSizePx = AvatarSize.getBestAvatarImageSize(imageSizePixels);
        return buildUrl(email, name, String.valueOf(avatarSizePx));
    }

    private String buildUrl(String email, String name, String imageSizePixels) {
        String query = buildQuery(email, name);
        // Null here means there is no url: either both email and name are empty, or encoding the
        // email failed.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Uri.Builder builder = hostProvider
                .getUrlBuilder()
                .appendPath("pic")
                .encodedQuery(query)
                .appendQueryParameter("width", imageSizePixels)
                .appendQueryParameter("height", imageSizePixels);
        // The parameter is added only when the theme field is non-empty, but the value sent is
        // always the literal "shan01".
        if (!TextUtils.isEmpty(theme)) {
            builder = builder.appendQueryParameter("theme", "shan01");
        }
        Uri uri = builder.build();
        return uri.toString();
    }

    private String buildQuery(String email, String name) {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(email)) {
            try {
                sb.append("email=");
                sb.append(URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        if(!TextUtils.isEmpty(name)) {
            try {
                sb.append("&name=");
                sb.append(URLEncoder.encode(name, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // A name that cannot be encoded does not cancel the url; the query keeps what was
                // built up to that point.
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private AvatarUrlCreatorImpl(Builder builder) {
        hostProvider = Builder.getHostProvider(builder);
        theme = Builder.getTheme(builder);
    }

    public static class Builder {

        /**
         * Builder has no setter for this field, so every creator it builds carries "shan01".
         */
        private String theme = "shan01";
        private final HostProvider hostProvider;

        public Builder(HostProvider hostProvider) {
            this.hostProvider = hostProvider;
        }

        /**
         * The private constructor reads the builder's fields through these static accessors.
         */
        static HostProvider getHostProvider(Builder builder) {
            return builder.hostProvider;
        }

        static String getTheme(Builder builder) {
            return builder.theme;
        }

        public AvatarUrlCreator build() {
            return new AvatarUrlCreatorImpl(this);
        }

    }

}
