/*
 * Shows plates in two places: a header plate as the only possible row of a RecyclerView, and a
 * bottom plate in a bottom-sheet dialog. The presenter built in the constructor gets this adapter
 * as its view and drives it through showPlate, updatePlate and dismissCurrentPlate. Bind delegates
 * send taps back to that presenter, and PlateActionExecutorImpl runs plate actions against the
 * activity. Visibility events record whether the header row is on screen, and an activity resume
 * reports the plate as shown only in that case.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterConfiguration;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetBehavior;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetDialog;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.ui.presentation.PlatePresenterImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.utils.Locator;

public class PlateAdapter extends RecyclerView.Adapter<TopPlateBindDelegate.TopPlateHolder> implements AdapterEventsService.OnChangeItemsVisibilityListener, AdapterEventsService.OnActivityResultListener, PlatePresenter.View, AdapterEventsService.OnActivityResumedListener {

    private static final Log LOG = Log.getLog("PlateAdapter");

    private final TopPlateBindDelegate topPlateBindDelegate;
    /**
     * Held weakly so the adapter does not keep the activity alive; each use casts the referent to
     * Context.
     */
    private final WeakReference activityRef;

    private PlatePresenter presenter;
    private PlatePresenter.PlateViewModel headerPlate;
    private PlatePresenter.PlateViewModel bottomPlate;
    private CustomBottomSheetDialog bottomSheetDialog;
    /**
     * Starts true, so a resume that comes before any visibility event still reports the header as
     * shown.
     */
    private boolean headerVisible = true;

    public PlateAdapter(@NonNull FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.presenter = new PlatePresenterImpl(
                this,
                ConfigurationRepository.from(activity),
                StorageProviderImpl.from(activity),
                new PlateAdapter.PlateActionExecutorImpl(activity),
                new MailsFragment.ActivityPermissionDelegate(activity),
                activity);

        topPlateBindDelegate = new TopPlateBindDelegate(presenter);
        // Runs last, after presenter and topPlateBindDelegate are assigned, so callbacks it makes
        // into this view find those fields set.
        presenter.onCreate();
    }

    private void dismissBottomPlate() {
        if (bottomSheetDialog != null) {
            LOG.i("Bottom plate dismissed");
            // The field keeps pointing at the cancelled dialog, so a later dismiss cancels it
            // again; updatePlate replaces it.
            bottomSheetDialog.cancel();
        }
    }

    private void dismissHeaderPlate() {
        if (headerPlate != null) {
            headerPlate = null;
            LOG.i("Header plate dismissed");
            // A full refresh drops the single row, because getItemCount now returns 0.
            notifyDataSetChanged();
        }
    }

    private void attachBottomSheetCallback(CustomBottomSheetBehavior behavior) {
        behavior.addBottomSheetCallback(new CustomBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only a swipe to the hidden state counts as abandoning the plate; every other
                // state change is ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.cancel();
                    presenter.onAbandoned();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    public void updatePlate(PlatePresenter.PlateViewModel plateViewModel) {
        // Each call builds a fresh dialog and holder; an earlier dialog is not cancelled here.
        bottomPlate = plateViewModel;
        bottomSheetDialog = new CustomBottomSheetDialog(
                (Context) activityRef.get(),
                bottomPlate.isDismissible() ? R.style.CustomBottomSheetDialogTheme : R.style.CustomBottomSheetDialogThemeNoImage);
        BottomPlateBindDelegate delegate = new BottomPlateBindDelegate(presenter);
        // The holder is made with no parent because its view becomes the dialog's content, not a
        // list row.
        PlateBindDelegate.BasePlateHolder holder = delegate.createHolder(null, (Context) activityRef.get());
        delegate.bind(holder, plateViewModel);
        bottomSheetDialog.setContentView(holder.getView());
        // The hide callback is attached after the content is set and before showing, so a
        // swipe-away during display reaches the presenter.
        attachBottomSheetCallback(bottomSheetDialog.getBehavior());
        bottomSheetDialog.show();
    }

    @NonNull
    @Override
    public TopPlateBindDelegate.TopPlateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return topPlateBindDelegate.createHolder(parent, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull TopPlateBindDelegate.TopPlateHolder holder, int position) {
        AsserterConfiguration conf = Locator.locate((Context) activityRef.get(), AsserterConfigFactory.class)
                .createByName("plates_binding");
        LogCollector collector = Locator.from((Context) activityRef.get()).locate(LogCollector.class);
        // getItemCount is 0 while headerPlate is null, so this branch should not be reached; it is
        // reported through the plates_binding asserter with collected logs, and the holder stays
        // unbound.
        if (headerPlate == null) {
            AsserterFactory.create(conf)
                    .fail("Binding null plate", new RuntimeException("Binding null plate"), Descriptions.log(collector));
        } else {
            topPlateBindDelegate.bind(holder, headerPlate);
        }
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {

    }

    @Override
    public void showPlate(PlatePresenter.PlateViewModel plateViewModel) {
        headerPlate = plateViewModel;
        notifyDataSetChanged();
    }

    public void reset() {
        // Clears both plates, then asks the presenter to choose a plate again from the start.
        dismissCurrentPlate();
        presenter.onCreate();
    }

    @Override
    public void dismissCurrentPlate() {
        dismissHeaderPlate();
        dismissBottomPlate();
    }

    @Override
    public int getItemCount() {
        return this.headerPlate != null ? 1 : 0;
    }

    @Override
    public void onItemsVisibilityChanged(int first, int last) {
        // The header is row 0, so it counts as visible only when the first visible position is 0;
        // e.g. first=3, last=9 gives false.
        headerVisible = first == 0;
    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onActivityResumed() {
        if (headerVisible) {
            presenter.onShown();
        }
    }

    public static class PlateActionExecutorImpl implements Plate.PlateActionExecutor {

        /**
         * Weak like the adapter's own reference; execute casts the referent back to
         * FragmentActivity and hands it to the action.
         */
        private WeakReference activityRef;

        public PlateActionExecutorImpl(@NonNull FragmentActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void execute(Plate plate, PlatePendingAction action) {
            action.perform((FragmentActivity) this.activityRef.get(), plate);
        }
    }
}
