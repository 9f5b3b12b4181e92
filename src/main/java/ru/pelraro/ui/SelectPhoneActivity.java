/*
 * Shows a phone picker fragment. It returns the chosen contact's first phone under "extra_phone"
 * with RESULT_OK and then finishes.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Intent;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;

import ru.pelraro.ui.addressbook.AddressBookFragment;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.fragments.mailbox.SelectPhoneFragment;

@AndroidEntryPoint
public class SelectPhoneActivity extends Hilt_SelectPhoneActivity {

    @Override
    protected AddressBookFragment createContentFragment() {
        return SelectPhoneFragment.newInstance();
    }

    @Override
    public void onContactSelected(ContactViewState contact, Activity activity) {
        Intent intent = new Intent();
        // Takes the first element of the phone collection, so a contact with no phones makes
        // next() throw NoSuchElementException.
        intent.putExtra("extra_phone", (Serializable) contact.getContact().getPhones().iterator().next());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
