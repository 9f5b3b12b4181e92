/*
 * Builds the ThreadPoolExecutor for a named pool when a SingleCommandExecutor needs one.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.ThreadPoolExecutor;

public interface ExecutorServiceFactory {

    ThreadPoolExecutor createService(String poolName);
}
