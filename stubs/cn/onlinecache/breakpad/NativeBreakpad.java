/* Stand-in for the native Breakpad crash handler (no artifact served): no native library is loaded here,
 * so it only records the minidump folder it is given. */
package cn.onlinecache.breakpad;

public final class NativeBreakpad {
    private static volatile String dumpDirectory;

    private NativeBreakpad() {}

    /** Installs the handler that writes minidumps into the given folder. */
    public static void init(String directory) {
        dumpDirectory = directory;
    }

    /** True when installing the handler failed: here only when no folder was given. */
    public static boolean isInitFailed() {
        return dumpDirectory == null;
    }

    /** Developer action that makes the process crash so that a dump is written. */
    public static void testCrash() {
        throw new IllegalStateException("Native crash test (Breakpad stand-in), dumps in " + dumpDirectory);
    }
}
