/*
 * Empty abstract class; it declares no members, state or behavior.
 */
package ru.pelraro.imageloader.downloader;

public abstract class DownloaderMarkerG {
}
