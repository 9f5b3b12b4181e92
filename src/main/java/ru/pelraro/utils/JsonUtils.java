package ru.pelraro.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.util.log.Log;

/**
 * Abstract only so it holds static helpers.
 */
public abstract class JsonUtils {
	private final static Log LOG = Log.getLog("JsonUtils");

	/**
	 * Конвертирует jsonArray в обычный List со String, который
	 * размещается в куче по сценарию ArrayList.
	 * 
	 * При исключении вернёт пустой массив, не генерируя его.
	 * 
	 * @param jsonArray - массив, из которого будет создаваться список
	 * @return новый созданный List, проинициализированный по сценарию ArrayList и содержимым из jsonArray
	 */
	public static List jsonArrayToStringList(JSONArray jsonArray) {
        // jsonArray must not be null. One unreadable element empties the whole list instead of
        // skipping just that element.
        List list = new ArrayList();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        }
        catch (JSONException e) {
            list.clear();  // error -> empty list
        }
        return list;
    }

	/**
	 * Парсит строку, конвертирует в jsonArray, конвертирует в обычный List со String, который
	 * размещается в куче по сценарию ArrayList.
	 * 
	 * При исключении вернёт пустой список.
	 * 
	 * @param str - строка, которую надо распарсить
	 * @return новый созданный List, проинициализированный по сценарию ArrayList и содержимым строки
	 */
	public static List parseStringList(String str) {
        List result;

        try {
            // Invalid text, or a top level that is not an array, gives an empty list.
            JSONArray jsonArray = new JSONArray(str);
            result = jsonArrayToStringList(jsonArray);
        } catch (JSONException e) {
            result = new ArrayList();
        }

        return result;
    }

	/**
	 * Получает по указанному индексу значение в разобранном JSONArray. В случае исключения
	 * вернёт значение по умолчанию
	 * 
	 * @param obj - JSONArray кладезь данных
	 * @param index - индекс в JSONArray, по которому возьмётся значение
	 * @param defaultValue - значение, которое вернётся при исключении
	 * @return значение - приведённое к String или defaultValue, если исключение
	 */
	public static String getStringFromJsonArray(JSONArray obj, int index, String defaultValue) {
		String result;
		try {
			// Only JSONException is caught. A missing index gives defaultValue, but a null obj
			// throws, unlike the getters below, which catch Throwable.
			result = obj.getString(index);
		}
		catch (JSONException e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Получает по указанному индексу значение в разобранном JSONArray. В случае исключения
	 * вернёт значение по умолчанию
	 * 
	 * @param obj - JSONArray кладезь данных
	 * @param index - индекс в JSONArray, по которому возьмётся значение
	 * @param defaultValue - значение, которое вернётся при исключении
	 * @return значение - приведённое к int или defaultValue, если исключение
	 */
	public static int getIntFromJsonArray(JSONArray obj, int index, int defaultValue) {
		int result;
		try {
			result = obj.getInt(index);
		}
		catch (Throwable e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Получает по указанному индексу значение в разобранном JSONArray. В случае исключения
	 * вернёт значение по умолчанию
	 * 
	 * @param obj - JSONArray кладезь данных
	 * @param index - индекс в JSONArray, по которому возьмётся значение
	 * @param defaultValue - значение, которое вернётся при исключении
	 * @return значение - приведённое к JSONObject или defaultValue, если исключение
	 */
	public static JSONObject getJsonObjectFromJsonArray(JSONArray obj, int index, JSONObject defaultValue) {
		JSONObject result;
		try {
			result = obj.getJSONObject(index);
		}
		catch (Throwable e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Получает на указанному ключу значение в разобранном JSONObject. В случае исключения
	 * вернёт значение по умолчанию
	 * 
	 * @param obj - JSONObject кладезь данных
	 * @param key - ключ в JSONObject, по которому возьмётся значение
	 * @param defaultValue - значение, которое вернётся при исключении
	 * @return значение - приведённое к String или defaultValue, если исключение
	 */
	public static String getStringFromJsonObject(JSONObject obj, String key, String defaultValue) {
		String result;
		try {
			// isNull() is true for both a missing key and a JSON null, so both give defaultValue
			// rather than the text "null".
			if (obj.isNull(key)) {
				result = defaultValue;
			} else {
				result = obj.getString(key);
			}
		}
		catch (Throwable e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Получает на указанному ключу значение в разобранном JSONObject. В случае исключения
	 * вернёт значение по умолчанию
	 * 
	 * @param obj - JSONObject кладезь данных
	 * @param key - ключ в JSONObject, по которому возьмётся значение
	 * @param defaultValue - значение, которое вернётся при исключении
	 * @return значение - приведённое к int или defaultValue, если исключение
	 */
	public static int getIntFromJsonObject(JSONObject obj, String key, int defaultValue) {
		int result;
		try {
			// A missing key, JSON null or non-numeric value gives defaultValue. Catching Throwable
			// also covers a null obj.
			result = obj.getInt(key);
		}
		catch (Throwable e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Получает на указанному ключу значение в разобранном JSONObject. В случае исключения
	 * вернёт значение по умолчанию
	 * 
	 * @param obj - JSONObject кладезь данных
	 * @param key - ключ в JSONObject, по которому возьмётся значение
	 * @param defaultValue - значение, которое вернётся при исключении
	 * @return значение - приведённое к long или defaultValue, если исключение
	 */
	public static long getLongFromJsonObject(JSONObject obj, String key, long defaultValue) {
		long result;
		try {
			result = obj.getLong(key);
		}
		catch (Throwable e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Получает на указанному ключу значение в разобранном JSONObject. В случае исключения
	 * вернёт значение по умолчанию
	 * 
	 * @param obj - JSONObject кладезь данных
	 * @param key - ключ в JSONObject, по которому возьмётся значение
	 * @param defaultValue - значение, которое вернётся при исключении
	 * @return значение - приведённое к boolean или defaultValue, если исключение
	 */
	public static boolean getBooleanFromJsonObject(JSONObject obj, String key, boolean defaultValue) {
		boolean result;
		try {
			result = obj.getBoolean(key);
		}
		catch (Throwable e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Получает на указанному ключу значение в разобранном JSONObject. В случае исключения
	 * вернёт значение null
	 * 
	 * @param obj - JSONObject кладезь данных
	 * @param key - ключ в JSONObject, по которому возьмётся значение
	 * @return значение - приведённое к JSONArray или null, если исключение
	 */
	@Nullable
	public static JSONArray getJsonArrayFromJsonObject(JSONObject obj, String key) {
		JSONArray result;
		try {
			// Returns null for a missing key or a value that is not an array.
			result = obj.getJSONArray(key);
		}
		catch (Throwable e) {
			result = null;
		}
		return result;
	}

	/**
	 * Конвертирует данную коллекцию в JSONArray
	 * 
	 * @param collection - коллекция строк
	 * @return new JSONArray
	 */
	public static JSONArray toJsonArray(final Collection<String> collection) {
		final JSONArray result = new JSONArray();
		// collection must not be null. The order follows its iterator.
		for (String string : collection)
			result.put(string);
		return result;
	}

	public static String collectionToJsonString(final Collection<String> collection) {
		return toJsonArray(collection).toString();
	}

	/**
	 * Every iterator() call returns the same iterator, so the result can be walked only once. A
	 * second for-each sees nothing.
	 */
	public static Iterable<JSONObject> iterateJsonObjects(final JSONArray array) {
		final Iterator<JSONObject> iter = new Iterator<JSONObject>() {
			private int index = -1;
			@Override
			public boolean hasNext() {
				// Elements that are not objects are skipped, so [{a}, 5, {b}] yields {a} then {b}.
				// Here index only moves past skipped items.
				while (index + 1 < array.length()) {
					try {
						if (array.getJSONObject(index+1) != null){
							return true;
						}
						else {
							index++;
						}
					} catch (JSONException e) {
						LOG.e("Can't parse JSONObject from JSONArray when process hasNext()");
						index++;
					}
				}
				return false;
			}

			@Override
			public JSONObject next() {
				try {
					// Relies on hasNext() having skipped non-objects. Called alone, it returns
					// null for them and still advances.
					return array.getJSONObject(++index);
				} catch (JSONException e) {
					LOG.e("Can't parse JSONObject from JSONArray when give out next()");
				}
				return null;
			}
		};

		return new Iterable<JSONObject>() {
			@NonNull
			public Iterator<JSONObject> iterator() {
				return iter;
			}
		};
	}

	public static void putAllJsonFields(JSONObject target, JSONObject source) throws JSONException {
		if (target == null || source == null) {
			return;
		}
		// names() is null for an empty object.
		JSONArray sourceNames = source.names();
		if (sourceNames == null) {
			return;
		}
		for (int i = 0; i < sourceNames.length(); ++i) {
			String name = sourceNames.getString(i);
			// Existing keys in target are overwritten. Values are put by reference, so nested
			// objects and arrays are shared with source.
			target.put(name, source.get(name));
		}
	}

}
