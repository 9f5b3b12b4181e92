/*
 * Turns a byte count into a megabyte range label for analytics, using fine steps for small sizes
 * and coarser ones up to 8 Gb.
 */
package ru.pelraro.util.analytics.storage;

import ru.pelraro.analytics.LogEvaluator;

public class StorageEvaluator implements LogEvaluator<Long> {

    /**
     * Returns the step in megabytes for a megabyte value. Because evaluate caps inputs below 8192
     * Mb, one of the listed steps always applies there.
     */
    private long getBucketStep(long value) {
        if (value < 10) {
            return 1;
        } else if (value < 100) {
            return 5;
        } else if (value < 1024) {
            return 25;
        } else if (value < 2048) {
            return 1024;
        } else if (value < 4096) {
            return 2048;
        } else if (value < 8192) {
            return 4096;
        }
        return -1;
    }

    //example: input 1610612736 (bytes) output - "1024_2048" (Mb)
    @Override
    public String evaluate(Long bytesLong) {
        if (bytesLong == null || bytesLong < 0) {
            return null;
        }
        if (bytesLong == 0) {
            return "0";
        }
        if (bytesLong >= 8L * 1024 * 1024 * 1024) {
            return "8+";
        }
        long bytes = bytesLong;
        long value = bytes / (1024 * 1024);
        long bucketStep = getBucketStep(value);
        // Rounds down to the bucket start: 57 Mb has step 5 and becomes 55, labeled 55_60, while
        // sizes under 1 Mb give 0_1.
        bytes = value - value % bucketStep;
        long max = bytes + bucketStep;
        if (max == 1025) { // the last 25 Mb bucket below 1 Gb ends at 1024
            max = 1024;
        }
        return bytes + "_" + max;
    }

    @Override
    public boolean abort() {
        return false;
    }
}
