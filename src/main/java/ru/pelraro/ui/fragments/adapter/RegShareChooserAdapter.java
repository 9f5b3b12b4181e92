/*
 * Lists the invite chooser's contacts with a name, an address line and a checkbox bound to each
 * contact's selected flag. The adapter copies the given contacts into its own list, but selection
 * stays on the Contact objects themselves, so selectAll and the chooser's flips change those
 * shared objects and getSelectedContacts reads them back in list order.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;

/**
 * Address-book contacts of the invite chooser, each row with its selection mark. The selection is
 * the contact's own selected flag, which the chooser flips on a click.
 */
public class RegShareChooserAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the rows; setContacts and clearContacts replace it and notify, so
     * later changes to the caller's list are not seen.
     */
    private final List<Contact> contacts = new ArrayList<>();

    public RegShareChooserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setContacts(List<Contact> newContacts) {
        contacts.clear();
        contacts.addAll(newContacts);
        notifyDataSetChanged();
    }

    public void clearContacts() {
        contacts.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (Contact contact : contacts) {
            contact.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public List<Contact> getSelectedContacts() {
        List<Contact> selected = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.isSelected()) {
                selected.add(contact);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one; the checkbox is set from the flag on
        // each bind, so a reused row never keeps the previous contact's mark.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.reg_share_chooser_item, parent, false);
        Contact contact = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(contact.getDisplayName());
        ((TextView) view.findViewById(R.id.subtitle)).setText(getAddress(contact));
        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(contact.isSelected());
        return view;
    }

    /**
     * The email, or for a contact without one (the SMS chooser) its first phone number.
     */
    private static String getAddress(Contact contact) {
        // Falls back to a phone only when the email is empty and phones exist. For example, an
        // empty email with one phone gives that phone's number, while with no phones the empty or
        // null email is returned as is.
        if (!TextUtils.isEmpty(contact.getEmail()) || contact.getPhones().isEmpty()) {
            return contact.getEmail();
        }
        // Takes the first phone in the collection's iteration order.
        Phone phone = contact.getPhones().iterator().next();
        return phone.getPhoneNumber();
    }
}
