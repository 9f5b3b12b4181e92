package ru.pelraro.utils;

import android.os.StatFs;

import java.io.File;

import ru.pelraro.util.log.Log;

public class MemoryUtils {

	private static final Log LOG = Log.getLog("MemoryUtils");

	/**
	 * Конвертирует количество байт в мегабайты
	 * @return число в мегабайтах
	 */
	public static double bytesToMegabytes(double bytes) {
		// 1024-based: 1048576 bytes give 1.0.
		return bytes / (1024 * 1024);
	}

	public static long getUsedMemory() {
		Runtime runtime = Runtime.getRuntime();
		long maxMemory = runtime.maxMemory();
		long totalMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		return maxMemory - totalMemory + freeMemory;
	}

	public static double getUsedMemoryMb() {
		return MemoryUtils.bytesToMegabytes(MemoryUtils.getUsedMemory());
	}

	/**
	 * Просто считает свободное место.
	 *
	 * @param pathToCheck - путь к папке, доступную память которой нужно посчитать
	 * @return Возвращает доступную память в байтах
	 */
	public static long getAvailableSpace(File pathToCheck) {
		// The path must exist, because StatFs fails on a missing one.
		StatFs stat = new StatFs(pathToCheck.getAbsolutePath());
		long blocks = stat.getAvailableBlocksLong();
		long blockSize = stat.getBlockSizeLong();
		LOG.d("getAvailableSpace() availableBlocksLong = " + blocks
				, ", blockSizeLong = " + blockSize);
		// Counts only the blocks available to the app: 1000 blocks of 4096 bytes give 4096000.
		return blocks * blockSize;
	}

	/**
	 * Проверяет, есть ли на девайсе место под приём файла
	 * Дополнительно, метод создаёт папку, в которой файл будет лежать
	 *
	 * @param fileToCheckObj - папка, в которую будет положен файл
	 * @param fileSize - размер файла, место под который проверяем
	 * @return true, если место есть, иначе false
	 */
	public static boolean isStorageReadyForFile(File fileToCheckObj, long fileSize) {
		if (fileToCheckObj == null) {
			LOG.w("isStorageReadyToReceiveFile = false, reason - attachDir is null");
			return false;
		}
		// Creates the directory as a side effect, so StatFs has an existing path to query.
		boolean isDirExists = fileToCheckObj.exists() || fileToCheckObj.mkdirs();
		if (isDirExists) {
			// The check is strict, so a file exactly as large as the free space is refused.
			boolean answer = fileSize < MemoryUtils.getAvailableSpace(fileToCheckObj);
			LOG.d("isStorageReadyToReceiveFile = " + answer);
			return answer;
		}
		LOG.w("isStorageReadyToReceiveFile = false, reason - dir not exists");
		return false;
	}
}
