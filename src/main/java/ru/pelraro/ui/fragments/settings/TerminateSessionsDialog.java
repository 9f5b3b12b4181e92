/*
 * Confirmation dialog that carries a profile in its arguments. On OK it sends RESULT_OK with that
 * profile under "EXTRA_PROFILE" to the target fragment's onActivityResult, using the target
 * request code. Without a target fragment, OK sends nothing.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.RepeatingDialog;

public class TerminateSessionsDialog extends RepeatingDialog {

    public static TerminateSessionsDialog newInstance(String profile) {
        TerminateSessionsDialog dialog = new TerminateSessionsDialog();
        Bundle bundle = newBundleBuilder()
                .setTitle(R.string.terminate_sessions)
                .setMessage(R.string.terminate_sessions_message)
                .build();

        // Added after build, so the profile sits in the same arguments bundle as the title and
        // message.
        bundle.putString("EXTRA_PROFILE", profile);

        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean shouldShowCheckbox() {
        // Turns off the base dialog's checkbox.
        return false;
    }

    @Override
    protected void onOkClicked() {
        if (getTargetFragment() != null) {
            Intent data = new Intent();
            data.putExtra("EXTRA_PROFILE", getArguments().getString("EXTRA_PROFILE"));
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }

}
