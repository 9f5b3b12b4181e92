/*
 * Maps a non-negative long to a text range. The value is divided by the divider, then by the step
 * read as hundredths (step 25 means 0.25), and truncated to a bucket whose bounds are printed;
 * bucket 99 and above collapse into one open-ended label.
 */
package ru.pelraro.util.analytics;

import java.math.BigDecimal;

import ru.pelraro.analytics.LogEvaluator;

public class ValueEvaluator implements LogEvaluator<Long>{

	private final BigDecimal mStep;
	private boolean mAbort;
	private final double mDivider;

	public ValueEvaluator(final long step, double divider) {
		mStep = new BigDecimal(step).movePointLeft(2);
		mDivider = divider;
	}

	private int toBucket(final long value) {
		final double dividedValue = value / mDivider;
		final double bucketQualifier = mStep.doubleValue();
		final double bucketValue = dividedValue / bucketQualifier;
		return (int) bucketValue;
	}

	private String round(final long bucket) {
		final BigDecimal k = new BigDecimal(bucket);
		BigDecimal result = k.multiply(mStep).stripTrailingZeros();
		if (result.compareTo(BigDecimal.ZERO) == 0) {
			result = BigDecimal.ZERO; // changes 0.00 value to 0
		}
		return result.toPlainString();
	}

	@Override
	public boolean abort() {
		return mAbort;
	}

	/**
	 * A negative input returns an empty string and sets the abort flag, which nothing resets.
	 * Example: step 25, divider 1000, input 1300 gives 1.3/0.25 = 5.2, bucket 5, "1.25 - 1.5".
	 */
	@Override
	public String evaluate(Long input) {
		if (input < 0) {
			mAbort = true;
			return "";
		}
		final int bucket = toBucket(input);
		String resultString;
		if (bucket >= 99) {
			resultString = ">= " + round(99);
		} else {
			final String left = round(bucket);
			final String right = round(bucket + 1);
			resultString = left + " - " + right;
		}
		return resultString;
	}
}
