/*
 * Base activity that routes result callbacks through typed RequestCode values instead of raw ints.
 * startActivityForRequest sends the code's id, and the final onActivityResult maps the id back
 * through RequestCode.from before calling onRequestResult.
 */
package ru.pelraro.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class AnalyticActivity extends AppCompatActivity {

    /**
     * Subclasses override this; the default ignores every result.
     */
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {}

    public void startActivityForRequest(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }

    @Override
    protected final void onActivityResult(int requestCodeId, int resultCode, Intent data) {
        super.onActivityResult(requestCodeId, resultCode, data);
        onRequestResult(RequestCode.from(requestCodeId), resultCode, data);
    }
}
