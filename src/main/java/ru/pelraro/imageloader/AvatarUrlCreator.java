package ru.pelraro.imageloader;

/**
 * Builds avatar image urls from an email and a name, either at a chosen size or at the maximum
 * size.
 */
public interface AvatarUrlCreator {

    String getAvatarUrl(String email, String name, int imageSizePixels);

    String getMaxAvatarUrl(String email, String name);
}
