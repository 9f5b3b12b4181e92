package ru.pelraro.imageloader;

import ru.pelraro.util.bitmapfun.upgrade.AvatarUrlCreator;

/**
 * The avatar sizes the avatar server serves, in pixels.
 */
public enum AvatarSize {
    IMAGE_SIZE_32x32(32),
    IMAGE_SIZE_45x45(45),
    IMAGE_SIZE_90x90(90),
    IMAGE_SIZE_180x180(180);

    private final int size;

    AvatarSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /**
     * The served size to ask for an image of the given pixel size.
     */
    public static int getBestAvatarImageSize(int imageSizePixels) {
        return AvatarUrlCreator.pickImageSize(imageSizePixels);
    }
}
