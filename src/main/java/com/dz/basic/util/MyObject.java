/*
 * Reflection helpers over the fields declared by an object's own class; getDeclaredFields returns
 * no inherited fields, so superclass data never appears.
 */
package com.dz.basic.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通过反射读取对象的字段
 */
public class MyObject {

	/**
	 * 对象所属类声明的全部字段名（按声明顺序）
	 */
	public String[] getFiledName(Object o) {
		// Includes static and private fields, and unlike getFiledsInfo it is an instance method,
		// so it needs a MyObject to call.
		Field[] fields = o.getClass().getDeclaredFields();
		String[] fieldNames = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			fieldNames[i] = fields[i].getName();
		}
		return fieldNames;
	}

	/**
	 * 对象所属类声明的非静态字段，每个字段一个map：name-字段名，value-字段值。
	 * 值为null或无法读取的字段不放入列表。
	 */
	public static ArrayList<HashMap<String, Object>> getFiledsInfo(Object o) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Field[] fields = o.getClass().getDeclaredFields();
		for (Field f : fields) {
			// Static fields such as constants are skipped, so only per-instance data is listed.
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				// setAccessible lets private bean fields be read; if it or get fails, the catch
				// below drops that field without a trace.
				f.setAccessible(true);
				Object value = f.get(o);
				if (value == null) {
					continue;
				}
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", f.getName());
				map.put("value", value);
				list.add(map);
			} catch (Exception e) {
				// 无法读取的字段跳过
			}
		}
		return list;
	}
}
