/*
 * Adapter for a single-row section that shows a contacts permission prompt. The row appears only
 * when the show counter allows it and the permission was denied with rationale. Tapping the row
 * asks the listener to request READ_CONTACTS. The row has no per-position data, so binding does
 * nothing.
 */
package ru.pelraro.ui.addressbook.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.addressbook.StaticViewHolder;
import ru.pelraro.ui.fragments.PermissionRequestListener;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.adapter.PermissionValidator;
import ru.pelraro.util.log.Log;

class ContactPermissionAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final static Log LOG = Log.getLog("ContactPermissionAdapter");

    private final Activity activity;
    private final PermissionValidator permissionValidator;
    private final PermissionRequestListener permissionListener;
    private final ShowCounter showCounter;
    /**
     * Cached row count, 0 or 1. It is only recomputed in the constructor and in
     * updatePermissionState, so a permission change is not seen until that method runs.
     */
    private int itemCount;

    public ContactPermissionAdapter(Activity activity, PermissionRequestListener permissionListener, ShowCounter counter, PermissionValidator v) {
        this.showCounter = counter;
        this.permissionListener = permissionListener;
        this.activity = activity;
        this.permissionValidator = v;
        itemCount = calculateItemCount();
        LOG.d("init calcItemCount: " + itemCount);
    }

    public int calculateItemCount() {
        // The counter is checked first; the validator is asked only when a show is allowed.
        if (showCounter.shouldShow() && permissionValidator.isDeniedWithRationale(activity)) {
            return 1;
        } else {
            return 0;
        }
    }

    public void updatePermissionState() {
        // Recomputes the count and then notifies the whole data set, so the row appears or
        // disappears after a permission result.
        itemCount = calculateItemCount();
        LOG.d("notifyPermissionsChanged size = " + itemCount);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onClick(View v) {
        permissionListener.requestPermission(Permission.READ_CONTACTS);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View userVisibleHint = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contacts_permission_bigger_list_item, parent, false);
        // The whole row is the click target, and the adapter itself handles the click.
        userVisibleHint.setOnClickListener(this);
        return new StaticViewHolder(userVisibleHint);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
