/*
 * Shows a themed dialog with one progress line, plus a serializable listener that turns each
 * reported ProgressStep into its string resource. The listener may be called from any thread,
 * because the text change is posted to a Handler on the dialog's constructing thread. The text
 * changes only while the dialog is showing.
 */
package ru.pelraro.registration.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import ru.pelraro.Authenticator.R;
import ru.pelraro.authorizesdk.auth.request.ProgressStep;
import ru.pelraro.mailbox.cmd.ProgressListener;

public class CustomProgress extends Dialog {

    private final Handler mHandler;
    private TextView mText;
    private View mView;

    public CustomProgress(Context context) {
        super(context, R.style.CustomDialogTheme);
        mView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_progress, null);
        mText = (TextView) mView.findViewById(R.id.text);
        setContentView(mView);
        // The Handler binds to the Looper of the constructing thread, so the dialog must be built
        // on a thread that has one, and all text updates run there.
        mHandler = new Handler();
    }

    public TextView getTextView() {
        return mText;
    }

    void postUpdateText(final int resId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A posted runnable can run after dismissal, and this check drops it then.
                if (isShowing()) {
                    getTextView().setText(resId);
                }
            }
        });
    }

    public static class Listener implements ProgressListener<ProgressStep>, Serializable {
        private static final long serialVersionUID = -4256539216522042884L;
        /**
         * The reference is weak and transient, so the listener never keeps a dismissed dialog
         * alive and can be serialized without it. After deserialization the reference is null, and
         * updates are silently dropped.
         */
        private transient WeakReference<CustomProgress> mDialogRef;

        public Listener(CustomProgress dlg) {
            this.mDialogRef = new WeakReference<CustomProgress>(dlg);
        }

        @Override
        public void updateProgress(ProgressStep steps) {
            CustomProgress dlg = this.mDialogRef != null ? this.mDialogRef.get() : null;
            if (dlg != null) {
                dlg.postUpdateText(steps.getStrRes());
            }
        }
    }
}
