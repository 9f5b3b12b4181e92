/*
 * Screen with one preference per push filter type; each shows the filter state as its summary and
 * opens a detail screen through its intent. The filter set arrives in the launching intent and is
 * shown at once. Between onStart and onStop, a subscribed loader and a group-filter change
 * observer deliver fresh sets to onFiltersLoaded, which updates the summaries and the filters
 * passed on. The social and service filters are disabled when no account supports group push
 * filters.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.my.mail.R;

import java.util.Iterator;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.OnFiltersLoadedListener;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.logic.pushfilters.PushFilterExtKt;
import ru.pelraro.util.reporter.AppReporter;

@SuppressWarnings("deprecation")
public class PushFilterSettingsActivity extends BaseSettingsActivity
        implements OnFiltersLoadedListener.Subscriber {
    private PushFiltersLoader filtersLoader;
    private PushFilterChangedObserver filterChangedObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.push_filter_preference);
        setTitle(R.string.mapp_settings_filtration);
        filtersLoader = new PushFiltersLoader(this, CommonDataManager.from(this));
        filterChangedObserver = PushFilterChangedObserver.createGroupFiltersChangeObserver(filtersLoader);
        // The launching intent must carry a FilterAccessor under the filters key; onFiltersLoaded
        // reads group filters from it straight away.
        FilterAccessor filterAccessor = getIntent().getParcelableExtra("filters");
        for (PushFilter.Type type : PushFilter.Type.values()) {
            putFilterExtras(type, filterAccessor);
        }
        onFiltersLoaded(filterAccessor);
    }

    /**
     * Requires a preference with an intent for each type key; these extras pass the type key,
     * preference key, title and current filters to the screen the preference opens.
     */
    private void putFilterExtras(PushFilter.Type type, FilterAccessor accessor) {
        Preference preference = findPreferenceForType(type);
        Intent intent = preference.getIntent();
        intent.putExtra("extra_filter_type_key", PushFilterExtKt.getKey(type));
        intent.putExtra("extra_key", preference.getKey());
        intent.putExtra("extra_title", preference.getTitle());
        intent.putExtra("filters", accessor);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getCommonDataManager().registerObserver(filterChangedObserver);
        filtersLoader.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getCommonDataManager().unregisterObserver(filterChangedObserver);
        filtersLoader.unsubscribe();
    }

    @Override
    public void onFiltersLoaded(FilterAccessor accessor) {
        for (PushFilter.Type type : PushFilter.Type.values()) {
            Preference preference = findPreferenceForType(type);
            preference.setSummary(getFiltrationSummary(accessor.getGroupFilter(type).getState(), this));
            // Replaces the filters extra, so a detail screen opened later receives the latest set.
            preference.getIntent().putExtra("filters", accessor);
        }
        // Checked on every load; nothing in this class re-enables the preferences, even if a later
        // load finds support.
        if (allAccountsLackFeature()) {
            disablePreference(PushFilter.Type.SOCIAL);
            disablePreference(PushFilter.Type.SERVICE);
        }
    }

    public boolean allAccountsLackFeature() {
        CommonDataManager dm = CommonDataManager.from(getApplicationContext());
        Iterator<MailboxProfile> it = dm.getAccounts().iterator();
        while (it.hasNext()) {
            // Returns false at the first account that supports GROUP_PUSH_FILTERS; with no
            // accounts the method returns true.
            if (dm.isFeatureSupported(it.next().getLogin(), MailFeature.GROUP_PUSH_FILTERS, new Void[0]))
                return false;
        }
        return true;
    }

    public void disablePreference(PushFilter.Type type) {
        Preference preference = findPreferenceForType(type);
        preference.setEnabled(false);
    }

    @Override
    public void onFiltersLoadingFailed() {
        AppReporter.obtain(getApplicationContext()).builder().withTextRes(R.string.error_loading_push_filters).report();
    }

    protected CommonDataManager getCommonDataManager() {
        // Observer registration uses the application's data manager, while the loader was built
        // with CommonDataManager.from(this).
        return ((MailApplication) getApplicationContext()).getDataManager();
    }

    private Preference findPreferenceForType(PushFilter.Type type) {
        return findPreference(PushFilterExtKt.getKey(type));
    }
}
