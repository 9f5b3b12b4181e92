/*
 * Factory for the app's fixed set of UI sounds, each tying a preference key, a configuration
 * SoundKey and a raw resource. Every call returns a new PreferenceSound, and because equality uses
 * the resource id, the copies still match in SoundService's cache. Only the error and select
 * sounds are skippable, and only select is also interruptable.
 */
package ru.pelraro.util.sound;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.config.Configuration.SoundKey;

public class Sounds {
    private static PreferenceSound createErrorSound() {
        // Skippable, so an error sound arriving while another sound plays is dropped rather than
        // queued.
        return new PreferenceSound("sound_error", SoundKey.ERROR, true, R.raw.refresh_messages_failed_09);
    }

    private static PreferenceSound createSelectSound() {
        // Skippable and interruptable: dropped if it arrives during another sound, and cut short
        // when any new sound arrives while it plays.
        return new PreferenceSound("sound_select", SoundKey.SELECT, true, true, R.raw.select_messages_03);
    }

    private static PreferenceSound createRemoveSound() {
        // Neither skippable nor interruptable, so it always waits its turn and plays to the end.
        return new PreferenceSound("sound_remove_mail", SoundKey.REMOVE, R.raw.delete_message_1);
    }

    private static PreferenceSound createSendSound() {
        return new PreferenceSound("sound_send_mail", SoundKey.SEND, R.raw.send_message_08);
    }

    private static PreferenceSound createSpamSound() {
        return new PreferenceSound("sound_mark_spam", SoundKey.SPAM, R.raw.mark_as_spam_10);
    }

    public static Sound errorSound() {
        return createErrorSound();
    }

    public static Sound spamSound() {
        return createSpamSound();
    }

    public static Sound removeSound() {
        return createRemoveSound();
    }

    public static Sound selectSound() {
        return createSelectSound();
    }

    public static Sound sendSound() {
        return createSendSound();
    }

    public static List getAllSounds() {
        // Returns a fixed-size list of fresh instances, one per sound, in the order error, remove,
        // send, spam, select.
        return Arrays.asList(new PreferenceSound[]{createErrorSound(), createRemoveSound(), createSendSound(), createSpamSound(), createSelectSound()});
    }
}
