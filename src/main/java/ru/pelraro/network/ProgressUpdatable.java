/*
 * Progress callback taking the bytes just handled, the running count and the expected total.
 */
package ru.pelraro.network;

public interface ProgressUpdatable {
	void onProgress(long deltaBytes, long bytesLoaded, long totalBytes);
}
