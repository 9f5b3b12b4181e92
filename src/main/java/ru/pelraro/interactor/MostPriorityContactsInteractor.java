package ru.pelraro.interactor;

import java.util.List;

import ru.pelraro.march.channel.DataChannel;
import ru.pelraro.ui.popup.email.ContactModel;

/**
 * Loads the account's most contacted addresses (up to the count set by
 * {@link #setMaxContactsCount(int)}) and posts them with the login they belong to.
 */
public interface MostPriorityContactsInteractor {

    DataChannel<MostPriorityContactsState> getContactsChannel();

    void setMaxContactsCount(int maxCount);

    final class MostPriorityContactsState {
        private final String mAccount;
        private final List<ContactModel> mContacts;

        public MostPriorityContactsState(String account, List<ContactModel> contacts) {
            mAccount = account;
            mContacts = contacts;
        }

        public String getAccount() {
            return mAccount;
        }

        public List<ContactModel> getContacts() {
            return mContacts;
        }
    }
}
