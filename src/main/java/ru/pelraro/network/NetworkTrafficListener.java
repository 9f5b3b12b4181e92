package ru.pelraro.network;

/**
 * Told how many bytes a request sent and received, headers included.
 */
public interface NetworkTrafficListener {

    void onBytesSent(long bytes);

    void onBytesReceived(long bytes);
}
