/*
 * Loads the native library once, through a single instance created when the class loads. It then
 * installs a native minidump writer for a dump path, holding a private lock and uninstalling any
 * writer it installed before.
 */
package ru.ok.tracer.minidump;

public final class Minidump {
  private static final Minidump INSTANCE = new Minidump();

  private final Object lock = new Object();

  private boolean writerInstalled;

  private Minidump() {
    System.loadLibrary("minidump");
  }

  public static Minidump getInstance() {
    return INSTANCE;
  }

  public void installWriter(String path) {
    synchronized (lock) {
      // Tracks only writers installed by this object, so a second install replaces the first.
      if (this.writerInstalled) {
        uninstallMinidumpWriterImpl();
      }
      installMinidumpWriterImpl(path);
      this.writerInstalled = true;
    }
  }

  /** Installs the native minidump writer. */
  private native void installMinidumpWriterImpl(String dumpPath);

  /** Uninstalls the native minidump writer. */
  private native void uninstallMinidumpWriterImpl();
}
