/*
 * Backs a spinner of domain strings whose drop-down rows tick the position given to
 * setSelectedItemPosition. One row also gets a badge and a highlighted background: the row whose
 * text equals "@" followed by the domain_internetru string.
 */
package ru.pelraro.registration.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import ru.pelraro.Authenticator.R;

public class DomainsAdapter extends ArrayAdapter<String> {

    /**
     * Starts at 0, so the first row shows as checked until a caller sets another position; the
     * spinner does not update it.
     */
    private int selectedItemPosition;

    public DomainsAdapter(Context context, int res, int tvID, String[] objects) {
        super(context, res, tvID, objects);

    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        String domain = getItem(position);
        // A fresh row is inflated on every call, so the badge and background set for the
        // highlighted domain never carry over into another row's reused view.
        View view = inflater.inflate(R.layout.item_spinner_domain_new,parent,false);
        CheckedTextView tvDomain = (CheckedTextView) view.findViewById(R.id.tvDomain);
        AppCompatImageView ivNew = (AppCompatImageView) view.findViewById(R.id.ivDomainNew);
        LinearLayout llDomain = (LinearLayout) view.findViewById(R.id.llDomain);

        tvDomain.setText(domain);
        tvDomain.setChecked(position == selectedItemPosition);

        Resources resources = getContext().getResources();

        // Mark the new domain with its badge and highlighted background
        if(domain.equals("@" + resources.getString(R.string.domain_internetru))) {
            ivNew.setVisibility(View.VISIBLE);
            llDomain.setBackgroundColor(resources.getColor(R.color.background_domain_new));
        }

        return view;
    }

    /**
     * Callers must set this when the selection changes, and it takes effect the next time the
     * drop-down rows are built.
     */
    public void setSelectedItemPosition(final int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }
}
