package com.rensavio.client.utils;

import com.rensavio.client.dao.DBField;
import com.rensavio.client.dao.Relation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns domain objects into JSON objects and back.<br/>
 * A field's key is its Relation or DBField fieldName where it has one, else its name;
 * Relation fields are nested objects, or arrays of them where multi. Static and transient
 * fields are skipped, dates are "yyyy-MM-dd HH:mm:ss".<br/><br/>
 *
 */
public class JsonUtil {

	/** Make an object of class c from a JSON object.<br/>
	 * Missing or null keys leave the field as the constructor made it.<br/><br/>
	 * @param c Object's class.
	 * @param json The JSON object.
	 * @return  the new object.<br/><br/>
	 * */
	public static <T> T objectFromJson(Class<T> c, JSONObject json) throws Exception {
		T obj = c.getDeclaredConstructor().newInstance();
		for (Field field : fieldsOf(c)) {
			String key = keyOf(field);
			if (!json.has(key) || json.isNull(key))
				continue;
			Class<?> type = field.getType();
			Relation relation = field.getAnnotation(Relation.class);
			Object value;
			if (relation != null) {
				if (relation.multi()) {
					Class<?> elementType = (Class<?>) ((ParameterizedType) field.getGenericType())
							.getActualTypeArguments()[0];
					value = objectsFromJson(elementType, json.getJSONArray(key));
				} else {
					value = objectFromJson(type, json.getJSONObject(key));
				}
			} else if (type == String.class) {
				value = json.get(key).toString();
			} else if (type == int.class || type == Integer.class) {
				value = json.getInt(key);
			} else if (type == long.class || type == Long.class) {
				value = json.getLong(key);
			} else if (type == double.class || type == Double.class) {
				value = json.getDouble(key);
			} else if (type == float.class || type == Float.class) {
				value = (float) json.getDouble(key);
			} else if (type == boolean.class || type == Boolean.class) {
				value = json.getBoolean(key);
			} else if (type == BigDecimal.class) {
				value = new BigDecimal(json.get(key).toString());
			} else if (type == Date.class) {
				value = new SimpleDateFormat(DateTimeUtil.DATE_TIME, Locale.CHINA).parse(json.getString(key));
			} else {
				continue;
			}
			field.set(obj, value);
		}
		return obj;
	}

	/** Make a list of objects of class c from a JSON array.<br/><br/>
	 * @param c Object's class.
	 * @param array The JSON array of objects.
	 * @return  List&lt;T&gt;.<br/><br/>
	 * */
	public static <T> List<T> objectsFromJson(Class<T> c, JSONArray array) throws Exception {
		List<T> objs = new ArrayList<>(array.length());
		for (int i = 0; i < array.length(); i++) {
			objs.add(objectFromJson(c, array.getJSONObject(i)));
		}
		return objs;
	}

	/** Make the JSON object of an object, as it is posted and stored. Null fields are left out.<br/><br/>
	 * @param obj The object.
	 * @return  JSONObject.<br/><br/>
	 * */
	public static JSONObject dbDataFromObject(Object obj) throws Exception {
		JSONObject json = new JSONObject();
		for (Field field : fieldsOf(obj.getClass())) {
			Object value = field.get(obj);
			if (value == null)
				continue;
			Relation relation = field.getAnnotation(Relation.class);
			if (relation != null) {
				if (relation.multi()) {
					JSONArray array = new JSONArray();
					for (Object o : (List<?>) value)
						array.put(dbDataFromObject(o));
					value = array;
				} else {
					value = dbDataFromObject(value);
				}
			} else if (value instanceof Date) {
				value = DateTimeUtil.formatDateTime((Date) value);
			}
			json.put(keyOf(field), value);
		}
		return json;
	}

	/** The non-static, non-transient fields of c and its superclasses, made accessible. */
	static List<Field> fieldsOf(Class<?> c) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field field : k.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod))
					continue;
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** The JSON key of a field: its @Relation or @DBField fieldName, else its name. */
	static String keyOf(Field field) {
		Relation relation = field.getAnnotation(Relation.class);
		if (relation != null)
			return relation.fieldName();
		DBField dbField = field.getAnnotation(DBField.class);
		if (dbField != null)
			return dbField.fieldName();
		return field.getName();
	}
}
