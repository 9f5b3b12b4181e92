package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.kaspersky.logo.KasperskyLogoView;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.utils.FinishActivityListener;
import ru.pelraro.ui.fragments.utils.SectionedRecyclerViewAdapter;
import ru.pelraro.ui.fragments.utils.StaticViewAdapter;
import ru.pelraro.ui.fragments.view.VerticalParallaxHeaderView;
import ru.pelraro.ui.fragments.view.VerticalRecyclerView;
import ru.pelraro.ui.fragments.view.statusbar.BackgroundConsideredStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.utils.Insets;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.InsetUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class AboutActivity extends BaseMailActivity {
    /**
     * Set by createHeaderAdapter during buildAdapter and read by ScrollListener through
     * getHeaderAdapter, so buildAdapter must run before the listener is created.
     */
    private HeaderAdapter headerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setupToolbar();
        BackgroundFromNetworkSetter.setupWindowBackground(this);
        configureStatusBar();
        bindCorpInscription();
        bindCopyright();

        VerticalRecyclerView recyclerView = (VerticalRecyclerView) findViewById(R.id.legal_information);
        recyclerView.setAdapter(buildAdapter());
        // The listener is created after the adapter is set, so the header adapter field is already
        // filled when its constructor pushes the first offset.
        recyclerView.setOnScrollListener(new ScrollListener(recyclerView));
        MailAppDependencies.analytics(this).settingsAbout();
    }

    private SectionedRecyclerViewAdapter buildAdapter() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        adapter.addAdapter(createHeaderAdapter());
        adapter.addAdapter(new FooterAdapter());
        // The advertising row appears only when the build is neither ad-free nor
        // ads-management-hidden and the configuration allows disabling ads; the && chain reads the
        // configuration only for builds that pass both build checks.
        if (!BuildVariantHelper.isAdFreeBuild() && !BuildVariantHelper.isAdsManagementHiddenBuild() && isAdsManagementAllowed()) {
            adapter.addAdapter(new AdvertisingSettingsAdapter());
        }
        return adapter;
    }

    private HeaderAdapter createHeaderAdapter() {
        // Assigns and returns in one step, so the field and the adapter placed in the list are the
        // same object.
        return headerAdapter = new HeaderAdapter();
    }

    private String formatBuildDate() {
        try {
            // The build date resource is parsed as day.month.year and shown with date and year in
            // the device's date style; if it does not parse, the raw resource string is returned
            // unchanged.
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            Date buildDate = formatter.parse(getString(R.string.build_date));
                return DateUtils.formatDateTime(this, buildDate.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        } catch (ParseException e) {
            return getString(R.string.build_date);
        }
    }

    private void bindCopyright() {
        TextView copyrightTextView = (TextView) findViewById(R.id.copyright);
        if (copyrightTextView != null) {
            copyrightTextView.setText(getCopyright());
            InsetUtils.applyInsets(copyrightTextView, Insets.BOTTOM);
        }
    }

    private void bindCorpInscription() {
        ImageView corpInscriptionImageView = findViewById(R.id.corp_inscription);
        if (corpInscriptionImageView != null) {
            // Corp builds show the inscription tinted with the corp logo color; other builds set
            // it GONE so it takes no space.
            if (BuildVariantHelper.isCorpBuild()) {
                corpInscriptionImageView.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(corpInscriptionImageView, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.corp_inscription_logo)));
            } else {
                corpInscriptionImageView.setVisibility(View.GONE);
            }
        }
    }

    private void configureStatusBar() {
        StatusBarConfigurator.applyConfiguration(this, new BackgroundConsideredStatusBar(ContextCompat.getColor(this, R.color.bg_placeholder)));
    }

    private void setupToolbar(){
        CustomToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new FinishActivityListener(this));
        toolbar.setTitle(R.string.mapp_set_other_about);
        InsetUtils.applyInsets(toolbar, Insets.TOP);

        // Corp builds use the mail-screen toolbar setup; all others use the plain header-info
        // setup.
        if (BuildVariantHelper.isCorpBuild()){
            new ToolbarConfigurator().setupMailScreenWithHeaderInfoToolbar(this, toolbar);
        } else {
            new ToolbarConfigurator().setupScreenWithHeaderInfoToolbar(this, toolbar);
        }
    }

    /**
     * True only when the configured ads-management value is CAN_DISABLE; any other value hides the
     * advertising row.
     */
    private boolean isAdsManagementAllowed() {
        return Locator.from(getApplicationContext())
                .locate(ConfigurationRepository.class)
                .getConfiguration().getAllowedAdsManagement() == Configuration.AdsManagement.CAN_DISABLE;
    }

    public String getCopyright() {
        return getString(R.string.copyright,
                ConfigurationRepository.from(this).getConfiguration().getCopyrightYear(),
                getString(R.string.copyright_app_name));
    }

    /**
     * On a package lookup error the chain yields null, and an empty version name is returned, so
     * the version text then carries no version number.
     */
    public String getVersionName() {
        PackageInfo packageInfo = PackageManagerUtil
                .from(this)
                .getPackageInfo(getPackageName(), 0)
                .onErrorReturn(null)
                .perform();
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Combines the version name and the formatted build date through the mapp_vers template.
     */
    public String getVersionText() {
        String versionName = getVersionName();
        String buildtDate = formatBuildDate();
        return getString(R.string.mapp_vers, versionName, buildtDate);
    }

    /**
     * A single header item of fixed height; it keeps the parallax view of the header it created
     * last so scroll updates can reach it.
     */
    private class HeaderAdapter extends StaticViewAdapter {

        private final int headerHeight;
        private VerticalParallaxHeaderView parallaxHeader;

        public HeaderAdapter() {
            super();
            headerHeight = getResources().getDimensionPixelSize(R.dimen.about_header_height);
        }

        @Override
        public int getItemHeight(int position) {
            return headerHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            View result = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.about_header, parent, false);
            // Read by ScrollListener through getParallaxHeaderView and cleared in onViewRecycled.
            parallaxHeader = result.findViewById(R.id.parallax_area);
            TextView versionView = (TextView) result.findViewById(R.id.version);
            versionView.setText(getVersionText());
            // Non-corp builds load the network background into the header picture, showing the
            // placeholder color until it arrives.
            if (!BuildVariantHelper.isCorpBuild()){
                BackgroundFromNetworkSetter
                        .create(AboutActivity.this, (ImageView) result.findViewById(R.id.picture_background),
                                R.color.bg_placeholder)
                        .apply();
            }

            // The logo block is optional in the header layout; when it is present, a logo view is
            // wired to its label container, logo, button, a pre-measured popup view and a view
            // model obtained from the activity.
            LinearLayout kasperskyContainer = result.findViewById(R.id.kaspersky_container);
            if(kasperskyContainer != null){
                LinearLayout labelContainer = kasperskyContainer.findViewById(R.id.kaspersky_ad_info_container);
                ImageView logo = kasperskyContainer.findViewById(R.id.kaspersky_logo);
                TextView kasperskyAdsBtn = kasperskyContainer.findViewById(R.id.ad_info_btn);
                TextView kasperskyAdTitle = kasperskyContainer.findViewById(R.id.ad_title);
                // The advertising title is lower-cased with Locale.ROOT so the result does not
                // depend on the device locale's case rules.
                kasperskyAdTitle.setText(getString(R.string.advertising_title).toLowerCase(Locale.ROOT));

                // The popup is inflated without a parent and measured with UNSPECIFIED specs, so
                // its natural size is known before it is ever shown.
                View view = View.inflate(logo.getContext(), R.layout.info_ad_popup, null);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                KasperskyLogoView kasperskyLogoView = new KasperskyLogoView(kasperskyContainer, labelContainer, logo, kasperskyAdsBtn,
                        "about", view, false);
                kasperskyLogoView.setViewModel(ViewModelObtainerKt.viewModel(asFragmentActivity(), KasperskyLogoViewModel.class, kasperskyLogoView));
            }

            return result;
        }

        public VerticalParallaxHeaderView getParallaxHeaderView() {
            return parallaxHeader;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Dropping the reference stops scroll offsets from reaching a recycled header;
            // notifyScrollOffset skips updates while it is null.
            parallaxHeader = null;
        }
    }

    /**
     * One fixed-height row; a click opens AcknowledgementsActivity, limited to this app's package
     * through setPackage.
     */
    private class FooterAdapter extends StaticViewAdapter {

        private final int itemHeight;

        public FooterAdapter() {
            super();
            itemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);
        }

        @Override
        public int getItemHeight(int position) {
            return itemHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            TextView textView = (TextView) item.findViewById(R.id.settings_name);
            TextSetterCompat.setText(textView, R.string.acknowlegements);
            item.setOnClickListener(this::openAcknowledgements);
            return item;
        }

        private void openAcknowledgements(View v) {
            startActivity(new Intent(AboutActivity.this, AcknowledgementsActivity.class)
                    .setPackage(AboutActivity.this.getPackageName()));
        }
    }

    /**
     * One fixed-height row, added only when buildAdapter allows it; a click opens
     * AdvertisingSettingsActivity within this app's package.
     */
    private class AdvertisingSettingsAdapter extends StaticViewAdapter {
        private final int itemHeight;

        public AdvertisingSettingsAdapter() {
            super();
            itemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);
        }

        @Override
        public int getItemHeight(int position) {
            return itemHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            TextView textView = (TextView) item.findViewById(R.id.settings_name);
            TextSetterCompat.setText(textView, R.string.advertising_title);
            item.setOnClickListener(this::openAdvertisingSettings);
            return item;
        }

        private void openAdvertisingSettings(View v) {
            startActivity(new Intent(AboutActivity.this, AdvertisingSettingsActivity.class)
                    .setPackage(AboutActivity.this.getPackageName()));
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Pushes the offset once now and once after the next layout, because the header view may
         * not be created before layout; the layout listener removes itself, so it runs only once.
         */
        public ScrollListener(final VerticalRecyclerView listView) {
            notifyScrollOffset(listView.getAbsoluteScrollY());
            listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    listView.removeOnLayoutChangeListener(this);
                    notifyScrollOffset(listView.getAbsoluteScrollY());
                }
            });

        }

        /**
         * Ignores offsets while no header view is held, for example before the first layout or
         * after the header is recycled.
         */
        private void notifyScrollOffset(int offset) {
            if (getHeaderAdapter().getParallaxHeaderView() != null) {
                getHeaderAdapter().getParallaxHeaderView().setScrollOffset(offset);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            VerticalRecyclerView verticalRecyclerView = (VerticalRecyclerView) recyclerView;
            // Passes the list's absolute scroll position rather than the delta dy, so the parallax
            // offset does not depend on summing earlier scroll events.
            notifyScrollOffset(verticalRecyclerView.getAbsoluteScrollY());
        }
    }

    private HeaderAdapter getHeaderAdapter() {
        return headerAdapter;
    }

}
