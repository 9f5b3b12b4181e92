/*
 * Shows a fixed placeholder layout: it inflates pending_fragment without a parent, so the root's
 * layout parameters are not applied, and tags the root with -2L under tag_item_id.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

public class PendingMailViewFragment extends BaseMailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pending_fragment, null);
        view.setTag(R.id.tag_item_id, -2L);

        return view;
    }
}
