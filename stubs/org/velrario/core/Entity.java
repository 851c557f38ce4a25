// Stand-in for the flow platform's entity: a named set of properties; the name is the property "name".
package org.velrario.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class Entity {

	final Map<String, Object> properties = new LinkedHashMap<>();

	public Entity(String name) {
		setProperty("name", name);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public String toString() {
		return properties.toString();
	}
}
