/*
 * Holds an immutable int of change flags that callers read bit by bit; the named accessors read
 * bits 0, 1 and 5. New masks are made through Builder, either starting from zero or seeded by
 * prepareBuilder with an existing mask's bits. Every write goes through applyBit. Equality and the
 * hash code depend only on the int.
 */
package ru.pelraro.logic.content;

public class ChangesBitmask {

	private final int bits;

	private ChangesBitmask(final int bits) {
		this.bits = bits;
	}
	
	@SuppressWarnings("ParameterName")
	static int updateBit(final int in, final int b, final boolean v) {
		return applyBit(in, b, v);
	}

	@SuppressWarnings("ParameterName")
	private static int applyBit(final int in, final int b, final boolean v) {
		// Sets or clears one bit: in=5 (binary 101), b=1, v=true gives 7, and in=5, b=0, v=false
		// gives 4. Java masks the shift count to five bits, so b=32 acts on bit 0.
		final int bitV = 1 << b;
		return v ? in | bitV : in & ~bitV;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final ChangesBitmask that = (ChangesBitmask) o;
		return bits == that.bits;
	}

	public boolean getBit(final int bitIndex) {
		final int bitV = 1 << bitIndex;
		// The mask is compared with itself rather than with zero, which also works for bit 31,
		// where 1<<31 is negative.
		return (bits & bitV) == bitV;
	}

	public int getValue() {
		return bits;
	}

	@Override
	public int hashCode() {
		return bits;
	}

	public boolean isFlagUnflagChanged() {
		return getBit(1);
	}

	public boolean isPinUnpinChanged() {
		return getBit(5);
	}

	public boolean isReadUnreadChanged() {
		return getBit(0);
	}

	public Builder prepareBuilder() {
		// The builder receives a copy of the int, so building a changed mask leaves this one
		// untouched.
		return new Builder(bits);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ChangesBitmask{");
		sb.append("n=").append(bits);
		sb.append('}');
		return sb.toString();
	}

	public static class Builder {

		private int bits;

		public Builder() {
			this(0);
		}

		public Builder(final int bits) {
			this.bits = bits;
		}

		public ChangesBitmask build() {
			return new ChangesBitmask(bits);
		}

		public Builder setBit(final int bitIndex, final boolean value) {
			bits = applyBit(bits, bitIndex, value);
			return this;
		}

		public Builder setBits(final int[] bitIndices, final boolean value) {
			for (int bitIndex : bitIndices)
				setBit(bitIndex, value);
			return this;
		}

		public Builder setFlagUnflagChanged(final boolean value) {
			bits = applyBit(bits, 1, value);
			return this;
		}

		public Builder setPinUnpinChanged(final boolean value) {
			bits = applyBit(bits, 5, value);
			return this;
		}

		public Builder setReadUnreadChanged(final boolean value) {
			bits = applyBit(bits, 0, value);
			return this;
		}

	}
}
