/*
 * Forwards an uncaught exception to two handlers, one after the other.
 */
package ru.ok.tracer.utils;

public final class ChainedUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
  private final Thread.UncaughtExceptionHandler first;
  private final Thread.UncaughtExceptionHandler second;

  public ChainedUncaughtExceptionHandler(Thread.UncaughtExceptionHandler first, Thread.UncaughtExceptionHandler second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    try {
      first.uncaughtException(t, e);
    } finally {
      second.uncaughtException(t, e);
    }
  }
}
