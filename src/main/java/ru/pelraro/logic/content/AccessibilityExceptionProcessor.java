/*
 * Reacts to an accessibility exception by showing a long error toast and finishing the host's
 * activity, unless the host reports it is already finishing.
 */
package ru.pelraro.logic.content;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

public class AccessibilityExceptionProcessor extends AccessProcessor<AccessibilityExceptionProcessor.Host> {

    private static final long serialVersionUID = -5097730201277491407L;

    public void onAccessibilityException(AccessCallBack callback) {
        // getHost() is called without a null check, so a host must be attached first.
        if (!getHost().isFinishing()) {
            Toast.makeText(getHost().getActivity().getApplicationContext().getApplicationContext(), R.string.accessibility_error, Toast.LENGTH_LONG).show();
            getHost().getActivity().finish();
        }
    }

    public interface Host {
        boolean isFinishing();
        FragmentActivity getActivity();
    }
}
