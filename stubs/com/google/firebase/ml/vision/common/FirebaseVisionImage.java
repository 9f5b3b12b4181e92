// Replacement for Firebase ML Vision: the luminance (Y plane) of a camera frame, which is what QR
// decoding reads. Rotation does not matter to QR decoding and is only kept.
package com.google.firebase.ml.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

public class FirebaseVisionImage {

    private final byte[] luminance;
    private final int width;
    private final int height;
    private final int rotation;

    private FirebaseVisionImage(byte[] luminance, int width, int height, int rotation) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /**
     * Copies the Y plane row by row, dropping any row padding.
     */
    public static FirebaseVisionImage fromMediaImage(Image image, int rotation) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        byte[] data = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                data[row * width + col] = buffer.get(row * rowStride + col * pixelStride);
            }
        }
        return new FirebaseVisionImage(data, width, height, rotation);
    }

    public byte[] getLuminance() {
        return luminance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
