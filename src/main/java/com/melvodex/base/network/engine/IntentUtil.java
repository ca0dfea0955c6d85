/*
 * Reads typed values from an Android Bundle, taken either from an Intent's extras or passed in
 * directly, behind the ParserUtil.IParser methods. Each one-argument getter calls its two-argument
 * form with one of the class's default constants. The two-argument forms check that the key
 * exists, then hand the raw value to the matching ParserUtil converter. They fall back to the
 * caller's default when the key is absent or anything throws.
 */
package com.melvodex.base.network.engine;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import com.melvodex.base.util.ParserUtil;

public class IntentUtil implements ParserUtil.IParser{

	public final static String DEF_STRING_VAL = "";
	public final static Integer DEF_INTEGER_VAL = 0;
	public final static Boolean DEF_BOOLEAN_VAL = false;
	public final static Float DEF_FLOAT_VAL = (float) 0;
	public final static Double DEF_DOUBLE_VAL = (double) 0;
	
	/**
	 * Null when the Intent is null or carries no extras; has and opt test for null before touching
	 * it, and the typed readers go through has.
	 */
	private Bundle bundle;
	
	public IntentUtil(Intent intent) {
		if (intent != null) {
			bundle = intent.getExtras();
		} else {
			bundle = null;
		}
	}
	
	public IntentUtil(Bundle bundle){
		this.bundle = bundle;
	}

	@Override
	public boolean has(String key) {
		if(bundle == null) return false;
		return bundle.containsKey(key);
	}
	
	@Override
	public Object opt(String key) {
		// Returns the raw stored object with no conversion, or null when there is no bundle or the
		// key is absent.
		Object value = null;
		if(bundle != null && bundle.containsKey(key)){
			value = bundle.get(key);
		}
		return value;
	}

	@Override
	public Boolean optBoolean(String key) {
		return optBoolean(key, DEF_BOOLEAN_VAL);
	}

	@Override
	public Double optDouble(String key) {
		return optDouble(key, DEF_DOUBLE_VAL);
	}

	@Override
	public Float optFloat(String key) {
		return optFloat(key, DEF_FLOAT_VAL);
	}

	@Override
	public Integer optInteger(String key) {
		return optInteger(key, DEF_INTEGER_VAL);
	}	
	
	@Override
	public String optString(String key) {
		return optString(key, DEF_STRING_VAL);
	}

	@Override
	public Boolean optBoolean(String key, Boolean defaultValue) {
		// The empty catch also swallows converter failures, so a value the converter rejects by
		// throwing returns defaultValue, and a missing key reaches the final return without
		// converting.
		try {
			if(has(key)){
				return ParserUtil.optBoolean(bundle.get(key), defaultValue);
			}
		}
		catch (Exception e) {}
		return defaultValue;
	}

	@Override
	public Double optDouble(String key, Double defaultValue) {
		try {
			if(has(key)){
				return ParserUtil.optDouble(bundle.get(key), defaultValue);
			}
		}
		catch (Exception e) {}
		return defaultValue;
	}

	@Override
	public Float optFloat(String key, Float defaultValue) {
		try {
			if(has(key)){
				return ParserUtil.optFloat(bundle.get(key), defaultValue);
			}
		}
		catch (Exception e) {}
		return defaultValue;
	}

	@Override
	public Integer optInteger(String key, Integer defaultValue) {
		try {
			if(has(key)){
				return ParserUtil.optInteger(bundle.get(key), defaultValue);
			}
		}
		catch (Exception e) {}
		return defaultValue;
	}
	
	@Override
	public String optString(String key, String defaultValue) {
		try {
			if(has(key)){
				return ParserUtil.optString(bundle.get(key), defaultValue);
			}
		}
		catch (Exception e) {}
		return defaultValue;
	}
	
}
