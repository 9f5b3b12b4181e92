/*
 * Immutable holder of three integer bandwidth levels named poor, moderate and good. The
 * constructor is private, so instances are created only through the nested Builder. Equality and
 * hashCode use all three fields, so two instances built with the same settings compare equal.
 */
package ru.pelraro.util.connection_class;

public class BandwidthConstants {
  private final int poor;
  private final int moderate;
  private final int good;

  public int getGood() {
    return good;
  }

  public int getModerate() {
    return moderate;
  }

  public int getPoor() {
    return poor;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BandwidthConstants that = (BandwidthConstants) o;

    if (poor != that.poor) return false;
    if (moderate != that.moderate) return false;
    return good == that.good;
  }

  @Override
  public int hashCode() {
    // This uses the usual 31-multiplier mix. For poor=1, moderate=2 and good=3 it gives
    // (1*31+2)*31+3 = 1026.
    int result = poor;
    result = 31 * result + moderate;
    result = 31 * result + good;
    return result;
  }

    private BandwidthConstants(int poor, int moderate, int good) {
    this.poor = poor;
    this.moderate = moderate;
    this.good = good;
  }

  /**
   * A field that is never set stays 0. Each setter returns the builder so calls can be chained,
   * and build reads the current values each time it is called.
   */
  public static class Builder {
    private int poor;
    private int moderate;
    private int good;

    public BandwidthConstants build() {
      return new BandwidthConstants(poor, moderate, good);
    }

    public Builder setGood(int good) {
      this.good = good;
      return this;
    }

    public Builder setModerate(int moderate) {
      this.moderate = moderate;
      return this;
    }

    public Builder setPoor(int poor) {
      this.poor = poor;
      return this;
    }
  }
}
