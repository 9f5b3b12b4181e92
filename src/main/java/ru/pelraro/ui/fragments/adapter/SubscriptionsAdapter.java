/*
 * Shows a list of subscription view models in a BaseAdapter, one row per item, with its title and
 * a price line built from the price and a localized period name. Rows are recycled through a
 * Holder kept in each view's tag.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.settings.SubscriptionListPresenter;

public class SubscriptionsAdapter extends BaseAdapter {
    private List<SubscriptionListPresenter.ViewModel> items = new ArrayList<>();

    @Override
    public SubscriptionListPresenter.ViewModel getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<SubscriptionListPresenter.ViewModel> items) {
        // Keeps the given list itself rather than a copy and sends no change notification.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = convertView;
        Holder holder;
        if (convertView == null) {
            // Inflates without a parent, and the title and price views are looked up once per new
            // row, not on each reuse.
            returnView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, null);
            holder = new Holder();
            returnView.setTag(holder);

            holder.setTitle((TextView) returnView.findViewById(R.id.title));
            holder.setPrice((TextView) returnView.findViewById(R.id.price));
        } else {
            holder = (Holder) returnView.getTag();
        }
        SubscriptionListPresenter.ViewModel item = getItem(position);
        holder.getTitle().setText(item.getTitle());
        String string = parent.getContext().getString(item.getPeriod().getResId());
        // Builds price and period joined by a slash, so a price of 99 with the period text month
        // shows as 99/month.
        holder.getPrice().setText(String.format("%s/%s", item.getPrice(), string));

        return returnView;
    }

    private static class Holder {
        private TextView title;
        private TextView price;


        public TextView getTitle() {
            return title;
        }

        public TextView getPrice() {
            return price;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public void setPrice(TextView price) {
            this.price = price;
        }
    }
}
