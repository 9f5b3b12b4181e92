// Stand-in for Google Pay (play-services-wallet). There is no payment sheet to open: a task is
// never resolved into an activity result, and a result intent carries no status.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        android.util.Log.w("AutoResolveHelper", "Google Pay is not available; request " + requestCode + " is not shown");
    }

    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS)) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS, Status.RESULT_INTERNAL_ERROR.getStatusCode()));
    }
}
