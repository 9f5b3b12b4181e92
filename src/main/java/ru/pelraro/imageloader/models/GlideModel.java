/*
 * Wraps an image's parameters and an optional downloader so the pair can serve as a Glide cache
 * key. Equality, hashing and the disk cache key all depend only on the parameters. Two models that
 * differ only in their downloader therefore count as the same key and share cache entries.
 */
package ru.pelraro.imageloader.models;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Objects;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;

public class GlideModel implements Key {
    private final ImageDownloader imageDownloader;
    private final ImageParameters imageParameters;

    public GlideModel(ImageParameters imageParameters, @Nullable
        ImageDownloader imageDownloader) {
        this.imageParameters = imageParameters;
        this.imageDownloader = imageDownloader;
    }

    public ImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    public ImageParameters getImageParameters() {
        return imageParameters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GlideModel that = (GlideModel) o;
        // The downloader is left out on purpose, so a null downloader never affects equality.
        return Objects.equals(imageParameters, that.imageParameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageParameters);
    }

    @Override
    public String toString() {
        return "GlideModel{" +
            "mImageParameters=" + imageParameters +
            '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk key is the parameters' hashCode written as 4 big-endian bytes; a hash of 258
        // becomes 00 00 01 02.
        messageDigest.update(ByteBuffer.allocate(4).putInt(imageParameters.hashCode()).array());
    }
}
