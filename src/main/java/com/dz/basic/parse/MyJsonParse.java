/*
 * Creates an instance of a given class and fills it by reflection from a JSON object: the
 * constructor makes the instance, and doParse writes each matching key's value into the field of
 * the same name and returns that same instance.
 */
package com.dz.basic.parse;

import com.dz.basic.util.MyObject;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class MyJsonParse {
	private Object instance;
	private JSONObject jObj;

	/**
	 * The class needs an accessible no-argument constructor; if creating it fails, the error is
	 * printed and instance stays null.
	 */
	public MyJsonParse(Class cls, JSONObject jobj) {
		try {
			instance = cls.newInstance();
			jObj = jobj;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println((cls.getName()) + "实例化的时候" + e.getMessage());
		}
	}

	public Object doParse() {
		MyObject mo = new MyObject();
		String[] fieldNames = mo.getFiledName(instance);
		for (String s : fieldNames) {
			if (jObj.has(s)) {
				try {
					Field f = instance.getClass().getDeclaredField(s);
					f.setAccessible(true);
					// Values are always stored as Strings, so setting a field of another type
					// throws; the catch prints it and the loop goes on with the next name.
					f.set(instance, "" + jObj.getString(s));
				} catch (Exception e) {
					System.out.println(instance.getClass().getName() + "-" + s + "设置属性值的时候" + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return instance;
	}
}
