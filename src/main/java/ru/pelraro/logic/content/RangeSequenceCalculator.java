/*
 * Builds an ordered list of ranges that covers start to end in equal steps, followed by one
 * open-ended range from end to Integer.MAX_VALUE, and formats ranges as labels in seconds. The
 * constructor computes the list once, and getRangeSequence returns that same list on every call.
 * With the defaults (0, 24000 ms, 97) the step is 24000 / 96 = 250 ms, which gives 96 ranges
 * [0,250] through [23750,24000] plus [24000, MAX_VALUE], 97 in total.
 */
package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RangeSequenceCalculator {

	public final static long MAX_RANGE_MS = TimeUnit.SECONDS.toMillis(24);

	public final static class Range implements Comparable<Double> {

		public final double x2;
		public final double x1;

		public Range(double x1, double x2) {
			this.x1 = x1;
			this.x2 = x2;
		}

		@Override
		public int compareTo(Double another) {
			// Orders a range against a plain value by its lower bound x1 only; x2 plays no part.
			return x1 == another ? 0 : (x1 < another ? -1 : 1);
		}

		public double getWidth() {
			return x2 - x1;
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			final Range range = (Range) o;

			if (Double.compare(range.x1, x1) != 0) {
				return false;
			}
            return Double.compare(range.x2, x2) == 0;
        }

		@Override
		public int hashCode() {
			long temp = Double.doubleToLongBits(x1);
			int result = (int) (temp ^ (temp >>> 32));
			temp = Double.doubleToLongBits(x2);
			result = 31 * result + (int) (temp ^ (temp >>> 32));
			return result;
		}

		public String toAnalyticsString() {
            // Only a range whose lower bound is exactly 24000 ms, such as the default tail range,
            // gets the open label ">24.00"; others read like "0.25-0.50" for [250, 500].
            if (x1 == MAX_RANGE_MS) {
                return ">" + String.format(Locale.ENGLISH, "%1$.2f", MAX_RANGE_MS / (TimeUnit.SECONDS.toMillis(1) * 1f));
            }
            String start = String.format(Locale.ENGLISH, "%1$.2f", (x1 / (TimeUnit.SECONDS.toMillis(1) * 1f)));
            String end = String.format(Locale.ENGLISH, "%1$.2f", (x2 / (TimeUnit.SECONDS.toMillis(1) * 1f)));
            return start + "-" + end;
        }

		@Override
		public String toString() {
			return "Range{"
					+ "width =" + getWidth() + ", mX1=" + x1
					+ ", mX2=" + x2
					+ '}';
		}
	}

	private final double mStart;
	private final double mEnd;
	private final long mSegmentCount;
	private final List<Range> mRangeSequence;

	public RangeSequenceCalculator() {
		this(TimeUnit.SECONDS.toMillis(0), MAX_RANGE_MS, 97);
	}

	public RangeSequenceCalculator(double start, double end, long segmentCount) {
		if ( start > end ) {
			throw new IllegalArgumentException("mStart > mEnd");
		}
		mStart = start;
		mEnd = end;
		// One segment is reserved for the open-ended tail, so segmentCount - 1 equal ranges are
		// built; a segmentCount of 1 leaves the loop empty and gives only the tail range.
		mSegmentCount = segmentCount - 1;
		mRangeSequence = createRangeSequence();
	}

	private List<Range> createRangeSequence() {
		return new ArrayList<>(calculateRanges());
	}

	private List<Range> calculateRanges() {
		final double rangeStep = (mEnd / mSegmentCount);

		List<Range> ranges = new ArrayList<>();

		for ( int i = 0; i < mSegmentCount; i++ ) {
			// The step divides end, not end - start, and each lower bound is clamped up to start.
			final double x1 = Math.max(mStart, i * rangeStep);
			final double x2 = Math.min(mEnd, rangeStep * (i + 1));
			ranges.add(new Range(x1, x2));
		}
		// open-ended range for everything beyond mEnd
		ranges.add(new Range(mEnd, Integer.MAX_VALUE));
		return ranges;
	}

	public List<Range> getRangeSequence() {
		return mRangeSequence;
	}
}
