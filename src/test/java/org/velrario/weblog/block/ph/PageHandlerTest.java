/*
 * Runs page-handler blocks through BlockRunner.run against one in-memory Storage and checks their
 * return codes, their printed output and the entities and relations they leave behind. Each
 * command line names the block class, then the page name, then space-separated key=value request
 * properties. JUnit 4 makes a new instance for each test method, so the storage field starts empty
 * in every test.
 */
package org.velrario.weblog.block.ph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.velrario.core.Entity;
import org.velrario.core.Network;
import org.velrario.logic.def.BlockRunner;
import org.velrario.storage.Storage;

public class PageHandlerTest {

	/**
	 * The page name is "details", and the trailing space lets request properties be appended
	 * directly.
	 */
	static final String DETAILS = "org.velrario.weblog.block.ph.ProductDetailsPageHandler details ";

	final Storage storage = new Storage();

	List<Entity> stored(String key) {
		// Keeps only the entities that hold any value under key, in storage order, so session-id
		// selects the group and product-id selects the saved products.
		return storage.stored.entities.stream().filter(e -> null != e.getProperty(key)).toList();
	}

	@Test
	public void greetingHandlersPrintTheirClassAndReturnOne() throws Exception {
		// The original stream is kept so it can be put back after each handler runs.
		PrintStream out = System.out;
		for (Class<?> handler : List.of(CoinPageHandler.class, CoinInstancePageHandler.class, MarketPageHandler.class, SearchPageHandler.class)) {
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// Autoflush makes sure the bytes are in printed before they are read.
			System.setOut(new PrintStream(printed, true));
			try {
				assertEquals(1, BlockRunner.run(handler.getName() + " home session-id=s1", storage));
			} finally {
				// The stream is restored even if run throws, so later output is not captured.
				System.setOut(out);
			}
			// trim removes the line separator that println adds.
			assertEquals("Hi from " + handler.getName() + " !", printed.toString().trim());
		}
	}

	@Test
	public void firstVisitCreatesGroupAndSavesProductWithItsThreeRelations() throws Exception {
		assertEquals(1, BlockRunner.run(DETAILS + "session-id=s1 request-url=/product?id=42&page=3", storage));
		Entity group = stored("session-id").get(0);
		assertEquals("visited-products", group.getProperty("name"));
		Entity product = stored("product-id").get(0);
		assertEquals("42", product.getProperty("product-id"));
		assertEquals("product 42", product.getProperty("name"));
		List<Network.Relation> relations = storage.stored.relations.stream().filter(r -> r.from() == product).toList();
		// The relations are expected in this exact order: group first, then page, then request.
		assertEquals(List.of("pr-group", "pr-page", "pr-request"), relations.stream().map(Network.Relation::type).toList());
		assertSame(group, relations.get(0).to());
		// BlockRunner.run names the page entity after the second word of the command, which here
		// is "details".
		assertEquals("details", relations.get(1).to().getProperty("name"));
		assertEquals("/product?id=42&page=3", relations.get(2).to().getProperty("request-url"));
	}

	@Test
	public void secondVisitInTheSameSessionReusesTheGroup() throws Exception {
		BlockRunner.run(DETAILS + "session-id=s1 request-url=/product?id=42", storage);
		assertEquals(1, BlockRunner.run(DETAILS + "session-id=s1 request-url=/product?id=7", storage));
		assertEquals(1, stored("session-id").stream().filter(e -> "visited-products".equals(e.getProperty("name"))).count());
		assertEquals(2, stored("product-id").size());
		// The id must come from the id parameter even when pid comes first, so 8 is expected, not
		// 5.
		assertEquals(1, BlockRunner.run(DETAILS + "session-id=s1 request-url=/product?pid=5&id=8", storage));
		// Index 2 works because stored keeps insertion order and this is the third product.
		assertEquals("8", stored("product-id").get(2).getProperty("product-id"));
	}

	@Test
	public void missingSessionIdOrRequestUrlReturnsTwoAndSavesNoProduct() throws Exception {
		assertEquals(2, BlockRunner.run(DETAILS + "request-url=/product?id=42", storage));
		// With no session-id, nothing at all may be stored, not even a group.
		assertTrue(storage.stored.entities.isEmpty());
		assertEquals(2, BlockRunner.run(DETAILS + "session-id=s1", storage));
		// The URL has no id parameter.
		assertEquals(2, BlockRunner.run(DETAILS + "session-id=s1 request-url=/product?page=3", storage));
		// Only products are checked, because the calls with session-id s1 may already have created
		// a group.
		assertTrue(stored("product-id").isEmpty());
	}
}
