/*
 * Keeps the app distributor name in the default SharedPreferences under "first_app_distributor",
 * with "google" returned when nothing is stored. A name set through this instance is also kept in
 * memory and preferred over the stored one. requestSystemDistributor asks CommonDataManager for
 * settings, and on success the callback stores the reported name through setDistributorName.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.analytics.Distributors;

public class DistributorStore {
    private SharedPreferences distributor;
    private String distributorName;
    private final Context context;

    public DistributorStore(Context context) {
        this.context = context;
    }

    private static String readDistributorName(SharedPreferences prefs) {
        return prefs.getString("first_app_distributor", "google");
    }

    /**
     * The preferences are looked up on first use and reused afterwards.
     */
    private SharedPreferences getPreferences() {
        if (distributor == null) {
            distributor = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return distributor;
    }

    @NonNull
    public static Distributors.Distributor getDistributorFromPrefsDirectly(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String distibutor = readDistributorName(prefs);
        return Distributors.Distributor.fromName(distibutor);
    }

    public String getDistributorName() {
        // A null or empty cached name falls back to reading the preferences on every call.
        return TextUtils.isEmpty(distributorName) ? readDistributorName(getPreferences()) : distributorName;
    }

    public void requestSystemDistributor() {
        CommonDataManager.from(context).loadSettings(new GetSystemPropCallback(this));
    }

    public void setDistributorName(String name){
        // Null is rejected but an empty name is stored. For example, setting "" caches "" and
        // saves "" to the preferences, so a later read returns "" rather than "google".
        if (name == null) {
            throw new IllegalArgumentException("distributor is null");
        }
        // The field is set before the asynchronous apply(), so this instance sees the new name at
        // once.
        distributorName = name;
        getPreferences().edit()
                .putString("first_app_distributor", distributorName)
                .apply();
    }

    private static class GetSystemPropCallback extends SimpleCallback<DataManager.GetSystemPropertiesListener> {
        private final DistributorStore store;

        public GetSystemPropCallback(DistributorStore store) {
            this.store = store;
        }

        @Override
        protected DataManager.GetSystemPropertiesListener getValue() {
            return new DataManager.GetSystemPropertiesListener() {
                @Override
                public void onSuccess(String distr) {
                    // A null value here makes setDistributorName throw IllegalArgumentException.
                    store.setDistributorName(distr);
                }
            };
        }
    }
}
