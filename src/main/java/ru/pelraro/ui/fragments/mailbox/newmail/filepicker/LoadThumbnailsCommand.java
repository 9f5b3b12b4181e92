/*
 * Fetches thumbnails from a ThumbnailSource, passing it the integer parameter, and maps each one
 * into a ThumbnailViewModel on the single computation executor. Each model gets the file length
 * and extension-free name read from the source path, and display dimensions. It also gets a
 * duration in seconds, or -1 when there is no playback data, and a media store content URI chosen
 * by that same test.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.ContentUris;
import android.graphics.Point;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class LoadThumbnailsCommand extends Command<Integer, ArrayList<ThumbnailViewModel>> {
	private final ThumbnailSource thumbnailSource;

	public LoadThumbnailsCommand(Integer param, ThumbnailSource thumbnailSource) {
		super(param);
		this.thumbnailSource = thumbnailSource;
	}

	private long toDisplaySeconds(long duration) {
		// Rounds anything up to 1000 ms, zero included, up to one second and truncates the rest:
		// 500 ms gives 1, and 2500 ms gives 2.
		return duration <= 1000 ? 1 : TimeUnit.MILLISECONDS.toSeconds(duration);
	}

	private Point swapIfRotated(Point originalSize, int orientation) {
		// Swaps the Point's fields in place for 90 and 270 so that width and height match the
		// upright image; a null size passes through unchanged.
		if (originalSize != null && (orientation == 270 || orientation == 90)) {
			int i = originalSize.x;
			originalSize.x = originalSize.y;
			originalSize.y = i;
		}
		return originalSize;
	}

	private ArrayList<ThumbnailViewModel> toViewModels(List<Thumbnail> thumbnails) {
		ArrayList<ThumbnailViewModel> viewModels = new ArrayList<>(thumbnails.size());
		for (Thumbnail thumbnail : thumbnails) {
			Thumbnail.PlaybackData playbackData = thumbnail.getPlaybackData();
			int orientation = thumbnail.getOrientation();
			ThumbnailViewModel viewModel = new ThumbnailViewModel(
					thumbnail.getId(),
					thumbnail.getSource(),
					FileUtils.getFileLength(thumbnail.getSource().getPath()),
					swapIfRotated(thumbnail.getSourceDimensions(), orientation),
					playbackData == null
							? -1
							: toDisplaySeconds(playbackData
							.getDuration()),
					orientation,
					ContentUris.withAppendedId(
							playbackData == null
									? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
									: MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							thumbnail.getId()
					), FileUtils.getFileNameWithoutExtension(thumbnail.getSource().getPath())
			);
			viewModels.add(viewModel);
		}
		return viewModels;
	}

	@Override
	protected ArrayList<ThumbnailViewModel> onExecute(ExecutorSelector executorSelector) {
		return toViewModels(thumbnailSource.getThumbnails(getParams().intValue()));
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getSingleCommandExecutor("COMPUTATION");
	}
}
