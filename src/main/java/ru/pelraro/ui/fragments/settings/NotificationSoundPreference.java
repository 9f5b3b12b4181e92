/*
 * List preference for the notification sound. Its entries are the built-in sounds from resources,
 * plus one extra entry for a device sound file when FILE is the current choice. Setting a value
 * rebuilds the entries to match it. Reading the value falls back to the default sound, with a
 * user-visible report, when the chosen file fails verification. The dialog gains a neutral button
 * that asks the hosting PushSettingsActivity to pick a sound file.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.reporter.AppReporter;

public class NotificationSoundPreference extends ListPreferenceWithValueSummary {

    public NotificationSoundPreference(Context context) {
        this(context, null);
    }

    public NotificationSoundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        // Saved dialog state is dropped, so after recreation the dialog opens fresh rather than
        // restoring its earlier state.
        super.showDialog(null);
    }

    @Override
    protected void prepareDialogBuilder(AlertDialog.Builder builder) {
        super.prepareDialogBuilder(builder);
        builder.setNeutralButton(R.string.choose_from_device, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openSoundPicker(NotificationSoundPreference.this);
            }
        });
    }

    private void launchSoundPicker() {
        // The hosting context must be a PushSettingsActivity, or this cast throws.
        PushSettingsActivity activity = ((PushSettingsActivity) getContext());
        activity.pickSoundFile();
    }

    static void openSoundPicker(NotificationSoundPreference that) {
        that.launchSoundPicker();
    }

    @Override
    public CharSequence getSummary() {
        // The summary comes from the stored sound setting through NotificationSound, not from the
        // entries arrays.
        NotificationSound notificationSound = new NotificationSound();
        NotificationSound.Sound sound = notificationSound.getSound(getContext());
        return sound.getSummary(getContext());
    }

    @Override
    public String getValue() {
        String value = super.getValue();
        NotificationSound sound = new NotificationSound();
        // valueOf throws for a value that is not a Sound constant name, so every entry value must
        // be one.
        if (NotificationSound.Sound.valueOf(value) == NotificationSound.Sound.FILE && !sound.verifySoundFile(getContext())) {
            AppReporter.obtain(getContext()).builder().withTextRes(R.string.push_sound_file_not_found).report();
            // setValue also rebuilds the entries for the default sound.
            value = sound.getDefaultSound(getContext()).toString();
            setValue(value);
        }
        return value;
    }

    public CharSequence[] getSoundNames(NotificationSound.Sound statusBarSound) {
        Resources resources = getContext().getResources();
        String[] soundTitles = resources.getStringArray(R.array.entryvalues_sounds_name);
        List<CharSequence> names = new ArrayList<CharSequence>(Arrays.asList(soundTitles));
        // Names here and paths below gain the extra entry under the same condition, so the two
        // arrays keep the same length and stay aligned by index.
        if (statusBarSound == NotificationSound.Sound.FILE) {
            NotificationSound sound = new NotificationSound();
            names.add(sound.getSoundName(getContext()));
        }
        return names.toArray(new CharSequence[names.size()]);
    }

    public String[] getSoundPaths(NotificationSound.Sound statusBarSound) {
        Resources resources = getContext().getResources();
        String[] soundPath = resources.getStringArray(R.array.entryvalues_sounds_path);
        List<String> paths = new ArrayList<String>(Arrays.asList(soundPath));
        if (statusBarSound == NotificationSound.Sound.FILE) {
            paths.add(NotificationSound.Sound.FILE.toString());
        }
        return paths.toArray(new String[paths.size()]);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Each new value rebuilds both arrays, so the FILE entry is present exactly when FILE is
        // the chosen value.
        updateSoundEntries(NotificationSound.Sound.valueOf(value));
    }

    public void updateSoundEntries(NotificationSound.Sound statusBarSound) {
        setEntryValues(getSoundPaths(statusBarSound));
        setEntries(getSoundNames(statusBarSound));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Keeps a long summary, such as a file name, to one line ending in an ellipsis.
        TextView textView = (TextView) view.findViewById(android.R.id.summary);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
