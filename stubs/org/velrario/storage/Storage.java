// Stand-in for the platform's storage: an in-memory store that takes the select, INSERT and
// UPDATE forms of NQL that the blocks use.
package org.velrario.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velrario.core.Entity;
import org.velrario.core.Network;

public class Storage {

	private static final Pattern SELECT = Pattern.compile("(?i)\\s*select\\s+e\\((.*)\\)\\s*");
	private static final Pattern INSERT = Pattern.compile("(?i)\\s*insert\\s+e\\((.*)\\)\\s*");
	private static final Pattern UPDATE = Pattern.compile("(?i)\\s*update\\s+\\+\\s*r\\((.*?)\\)\\s+where\\s+e\\((.*)\\)\\s*");
	// one condition, key='text' or key=?, after the separator "and" or a space
	private static final Pattern CONDITION = Pattern.compile("(?i)\\G\\s*(?:and\\s+)?([\\w-]+)\\s*=\\s*(?:'([^']*)'|\\?)");

	public final Network stored = new Network();

	public Network query(String nql, String[] params) throws NQLException, StorageException {
		int[] next = { 0 };
		Matcher m;
		if ((m = SELECT.matcher(nql)).matches())
			return select(conditions(m.group(1), params, next));
		if ((m = INSERT.matcher(nql)).matches()) {
			Entity entity = new Entity(null);
			conditions(m.group(1), params, next).forEach(entity::setProperty);
			stored.add(entity);
			Network result = new Network();
			result.add(entity);
			return result;
		}
		if ((m = UPDATE.matcher(nql)).matches()) {
			Map<String, Object> relation = conditions(m.group(1), params, next);
			Network result = select(conditions(m.group(2), params, next));
			for (Entity entity : result.entities)
				stored.relations.add(new Network.Relation(null, entity, entity, relation));
			return result;
		}
		throw new NQLException("unknown statement: " + nql);
	}

	public void save(Network net) throws StorageException {
		net.entities.forEach(stored::add);
		stored.relations.addAll(net.relations);
	}

	private Network select(Map<String, Object> conditions) {
		Network result = new Network();
		for (Entity entity : stored.entities)
			if (conditions.entrySet().stream().allMatch(c -> c.getValue().equals(entity.getProperty(c.getKey()))))
				result.add(entity);
		return result;
	}

	private static Map<String, Object> conditions(String text, String[] params, int[] next) throws NQLException {
		Map<String, Object> conditions = new LinkedHashMap<>();
		Matcher m = CONDITION.matcher(text);
		int end = 0;
		while (m.find()) {
			if (null == m.group(2) && next[0] == params.length)
				throw new NQLException("no parameter for ? in: " + text);
			conditions.put(m.group(1), null != m.group(2) ? m.group(2) : params[next[0]++]);
			end = m.end();
		}
		if (!text.substring(end).isBlank())
			throw new NQLException("bad condition: " + text.substring(end));
		return conditions;
	}
}
