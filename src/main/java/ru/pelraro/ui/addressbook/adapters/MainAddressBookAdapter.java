/*
 * Joins six child adapters into one list through AbstractCompositeAdapter, in a fixed order: more
 * tab, contact permission, email to myself, birthday, popular contacts, then the address book. The
 * block offsets are recomputed from the children's current item counts on every call. The header
 * drawable and key lookups use these offsets to route a global position to the child that owns it.
 * New contact lists reach the address book child through setContacts or updateContactViewStates.
 */
package ru.pelraro.ui.addressbook.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.ui.addressbook.AddressBookFragmentListener;
import ru.pelraro.ui.addressbook.header.AddressBookHeaderDecoratorAdapter;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.PermissionRequestListener;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter;
import ru.pelraro.ui.fragments.adapter.PermissionValidator;
import ru.pelraro.ui.moretab.MoreTabAdapter;
import ru.pelraro.util.log.Log;

@Deprecated
public class MainAddressBookAdapter extends AbstractCompositeAdapter<Void> implements AddressBookHeaderDecoratorAdapter<ContactViewState> {

    private final static Log log = Log.getLog("MainAddressBookAdapter");
    /**
     * Assigned only in the public constructor, after the delegating call; onBindViewHolder reads
     * it.
     */
    private ShowCounter counter;

    /**
     * Static so callers can build the email child before constructing this adapter. The email may
     * be null, which the child treats like an empty string.
     */
    public static EmailToMyselfAdapter createEmailToMyselfAdapter(Context context, boolean showSuggestion,
                                                                  @Nullable String email, AddressBookFragmentListener listener) {
        log.d("createEmailToMyselfAdapter");
        return new EmailToMyselfAdapter(context, showSuggestion, email, listener);
    }

    /**
     * The converter and the adapter array both get the children in one order. The offset methods
     * below assume that order: the three top rows first, then birthday, popular and contacts.
     */
    private MainAddressBookAdapter(final ContactPermissionAdapter contactPermissionAdapter,
                                   final AddressBookAdapter addressBookAdapter,
                                   final EmailToMyselfAdapter emailToMyselfAdapter,
                                   final BirthdaySystemContactAdapter birthdaySystemContactAdapter,
                                   final PopularContactsAdapter popularContactsAdapter,
                                   final MoreTabAdapter moreTabAdapter) {
        super(new AddressBookPositionConverter(moreTabAdapter, contactPermissionAdapter, emailToMyselfAdapter, birthdaySystemContactAdapter, popularContactsAdapter, addressBookAdapter),
                new RecyclerView.Adapter[]{moreTabAdapter, contactPermissionAdapter, emailToMyselfAdapter, birthdaySystemContactAdapter, popularContactsAdapter, addressBookAdapter});
        this.addressBookAdapter = addressBookAdapter;
        this.contactPermissionAdapter = contactPermissionAdapter;
        this.emailToMyselfAdapter = emailToMyselfAdapter;
        this.moreTabAdapter = moreTabAdapter;
        this.popularContactsAdapter = popularContactsAdapter;
        this.birthdaySystemContactAdapter = birthdaySystemContactAdapter;
    }

    private final AddressBookAdapter addressBookAdapter;
    private final ContactPermissionAdapter contactPermissionAdapter;
    private final EmailToMyselfAdapter emailToMyselfAdapter;
    private final MoreTabAdapter moreTabAdapter;
    private final PopularContactsAdapter popularContactsAdapter;
    private final BirthdaySystemContactAdapter birthdaySystemContactAdapter;

    /**
     * Builds the permission child itself from the activity, listener, counter and validator, and
     * keeps the same counter for the first-row show check.
     */
    public MainAddressBookAdapter(Activity activity, final AddressBookAdapter addressBookAdapter, final PermissionRequestListener listener, ShowCounter counter, EmailToMyselfAdapter emailToMyselfAdapter, final BirthdaySystemContactAdapter birthdaySystemContactAdapter, final PopularContactsAdapter popularContactsAdapter, final MoreTabAdapter moreTabAdapter, PermissionValidator permissionValidator) {
        this(new ContactPermissionAdapter(activity, listener, counter, permissionValidator), addressBookAdapter, emailToMyselfAdapter, birthdaySystemContactAdapter, popularContactsAdapter, moreTabAdapter);
        this.counter = counter;
    }

