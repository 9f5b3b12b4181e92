/*
 * Fetches the server address book with TORNADO_MPOP authorization through the Tornado delegate and
 * flattens the reply into a list of contacts. onPostExecuteRequest walks body.contacts and calls
 * toContact once for every email of an item. An item with three addresses therefore yields three
 * Contacts that share the same data and server id, and an item with no emails yields none.
 * toContact fills a builder from optional fields, then attaches phones and socials to the built
 * contact. Any JSONException becomes a PostExecuteException tagged "json".
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.addressbook.backup.server.PhoneTypeNwDto;
import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;
import ru.pelraro.domain.Social;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the account's server address book as contacts, one {@link Contact} per address of a server contact.
 * No file shows this request: the path sits beside the address book's backup request, and each contact
 * is read in the backup's JSON form (name, nick, phones, birthday, company, job_title, comment, emails)
 * under body.contacts with the search's "id"; gender, boss, address, priority, labels and socials are read
 * under their column names.
 */
@UrlPath(pathSegments = {"api", "v1", "addressbook"})
public class AddressBookFetchV2 extends ServerCommandBase<ServerCommandEmailParams, AddressBookFetchV2.Result> {

    public AddressBookFetchV2(Context context, ServerCommandEmailParams params, boolean migrateToPost) {
        super(context, params, null, migrateToPost);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // A reply without "body" throws here and fails the fetch, while a missing "contacts"
            // array just gives an empty list.
            JSONArray items = new JSONObject(response.getText()).getJSONObject("body").optJSONArray("contacts");
            List<Contact> contacts = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray emails = item.optJSONArray("emails");
                for (int j = 0; emails != null && j < emails.length(); j++) {
                    contacts.add(toContact(item, emails.getString(j)));
                }
            }
            return new Result(contacts);
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    // Builds the contact for one address of a server item. optString(key, null) leaves absent
    // fields null rather than empty.
    private static Contact toContact(JSONObject item, String email) throws JSONException {
        JSONObject name = item.optJSONObject("name");
        // optInt makes a missing or non-numeric priority 0. The name parts are read only when
        // "name" is an object, so a missing name leaves both first and last name null.
        Contact.Builder builder = new Contact.Builder(email)
                .setServerId(item.optString("id", null))
                .setName(name != null ? name.optString("first", null) : null)
                .setLastName(name != null ? name.optString("last", null) : null)
                .setNick(item.optString("nick", null))
                .setCompany(item.optString("company", null))
                .setJobTitle(item.optString("job_title", null))
                .setComment(item.optString("comment", null))
                .setGender(item.optString("gender", null))
                .setBoss(item.optString("boss", null))
                .setAddress(item.optString("address", null))
                .setPriority(item.optInt("priority"));
        JSONObject birthday = item.optJSONObject("birthday");
        if (birthday != null) {
            // Missing parts are passed as 0; for example, {"day":5,"month":3} gives day 5, month
            // 3, year 0.
            builder.setBirthday(birthday.optInt("day"), birthday.optInt("month"), birthday.optInt("year"));
        }
        JSONArray labels = item.optJSONArray("labels");
        // Labels are set only when the array exists, so without one the builder keeps whatever
        // default it has.
        if (labels != null) {
            List<String> labelList = new ArrayList<>();
            for (int i = 0; i < labels.length(); i++) {
                labelList.add(labels.getString(i));
            }
            builder.setLabels(labelList);
        }
        // The contact is built before phones and socials are added, because each Phone and Social
        // takes the contact it belongs to.
        Contact contact = builder.build();
        JSONArray phones = item.optJSONArray("phones");
        for (int i = 0; phones != null && i < phones.length(); i++) {
            JSONObject phone = phones.getJSONObject(i);
            // "phone" is required, so an entry without it throws and fails the whole fetch. A
            // missing "type" reads as empty text and maps to TYPE_OTHER.
            contact.getPhones().add(new Phone(contact, phoneType(phone.optString("type")), phone.getString("phone")));
        }
        List<Social> socials = new ArrayList<>();
        JSONArray socialItems = item.optJSONArray("socials");
        for (int i = 0; socialItems != null && i < socialItems.length(); i++) {
            JSONObject social = socialItems.getJSONObject(i);
            // Each social must have a "type"; account and display name may be absent and then stay
            // null.
            socials.add(new Social(social.getString("type"), social.optString("account", null),
                    social.optString("display_name", null), contact));
        }
        // The list is always set, so a contact without socials gets an empty list rather than
        // none.
        contact.setSocials(socials);
        return contact;
    }

    /** The contacts-provider phone type of a phone type named as the backup JSON names it. */
    private static int phoneType(String jsonName) {
        // Checks the JSON name of each PhoneTypeNwDto in turn. FAX maps to TYPE_OTHER_FAX, not to
        // a home or work fax type.
        if (PhoneTypeNwDto.HOME.getJsonName().equals(jsonName)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        } else if (PhoneTypeNwDto.MOBILE.getJsonName().equals(jsonName)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        } else if (PhoneTypeNwDto.WORK.getJsonName().equals(jsonName)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        } else if (PhoneTypeNwDto.FAX.getJsonName().equals(jsonName)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX;
        }
        // Any other name, including the empty text of a missing type, falls back to TYPE_OTHER.
        return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
    }

    // The list keeps reply order: all contacts of the first server item come first, one per
    // address.
    public static class Result {
        private final List<Contact> mAddressBook;

        public Result(List<Contact> addressBook) {
            mAddressBook = addressBook;
        }

        public List<Contact> getAddressBook() {
            return mAddressBook;
        }
    }
}
