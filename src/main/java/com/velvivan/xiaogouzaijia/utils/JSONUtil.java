/*
 * Converts between JSON text and Java objects: Gson handles whole objects and Map<String,
 * Boolean>, org.json pulls a named child node out as text, and json-smart flattens an object into
 * a string map. The reflective path runs from fromJsonToChild or fromJsonToChilds into
 * JsonToJavaS, which calls JsonToJava for each array element. JsonToJava fills the declared fields
 * of a new instance by name, recursing through the String overload for nested objects and through
 * JsonToJavaS for lists. Most failures are printed and returned as null rather than thrown.
 */
package com.velvivan.xiaogouzaijia.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class JSONUtil {

	/**
	 * Shared instance, built on the first getInstance call and then reused together with its
	 * lazily created Gson.
	 */
	static JSONUtil jsonUtil;

	/**
	 * Map<String, Boolean> 转 json
	 */
	public static String mapToJsonString(Map<String, Boolean> map) {
		// A null map gives an empty string instead of JSON text.
		if (map == null) {
			return "";
		}
		Gson gon = new Gson();
		return gon.toJson(map);
	}

	public static Map<String, Boolean> stringJsonToMap_boolean(String map) {
		Map<String, Boolean> maps = null;
		if (map != null) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the Map<String, Boolean> type at runtime, so
			// Gson knows the value type; null input leaves the result null.
			maps = gson.fromJson(map, new TypeToken<Map<String, Boolean>>() {
			}.getType());
		}
		return maps;
	}

	private Gson mGson = null;

	public Gson getGson() {
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}

	public static JSONUtil getInstance() {
		if (jsonUtil == null) {
			jsonUtil = new JSONUtil();
		}
		return jsonUtil;
	}

	// Object对象转换为json字符串
	public String toJsonString(Object obj) {
		return getGson().toJson(obj);
	}

	// json字符串转换为Object对象
	public <T> T fromJson(String jsonStr, Class<T> clazz) {
		return getGson().fromJson(jsonStr, clazz);
	}

	/**
	 * Empty input, a missing key or a JSON null value gives null. For example, {"data":{"id":"5"}}
	 * with node "data" passes {"id":"5"} to JsonToJava.
	 */
	public <T> T fromJsonToChild(String json, String node, Class<T> clazz) {
		try {
			if (StringUtil.isEmpty(json)) {
				return null;
			}
			JSONObject j = new JSONObject(json);
			if (j.isNull(node)) {
				return null;
			}
			String nodeStr = j.get(node).toString();
			if (!StringUtil.isEmpty(nodeStr)) {
				return JsonToJava(nodeStr, clazz);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the node's text unchanged: a number 5 comes back as "5" and a nested object as its
	 * JSON text.
	 */
	public String fromJsonToChild(String json, String node) {
		try {
			if (StringUtil.isEmpty(json)) {
				return null;
			}
			JSONObject j = new JSONObject(json);
			if (j.isNull(node)) {
				return null;
			}
			String nodeStr = j.get(node).toString();
			if (!StringUtil.isEmpty(nodeStr)) {
				return nodeStr;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Json 取字符串数组，例：{"name": ["a","b"]}
	 *
	 * @param node
	 *            name
	 * @return List String
	 */
	public List<String> fromJsonToStrings(String json, String node) {
		// A missing key makes get throw, which the outer handler catches, and an empty array gives
		// null rather than an empty list. {"name": ["a","b"]} gives [a, b].
		try {
			JSONObject j = new JSONObject(json);
			String nodeStr = j.get(node).toString();
			try {
				if (StringUtil.isEmpty(nodeStr)) {
					return null;
				}
				JSONArray arrJ = new JSONArray(nodeStr);
				if (arrJ.length() > 0) {

					List<String> arrStr = new ArrayList<String>(arrJ.length());
					for (int i = 0; i < arrJ.length(); i++) {
						arrStr.add(arrJ.getString(i).toString());
					}
					return arrStr;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Json 取 List
	 * @param node 解析关键字
	 * @return List<T>
	 */
	public <T> List<T> fromJsonToChilds(String json, String node, Class<T> clazz) {
		try {
			JSONObject j=new JSONObject(json);
			String nodeStr = j.get(node).toString();
			return JsonToJavaS(nodeStr, clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 *
	 * @function 解析Json取到子集合MAP
	 * @param json
	 * @param node
	 * @return Map<String,String>
	 */
	public <T> Map<String, String> fromJsonToMap(String json, String node) {
		// Every value is stored by toString, so nested objects become their JSON text. Only
		// JSONException is caught here, so other failures, such as a node that is not an object,
		// reach the caller.
		try {
			JSONObject j=new JSONObject(json);
			String tempjson = j.get(node).toString();
			net.minidev.json.JSONObject jso = (net.minidev.json.JSONObject) JSONValue
					.parse(tempjson);
			Set<String> set = jso.keySet();
			Map<String, String> maps = new HashMap<String, String>(set.size());
			for (String s : set) {
				maps.put(s, jso.get(s).toString());
			}
			return maps;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @function 解析Json取到 Map
	 * @param json
	 * @return
	 */
	public <T> Map<String, String> fromJsonToMap(String json) {
		try {
			net.minidev.json.JSONObject jso = (net.minidev.json.JSONObject) JSONValue
					.parse(json);

			Set<String> set = jso.keySet();
			Map<String, String> maps = new HashMap<String, String>(set.size());

			for (String s : set) {
				maps.put(s, jso.get(s).toString());
			}
			return maps;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * JsonArray 转 List
	 * @param json
	 * @param clazz
	 * @return
	 */
	public <T> List<T> JsonToJavaS(String json, Class<T> clazz) {
		// Empty input or an empty array gives null. If any element is not an object or fails to
		// convert, the whole call returns null and drops the elements already built.
		try {
			if (StringUtil.isEmpty(json)) {
				return null;
			}
			JSONArray jsonArr = new JSONArray(json);
			if (jsonArr.length() > 0) {
				
				List<T> objs = new ArrayList<T>(jsonArr.length());
				JSONObject j = null;
				for (int i = 0; i < jsonArr.length(); i++) {
					j = jsonArr.getJSONObject(i);
					objs.add(JsonToJava(j, clazz));
				}
				return objs;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 *
	 * @function Json to class<T>
	 * @param json
	 * @param clazz
	 * @return
	 */
	public <T> T JsonToJava(String json, Class<T> clazz) {
		JSONObject j;
		T t = null;
		try {
			if (!StringUtil.isEmpty(json)) {
				j = new JSONObject(json);
				t = JsonToJava(j, clazz);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * @function Json to class<T>
	 * @param json
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public <T> T JsonToJava(JSONObject json, Class<T> clazz) throws Exception {
		// Only fields declared on clazz itself are filled, not inherited ones. newInstance needs
		// an accessible no-argument constructor.
		Field[] fields = clazz.getDeclaredFields();
		T t = clazz.newInstance();
		String fieldName;
		for (Field field : fields) {
			field.setAccessible(true);

			// Fields marked JsonIgnore are never written and keep their constructed value.
			if (field.isAnnotationPresent(JsonIgnore.class)) {
				JsonIgnore jsonIgnore = field
						.getAnnotation(JsonIgnore.class);
				jsonIgnore.Ignore();
			} else {
				fieldName = field.getName();

				// 节点不存在时跳过该字段
				try {
					// Matches the key by field name; get throws when the key is absent, so that
					// field is skipped.
					json.get(fieldName);
				} catch (Exception e1) {
					continue;
				}

				try {
					// An empty string leaves the field at its default.
					if (json.get(fieldName) == null || "".equals(json.getString(fieldName))) {
						// 不做任何处理
					} else {
						if (!field.getType().isPrimitive() && !field.getType().equals(Long.class)
								&& !field.getType().equals(Double.class)
								&& !field.getType().equals(Integer.class)
								&& !field.getType().equals(Boolean.class)
								&& !field.getType().equals(Date.class)) {
							// 非基本类型：List、String 或嵌套对象
							if (field.getType().isAssignableFrom(List.class)) {
								// Taken when List can be assigned to the field type. The element
								// class is the first type argument, so a List<Tag> field is filled
								// by JsonToJavaS with Tag objects; a raw type is left unset.
								Type mx = field.getGenericType();
								if (mx != null) {
									if (mx instanceof ParameterizedType) {
										ParameterizedType pt = (ParameterizedType) mx;
										Class mxclazz = (Class) pt
												.getActualTypeArguments()[0];
										field.set(t, JsonToJavaS(json.getString(fieldName), mxclazz));
									}
								}
							} else if (field.getType().equals(String.class)) {
								if (TextUtils.isEmpty(json.getString(fieldName))) {
									field.set(t, "");
								} else {
									field.set(t, json.getString(fieldName));
								}
							} else {
								// Any other class is treated as a nested object and built by
								// recursing through the String overload.
								field.set(
										t,
										JsonToJava(json.getString(fieldName),
												field.getType()));
							}
						} else {
							try {
								// Values are parsed from text, so both "12" and 12 fill an int
								// field with 12. Float, short, byte and char fields match no
								// branch and keep their defaults, and a parse failure leaves only
								// this field unset.
								if (field.getType().equals(long.class)
										|| field.getType().equals(Long.class)) {
									field.set(t, Long.parseLong(json.getString(fieldName)));
								} else if (field.getType().equals(double.class)
										|| field.getType().equals(Double.class)) {
									if (TextUtils.isEmpty(json.getString(fieldName))) {
										field.set(t, 0);
									} else {
										field.set(t, Double.parseDouble(json.getString(fieldName)));
									}
								} else if (field.getType().equals(int.class)
										|| field.getType().equals(Integer.class)) {
									if (TextUtils.isEmpty(json.getString(fieldName))) {
										field.set(t, 0);
									} else {
										field.set(t, Integer.parseInt(json.getString(fieldName)));
									}
								} else if (field.getType().equals(Date.class)) {
									Long a = Date.parse(json.getString(fieldName));
									field.set(t, new Date(a));
								} else if (field.getType().equals(boolean.class)
										|| field.getType().equals(Boolean.class)) {
									// parseBoolean gives true only for "true" in any letter case,
									// so "1" becomes false.
									Boolean a = Boolean.parseBoolean(json.getString(fieldName));
									field.set(t, a);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return t;
	}
}
