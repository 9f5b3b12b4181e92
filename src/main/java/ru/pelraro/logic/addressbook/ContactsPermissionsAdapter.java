package ru.pelraro.logic.addressbook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.my.mail.R;

/**
 * The one-row section ahead of the address matches that asks for the contacts permission. Its
 * item is a {@link ContactPermissionRequest}.
 */
public class ContactsPermissionsAdapter extends BaseAdapter {

    private final ContactPermissionRequest request;
    private String constraint = "";

    public ContactsPermissionsAdapter(String permissionRequestTag) {
        this.request = new ContactPermissionRequest(permissionRequestTag);
    }

    /**
     * The text the address list is filtered for now; the row is redrawn for it.
     */
    public void setConstraint(String constraint) {
        this.constraint = constraint;
        notifyDataSetChanged();
    }

    public String getConstraint() {
        return constraint;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public ContactPermissionRequest getItem(int position) {
        return request;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_permission_list_item, parent, false);
    }
}
