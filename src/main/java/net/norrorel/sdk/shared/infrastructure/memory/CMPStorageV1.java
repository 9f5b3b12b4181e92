package net.norrorel.sdk.shared.infrastructure.memory;

import android.content.Context;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import net.norrorel.sdk.common.utils.CMPUtils;
import net.norrorel.sdk.consentlayer.model.GdprStatus;
import net.norrorel.sdk.consentlayer.model.SubjectToGdpr;

/**
 * Consent storage v1
 */
@Keep
public class CMPStorageV1 extends CMPStorage {

    /**
     * These are keys in the default shared preferences. Renaming one leaves values already stored
     * under the old name unread.
     */
    private static final String CONSENT_STRING = "IABConsent_ConsentString";
    private static final String VENDORS = "IABConsent_ParsedVendorConsents";
    private static final String PURPOSES = "IABConsent_ParsedPurposeConsents";
    private static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
    private static final String CMP_PRESENT = "IABConsent_CMPPresent";

    /**
     * Get cmp present value.
     *
     * @param context the Context
     * @return the cmp present value
     */
    public static boolean getCmpPresentValue(Context context) {
        // StrictMode allows disk access only for this read, and the saved policy is restored
        // afterwards.
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskReads();

        boolean result = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CMP_PRESENT, false);

        CMPUtils.resetStrictMode(oldThreadPolicy);

