/*
 * Describes one image request (url, avatar email, size, account, preview flag) and its disk-cache
 * settings. Identity covers only account, url and size: equals and hashCode use those three, and
 * the disk LRU cache key is the hashCode string fixed at construction. Cache type starts as
 * SHARED, and the expiry date is copied on set and on get, so a shared Date can't change it.
 */
package ru.pelraro.imageloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Objects;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogBuilder;

public class ImageParameters {

    private static final Log LOG = Log.getLog("ImageParameters");

    private final String url;
    private final String avatarEmail;
    private final int size;
    /**
     * Fixed in the constructor; a later setAccount changes hashCode and equals but not this key.
     */
    private final String diskLruCacheKey;
    private GlideDiskLruCacheWrapper.DiskCacheType diskCacheType = GlideDiskLruCacheWrapper.DiskCacheType.SHARED;
    private Date expiredDate;
    private final boolean preview;

    private String account;

    public ImageParameters() {
        this(null);
    }

    public ImageParameters(String url) {
        this(url, null, 0, null, false);
    }

    public ImageParameters(String url, boolean preview) {
        this(url, null, 0, null, preview);
    }

    public ImageParameters(String url, int size) {
        this(url, null, size, null, false);
    }

    public ImageParameters(String url, String avatarEmail, int size, String account) {
        this(url, avatarEmail, size, account, false);
    }

    private ImageParameters(String url, String avatarEmail, int size, String account, boolean preview) {
        this.url = url;
        this.avatarEmail = avatarEmail;
        this.size = size;
        this.account = account;
        // hashCode reads account, url and size, so this must follow their assignment. Example:
        // null account, url "a" (hash 97), size 0 gives 31*97+0 = 3007, key "3007".
        this.diskLruCacheKey = String.valueOf(hashCode());
        this.preview = preview;
        LOG.d(new LogBuilder("Created")
                .addString("key", getDiskLruCacheKey())
                .addString("data", String.valueOf(this)).build());
    }

    @Nullable
    public String getAccount() {
        return account;
    }

    public String getAvatarEmail() {
        return avatarEmail;
    }

    public GlideDiskLruCacheWrapper.DiskCacheType getDiskCacheType() {
        return diskCacheType;
    }

    public String getDiskLruCacheKey() {
        return diskLruCacheKey;
    }

    /**
     * Returns a copy, or null when no expiry was set.
     */
    public Date getExpiredDate() {
        if (expiredDate != null) {
            return new Date(expiredDate.getTime());
        }
        return null;
    }

    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // A null account or url adds 0; preview and avatarEmail are left out, so a preview and a
        // full request with the same url, account and size share one key.
        int result = account != null ? account.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + size;
        return result;
    }

    public boolean isExpired() {
        // No expiry means never expired; otherwise it is expired once the current time is past the
        // stored date.
        return expiredDate != null && new Date().after(expiredDate);
    }

    public boolean isPreview() {
        return preview;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType diskCacheType) {
        this.diskCacheType = diskCacheType;
    }

    /**
     * Copies the date so later changes to the caller's object can't move the expiry.
     */
    public void setExpiredDate(@NonNull Date expiredDate) {
        this.expiredDate = new Date(expiredDate.getTime());
    }

    @Override
    @NonNull
    public String toString() {
        // The constructor's log entry goes through this, so it shows only the url.
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Requires the exact class, so a subclass instance never equals a base instance.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImageParameters that = (ImageParameters) o;

        if (size != that.size) {
            return false;
        }

        if (!Objects.equals(account, that.account)) {
            return false;
        }

        return Objects.equals(url, that.url);
    }
}