    @Override
    public int getHeaderCount() {
        // Example: permission 1, email 1, more tab 0 gives a header count of 2.
        return contactPermissionAdapter.getItemCount() + emailToMyselfAdapter.getItemCount() + moreTabAdapter.getItemCount();
    }

    @Override
    public int getContactsStart() {
        // Continuing the example, a popularStart of 3 plus 4 popular rows puts the contacts at
        // position 7.
        return getPopularStart() + popularContactsAdapter.getItemCount();
    }

    @Override
    public int getPopularStart() {
        // With a header count of 2 and 1 birthday row, popularStart is 3.
        return getHeaderCount() + birthdaySystemContactAdapter.getItemCount();
    }


    @Override
    public Drawable getHeaderDrawable(int position) {
        final int headerCount = getHeaderCount();
        final int popularStart = getPopularStart();
        final int contactsStart = getContactsStart();
        // With contactsStart 7, global position 9 becomes index 2 in the address book child.
        if (position >= contactsStart) {
            return addressBookAdapter.getHeaderDrawable(position - contactsStart);
        }

        // Only the first row of the popular block and of the birthday block gets a drawable. When
        // the birthday block is empty, headerCount equals popularStart, so this check wins and
        // popular's drawable is used. When popular is empty, popularStart equals contactsStart, so
        // the contacts branch wins.
        if (position == popularStart) {
            return popularContactsAdapter.getHeaderDrawable(0);
        }

        if (position == headerCount) {
            return birthdaySystemContactAdapter.getHeaderDrawable(0);
        }

        // The three top rows and the non-first rows of the birthday and popular blocks get no
        // drawable.
        return null;
    }

    @Override
    public int getHeaderKey(int position) {
        final int contactsStart = getContactsStart();
        final int headerCount = getHeaderCount();
        final int popularStart = getPopularStart();
        if (position >= contactsStart) {
            return addressBookAdapter.getHeaderKey(position - contactsStart);
        }

        if (position >= popularStart) {
            // Unlike the contacts branch, the popular and birthday children receive the global
            // position unchanged, not an index within their block.
            return popularContactsAdapter.getHeaderKey(position);
        }

        if (position >= headerCount) {
            return birthdaySystemContactAdapter.getHeaderKey(position);
        }

        // Each top row uses its own position as its key, so the keys stay distinct.
        return position;
    }

    /**
     * The start and end indices pass straight to the address book child, without shifting by
     * getContactsStart.
     */
    public List getContactsRange(int start, int end) {
        return addressBookAdapter.getContactsSublist(start, end);
    }

    public boolean isMoreTabVisible() {
        return moreTabAdapter.getItemCount() == 1;
    }

    public boolean isContactPermissionVisible() {
        return contactPermissionAdapter.getItemCount() == 1;
    }

    public boolean isEmailToMyselfVisible() {
        return emailToMyselfAdapter.getItemCount() == 1;
    }

    /**
     * Only asks the permission child to refresh its permission state.
     */
    public void requestPermission() {
        contactPermissionAdapter.updatePermissionState();
    }

    public void updateContactViewStates(List contactViewStates) {
        log.d("updateContactViewStates: " + contactViewStates.size());
        addressBookAdapter.updateContacts(contactViewStates);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Records a show at most once, when position 0 binds while the permission child has a row
        // and the counter has not yet reported. It does not check which child owns position 0.
        if (i == 0 && !counter.isShownReported() && contactPermissionAdapter.getItemCount() > 0) {
            counter.recordShow();
        }
        super.onBindViewHolder(viewHolder, i);
    }

    public void setContacts(@NonNull final List<ContactViewState> contacts) {
        // The equals check skips the refresh when the list is unchanged. Both the child and this
        // adapter are notified because the global positions depend on the child's count.
        if (!contacts.equals(addressBookAdapter.getContacts())) {
            log.d("setContacts: " + contacts.size());
            addressBookAdapter.setContacts(contacts);
            addressBookAdapter.notifyDataSetChanged();
            this.notifyDataSetChanged();
        }
    }
}
