/*
 * Shows one push filter group: a switch bound to the group filter and, below it, the individual
 * filters of that type, or an empty text when the group is off. The filters come first from the
 * intent and later through onFiltersLoaded, which swaps in the fresh group filter and list. A
 * switch change reaches the editor only when online and push is enabled; otherwise the switch is
 * turned back and an error is shown. onCreate's order matters: the adapter must exist before the
 * intent's filters go into it, and the filter must exist before the empty text is set.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.my.mail.R;

import java.util.ArrayList;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.logic.pushfilters.PushFilterEditor;
import ru.pelraro.logic.pushfilters.PushFilterExtKt;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.NetworkUtils;

public class SocialPushFilterActivity extends PushBaseSettingsActivity {
    protected PushFilterEditor editor;
    /**
     * Group filter whose state drives the switch and the list visibility; replaced on each
     * onFiltersLoaded.
     */
    protected PushFilter filter;

    private String getEmptyTitle() {
        return getResources().getString(PushFilterExtKt.getEmptyTitleId(filter.getFilterType()));
    }

    private PushFilterSingleAdapter getFilterAdapter() {
        return (PushFilterSingleAdapter) getListAdapter();
    }

    private void addHeaderView() {
        ListView lv = getListView();
        View header = getLayoutInflater().inflate(R.layout.push_filter_header, null);
        // Registering a null listener still makes the header clickable, so taps on it are not
        // treated as list item clicks.
        header.setOnClickListener(null);
        lv.addHeaderView(header);
    }

    @Override
    public boolean isChecked() {
        return filter.getState();
    }

    @Override
    protected PushFilterChangedObserver createFilterChangedObserver() {
        return PushFilterChangedObserver.createFiltersChangeObserver(getFiltersLoader());
    }

    protected SwitchCompat getSwitchWidget() {
        return (SwitchCompat) findViewById(R.id.switch_widget);
    }

    protected CommonDataManager getCommonDataManager() {
        return ((MailApplication) getApplicationContext()).getDataManager();
    }

    protected void updateVisibility() {
        View listView = getListView();
        View emptyView = findViewById(android.R.id.empty);
        // When the group is on, the list shows and the empty text hides; when it is off, the
        // reverse.
        listView.setVisibility(isChecked() ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(isChecked() ? View.GONE : View.VISIBLE);
    }

    protected void setupAdapter() {
        setListAdapter(new PushFilterSingleAdapter(this, new ArrayList()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Re-applies the stored push setting, treating a missing value as enabled.
        applyPushEnabled(sp.getBoolean("push", true));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            // Turning the switch back to its earlier position undoes the user's change.
            getSwitch().setChecked(!isChecked);
            BaseSettingsActivity.showNetworkError(this);
        } else if (!isPushEnabled(this)) {
            getSwitch().setChecked(!isChecked);
            BaseSettingsActivity.showPushDisabledError(this);
        } else {
            // Only in this branch does the group change reach the editor, before the visibility
            // update and the base handling.
            editor.markGroup(filter, isChecked);
            updateVisibility();
            super.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_switch_preference_activity);
        addHeaderView();
        setupAdapter();
        // Needs the adapter from setupAdapter, since the intent's filters are loaded straight into
        // it.
        loadFilterFromIntent();
        TextView emptyView = (TextView) findViewById(android.R.id.empty);
        // The empty text depends on the filter type, so it must come after loadFilterFromIntent.
        emptyView.setText(getEmptyTitle());
        bindSwitch(getSwitchWidget());
        editor = new PushFilterEditor(this, getCommonDataManager());
    }

    @Override
    public void onFiltersLoaded(FilterAccessor filterAccessor) {
        // The type is taken from the current filter, so filter must already be set when this runs.
        filter = filterAccessor.getGroupFilter(filter.getFilterType());
        getFilterAdapter().setFilters(filterAccessor.get(filter.getFilterType()));
        updateVisibility();
    }

    @Override
    public void onFiltersLoadingFailed() {
        AppReporter.obtain(getApplicationContext())
                .builder()
                .withTextRes(R.string.error_loading_push_filters)
                .report();
    }

    private void loadFilterFromIntent() {
        Intent i = getIntent();
        FilterAccessor fa = i.getParcelableExtra("filters");
        // The intent must carry a FilterAccessor under filters and a type key that
        // pushFilterTypeFromKey converts into a filter type.
        filter = fa.getGroupFilter(PushFilterExtKt.pushFilterTypeFromKey(i.getStringExtra("extra_filter_type_key")));
        onFiltersLoaded(fa);
    }
}
