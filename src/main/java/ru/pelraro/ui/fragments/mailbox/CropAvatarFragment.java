package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.image.CropAvatarCommand;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.fragments.view.CropTransformerView;
import ru.pelraro.utils.resize.ImageResizeUtils;
import ru.pelraro.utils.resize.InputStreamWrapper;

/**
 * Content of the avatar crop screen: shows the picture of the activity's
 * "extra_input_stream_wrapper" extra in a CropTransformerView. "Done" crops the marked square with
 * CropAvatarCommand and finishes the activity with RESULT_OK and the file in "extra_file_path".
 */
public class CropAvatarFragment extends Fragment {

    private CropTransformerView cropView;
    private Bitmap bitmap;
    /**
     * The cropped file while it is not handed to the caller yet.
     */
    private String tempFilePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        cropView = new CropTransformerView(requireContext());
        InputStreamWrapper wrapper = (InputStreamWrapper) requireActivity().getIntent().getSerializableExtra("extra_input_stream_wrapper");
        try {
            bitmap = decode(wrapper);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            // Not a readable picture: the caller gets RESULT_CANCELED.
            requireActivity().finish();
        } else {
            cropView.setDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        return cropView;
    }

    /**
     * Decodes the picture sampled down to about the screen's larger side.
     */
    private Bitmap decode(InputStreamWrapper wrapper) throws IOException {
        BitmapFactory.Options options = ImageResizeUtils.getImageOptions(wrapper, requireContext());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int side = Math.max(metrics.widthPixels, metrics.heightPixels);
        options.inSampleSize = ImageResizeUtils.calculateInSampleSize(options, side, side);
        options.inJustDecodeBounds = false;
        try (InputStream stream = wrapper.openInputStream(requireContext())) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.done, Menu.NONE, R.string.done)
                .setIcon(R.drawable.ic_action_done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.done && bitmap != null) {
            crop();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The crop square is written at its on-screen size, as the view shows it.
     */
    private void crop() {
        int size = Math.round(cropView.getSize());
        new CropAvatarCommand(requireContext().getApplicationContext(),
                new CropAvatarCommand.Params(bitmap, cropView.getCropMatrix(), size))
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        if (!(status instanceof CommandStatus.OK)) {
                            return;
                        }
                        tempFilePath = ((CropAvatarCommand.Result) status.getData()).getPath();
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_file_path", tempFilePath));
                            tempFilePath = null;
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * Deletes a cropped file that was made but not handed to the caller (the user left first).
     */
    public void removeTempFile() {
        if (tempFilePath != null) {
            new File(tempFilePath).delete();
            tempFilePath = null;
        }
    }
}
