// Stand-in for the flow platform's network: entities and the relations between them.
package org.velrario.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Network {

	public record Relation(String type, Entity from, Entity to, Map<String, Object> properties) {
	}

	public final List<Entity> entities = new ArrayList<>();
	public final List<Relation> relations = new ArrayList<>();

	// adds the entity unless this network already holds it
	public void add(Entity entity) {
		if (!entities.contains(entity))
			entities.add(entity);
	}

	public int getSize() {
		return entities.size();
	}

	public Entity getFirst(String key, Object value) {
		for (Entity entity : entities)
			if (value.equals(entity.getProperty(key)))
				return entity;
		return null;
	}
}