        return result;
    }

    /**
     * Get consent string.
     *
     * @param context the Context
     * @return the consent string
     */
    public static String getConsentString(Context context) {
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskReads();

        // A missing key, including one cleared by writing null, yields an empty string.
        String cmpString = PreferenceManager.getDefaultSharedPreferences(context).contains(CONSENT_STRING) ?
                PreferenceManager.getDefaultSharedPreferences(context).getString(CONSENT_STRING, "") : "";

        CMPUtils.resetStrictMode(oldThreadPolicy);

        return cmpString;
    }

    /**
     * Get purposes string.
     *
     * @param context the Context
     * @return the purposes string
     */
    public static String getPurposesString(Context context) {
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskReads();

        String cmpString = PreferenceManager.getDefaultSharedPreferences(context).getString(PURPOSES, "");

        CMPUtils.resetStrictMode(oldThreadPolicy);

        return cmpString;
    }

    /**
     * Gets the status of the Storage V1 like consent string, vendors, purposes and the subject to gdpr status.
     *
     * @param context the Context
     * @return the status of the storage v1
     */
    public static String getStatus(Context context) {
        // Labels and values are joined with no separators, and only the consent label has a colon,
        // e.g. "consentString:AB" followed directly by "VendorString0110".
        final String consentString = "consentString:" + getConsentString(context);
        final String VendorString = "VendorString" + getVendorsString(context);
        final String purposeString = "purposeString" + getPurposesString(context);
        final String subjectToGdpr = "subjectToGdpr" + getSubjectToGdpr(context);
        final String cmpPresentValue = "cmpPresentValue" + getCmpPresentValue(context);
        return consentString + VendorString + purposeString + subjectToGdpr + cmpPresentValue;
    }

    /**
     * Get subject to gdpr.
     *
     * @param context the Context
     * @return the subject to gdpr
     */
    public static GdprStatus getSubjectToGdpr(Context context) {
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskReads();

        // An absent key reads as the unknown value. Statuses other than enabled or disabled are
        // stored as null, so they also read back as unknown.
        String subjectToGdpr = PreferenceManager.getDefaultSharedPreferences(context).
                getString(SUBJECT_TO_GDPR, SubjectToGdpr.CMPGDPRUnknown.getValue());

        CMPUtils.resetStrictMode(oldThreadPolicy);

        return GdprStatus.fromString(subjectToGdpr);
    }

    /**
     * Get vendors string.
     *
     * @param context the Context
     * @return the vendors string
     */
    public static String getVendorsString(Context context) {
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskReads();

        String cmpString = PreferenceManager.getDefaultSharedPreferences(context).getString(VENDORS, "");

        CMPUtils.resetStrictMode(oldThreadPolicy);

        return cmpString;
    }

    /**
     * Is purpose consent given for purpose id.
     *
     * @param context the Context
     * @param id      the id of the purpose
     * @return true, if is consent given for the given purpose id
     */
    public static boolean isPurposeConsentGivenForPurposeId(Context context, int id) {
        String purposeString = CMPStorageV1.getPurposesString(context);
        // Ids are 1-based and must be at least 1. Id 3 reads charAt(2), so "0110" gives true for
        // ids 2 and 3, and false for id 1, id 4 and any id above 4.
        return purposeString != null && purposeString.length() >= id && purposeString.charAt(id - 1) == '1';
    }

    /**
     * Is vendor consent given for vendor id.
     *
     * @param context the Context
     * @param id      the id of the vendor
     * @return true, if is consent given for the given vendor id
     */
    public static boolean isVendorConsentGivenForVendorId(Context context, int id) {
        String vendorString = CMPStorageV1.getVendorsString(context);
        // This follows the same 1-based rule as purposes, and an empty string gives false for
        // every id.
        return vendorString != null && vendorString.length() >= id && vendorString.charAt(id - 1) == '1';
    }

    /**
     * Set cmp present value.
     *
     * @param context       the Context
     * @param cmpPresentVal boolean value if consentLayer is presented
     */
    public static void setCmpPresentValue(Context context, boolean cmpPresentVal) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after it sees the new value.
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskWrites();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(CMP_PRESENT, cmpPresentVal).apply();

        CMPUtils.resetStrictMode(oldThreadPolicy);
    }

    /**
     * Set consent string.
     *
     * @param context    the Context
     * @param cmpConsent string
     */
    public static void setConsentString(Context context, String cmpConsent) {
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskWrites();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(CONSENT_STRING, cmpConsent).apply();

        CMPUtils.resetStrictMode(oldThreadPolicy);
    }

    /**
     * Set purposes string.
     *
     * @param context    the Context
     * @param cmpPurpose string the purposes
     */
    public static void setPurposesString(Context context, String cmpPurpose) {
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskWrites();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PURPOSES, cmpPurpose).apply();

        CMPUtils.resetStrictMode(oldThreadPolicy);
    }

    /**
     * Set subject to gdpr.
     *
     * @param context        the Context
     * @param gdprSubjectVal the gdprStatus
     */
    public static void setSubjectToGdpr(Context context, GdprStatus gdprSubjectVal) {
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskWrites();

        String value = null;
        // Only the two definite statuses are kept. Any other status, or null, writes null, which
        // removes the key.
        if (gdprSubjectVal == GdprStatus.GDPR_DISABLED || gdprSubjectVal == GdprStatus.GDPR_ENABLED) {
            value = gdprSubjectVal.getSubject();
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SUBJECT_TO_GDPR, value).apply();

        CMPUtils.resetStrictMode(oldThreadPolicy);
    }

    /**
     * Set vendors string.
     *
     * @param context      the Context
     * @param cmpVendorVal string the vendors
     */
    public static void setVendorsString(Context context, String cmpVendorVal) {
        StrictMode.ThreadPolicy oldThreadPolicy = CMPUtils.enableDiskWrites();

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(VENDORS, cmpVendorVal).apply();

        CMPUtils.resetStrictMode(oldThreadPolicy);
    }

    /**
     * Clean up storage v1.
     *
     * @param context the Context
     */
    public static void clearConsents(Context context) {
        // Each setter applies its own edit. Null removes the string keys, but the present flag is
        // stored as false rather than removed. Both read back as false.
        setConsentString(context, null);
        setVendorsString(context, null);
        setPurposesString(context, null);
        setSubjectToGdpr(context, null);
        setCmpPresentValue(context, false);
    }

}
