package com.dz.basic.parse;

import com.dz.basic.util.MyObject;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Builds an instance of a given class and fills its String fields from a JSON object by matching
 * field names to keys.
 */
public class MyJsonParse {
	private Object Obj;
	private JSONObject jObj;

	/**
	 * The class needs an accessible no-argument constructor; if creating it fails, the error is
	 * printed and Obj stays null.
	 */
	public MyJsonParse(Class obj, JSONObject jobj) {
		try {
			Obj = (Object) obj.newInstance();
			jObj = jobj;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println((obj.getName()) + "实例化的时候" + e.getMessage());
		}
	}

	/**
	 * Keys missing from the JSON leave the field's default untouched.
	 */
	public Object doParse() {
		MyObject mo = new MyObject();
		String[] str = mo.getFiledName(Obj);
		for (String s : str) {
			if (jObj.has(s)) {
				try {
					Field f = Obj.getClass().getDeclaredField(s);
					f.setAccessible(true);
					// Each value is stored as text, so this works only for String fields; any
					// other type fails and the error is caught below.
					f.set(Obj, "" + jObj.getString(s));
				} catch (Exception e) {
					System.out.println(Obj.getClass().getName() + "-" + s + "设置属性值的时候" + e.getMessage());
					e.printStackTrace();
				}
			}
		}
		return Obj;
	}
}
