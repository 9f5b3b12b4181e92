/*
 * ListView adapter that shows NativeAppwallBanner rows with an icon, a title, an optional
 * description and a cross-notification icon. A ViewHolder kept in each row's tag avoids repeated
 * view lookups. The first time a banner id is bound, it is recorded and reported to
 * MyTargetAdsManagerImpl as shown for slotId. Later binds of that banner, for example after
 * scrolling back, send no further report.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl;

public class AdmanAllApplicationsAdapter extends BaseAdapter {

    private List banners = new ArrayList();
    private int slotId;
    private Context context;
    private LayoutInflater inflater;
    private List shownBannerIds = new ArrayList();

    /**
     * Uses only a bitmap already held by the ImageData; a null image or a missing bitmap shows the
     * placeholder drawable instead.
     */
    private void loadBannerImage(ImageView imgView, ImageData img) {
        if ((img != null) && (img.getBitmap() != null)) {
            imgView.setImageBitmap(img.getBitmap());
        }
        else {
            imgView.setImageResource(R.drawable.ic_adman_all_apps_placeholder);
        }
    }

    @Override
    public NativeAppwallBanner getItem(int position) {
        return (NativeAppwallBanner) banners.get(position);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the banner list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A holder is built only for a freshly inflated row; recycled rows reuse the one in their
        // tag.
        if (view == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied.
            view = inflater.inflate(R.layout.adman_all_apps_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.left_icon);
            // The title id comes from the com.vk.qr R class, so the row layout must contain a view
            // with that id.
            holder.title = (TextView) view.findViewById(com.vk.qr.R.id.title);
            holder.description = (TextView) view.findViewById(R.id.description);
            holder.crossNotifIcon = (ImageView) view.findViewById(R.id.icon_crosspromo);
            view.setTag(holder);
        }

        NativeAppwallBanner banner = (NativeAppwallBanner) banners.get(position);
        ViewHolder holder = (ViewHolder) view.getTag();
        loadBannerImage(holder.icon, banner.getIcon());
        holder.title.setText(banner.getTitle());
        // An empty or null description is GONE and frees its space; a missing cross-notification
        // icon is INVISIBLE and keeps its space.
        holder.description.setVisibility(TextUtils.isEmpty(banner.getDescription()) ? View.GONE : View.VISIBLE);
        holder.description.setText(banner.getDescription());
        holder.crossNotifIcon.setVisibility(banner.getCrossNotifIcon() == null ? View.INVISIBLE : View.VISIBLE);
        loadBannerImage(holder.crossNotifIcon, banner.getCrossNotifIcon());

        // shownBannerIds is a list, so contains scans linearly; ids are matched with equals and
        // accumulate for the adapter's lifetime.
        if (!shownBannerIds.contains(banner.getId())) {
            shownBannerIds.add(banner.getId());
            MyTargetAdsManagerImpl.from(context).handleBannerShow(slotId, banner);
        }

        return view;
    }

    private static class ViewHolder {

        ImageView icon;
        TextView title;
        TextView description;
        ImageView crossNotifIcon;
    }
}
