/*
 * Carries one progress report for an attachment: the amount done, the attachment name, an optional
 * total and whether stopping is allowed. Total -1 means unknown; the two constructors without a
 * total set it, and hasTotal tests for that value.
 */
package ru.pelraro.logic.cmd.attachments;

public class ProgressData {
    private final long progress;
    private final String attachName;
    private final long total;
    private boolean canStopProgress;

    public ProgressData(long progress, String attachName) {
        this(progress, attachName, -1);
    }

    /**
     * Reports built with a total can always be stopped.
     */
    public ProgressData(long progress, String attachName, long total) {
        this.progress = progress;
        this.attachName = attachName;
        this.total = total;
        canStopProgress = true;
    }

    /**
     * Used when stopping must be controlled; the total is then always unknown.
     */
    public ProgressData(long progress, String attachName, boolean canStopProgress) {
        this.progress = progress;
        this.attachName = attachName;
        this.total = -1;
        this.canStopProgress = canStopProgress;
    }

    public String getAttachName() {
        return attachName;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public boolean isCanStopProgress() {
        return canStopProgress;
    }

    public boolean hasTotal() {
        return total != -1;
    }

    @Override
    public String toString() {
        return "ProgressData{" +
                "mProgress=" + progress +
                ", mAttachName='" + attachName + '\'' +
                ", mTotal=" + total +
                ", mCanStopProgress=" + canStopProgress +
                '}';
    }
}
