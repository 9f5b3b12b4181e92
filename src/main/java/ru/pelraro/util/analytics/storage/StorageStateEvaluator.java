/*
 * Labels total and free space with fixed byte ranges. When the migration config enables analytics,
 * it also adds cache and file sizes labeled by the supplied evaluator. The constructor fills the
 * list of contiguous ranges once, and getStorageInfo looks each value up in that list, using the
 * first range that contains it. Labels read like "100_200Mb" or "1.5_2Gb".
 */
package ru.pelraro.util.analytics.storage;

import android.content.Context;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.StorageUtils;

public class StorageStateEvaluator {

    private Context mContext;
    /**
     * Used only for the six optional cache and file entries, not for total or free space.
     */
    private LogEvaluator mEvaluator;
    // buckets: 0-1024 Mb by 100 Mb, 1-10 Gb by 512 Mb, 10-30 Gb by 1 Gb,
    // 30-50 Gb by 5 Gb, 50-100 Gb by 10 Gb

    private List<Bucket> mBuckets = new ArrayList<>();

    private static final BigDecimal Megabyte = new BigDecimal(1024 * 1024);
    private static final BigDecimal Gigabyte = new BigDecimal(1024 * 1024 * 1024);

    public StorageStateEvaluator(Context context, LogEvaluator evaluator) {
        mContext = context;
        mEvaluator = evaluator;

        initBuckets();
    }

    /**
     * Splits [minValue, maxValue) into consecutive buckets of one step each. The last bucket is
     * cut at maxValue, so 0 to 1024 Mb by 100 Mb ends with a 1000 to 1024 Mb bucket.
     */
    private void addBuckets(@NonNull BigDecimal minValue, @NonNull BigDecimal maxValue
            , @NonNull BigDecimal step, @NonNull UnitType udt) {
        while (minValue.compareTo(maxValue) < 0) {
            mBuckets.add(new Bucket(minValue, minValue.add(step).compareTo(maxValue) > 0
                    ? maxValue : minValue.add(step), udt));
            minValue = minValue.add(step);
        }
    }

    /**
     * Values above 100 Gb get "100Gb+", and other values get the first bucket that contains them.
     * Values outside every bucket, such as negatives or exactly 100 Gb, get an empty string, since
     * each bucket excludes its upper bound.
     */
    private String getBucketLabel(long value) {
        BigDecimal bd = BigDecimal.valueOf(value);
        if (bd.compareTo(Gigabyte.multiply(BigDecimal.valueOf(100))) > 0) {
            return "100Gb+";
        }
        for (Bucket bucket : mBuckets) {
            if (bucket.contains(value)) {
                return bucket.format();
            }
        }
        return "";
    }

    /**
     * The five ranges meet end to start with no gaps, so each byte count from 0 up to but not
     * including 100 Gb lies in exactly one bucket.
     */
    private void initBuckets() {
        addBuckets(BigDecimal.ZERO, Megabyte.multiply(BigDecimal.valueOf(1024)), Megabyte.multiply(BigDecimal.valueOf(100)), UnitType.MB);
        addBuckets(Gigabyte, Gigabyte.multiply(BigDecimal.valueOf(10)), Megabyte.multiply(BigDecimal.valueOf(512)), UnitType.GB);
        addBuckets(Gigabyte.multiply(BigDecimal.valueOf(10)), Gigabyte.multiply(BigDecimal.valueOf(30)), Gigabyte, UnitType.GB);
        addBuckets(Gigabyte.multiply(BigDecimal.valueOf(30)), Gigabyte.multiply(BigDecimal.valueOf(50)), Gigabyte.multiply(BigDecimal.valueOf(5)), UnitType.GB);
        addBuckets(Gigabyte.multiply(BigDecimal.valueOf(50)), Gigabyte.multiply(BigDecimal.valueOf(100)), Gigabyte.multiply(BigDecimal.valueOf(10)), UnitType.GB);
    }

    public Map<String, String> getStorageInfo() {
        Map<String, String> result = new HashMap<>();
        result.put("total", getBucketLabel(StorageUtils.getTotalSpace(mContext)));
        result.put("free", getBucketLabel(StorageUtils.getFreeSpace(mContext)));
        // The six cache and file entries are added only when this flag is on; otherwise the map
        // holds just total and free.
        if (ConfigurationRepository.from(mContext).getConfiguration().getMigrateToInternalStorageConfig().isAnalyticsEnabled()) {
            result.put("external_emulated_cache", mEvaluator.evaluate(StorageUtils.getEmulatedCacheSize(mContext)));
            result.put("external_sdcard_cache", mEvaluator.evaluate(StorageUtils.getRemovableCacheSize(mContext)));
            result.put("internal_cache", mEvaluator.evaluate(StorageUtils.getCacheSize(mContext)));
            result.put("external_emulated_files", mEvaluator.evaluate(StorageUtils.getEmulatedFilesSize(mContext)));
            result.put("external_sdcard_files", mEvaluator.evaluate(StorageUtils.getRemovableFilesSize(mContext)));
            result.put("internal_files", mEvaluator.evaluate(StorageUtils.getFilesSize(mContext)));
        }
        return result;
    }

    /**
     * Converts a byte amount to megabytes or gigabytes, rounded half up to one decimal, and
     * supplies the unit suffix for labels.
     */
    private enum UnitType {
        MB {
            @Override
            public double getValueFromBytes(@NonNull BigDecimal value) {
                return value.divide(Megabyte, 1, RoundingMode.HALF_UP).doubleValue();
            }

            public String getName() {
                return "Mb";
            }
        },
        GB {
            @Override
            public double getValueFromBytes(@NonNull BigDecimal value) {
                return value.divide(Gigabyte, 1, RoundingMode.HALF_UP).doubleValue();
            }

            public String getName() {
                return "Gb";
            }
        };

        public abstract String getName();

        public abstract double getValueFromBytes(@NonNull BigDecimal value);
    }

    /**
     * A half-open byte range [min, max) together with the unit used to print it.
     */
    private static class Bucket {
        private BigDecimal mMinValue; //in bytes
        private BigDecimal mMaxValue; //in bytes
        private UnitType mUnitType;

        public Bucket(@NonNull BigDecimal minValue, @NonNull BigDecimal maxValue,
                      @NonNull UnitType unitType) {
            mMinValue = minValue;
            mMaxValue = maxValue;
            mUnitType = unitType;
        }

        /**
         * The separator is forced to '.' so labels don't change with the device locale. The "#.#"
         * pattern drops a trailing ".0", so a range from 1 Gb to 1.5 Gb prints as "1_1.5Gb".
         */
        public String format() {
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');
            DecimalFormat format = new DecimalFormat("#.#", decimalFormatSymbols);
            format.setRoundingMode(RoundingMode.CEILING);
            return String.format("%s_%s%s", format.format(mUnitType.getValueFromBytes(mMinValue)),
                    format.format(mUnitType.getValueFromBytes(mMaxValue)), mUnitType.getName());
        }

        public boolean contains(long value) {
            BigDecimal val = new BigDecimal(value);
            return val.compareTo(mMinValue) >= 0 && val.compareTo(mMaxValue) < 0;
        }

        @Override
        public String toString() {
            return "Bucket{" +
                    "mMinValue=" + mUnitType.getValueFromBytes(mMinValue) +
                    ", mMaxValue=" + mUnitType.getValueFromBytes(mMaxValue) +
                    ", mUnitType=" + mUnitType +
                    '}';
        }
    }
}
