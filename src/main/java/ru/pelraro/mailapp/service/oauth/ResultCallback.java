package ru.pelraro.mailapp.service.oauth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Receives the mapped result of an OAuth service call; the result is null unless the status is
 * RESULT_OK.
 */
public interface ResultCallback<R> {

    void onResult(@Nullable R result, @NonNull OperationStatus status);
}
