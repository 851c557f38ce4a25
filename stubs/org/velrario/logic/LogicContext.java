// Stand-in for the flow engine's context: the values the engine hands to a block by name.
package org.velrario.logic;

import java.util.HashMap;
import java.util.Map;

public class LogicContext {

	private final Map<String, Object> values = new HashMap<>();

	public Object get(String name) {
		return values.get(name);
	}

	public void put(String name, Object value) {
		values.put(name, value);
	}
}
