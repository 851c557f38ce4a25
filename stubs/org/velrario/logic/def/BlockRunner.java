// Stand-in for the flow engine's part: reads one request a line from standard input,
// "<block class name> <page name> key=value ...", loads the block by its class name, calls init()
// and execute() and prints the return code. When the input ends, it prints what the storage holds.
package org.velrario.logic.def;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.velrario.core.Entity;
import org.velrario.core.Network;
import org.velrario.logic.LogicContext;
import org.velrario.storage.Storage;

public class BlockRunner {

	public static void main(String[] args) throws Exception {
		Storage storage = new Storage();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; null != (line = in.readLine());)
			if (!line.isBlank())
				System.out.println("return code " + run(line, storage));
		List<Entity> entities = storage.stored.entities;
		for (int i = 0; i < entities.size(); i++)
			System.out.println("entity " + i + " " + entities.get(i));
		for (Network.Relation r : storage.stored.relations)
			System.out.println("relation " + r.type() + " " + r.properties() + ": entity "
					+ entities.indexOf(r.from()) + " -> entity " + entities.indexOf(r.to()));
	}

	public static int run(String line, Storage storage) throws Exception {
		String[] words = line.trim().split("\\s+");
		CustomBlock block = (CustomBlock) Class.forName(words[0]).getDeclaredConstructor().newInstance();
		block.init();
		Entity request = new Entity("request");
		for (int i = 2; i < words.length; i++) {
			String[] pair = words[i].split("=", 2);
			request.setProperty(pair[0], pair[1]);
		}
		LogicContext ctx = new LogicContext();
		ctx.put("request", request);
		ctx.put("page", new Entity(words[1]));
		ctx.put("CURRENT_STORAGE", storage);
		return block.execute(ctx);
	}
}
