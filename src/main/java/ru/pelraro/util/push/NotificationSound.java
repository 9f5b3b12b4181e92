package ru.pelraro.util.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.io.File;

import com.my.mail.R;
import ru.pelraro.utils.FileUtils;

/**
 * The sound of new-mail notifications, kept in the default preferences: "push_sound" names a
 * {@link Sound}; for {@link Sound#FILE} the picked file is copied to the app's "ringtone" folder
 * ("push_sound_file_path", "push_sound_file_name").
 */
public class NotificationSound {

    private static final String KEY_SOUND = "push_sound";
    private static final String KEY_FILE_PATH = "push_sound_file_path";
    private static final String KEY_FILE_NAME = "push_sound_file_name";
    private static final long MAX_SOUND_SIZE_BYTES = 1024L * 1024L;

    public enum Sound {
        DEFAULT,
        EMPTY,
        FILE;

        /** The bundled sound played for this choice. */
        public int getRawId() {
            return R.raw.notification_sound;
        }

        public CharSequence getSummary(Context context) {
            switch (this) {
                case EMPTY:
                    return context.getString(R.string.sound_no);
                case FILE:
                    return new NotificationSound().getSoundName(context);
                default:
                    return context.getString(R.string.sound_default);
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    public Sound getDefaultSound(Context context) {
        return Sound.DEFAULT;
    }

    @NonNull
    public Sound getSound(Context context) {
        String value = prefs(context).getString(KEY_SOUND, null);
        if (value != null) {
            try {
                return Sound.valueOf(value);
            } catch (IllegalArgumentException ignored) {
                // an unknown value falls back to the default
            }
        }
        return getDefaultSound(context);
    }

    public String getSoundName(Context context) {
        return prefs(context).getString(KEY_FILE_NAME, "");
    }

    public Uri getSoundUri(Context context, Sound sound) {
        switch (sound) {
            case FILE:
                return Uri.fromFile(new File(prefs(context).getString(KEY_FILE_PATH, "")));
            case EMPTY:
                return null;
            default:
                return Settings.System.DEFAULT_NOTIFICATION_URI;
        }
    }

    public boolean verifySoundFile(File file) {
        return file != null && file.isFile() && file.canRead();
    }

    /** Whether the stored file of the FILE sound is still there. */
    public boolean verifySoundFile(Context context) {
        String path = prefs(context).getString(KEY_FILE_PATH, null);
        return path != null && verifySoundFile(new File(path));
    }

    public boolean verifySoundSize(File file) {
        return file.length() > 0 && file.length() <= MAX_SOUND_SIZE_BYTES;
    }

    /** Whether the media framework finds audio with a duration in the file. */
    public boolean verifyCanBePlayed(Context context, File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(file));
            String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return "yes".equals(hasAudio) || duration != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    /** Copies [file] into the app's ringtone folder and makes it the FILE sound. */
    public boolean setSoundFile(Context context, File file) {
        File dir = new File(context.getFilesDir(), "ringtone");
        if (!dir.exists() && !dir.mkdir()) {
            return false;
        }
        File target = new File(dir, "notification_sound");
        if (!FileUtils.copyFile(file, target)) {
            return false;
        }
        prefs(context).edit()
                .putString(KEY_FILE_PATH, target.getAbsolutePath())
                .putString(KEY_FILE_NAME, file.getName())
                .apply();
        return true;
    }
}
