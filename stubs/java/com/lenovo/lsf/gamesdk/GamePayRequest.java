// Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk): plain local behaviour, no network.
package com.lenovo.lsf.gamesdk;

import java.util.HashMap;
import java.util.Map;

public class GamePayRequest {
	private final Map<String, Object> params = new HashMap<String, Object>();

	public void addParam(String key, Object value) {
		params.put(key, value);
	}
}
