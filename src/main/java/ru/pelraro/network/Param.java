/*
 * Runtime field annotation describing how a field becomes request parameters: its method, its
 * name, and a Type whose parse turns the field's value into NameValuePairs. STRING emits one pair
 * and COLLECTION emits one indexed pair per element. COMPLEX_OBJECT emits one pair per map entry
 * or factory param, and PARENT_OBJECT folds COMPLEX_OBJECT's pairs into one JSON string.
 */
package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface Param {

	HttpMethod method() default HttpMethod.GET;

	String name() default "";

	Type type() default Type.STRING;

	String getterName() default "";

	boolean useGetter() default false;

	public enum Type {
		STRING {
			@Override
			public List<NameValuePair> parse(String name, Object field) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				// String.valueOf writes a null field as the text null rather than skipping it.
				list.add(new ParamNameValuePair(name, String.valueOf(field)));
				return list;
			}
		},

		COLLECTION {
			@SuppressWarnings({"unchecked"})
			private List parseArray(String name, Object field) {
				List list = new ArrayList();
				for (int i = 0, l = Array.getLength(field); i < l; i++) {
					String paramValue = String.valueOf(Array.get(field, i));
					list.add(new ParamNameValuePair(name, paramValue, i));
				}
				return list;
			}

			@SuppressWarnings({"unchecked"})
			private List parseCollection(String name, Collection collection) {
				List list = new ArrayList();
				int idx = 0;
				for (Object object : collection) {
					list.add(new ParamNameValuePair(name, String.valueOf(object), idx++));
				}
				return list;
			}

			@SuppressWarnings({"unchecked"})
			@Override
			public List<NameValuePair> parse(String name, Object field) {
				// Arrays, primitive ones included, are read through java.lang.reflect.Array.
				// Anything that is neither an array nor a Collection fails the cast, and a null
				// field throws on getClass. Each element keeps the shared name plus its position:
				// for example, [x, y] under ids gives ids=x at index 0 and ids=y at index 1.
				return (field.getClass().isArray()) ? parseArray(name, field) : parseCollection(name, (Collection) field);
			}
		},
		COMPLEX_OBJECT {

			@SuppressWarnings({"unchecked"})
			@Override
			List<NameValuePair> parse(String name, Object field) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();

				// The name argument is ignored here, because map entries use their own keys; a
				// field that is neither a Map nor a ServerParamsFactory yields an empty list.
				if (field instanceof Map) {
					Map<Object, Object> map = ((Map) field);
					for (Map.Entry<Object, Object> entry : map.entrySet()) {
						list.add(new ParamNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
					}
				} else if (field instanceof ServerParamsFactory) {
					list.addAll(((ServerParamsFactory) field).createParams());
				}
				return list;
			}

		},

		PARENT_OBJECT {
			@Override
			List<NameValuePair> parse(String name, Object field) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				JSONObject json = new JSONObject();
				try {
					// Example: the map {a=1, b=2} under name p becomes the single pair p, holding
					// a JSON object with a and b as strings. A repeated key keeps its last value,
					// and any JSONException drops the whole parameter.
					for (NameValuePair nameValuePair : COMPLEX_OBJECT.parse(name, field)) {
						json.put(nameValuePair.getName(), nameValuePair.getValue());
					}
				} catch (JSONException e) {
					return list;
				}
				list.add(new ParamNameValuePair(name, json.toString()));
				return list;
			}
		};

		abstract List<NameValuePair> parse(String name, Object object);
	}
}
