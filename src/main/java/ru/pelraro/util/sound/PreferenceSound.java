/*
 * Describes a UI sound backed by a raw resource that plays only when both the remote configuration
 * and the user's preference allow it. setUp checks both gates and, if open, prepares a MediaPlayer
 * on the notification stream at low volume and wraps it. preset gives a variant that skips both
 * checks. Equality and hashing use only the resource id, and instances can travel in a Parcel with
 * the SoundKey written as its ordinal.
 */
package ru.pelraro.util.sound;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import ru.pelraro.config.Configuration.SoundKey;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class PreferenceSound implements Sound, Parcelable {
    private final static Log LOG = Log.getLog("PreferenceSound");
    private static final long serialVersionUID = -8932975284280716134L;

    private final int mResId;
    @NonNull
    private final String mKey;
    /**
     * In SoundService a skippable sound is dropped, not queued, when it arrives during another
     * sound; an interruptable one is stopped when any new sound arrives while it plays.
     */
    private final boolean mIsSkippable;
    private final boolean mIsInterruptable;
    private final SoundKey mSoundKey;

    /**
     * Neither skippable nor interruptable.
     */
    public PreferenceSound(@NonNull String key1, SoundKey soundkey1, int soundId) {
        this(key1, soundkey1, false, false, soundId);
    }

    public PreferenceSound(@NonNull String key, SoundKey soundkey, boolean skippable, int soundId) {
        this(key, soundkey, skippable, false, soundId);
    }

    public PreferenceSound(@NonNull String key, SoundKey soundkey, boolean skippable, boolean interruptable, int soundId) {
        mSoundKey = soundkey;
        mResId = soundId;
        mKey = key;
        mIsSkippable = skippable;
        mIsInterruptable = interruptable;
    }

    /**
     * Package-private so PresetSound can reuse the same player preparation.
     */
    static MediaPlayer createPlayer(Context context, int resId) {
        return prepareMediaPlayer(context, resId);
    }

    private static MediaPlayer prepareMediaPlayer(Context context, int resId) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // The stream type has to be set before prepare to take effect.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.setDataSource(context, buildResourceUri(context, resId));
            // Plays at a tenth of full volume on both channels.
            mediaPlayer.setVolume(0.1F, 0.1F);
            // prepare is synchronous and blocks the calling thread until the player is ready.
            mediaPlayer.prepare();
        } catch (IOException ioexception) {
            // On failure the half set up player is released and null returned, which setUp and
            // PresetSound.setUp turn into no resource.
            mediaPlayer.release();
            LOG.e("Cant prepare sound", ioexception);
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    private static Uri buildResourceUri(Context context, int resId) {
        Resources resources = context.getResources();
        // Builds a URI with scheme android.resource, the package that owns the resource id as
        // authority, and the numeric id as the only path segment.
        return (new Uri.Builder()).scheme("android.resource").authority(resources.getResourcePackageName(resId))
                .appendPath(String.valueOf(resId)).build();
    }

    /**
     * Compares only mResId, as hashCode does; two sounds with different keys but the same resource
     * are equal and share one SoundService cache entry.
     */
    public boolean equals(Object obj) {
        boolean flag = true;
        if (this == obj) {
            flag = true;
        } else if (obj == null) {
            flag = false;
        } else if (getClass() != obj.getClass()) {
            flag = false;
        } else {
            PreferenceSound preferencesound = (PreferenceSound) obj;
            if (mResId != preferencesound.mResId) {
                flag = false;
            }
        }
        return flag;
    }

    public
    @NonNull
    String getKey() {
        return mKey;
    }

    public int hashCode() {
        return mResId;
    }

    public boolean isEnabledByUser(Context context) {
        // A sound the user never toggled counts as enabled, since the default is true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(mKey, true);
    }

    public boolean isEnabledInConfig(Context context) {
        // Enabled only if the configuration's list of enabled sounds contains this sound's
        // SoundKey.
        return ((ConfigurationRepository) Locator.from(context).locate(ConfigurationRepository.class))
                .getConfiguration().getEnabledSounds().contains(mSoundKey);
    }

    public boolean isInterruptable() {
        return mIsInterruptable;
    }

    public boolean isSkippable() {
        return mIsSkippable;
    }

    public Sound preset() {
        return new PresetSound(mResId);
    }

    public MediaResource setUp(Context context) {
        MediaPlayer mediaplayer;
        // The config check runs first; if either gate is closed no player is created and setUp
        // returns null.
        if (!isEnabledInConfig(context) || !isEnabledByUser(context)) {
            mediaplayer = null;
        } else {
            mediaplayer = prepareMediaPlayer(context, mResId);
        }
        if (mediaplayer != null) {
            return new MediaPlayerImpl(mediaplayer);
        }
        return null;
    }

    public String toString() {
        return (new StringBuilder()).append("PrefSound { key: ").append(mSoundKey.toString()).append(" }").toString();
    }

    public static final Creator<PreferenceSound> CREATOR = new Creator<PreferenceSound>() {
        public PreferenceSound createFromParcel(Parcel parcel) {
            return new PreferenceSound(parcel);
        }

        public PreferenceSound[] newArray(int i) {
            return new PreferenceSound[i];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Fields are read back in exactly the order writeToParcel wrote them; changing one side
     * without the other corrupts every later field.
     */
    protected PreferenceSound(Parcel parcel) {
        mResId = parcel.readInt();
        mKey = parcel.readString();
        mIsSkippable = parcel.readByte() != 0;
        mIsInterruptable = parcel.readByte() != 0;
        int keyID = parcel.readInt();
        // -1 marks a null SoundKey; any other value is an ordinal, so reordering SoundKey
        // constants changes which key an existing parcel restores.
        mSoundKey = (keyID == -1) ? null : SoundKey.values()[keyID];
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mResId);
        parcel.writeString(mKey);
        parcel.writeByte((byte) (mIsSkippable ? 1 : 0));
        parcel.writeByte((byte) (mIsInterruptable ? 1 : 0));
        parcel.writeInt(mSoundKey == null ? -1 : mSoundKey.ordinal());
    }

    /**
     * Plays the resource directly with no config or preference checks, and is never skippable or
     * interruptable. It does not override equals or hashCode, so each instance is its own cache
     * key.
     */
    private static class PresetSound
            implements Sound {
        private static final long serialVersionUID = -6402629705873545937L;
        private final int mResIs;

        PresetSound(int resId) {
            mResIs = resId;
        }

        public boolean isInterruptable() {
            return false;
        }

        public boolean isSkippable() {
            return false;
        }

        @Nullable
        public MediaResource setUp(Context context) {
            // A null from createPlayer means the resource could not be prepared, and it becomes a
            // null result here as well.
            MediaPlayer mediaplayer = createPlayer(context, mResIs);
            if (mediaplayer != null) {
                return new MediaPlayerImpl(mediaplayer);
            }
            return null;
        }

        public String toString() {
            return (new StringBuilder()).append("PresetSound { id: ").append(mResIs).append(" }").toString();
        }
    }
}
