/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.nativeads.views;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** The views of one carousel card. */
public interface PromoCardView {
    View getView();

    MediaAdView getMediaAdView();

    TextView getTitleTextView();

    TextView getDescriptionTextView();

    Button getCtaButtonView();
}
