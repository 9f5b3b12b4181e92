/*
 * Creates a PDF of a message in the background by calling a PdfPrintAdapter directly, and returns
 * a user-facing status string. loadInBackground builds fixed print attributes, opens the output
 * file through OutFileFactory, then calls the adapter's onLayout followed by onWrite. The returned
 * string reports either a saving error or the output folder. The other overrides cache the last
 * result, redeliver it on start, and drop it on reset, in the usual AsyncTaskLoader pattern.
 */
package ru.pelraro.util.printing;

import android.content.Context;
import android.print.PageRange;
import android.print.PrintAttributes;

import androidx.loader.content.AsyncTaskLoader;

import com.my.mail.R;

import ru.pelraro.util.log.Log;

public class PdfPrintLoader extends AsyncTaskLoader<String> {

    private static final Log log = Log.getLog("PdfPrintLoader");

    private String result;
    private final PdfPrintAdapter adapter;
    private final String subject;

    public PdfPrintLoader(Context context, PdfPrintAdapter adapter, String subject) {
        super(context);
        this.adapter = adapter;
        this.subject = subject;
    }

    private PdfPrintAdapter.PdfAdapterParams buildParams() {
        // Fixed A3 paper with zero margins and a 300x400 dpi resolution. The old attributes are
        // left empty.
        PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A3;
        PrintAttributes.Margins margins = new PrintAttributes.Margins(0, 0, 0, 0);
        PrintAttributes.Resolution resolution = new PrintAttributes.Resolution("Dpi:300x400", "Stub", 300, 400);
        PrintAttributes oldAttributes = new PrintAttributes.Builder().build();
        PrintAttributes newAttr = new PrintAttributes.Builder()
                .setMinMargins(margins)
                .setMediaSize(mediaSize)
                .setResolution(resolution)
                .build();

        // openFileDescriptor must run before getOutputPath, because the path is set there. The
        // chain evaluates setDescriptor's argument before setFileName's, which keeps that order.
        OutFileFactory fileFactory = new OutFileFactory(subject, getContext());
        return new PdfPrintAdapter.PdfAdapterParams.Builder()
                .setOldAttributes(oldAttributes)
                .setNewAttributes(newAttr)
                .setDescriptor(fileFactory.openFileDescriptor())
                .setFileName(fileFactory.getOutputPath())
                .setPageRanges(new PageRange[]{PageRange.ALL_PAGES})
                .build();
    }

    @Override
    public void deliverResult(String data) {
        // A result arriving after reset is released here, but it is still cached below and is
        // delivered only while the loader is started.
        if (isReset()) {
            // A result came in after the loader was reset; it is not needed.
            if (data != null) {
                releaseResult(data);
            }
        }
        result = data;

        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public String loadInBackground() {
        log.d("Start loadInBackground");
        PdfPrintAdapter.PdfAdapterParams params = buildParams();

        // A null descriptor means both the subject-named and the default-named attempts failed, so
        // no layout or write is attempted.
        if (params.getDescriptor() == null) {
            return getContext().getString(R.string.error_file_saving);
        }

        // The signals, callbacks and extras in params are null, but the adapter substitutes its
        // own callbacks. onWrite is called as soon as onLayout returns, without waiting for a
        // layout result.
        adapter.onLayout(params.getOldAttributes(), params.getNewAttributes(),
                params.getLayoutSignal(), params.getLayoutCallback(), params.getExtras());
        adapter.onWrite(params.getPageRanges(), params.getDescriptor(),
                params.getWriteSignal(), params.getWriteCallback());
        log.i("Print PDF done");
        // The directory from OutFileFactory, not the file name, is formatted into the message.
        return getContext().getString(R.string.file_saved_in_folder, params.getFileName());
    }

    @Override
    public void onCanceled(String data) {
        super.onCanceled(data);
        releaseResult(data);
    }

    /**
     * Empty hook that receives results being discarded; a subclass can override it.
     */
    protected void releaseResult(String oldApps) {
    }

    /**
     * Cancels any running load and clears the cached result, so the next start forces a new PDF to
     * be written.
     */
    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (result != null) {
            releaseResult(result);
            result = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached status string is redelivered instead of writing another PDF. A fresh load is
        // forced only when nothing is cached.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    /**
     * Stopping cancels the pending background load.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
