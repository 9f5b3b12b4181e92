/*
 * Copies user settings between pairs of keys in the default SharedPreferences during the move from
 * schema 31 to 32; the database handle is never touched. The constructor fills an ordered list of
 * PrefConverter objects, each holding a source key and a target key. migrate walks that list and
 * calls convertPreference on each converter with the migration context. Every converter skips its
 * pair when the source key is absent; otherwise it writes the target through apply(), which
 * updates memory at once and persists to disk asynchronously. PrefConverter takes the target key
 * first, so each pair below reads its second string and writes its first.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;

public class From31To32  extends MigrationWithContext implements Migration{


    private final static Log log = Log.getLog(From31To32.class.getSimpleName());

    /**
     * Insertion order here is the order in which migrate runs the conversions; the list is filled
     * only in the constructor and migrate only reads it.
     */
    private final List<PrefConverter> converters = new ArrayList<PrefConverter>();

    public From31To32(Context context) {
        super(context);

        converters.add(new BooleanToBooleanConverter("screen_rotation", "preference_screen_rotation") );
        converters.add(new StringToStringConverter("subscript", "preference_mail_subscript") );
        // Reads an int byte count from the second key and stores it under the first key as a whole
        // number of mebibytes in string form. Integer division truncates, so 52428800 becomes "50"
        // and any value under 1048576 becomes "0".
        converters.add(new PrefConverter("storage_size", "preference_cache_size") {
            @Override
            void convertPreference(Context context) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                if(pref.contains(sourceKey)) {
                    // The default of 25 is never returned here because contains() was checked just
                    // before.
                    int bytesOld = pref.getInt(sourceKey, 25);
                    log.v("old value for key " + targetKey + " is " + bytesOld);
                    pref.edit().putString(targetKey, (bytesOld/(1024*1024)) + "" ).apply();
                }
            }
        });
        converters.add(new BooleanToBooleanConverter("push_filtration_social","preference_push_disale_soc_network") );
        converters.add(new BooleanToBooleanConverter("push_vibration","preference_push_vibration") );
        // Copies a string unchanged, the same way StringToStringConverter does.
        converters.add(new PrefConverter("push_sound","preference_push_sound_uri") {
            @Override
            void convertPreference(Context context) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                if(pref.contains(sourceKey)) {
                    String oldVal = pref.getString(sourceKey, "");
                    log.v("old value for key " + targetKey + " is " + oldVal);
                    pref.edit().putString(targetKey, oldVal).apply();
                }
            }
        });
        converters.add(new BooleanToBooleanConverter("push_privacy_subject","preference_push_private_subject_of_letter") );
        converters.add(new BooleanToBooleanConverter("push_privacy_sender","preference_push_private_hide_sender") );
        converters.add(new BooleanToBooleanConverter("push","preference_push") );
        converters.add(new BooleanToBooleanConverter("push_border_all_time","preference_push_all_time") );
        converters.add(new BooleanToBooleanConverter("push_border_all_time","preference_push_all_time") );
        // Splits a range stored under the second key at its first hyphen and writes the halves to
        // two string keys: "08:00-22:00" puts "08:00" under push_border_from and "22:00" under
        // push_border_to.
        converters.add(new PrefConverter("push_border_from","preference_push_time") {

            // Takes the text before the first hyphen; for "a-b-c" this gives "a", while extractTo
            // gives "b-c".
            private String extractFrom (String time) {
                return time.substring(0, time.indexOf("-"));
            }

            private String extractTo (String time) {
                return time.substring(time.indexOf("-")+1);
            }

            @Override
            void convertPreference(Context context) {
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(context);
                if(pref.contains(sourceKey)) {
                    String oldVal = pref.getString(sourceKey, "");
                    log.v("old value for key " + targetKey + " is " + oldVal);
                    // Without a hyphen, indexOf returns -1 and substring(0, -1) would throw, so
                    // such values are left unconverted and neither target key is written.
                    if(!oldVal.contains("-")) {
                        return;
                    }
                    String from = extractFrom(oldVal);
                    log.v("from " + from);
                    String to = extractTo(oldVal);
                    log.v("to " + to);
                    pref.edit().putString(targetKey, from).putString("push_border_to", to).apply();
                }
            }
        });
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        // Converters run in list order, and nothing here catches their exceptions, so one failure
        // stops the remaining conversions.
        for(PrefConverter converter : converters) {
            log.d("convert " + converter.sourceKey + " to " + converter.targetKey);
            converter.convertPreference(getContext());
        }
    }

    /**
     * Base for one key pair; sourceKey and targetKey are package-visible so that migrate can log
     * them.
     */
    static abstract class PrefConverter {

        final String sourceKey;

        final String targetKey;

        /**
         * The arguments are target then source, the reverse of the order in which the fields are
         * declared and assigned.
         */
        public PrefConverter(String targetKey, String sourceKey) {
            this.sourceKey = sourceKey;
            this.targetKey = targetKey;
        }

        abstract void convertPreference(Context context);
    }

    private static final class BooleanToBooleanConverter extends PrefConverter {

        public BooleanToBooleanConverter(String targetKey, String sourceKey) {
            super(targetKey, sourceKey);
        }

        /**
         * Copies a boolean; the false default cannot be returned because the key's presence is
         * checked first.
         */
        @Override
        void convertPreference(Context context) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            if(pref.contains(sourceKey)) {
                boolean oldVal = pref.getBoolean(sourceKey, false);
                log.v("old value for key " + targetKey + " is " + oldVal);
                pref.edit().putBoolean(targetKey, oldVal).apply();
            }
        }
    }

    private static final class StringToStringConverter extends PrefConverter {

        public StringToStringConverter(String targetKey, String sourceKey) {
            super(targetKey, sourceKey);
        }

        /**
         * Copies a string; the empty default cannot be returned because the key's presence is
         * checked first.
         */
        @Override
        void convertPreference(Context context) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            if(pref.contains(sourceKey)) {
                String oldVal = pref.getString(sourceKey, "");
                log.v("old value for key " + targetKey + " is " + oldVal);
                pref.edit().putString(targetKey, oldVal).apply();
            }
        }
    }

}
