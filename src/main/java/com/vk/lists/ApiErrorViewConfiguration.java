package com.vk.lists;

import android.content.Context;

import androidx.annotation.Nullable;

/** Gives the text a paginated list's error view shows for a failed load. */
public interface ApiErrorViewConfiguration {
    CharSequence getErrorText(Context context, @Nullable Throwable error);
}
