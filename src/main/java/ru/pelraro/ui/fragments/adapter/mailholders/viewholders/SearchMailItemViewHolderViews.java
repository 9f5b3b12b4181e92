/*
 * Row views for search results: the base row widgets plus the folder name label, looked up from
 * the same root after them.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders;

import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

public class SearchMailItemViewHolderViews extends MailItemViewHolderViews {

    public final TextView folderName;


    public SearchMailItemViewHolderViews(View root) {
        super(root);
        folderName = (TextView) root.findViewById(R.id.folder);
    }

}
