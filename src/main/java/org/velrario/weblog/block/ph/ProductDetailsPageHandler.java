/*
 * Records a product view for a session in storage. getVisitedProductsGroup finds the session's
 * visited-products entity, or inserts one if none exists. execute then takes the product id from
 * the request URL and builds a network that links a new product entity to that group, the page and
 * the request. It saves the network and returns 1, or returns 2 when the group, URL or id is
 * missing or the save fails.
 */
package org.velrario.weblog.block.ph;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velrario.NetworkUtils;
import org.velrario.core.Entity;
import org.velrario.core.Network;
import org.velrario.logic.LogicContext;
import org.velrario.logic.def.CustomBlock;
import org.velrario.logic.swf.FlowExecutionException;
import org.velrario.logic.swf.FlowInitializationException;
import org.velrario.logic.swf.ParameterDefinition;
import org.velrario.logic.swf.ParameterDefinitionList;
import org.velrario.storage.NQLException;
import org.velrario.storage.Storage;
import org.velrario.storage.StorageException;

@ParameterDefinitionList(input = { @ParameterDefinition(name = "request", isOptional = false, type = "org.velrario.core.Entity"),
		@ParameterDefinition(name = "page", isOptional = false, type = "org.velrario.core.Entity")}, output = {

})
public class ProductDetailsPageHandler extends CustomBlock {

	static final String IN_REQUEST = "request";
	static final String IN_PAGE = "page";
	
	// Storage is read from the context under this key rather than declared as a block input, so
	// the flow must place it there before this block runs.
	static final String CURRENT_STORAGE = "CURRENT_STORAGE";
	
	// For a URL ending in ?cat=4&id=17&x=1, group 1 is 17. The id must follow the start, a ? or an
	// &, so a parameter named pid does not match, and id=&x yields an empty id.
	static final Pattern ID_PARAM = Pattern.compile("(?:^|[?&])id=([^&]*)");
	
	public int execute(LogicContext ctx)
			throws FlowExecutionException {

		Entity request = (Entity)ctx.get(IN_REQUEST);
		Entity page = (Entity)ctx.get(IN_PAGE);
		
		Storage currentStorage = (Storage)ctx.get(CURRENT_STORAGE);
		
		Entity visitedProductsGroup = getVisitedProductsGroup(currentStorage, request);
		// Returns 2, saving nothing, when no group is available; the same holds below for a
		// missing URL or id.
		if (null == visitedProductsGroup) return 2;
		
		String reqURL = (String)request.getProperty("request-url");
		if (null == reqURL) return 2;
		
		// product id is the value of the "id" query parameter
		Matcher idParam = ID_PARAM.matcher(reqURL);
		if (!idParam.find()) return 2;
		// Only the first id parameter is used, and its value is taken as written, with no URL
		// decoding.
		String productId = idParam.group(1);
		
		// The entity name joins a fixed prefix with the id, so id 17 gives "product 17".
		Entity product = new Entity("product "+productId);
		product.setProperty("product-id", productId);
		
		// The product and its three relations go into one network, so a single save call carries
		// them all.
		Network net = new Network();
		NetworkUtils.addRelation(net, product, visitedProductsGroup, "pr-group");
		NetworkUtils.addRelation(net, product, page, "pr-page");
		NetworkUtils.addRelation(net, product, request, "pr-request");
		
		// A failed save is printed and execute returns 2.
		try {
			currentStorage.save(net);
		} catch (StorageException e) {
			e.printStackTrace();
			return 2;
		}

		System.out.println("Hi from " + this.getClass().getCanonicalName() + " !");
		return 1;
	}

	// finds the session's visited-products group, creating it if it does not exist yet
	private Entity getVisitedProductsGroup(Storage currentStorage, Entity request) {
		Entity visitedProductsGroup = null;
		Network net = null;
		
		try {
		
			// Without a session id no group can be looked up, so null is returned and execute
			// returns 2.
			String sessionIdStr = (String)request.getProperty("session-id");
			if (null == sessionIdStr) 
				return null;
			
			// The session id is passed as a bound parameter to the lookup.
			net = currentStorage.query("select e(name='visited-products' and session-id=?)", new String[]{sessionIdStr});
			
			if (null == net || 0 == net.getSize()) {
				// A null or empty lookup result means the group does not exist yet, so it is
				// inserted and then taken from the network that the insert returns.
				net = currentStorage.query("INSERT e(name='visited-products' session-id=?)", new String[]{sessionIdStr});
				visitedProductsGroup = (Entity)net.getFirst("session-id", sessionIdStr);
				
				// The session id is bound to both placeholders, and the returned network replaces
				// net without being read.
				net = currentStorage.query("UPDATE + R(id=?) WHERE E(name='visited-products' and session-id=?) ", new String[]{sessionIdStr, sessionIdStr});

			}
			else
				visitedProductsGroup = (Entity)net.getFirst("session-id", sessionIdStr);
		} catch (NQLException e) {
			// Query and storage errors are printed and yield null, which execute turns into a
			// return of 2.
			e.printStackTrace();
			return null;
		} catch (StorageException e) {
			e.printStackTrace();
			return null;
		}
		
		return visitedProductsGroup;
	}

	protected void init() throws FlowInitializationException {
		super.init();
	}

}
