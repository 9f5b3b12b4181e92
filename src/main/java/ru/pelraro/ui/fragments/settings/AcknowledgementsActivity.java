package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.utils.FinishActivityListener;
import ru.pelraro.ui.fragments.utils.SectionedRecyclerViewAdapter;
import ru.pelraro.ui.fragments.utils.StaticViewAdapter;
import ru.pelraro.ui.fragments.utils.UriListAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;

/**
 * Screen listing third-party acknowledgements: a header row followed by named links.
 */
public class AcknowledgementsActivity extends BaseMailActivity {

    /**
     * Sections appear in the order added: the header first, then the link list.
     */
    private RecyclerView.Adapter createRecyclerAdapter() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        adapter.addAdapter(new HeaderAdapter());
        adapter.addAdapter(createUriListAdapter());
        return adapter;
    }

    private UriListAdapter createUriListAdapter() {
        List<UriListAdapter.NamedUri> namedUris = UriListAdapter.loadNamedUris(this, R.array.acknowledgements_keys,
                R.array.acknowledgements_values);
        // The GeckoView license entry is appended only when the configuration enables GeckoView.
        // The list from loadNamedUris must therefore accept additions.
        if (getAppConfiguration().getHuaweiWebViewErrorConfig().isGeckoViewEnabled()) {
            namedUris.add(new UriListAdapter.NamedUri("GeckoView", Uri.parse("http://mozilla.org/MPL/2.0/")));
        }
        return new UriListAdapter(namedUris, 0);
    }

    private Configuration getAppConfiguration() {
        return ConfigurationRepository.from(this).getConfiguration();
    }

    private void configureStatusBar() {
        StatusBarConfigurator.applyDefaultConfiguration(this);
    }

    private void setupToolbar() {
        View actionBarShadows = findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.acknowlegements);

        // Uses the back icon of the toolbar manager's configuration. Tapping it finishes the
        // activity.
        toolbar.setNavigationIcon(new ToolbarConfigurator()
                .createToolbarManagerWithVisibility(this, toolbar, actionBarShadows)
                .getConfiguration().getBackIcon());
        toolbar.setNavigationOnClickListener(new FinishActivityListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById below, which look up views in this layout.
        setContentView(R.layout.acknowlegements);

        RecyclerView list = (RecyclerView) findViewById(R.id.acknowledgements_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(createRecyclerAdapter());

        setupToolbar();
        configureStatusBar();
    }

    private static class HeaderAdapter extends StaticViewAdapter {

        @Override
        public int getItemHeight(int index) {
            return 0;
        }

        @Override
        protected View createView(ViewGroup parent) {
            Context context = parent.getContext();
            TextView headerView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.acknowlegements_header, parent, false);
            headerView.setText(context.getString(R.string.acknowlegements_title,
                    context.getString(R.string.acknowlegements_title_app_name)));
            return headerView;
        }
    }
}
