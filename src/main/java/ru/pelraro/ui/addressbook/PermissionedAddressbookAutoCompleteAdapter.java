/*
 * Builds the email autocomplete adapter for address-book suggestions. When the show counter allows
 * it and the contacts permission was denied with rationale, the adapter puts a permission-request
 * section ahead of the suggestions; otherwise the plain AddressbookAutoCompleteAdapter is
 * returned. Exclusion calls and filtering go to the inner autocomplete adapter. A filter wrapper
 * also passes the typed constraint to the permission section and adds that section's rows to the
 * result count. getView records a show on the counter the first time position 0 is drawn.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import java.util.Set;

import ru.pelraro.logic.addressbook.AddressbookAutoCompleteAdapter;
import ru.pelraro.logic.addressbook.ContactsPermissionsAdapter;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.adapter.PermissionValidator;
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;

public class PermissionedAddressbookAutoCompleteAdapter extends SectionedListAdapter implements ExcludableEmailAdapter {

    private final ContactsPermissionsAdapter permissionsAdapter;
    private final AddressbookAutoCompleteAdapter autoCompleteAdapter;
    private final ShowCounter counter;

    /**
     * Section order sets the layout: the permission section is added first, so its rows come
     * before the suggestion rows.
     */
    private PermissionedAddressbookAutoCompleteAdapter(Activity context, ShowCounter showCounter, String permissionRequestTag, String excludedEmail) {
        super(context);
        autoCompleteAdapter = new AddressbookAutoCompleteAdapter(context,excludedEmail);
        permissionsAdapter = new ContactsPermissionsAdapter(permissionRequestTag);
        counter = showCounter;
        addSection(new Section(permissionsAdapter));
        addSection(new Section(autoCompleteAdapter));
    }

    /**
     * Same as createWithoutExclusion, but the caller supplies the validator instead of one built
     * for READ_CONTACTS.
     */
    static ExcludableEmailAdapter create(Activity context, ShowCounter showCounter, String permissionRequestTag, PermissionValidator validator) {
        return createInternal(context, showCounter, permissionRequestTag, validator, null);
    }

    public static ExcludableEmailAdapter createWithoutExclusion(Activity context, ShowCounter showCounter, String permissionRequestTag) {
        return createInternal(context, showCounter, permissionRequestTag,
                new PermissionValidator(context.getApplicationContext(), Permission.READ_CONTACTS), null);
    }

    public static ExcludableEmailAdapter createWithExclusion(Activity context, ShowCounter showCounter, String permissionRequestTag,  String excludedEmail) {
        return createInternal(context, showCounter, permissionRequestTag,
                new PermissionValidator(context.getApplicationContext(), Permission.READ_CONTACTS), excludedEmail);
    }

    /**
     * shouldShow is checked first, so the validator is only asked when the counter allows a show.
     * Both branches return the ExcludableEmailAdapter interface, so callers never need to know
     * which adapter they got.
     */
    static ExcludableEmailAdapter createInternal(Activity context, ShowCounter showCounter, String permissionRequestTag, PermissionValidator validator, String excludedEmail) {
        if (showCounter.shouldShow() && validator.isDeniedWithRationale(context)) {
            return new PermissionedAddressbookAutoCompleteAdapter(context, showCounter,
                    permissionRequestTag,excludedEmail);
        } else {
            return new AddressbookAutoCompleteAdapter(context, excludedEmail);
        }
    }

    @Override
    public void addExcludedEmail(String context) {
        autoCompleteAdapter.addExcludedEmail(context);

    }

    @Override
    protected View getSectionView(String name, int positon, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void removeExcludedEmail(String excludedEmail) {
        autoCompleteAdapter.removeExcludedEmail(excludedEmail);
    }

    @Override
    public Filter getFilter() {
        return new FilterWrapper(autoCompleteAdapter.getFilter());
    }

    private class FilterWrapper extends Filter {

        private final AddressbookAutoCompleteAdapter.ArrayFilter arrayFilter;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults filterResults = arrayFilter.performFiltering(constraint);
            return new FilterResultsWrapper(filterResults, permissionsAdapter.getCount());
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            permissionsAdapter.setConstraint(constraint == null ? "" : constraint.toString());
            FilterResultsWrapper filterResultsWrapper = (FilterResultsWrapper) results;
            arrayFilter.publishResults(constraint, filterResultsWrapper.getValues());
        }

        private FilterWrapper(AddressbookAutoCompleteAdapter.ArrayFilter arrayFilter) {
            this.arrayFilter = arrayFilter;
        }

        private class FilterResultsWrapper extends FilterResults {

            /**
             * The inner FilterResults object is stored as values, so getValues can hand it back
             * intact for publishing.
             */
            private FilterResultsWrapper(FilterResults values, int count) {
                this.count = values.count + count;
                this.values = values;
            }

            FilterResults getValues() {
                return (FilterResults) values;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0 && !counter.isShownReported()) {
            counter.recordShow();
        }
        return super.getView(position, convertView, parent);
    }

    @Override
    public Set getExcludedEmails() {
        return autoCompleteAdapter.getExcludedEmails();
    }
}
