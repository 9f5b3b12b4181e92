/*
 * Works out, for each attachment, its total size at each ScaleSize so a size can be offered to the
 * user. The constructor queues one ScaleImageAttachCommand per ScaleSize for every image
 * attachment and one pass-through command for every other attachment. As each subcommand finishes,
 * onExecuteCommand adds its result to the shared AttachScalesData, and getResult returns it. A
 * ScaleSize label is only meaningful after setAttachScalesSizeKb has stored a size on that
 * constant.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.logic.content.MailAttachEntryWrapper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

public class CalcImageAttachSizes extends AuthorizedCommandImpl {

    /**
     * Picks decimal units (1000) on API 26 and above and binary units (1024) below. The same value
     * converts the stored size and decides when the label switches to megabytes.
     */
    private static final double unitDivisor = SdkUtils.isAtLeastApi26() ? 1000 : 1024;

    /**
     * Each constant carries a target size (0 for ACTUAL), a label resource that takes a number and
     * a unit, and a tag resource.
     */
    public static enum ScaleSize implements ArraySelectionDialog.ActionEnum {
        SMALL(480, com.my.mail.R.string.scale_attach_small, com.my.mail.R.string.resize_small),
        MEDIUM(960, com.my.mail.R.string.scale_attach_medium, com.my.mail.R.string.resize_medium),
        BIG(1920, com.my.mail.R.string.scale_attach_big, com.my.mail.R.string.resize_large),
        ACTUAL(0, com.my.mail.R.string.actual, com.my.mail.R.string.resize_actual);

        private int size;
        private int resId;
        private int tagResId;

        ScaleSize(int size, int resId, int tagResId) {
            this.size = size;
            this.resId = resId;
            this.tagResId = tagResId;
        }

        @Override
        public int getId() {
            // The id is the ordinal, so reordering the constants changes the ids the dialog
            // reports.
            return ordinal();
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        public int getSize() {
            return size;
        }

        @Override
        public String getTag(Context context) {
            Resources res = context.getResources();
            return res.getString(tagResId);
        }

        /**
         * Enum constants are singletons, so this value is shared by every user of the constant and
         * stays 0 until setAttachScalesSizeKb is called.
         */
        private double scaledSize;

        public void setAttachScalesSizeKb(double size) {
            // Example with divisor 1000: 2,500,000 is stored as 2500.0, and toString(Context) then
            // shows 2.5 with the megabytes label.
            scaledSize = size / unitDivisor;

        }

        @Override
        public String toString(Context context) {
            Resources res = context.getResources();
            // The label resource is formatted with the converted number and the matching unit
            // label, both derived from the same scaledSize.
            return res.getString(resId, toDisplayValue(scaledSize), getUnitLabel(context, scaledSize));
        }

        private double toDisplayValue(double value) {
            // Example with divisor 1024: 1500 gives about 1.46, while 900 and exactly 1024 are
            // returned unchanged and keep the kilobytes label.
            return value > unitDivisor ? value / unitDivisor : value;
        }

        private String getUnitLabel(Context context, double value) {
            Resources resources = context.getResources();
            return value > unitDivisor ? resources.getString(com.my.mail.R.string.megobytes) :
                    resources.getString(com.my.mail.R.string.kilobytes);
        }
    }

    /**
     * Filled as subcommands complete and returned as this command's result.
     */
    private final AttachScalesData scalesData = new AttachScalesData();

    public CalcImageAttachSizes(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> attaches) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        for (MailAttacheEntry attacheEntry : attaches) {
            final String contentType = attacheEntry.getContentType();
            // Any content type containing "image" takes the scaling path; a null content type
            // counts as a non-image.
            if (contentType != null && contentType.contains("image")) {
                for (ScaleSize scaleSize : ScaleSize.values()) {
                    // A wrapper is unwrapped so each scale is computed from the underlying entry
                    // rather than from an earlier scaled copy.
                    final ScaleImageAttachCommand.Params params =
                            new ScaleImageAttachCommand.Params(attacheEntry instanceof MailAttachEntryWrapper ?
                                    ((MailAttachEntryWrapper) attacheEntry).getWrappedEntry() : attacheEntry, scaleSize);
                    addCommand(new ScaleImageAttachCommand(context, params));
                }
            } else {
                // Routes non-image attachments through the executor so they reach onExecuteCommand
                // like the scaled ones.
                addCommand(new ProcessNotImageAttachCommand(attacheEntry));
            }
        }
    }

    private void addScaledAttach(ScaleSize size, double attachSize, MailAttacheEntry attachEntry, int scale, long durationMs) {
        scalesData.addSize(size, attachSize, attachEntry, scale);
        // size.toString() is the constant's name here, because the Context-taking overload is not
        // used.
        MailAppDependencies.analytics(getContext()).compressImageState(size.toString(), attachEntry.getFullName(), durationMs);
    }

    @Override
    public synchronized AttachScalesData getResult() {
        return scalesData;
    }

    @Override
    protected Object onExecuteCommand(Command cmd, ExecutorSelector executorSelector) {
        // The timestamp is taken before the super call, so durationMs covers that subcommand's
        // run.
        final long beginTime = new Date().getTime();
        final Object result = super.onExecuteCommand(cmd, executorSelector);
        // A null result is returned but recorded nowhere, so that attachment is missing from the
        // totals.
        if (result != null) {
            if (cmd instanceof ScaleImageAttachCommand) {
                ScaleSize size = ((ScaleImageAttachCommand.Params) cmd.getParams()).getScaleSizeValue();
                ScaleImageAttachCommand.Result scaleResult = (ScaleImageAttachCommand.Result) result;
                final double attachSize = scaleResult.getFileSize();
                final int scale = scaleResult.getSampleSize();
                final long durationMs = new Date().getTime() - beginTime;
                addScaledAttach(size, attachSize, ((ScaleImageAttachCommand.Params) cmd.getParams())
                        .getAttachEntry(), scale, durationMs);
            } else if (cmd instanceof ProcessNotImageAttachCommand) {
                MailAttacheEntry attacheEntry = (MailAttacheEntry) result;
                scalesData.addNotImageAttach(attacheEntry);
            }
        }
        return result;
    }

    /**
     * Returns its own parameter unchanged on the COMPUTATION executor, so non-image entries come
     * back as results.
     */
    private static class ProcessNotImageAttachCommand extends Command<MailAttacheEntry, MailAttacheEntry> {
        ProcessNotImageAttachCommand(MailAttacheEntry params) {
            super(params);
        }

        @Override
        protected MailAttacheEntry onExecute(ExecutorSelector selector) {
            return getParams();
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getSingleCommandExecutor("COMPUTATION");
        }
    }

    public static class AttachScalesData implements Serializable {
        private static final long serialVersionUID = -7036934239628052915L;
        /**
         * Pre-filled with every ScaleSize so that get(size) in the methods below never returns
         * null for a constant of the enum.
         */
        Map<ScaleSize, ScaleDimension> mScaleDimensions = new HashMap<ScaleSize, ScaleDimension>() {
            {
                put(ScaleSize.SMALL, new ScaleDimension());
                put(ScaleSize.MEDIUM, new ScaleDimension());
                put(ScaleSize.BIG, new ScaleDimension());
                put(ScaleSize.ACTUAL, new ScaleDimension());
            }
        };

        public void addNotImageAttach(MailAttacheEntry attacheEntry) {
            // A non-image attachment is added at its original size to all four sizes, so every
            // total includes it.
            for (ScaleDimension dimension : mScaleDimensions.values()) {
                dimension.addScaleAttachments(attacheEntry);
                dimension.addSize(attacheEntry.getSize());
            }
        }

        public void addSize(ScaleSize size, double attachSize, MailAttacheEntry attacheEntry, int scale) {
            final ScaleDimension scaleDimension = mScaleDimensions.get(size);
            scaleDimension.addSize(attachSize);
            if (size != ScaleSize.ACTUAL) {
                // Scaled sizes store a wrapper carrying the sample size and the new size cut to a
                // long; ACTUAL keeps the entry as given.
                scaleDimension.addScaleAttachments(new MailAttachEntryWrapper(attacheEntry, scale, (long) attachSize));
            } else {
                scaleDimension.addScaleAttachments(attacheEntry);
            }
            // Becomes true for a size once any of its images has a sample size other than 1, and
            // is never reset.
            if (!scaleDimension.isHasScale() && scale != 1 && size != ScaleSize.ACTUAL) {
                scaleDimension.setHasScale(true);
            }
        }

        public List<MailAttacheEntry> getScaledAttachEntry(ScaleSize size) {
            return mScaleDimensions.get(size).getScaleAttachments();
        }

        public double getScaledSize(ScaleSize size) {
            return mScaleDimensions.get(size).getSize();
        }

        /**
         * True if any size, including ones the user may not pick, holds a scaled image.
         */
        public boolean hasScaledAttachments() {
            for (ScaleDimension dimension : mScaleDimensions.values()) {
                if (dimension.isHasScale()) {
                    return true;
                }
            }
            return false;
        }

        public boolean isAttachHasScale(ScaleSize size) {
            return mScaleDimensions.get(size).isHasScale();
        }

        private static class ScaleDimension implements Serializable {
            private final static long serialVersionUID = -3906615153781811354L;
            /**
             * The list is handed out directly by getScaleAttachments, so callers see and can
             * change this instance's contents.
             */
            private List<MailAttacheEntry> mScaleAttachments = new ArrayList<>();
            private double mSize;
            private boolean hasScale;

            public void addScaleAttachments(MailAttacheEntry attacheEntry) {
                mScaleAttachments.add(attacheEntry);
            }

            public void addSize(double attachSize) {
                mSize += attachSize;
            }

            public List<MailAttacheEntry> getScaleAttachments() {
                return mScaleAttachments;
            }

            public double getSize() {
                return mSize;
            }

            public boolean isHasScale() {
                return hasScale;
            }

            public void setHasScale(boolean hasScale) {
                this.hasScale = hasScale;
            }
        }
    }
}
