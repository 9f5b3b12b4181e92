package ru.pelraro.util.connection_class;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

/**
 * A quality source that can be started, stopped and reset and that notifies registered listeners.
 * getCurrentConnectionClass must never return null.
 */
public interface ConnectionClassManager {

  @NonNull
  ConnectionQuality getCurrentConnectionClass();

  void register(ConnectionClassManager.ConnectionClassChangeListener listener);

  void startConnectionListening();

  void stopConnectionListening();

  boolean isConnectionListeningStarted();

  void unregister(ConnectionClassManager.ConnectionClassChangeListener listener);

  void reset();

  interface ConnectionClassChangeListener {

    /**
     * Called when the current bandwidth state or connection class changes
     *
     * @param connectionClass - current bandwidth state
     */
    void onConnectionClassChanged(ConnectionQuality connectionClass);
  }
}
