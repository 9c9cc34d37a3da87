/*
 * Lazily created, process-wide store of string options. Single options and whole maps are merged
 * into it, and for each key the later value wins.
 */
package org.egret.egretframeworknative.engine;

import java.util.HashMap;

/**
 * The runtime's options, one map for the process.
 */
public class OptionLab {
	private static OptionLab instance = null;
	private HashMap<String, String> options = new HashMap<String, String>();

	public static OptionLab getInstance() {
		if (instance == null) {
			instance = new OptionLab();
		}
		return instance;
	}

	public void setOption(String key, String value) {
		options.put(key, value);
	}

	/**
	 * The raw map is merged unchecked, so keys or values that are not strings are not rejected
	 * here.
	 */
	@SuppressWarnings("unchecked")
	public void setOptions(HashMap newOptions) {
		options.putAll(newOptions);
	}
}
