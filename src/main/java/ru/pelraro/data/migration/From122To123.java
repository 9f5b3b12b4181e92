/*
 * When the push sound preference is FILE, validates the stored sound file and copies it into a
 * ringtone directory under the app files dir. The path preferences are then repointed at the copy.
 * migrate copies only if all three NotificationSound checks pass, and it resets push_sound to
 * NEW_MESSAGE_BELLS if a check or the copy fails. The database argument is unused, and
 * From124To125 runs this class again.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.utils.FileUtils;

public class From122To123 extends MigrationWithContext implements Migration {

    protected From122To123(Context context) {
        super(context);
    }

    /**
     * Returns false, with preferences untouched, if the ringtone directory cannot be made or the
     * copy fails. On success it stores the copy's absolute path together with the original file's
     * name.
     */
    private boolean copySoundFile(Context context, File oldSoundFile) {
        File dir = new File(context.getFilesDir(), "ringtone");
        if (!dir.exists()) {
            boolean dirCreated = dir.mkdir();
            if (!dirCreated) {
                return false;
            }
        }

        File newSoundFile = new File(dir, "notification_sound");
        boolean copied = FileUtils.copyFile(oldSoundFile, newSoundFile);
        if (copied) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit()
                    .putString("push_sound_file_path", newSoundFile.getAbsolutePath())
                    .putString("push_sound_file_name", oldSoundFile.getName())
                    .apply();

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing push_sound key reads as an empty string, which skips the whole migration.
        String openSoundType = preferences.getString("push_sound", "");
        if (TextUtils.equals(openSoundType, "FILE")) {
            NotificationSound notificationSound = new NotificationSound();
            String soundPath = preferences.getString("push_sound_file_path", "");
            File file = new File(soundPath);
            // The && chain stops at the first failure, so a file that fails verifySoundFile is
            // never size-checked or test-played.
            boolean isFileFine = notificationSound.verifySoundFile(file)
                    && notificationSound.verifySoundSize(file)
                    && notificationSound.verifyCanBePlayed(getContext(), file);
            boolean copied = false;
            if (isFileFine) {
                copied = copySoundFile(getContext(), file);
            }

            if (!isFileFine || !copied) {
                // something wrong with file or migration process, set to default sound
                preferences.edit().putString("push_sound", "NEW_MESSAGE_BELLS").apply();
            }
        }
    }
}
