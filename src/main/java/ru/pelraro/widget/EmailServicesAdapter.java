/*
 * Shows each mail service entry as a bare ImageView with its logo and sends a tap to the callback,
 * together with the entry's position. Row height starts as wrap content and can be changed later
 * through setItemHeight.
 */
package ru.pelraro.widget;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.EmailServiceChooserCallback;
import ru.pelraro.auth.EmailServiceResources;

/**
 * The mail services offered at login, one logo each; a tap chooses the service.
 */
public class EmailServicesAdapter extends RecyclerView.Adapter<EmailServicesAdapter.ServiceViewHolder> {
    private final List<EmailServiceResources.MailServiceResources> services;
    private final EmailServiceChooserCallback callback;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    @SuppressWarnings("unchecked")
    public EmailServicesAdapter(List services, EmailServiceChooserCallback callback) {
        // The raw list is cast unchecked and then copied, so later changes to the caller's list do
        // not reach the adapter.
        this.services = new ArrayList<>((List<EmailServiceResources.MailServiceResources>) services);
        this.callback = callback;
    }

    void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        // A full data change rebinds every row, so rows that are already bound pick up the new
        // height in onBindViewHolder.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        EmailServiceResources.MailServiceResources service = services.get(position);
        ImageView view = (ImageView) holder.itemView;
        // This is set again on each bind because a recycled view keeps the height it was created
        // with.
        view.getLayoutParams().height = itemHeight;
        view.setImageResource(service.getLogoResourceId());
        view.setContentDescription(service.getService());
        view.setOnClickListener(v -> {
            // The position is read when the tap happens. A row with no adapter position
            // (NO_POSITION) ignores the tap.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                callback.onEmailServiceChosen(services.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        ServiceViewHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
