/*
 * Holds the filters offered for a mail list and tracks which one is selected, serving both a list
 * and a spinner. The constructor builds the filters from configuration, dropping feature-dependent
 * ones when the filters feature is unavailable for the mailbox; after that the list does not
 * change. selectedPosition indexes into that list. selectFilter reports a change to analytics,
 * while setSelectedPosition only redraws. onFolderSelected returns selection to position 0 when
 * the folder's id or account changes. The Context is held weakly, so every use of contextRef.get()
 * depends on the context still being reachable.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.mailbox.filter.ConfigFilterConfigurationFactory;
import ru.pelraro.ui.fragments.mailbox.filter.Filter;
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils;
import ru.pelraro.ui.fragments.mailbox.filter.FiltersCreator;
import ru.pelraro.ui.fragments.mailbox.filter.FiltersCreatorImpl;
import ru.pelraro.ui.fragments.mailbox.filter.configuration.FilterConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class MailListFiltersAdapterImpl extends BaseAdapter implements MailListFiltersAdapter, SpinnerAdapter {

    private static final Log log = Log.getLog("MailListFiltersAdapterImpl");

    /**
     * A weak reference does not keep the Context alive; get() returns null once it has been
     * collected.
     */
    private final WeakReference<Context> contextRef;
    private final LayoutInflater inflater;
    private final List<Filter> filters;
    private final FiltersCreator filtersCreator;
    /**
     * Index into filters; 0 is the default filter that folder changes and clearFilter return to.
     */
    private int selectedPosition = 0;
    private MailBoxFolder folder;
    private final ToolbarConfiguration toolbarConfiguration;

    public MailListFiltersAdapterImpl(Context context, MailBoxFolder folder, ToolbarConfiguration toolbarConfiguration) {
        contextRef = new WeakReference<>(context);
        this.toolbarConfiguration = toolbarConfiguration;
        // createFilterConfiguration reads contextRef and toolbarConfiguration, so both must be
        // assigned before this line.
        filtersCreator = new FiltersCreatorImpl(createFilterConfiguration());
        inflater = LayoutInflater.from(context);
        this.folder = folder;
        // loadFilters uses filtersCreator and contextRef, so it has to run after both are set.
        filters = loadFilters();
    }

    private List<Filter> loadFilters() {
        // Availability is checked once per load, not once per filter.
        boolean filterAvailable = isFilterFeatureAvailable();
        List<Filter> filters = new ArrayList<>();
        for (Filter filter : filtersCreator.getFilters()) {
            // feature-dependent filters are shown only when the feature is available
            if (!FilterUtils.isFeatureDependent(filter) || filterAvailable) {
                filters.add(filter);
            }
        }
        return filters;
    }

    private FilterConfigurationCreator createFilterConfiguration() {
        return new ConfigFilterConfigurationFactory(toolbarConfiguration,
                ConfigurationRepository.from(contextRef.get()).getConfiguration().getEmptyStateConfig()
                        .isUseAnimatedEmptyStates()).create();
    }

    private boolean isFilterFeatureAvailable() {
        return Locator.from(contextRef.get()).locate(CommonDataManager.class).getMailboxContext()
                .isFeatureAvailable(MailFeature.FILTERS, contextRef.get());
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void setSelectedPosition(int position) {
        // No check against the current position and no analytics; the views are redrawn even when
        // the value is unchanged.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void selectFilter(int position) {
        // Choosing the position already selected does nothing: no redraw and no analytics event.
        if (selectedPosition != position) {
            selectedPosition = position;
            onFilterChanged();
        }
    }

    private void onFilterChanged() {
        notifyDataSetChanged();
        Filter filter = getFilter();
        MailBoxFolder folder = getFolder();
        // Analytics events are sent only while a folder is set; the filter is reported by its
        // toString.
        if (folder != null) {
            MailAppDependencies.analytics(getContext()).onCurrentFilterChanged(filter.toString(), folder.getId());
            // A to-myself folder gets one extra event on top of the general one.
            if (ContextualMailBoxFolder.isToMyself(folder)) {
                MailAppDependencies.analytics(getContext()).onToMyselfMetaThreadFilterApplied(filter.toString());
            }
        }
    }

    /**
     * The folder given must be non-null. Equal folders are ignored.
     */
    @Override
    public void onFolderSelected(MailBoxFolder currentFolder) {
        // An equal folder returns before any logging or redraw, so the selection is kept.
        if (folder != null && folder.equals(currentFolder)) {
            return;
        }
        MailBoxFolder lastFolder = folder;
        folder = currentFolder;
        // Dereferences currentFolder, so a null argument fails here.
        log.d("Set filterable folder " + folder.getId() + " for account " + folder.getAccountName());
        // True when the previous folder has the same id and either has no account name or the same
        // one. For example, previous (id X, account a) and new (id X, account a) keep the
        // selection, even if equals() failed on other fields. A new id Y, or no previous folder,
        // resets it to 0.
        boolean lastFolderDoesNotExist = lastFolder != null && lastFolder.getId().equals(currentFolder.getId()) &&
                (lastFolder.getAccountName() == null || lastFolder.getAccountName().equals(currentFolder.getAccountName()));
        if (!lastFolderDoesNotExist) {
            log.i("Folder has been changed, reset to default filter");
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // No range check; a position outside the list given to setSelectedPosition makes this
        // throw.
        return filters.get(selectedPosition);
    }

    @Override
    public void clearFilter() {
        selectFilter(0);
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Filter getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Filter item = filters.get(position);
        return item.createFolderView(contextRef.get(), inflater, parent, folder);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Filter item = getItem(position);
        // A row counts as selected when it equals the current filter, not when its position
        // matches.
        boolean isSelected = item.equals(getFilter());
        return item.createSpinnerView(inflater, isSelected, convertView, parent);
    }

    @Override
    public boolean isFilterActive() {
        // True only while the first, default filter is selected.
        return selectedPosition == 0;
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Each filter is measured as both a spinner item and a plain item, and the largest width wins;
     * an empty list gives 0.
     */
    public int computeMaxWidth() {
        int width = 0;
        for (Filter filter : filters) {
            width = Math.max(width, measureFilterWidth(filter, false));
            width = Math.max(width, measureFilterWidth(filter, true));
        }
        return width;
    }

    public MailBoxFolder getFolder() {
        return folder;
    }

    public int measureFilterWidth(Filter filter, boolean isSpinnerItem) {
        View filterView = filter.createSpinnerView(inflater, isSpinnerItem, null, null);
        // An UNSPECIFIED spec of size 0 lets the view report its natural size; the same spec is
        // used for height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Views built with a null parent may have no layout params, so the params are set here
        // before measuring.
        filterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        filterView.measure(widthSpec, widthSpec);
        return filterView.getMeasuredWidth();
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
