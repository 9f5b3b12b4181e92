/*
 * Saves an image shown in a mail web view to a target Uri as a chain of nested commands. The
 * constructor queues a LoadImageCommand, and onExecuteCommand inspects each finished child. After
 * the load it queues one follow-up: either a SaveImageCommand that encodes an in-memory bitmap, or
 * one of three move commands for a downloaded file, chosen by SDK level and the kind of target
 * Uri. The group's result comes from that follow-up, or is an error status when the loaded image
 * is neither a file nor a bitmap. Params carries the load parameters, target Uri and base file
 * name to each step.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.imageloader.DownloadableImage;
import ru.pelraro.imageloader.cmd.SaveImageCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.mailbox.MailWebViewClient;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.FileUtilsExtKt;
import ru.pelraro.utils.UriUtils;

public class SaveWebViewImageCmd extends CommandGroup {

	private final Params params;
	private final Context context;

	public SaveWebViewImageCmd(Context context, Params params) {
		this.params = params;
		this.context = context;
		// The downloader is chosen from the image URL before the load runs. URLs matching the
		// inline-image pattern use INLINE_ATTACH, and any other URL uses COMMON.
		addCommand(new LoadImageCommand(context, pickDownloader(Params.getLoadParams(params).getUrl()), Params.getLoadParams(params)));
	}

	private LoadImageCommand.Downloader pickDownloader(String url) {
		return MailWebViewClient.INLINE_IMAGES_PATTERN.matcher(url).matches() ? LoadImageCommand.Downloader.INLINE_ATTACH : LoadImageCommand.Downloader.COMMON;
	}

	/**
	 * Receives the raw result of LoadImageCommand; the cast assumes that command returns a
	 * LoadImageCommand.Result. A file image goes to moveDownloadedFile, and a bitmap image is
	 * re-encoded by a queued SaveImageCommand. Any other image type ends the group with an error
	 * status.
	 */
	private void handleLoadedImage(Object rawResult) {
		final LoadImageCommand.Result result = (LoadImageCommand.Result) rawResult;
		final DownloadableImage downloadableImage = result.getImage();
		if (downloadableImage instanceof DownloadableImage.FileImage) {
			moveDownloadedFile((DownloadableImage.FileImage) downloadableImage);
		} else if (downloadableImage instanceof DownloadableImage.BitmapDrawableImage) {
			DownloadableImage.BitmapDrawableImage bitmapDrawableImage = ((DownloadableImage.BitmapDrawableImage) downloadableImage);
			final BitmapDrawable bitmapDrawable = bitmapDrawableImage.getDrawable();
			if (bitmapDrawable == null) {
				setResult(new CommandStatus.ERROR<>("BitmapDrawable == null"));
				return;
			}
			final Bitmap bitmap = bitmapDrawable.getBitmap();
			// The base name and getExtension() are joined with nothing in between, and the
			// extension is always added here. The file branch differs: it adds the extension only
			// when the name has none.
			final String fileName = Params.getFileName(params) + bitmapDrawableImage.getExtension();
			final SaveImageCommand.Params invite = new SaveImageCommand.Params(bitmap, Params.getTargetUri(params), fileName);
			addCommand(new SaveImageCommand(context.getContentResolver(), invite));
		} else {
			setResult(new CommandStatus.ERROR<>("BitmapDrawable and File == null"));
		}
	}

	/**
	 * Only MoveAttachmentCommand results reach this method. A null status becomes an error, and a
	 * non-OK status is passed through unchanged. An OK status is expected to carry the moved File,
	 * which is turned into a Uri for the group result.
	 */
	private void handleMoveResult(Object rawResult) {
		final CommandStatus movingResult = (CommandStatus) rawResult;
		if (movingResult == null) {
			setResult(new CommandStatus.ERROR<>("MoveAttachmentCommand.Result == null"));
		} else if (!(movingResult instanceof CommandStatus.OK)) {
			setResult(movingResult);
		} else {
			final Uri uri = FileUtilsExtKt.toUri((File) movingResult.getData());
			setResult(new CommandStatus.OK<>(uri));
		}
	}

	/**
	 * Chooses how the downloaded file reaches the target. On Android Q or later with a content
	 * Uri, the Downloads collection Uri gets SaveAttachmentToDownloads, and any other content Uri
	 * gets MoveAttachmentToUriCommand. In all other cases the target Uri's path is treated as a
	 * directory, and the file is moved there under fileName.
	 */
	private void moveDownloadedFile(DownloadableImage.FileImage downloadableImage) {
		final File file = downloadableImage.getImageFile();
		String fileName = Params.getFileName(params);
		// A name that already has an extension, such as "scan.jpg", stays as it is. A bare "scan"
		// gets the downloaded image's extension appended.
		if (TextUtils.isEmpty(FileUtils.getFileExtension(fileName))){
			fileName +=downloadableImage.getExtension();
		}
		if (SdkUtils.isAtLeastQ() && UriUtils.isContentUri(Params.getTargetUri(params))) {
			if (MediaStore.Downloads.EXTERNAL_CONTENT_URI.equals(Params.getTargetUri(params))) {
				final Uri uri = Uri.fromFile(file);
				// The attachment entry describes the local file by its byte length, the chosen
				// name and its file Uri, so that SaveAttachmentToDownloads can write it into the
				// Downloads collection.
				final MailAttacheEntryLocalFile attache = new MailAttacheEntryLocalFile(file.length(), fileName, uri);

				addCommand(
						new SaveAttachmentToDownloads(
								context.getContentResolver(),
								new SaveAttachmentToDownloads.Params(
										attache,
										file
								)
						)
				);
			}
			else {
				addCommand(new MoveAttachmentToUriCommand(context.getContentResolver(), new MoveAttachmentToUriCommand.Params(Params.getTargetUri(params), file)));
			}
		}
		else {
			// The target Uri's path is the directory. The File is then split back into its name
			// and absolute parent path, because that is the form MoveAttachmentCommand.Params
			// takes.
			final File targetFile = new File(Params.getTargetUri(params).getPath(), fileName);
			addCommand(new MoveAttachmentCommand(context.getApplicationContext(), new MoveAttachmentCommand.Params(targetFile.getName(), targetFile.getParentFile().getAbsolutePath(), file)));
		}
	}

	@Override
	protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
		// super runs the child and returns its result, and the group result is then set by child
		// type. LoadImageCommand only queues the next step. MoveAttachmentCommand needs its File
		// converted to a Uri. The three other save commands pass their status straight through.
		Object result = super.onExecuteCommand(command, executorSelector);
		if (command instanceof LoadImageCommand) {
			handleLoadedImage(result);
		} else if (command instanceof MoveAttachmentCommand) {
			handleMoveResult(result);
		} else if (command instanceof SaveAttachmentToDownloads || command instanceof MoveAttachmentToUriCommand ||command instanceof SaveImageCommand){
			setResult(result);
		}
		return result;
	}

	/**
	 * Immutable bundle of inputs for this command. The static accessors are package-private, so
	 * only code in this package reads the fields.
	 */
	public static class Params{

		private final LoadImageCommand.Params loadParams;
		private final Uri targetUri;
		private final String fileName;
		private final DownloadableImage image;

		public Params(LoadImageCommand.Params loadParams, Uri targetUri, String fileName, DownloadableImage image) {
			this.loadParams = loadParams;
			this.targetUri = targetUri;
			this.fileName = fileName;
			this.image = image;
		}

		static Uri getTargetUri(Params params) {
			return params.targetUri;
		}

		static LoadImageCommand.Params getLoadParams(Params params) {
			return params.loadParams;
		}

		static String getFileName(Params params) {
			return params.fileName;
		}
	}
}
