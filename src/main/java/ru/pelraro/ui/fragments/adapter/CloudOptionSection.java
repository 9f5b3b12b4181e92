/*
 * Account-settings section with a single cloud option row that shows either storage usage or an
 * open-cloud prompt. When the row's label matches the cloud string, getView rewires the row's
 * constraints into a vertical chain of text, progress bar and progress message, and reports the
 * cloud status to analytics. Depending on isCloudAvailable, it then either fills the bar and a
 * free-of-total message in GB or TB, or hides them and shows the open button text. The cloud info
 * lives in a field set from outside through setCloudInfo and is read on each getView call.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountType;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.impl.AppCloudInfoProvider;

public class CloudOptionSection extends AccountSettingsSection {

    /**
     * The US locale keeps the decimal separator a dot. The constructor limits output to one
     * fraction digit, with half-up rounding and no grouping, so 1536.25 formats as "1536.3" and
     * 4.75 as "4.8".
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    /**
     * Null until setCloudInfo is called; a null value makes the row show the open button.
     */
    private UserMailCloudInfo cloudInfo;
    private final AppCloudInfoProvider cloudInfoProvider;

    public CloudOptionSection(Context context, OptionsAdapter.OptionItemInfo info) {
        super(context, Collections.singletonList(info), true, false);
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setGroupingUsed(false);
        cloudInfoProvider = new AppCloudInfoProvider(context);
        setVisibility(0);
    }

    /**
     * True only when info is present, not blocked, not over quota, not frozen and of a known
     * account type; any one failed check selects the error branch.
     */
    private boolean isCloudAvailable() {
        return cloudInfo != null &&
                !cloudInfo.isBlocked() &&
                !cloudInfo.isOverQuota() &&
                !cloudInfo.isFrozen() &&
                cloudInfo.getAccountType() != AccountType.UNKNOWN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View originalView = super.getView(position, convertView, parent);
        // Disabled sections keep the base view without any cloud styling.
        if (!isSectionEnabled()) {
            return originalView;
        }

        OptionsAdapter.OptionItemInfo itemInfo = (OptionsAdapter.OptionItemInfo) getItem(position);
        // Only the row whose label equals the localized cloud menu string is customized; other
        // rows pass through unchanged.
        if (itemInfo.getLabel().equals(getContext().getString(R.string.contactlistmenu_cloud))) {
            ConstraintLayout constraint = originalView
                    .findViewById(R.id.promo_background);

            ConstraintSet constraintSet = new ConstraintSet();
            // Copies the current constraints so the connections below change only the listed edges
            // before applyTo writes them back.
            constraintSet.clone(constraint);

            constraintSet.connect(
                    com.vk.qr.R.id.progress,
                    ConstraintSet.TOP,
                    com.vk.qr.R.id.text,
                    ConstraintSet.BOTTOM
            );
            constraintSet.connect(
                    com.vk.qr.R.id.progress,
                    ConstraintSet.BOTTOM,
                    R.id.progress_message,
                    ConstraintSet.TOP
            );
            constraintSet.connect(
                    R.id.progress_message,
                    ConstraintSet.TOP,
                    com.vk.qr.R.id.progress,
                    ConstraintSet.BOTTOM
            );
            constraintSet.connect(
                    com.vk.qr.R.id.text,
                    ConstraintSet.BOTTOM,
                    com.vk.qr.R.id.progress,
                    ConstraintSet.TOP
            );
            constraintSet.applyTo(constraint);


            ProgressBar cloudUsageProgress = originalView.findViewById(com.vk.qr.R.id.progress);
            TextView cloudUsageProgressMessage = originalView.findViewById(R.id.progress_message);
            TextView cloudUsageErrorMessage = originalView.findViewById(R.id.menu_button);

            // The status is reported each time the cloud row is bound, before availability is
            // checked, so a null cloudInfo is still passed to the provider.
            MailAppDependencies.analytics(getContext())
                    .cloudFixButton(
                            cloudInfoProvider.getCloudInfoStatus(cloudInfo),
                            cloudInfoProvider.isCloudAppInstalled()
                    );

            if (isCloudAvailable()) {
                cloudUsageErrorMessage.setVisibility(View.GONE);

                // Byte counts become GiB (divided by 1024^3) as doubles, so 8589934592 bytes gives
                // 8.0.
                final double maxCapacity = cloudInfo.getTotalBytes() / (1024D * 1024 * 1024);
                final double currentStorage = cloudInfo.getUsedBytes() / (1024D * 1024 * 1024);
                final double freeStorage = maxCapacity - currentStorage;

                cloudUsageProgress
                        .setProgressTintList(ColorStateList.valueOf(
                                ContextCompat.getColor(
                                        getContext(),
                                        R.color.mail_cloud_progress_indicator
                                )
                        ));
                // Casting truncates: with 8.0 total and 3.25 used, the bar gets max 8 and progress
                // 3.
                cloudUsageProgress.setMax((int) maxCapacity);
                cloudUsageProgress.setProgress((int) currentStorage);
                cloudUsageProgress.setVisibility(View.VISIBLE);
                cloudUsageProgressMessage.setVisibility(View.VISIBLE);

                // Both units start as GB, and each switches to TB on its own at 1024 or more. So a
                // 2048 GB total with 500 GB free reads "500" GB of "2" TB.
                String maxFormat = getContext().getString(R.string.unit_gb);
                String minFormat = getContext().getString(R.string.unit_gb);

                String maxCapacityFormated = numberFormat.format(maxCapacity);
                String freeStorageFormated = numberFormat.format(freeStorage);
                if (maxCapacity >= 1024) {
                    maxFormat = getContext().getString(R.string.unit_tb);
                    maxCapacityFormated = numberFormat.format(maxCapacity / 1024D);
                }

                if (freeStorage >= 1024) {
                    minFormat = getContext().getString(R.string.unit_tb);
                    final double freeStorageTB = freeStorage / 1024D;
                    freeStorageFormated = numberFormat.format(freeStorageTB);
                }

                cloudUsageProgressMessage.setText(getContext()
                        .getString(R.string.menu_item_cloud_progress_message,
                                freeStorageFormated,
                                minFormat,
                                maxCapacityFormated,
                                maxFormat
                        ));
            } else {
                // When the cloud is unavailable, the usage views are hidden and the menu_button
                // text view shows the open-cloud label instead.
                cloudUsageProgress.setVisibility(View.GONE);
                cloudUsageProgressMessage.setVisibility(View.GONE);
                cloudUsageErrorMessage.setText(R.string.menu_item_cloud_open_button);
                cloudUsageErrorMessage.setVisibility(View.VISIBLE);
            }

        }
        return originalView;
    }

    public UserMailCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    /**
     * Only stores the value; the row reflects it the next time getView runs.
     */
    public void setCloudInfo(UserMailCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

}
