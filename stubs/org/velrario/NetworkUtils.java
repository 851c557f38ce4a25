// Stand-in for the flow platform's network helpers.
package org.velrario;

import java.util.Map;

import org.velrario.core.Entity;
import org.velrario.core.Network;

public class NetworkUtils {

	public static void addRelation(Network net, Entity from, Entity to, String type) {
		net.add(from);
		net.add(to);
		net.relations.add(new Network.Relation(type, from, to, Map.of()));
	}
}
