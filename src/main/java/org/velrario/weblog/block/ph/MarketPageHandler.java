/*
 * Defines a flow block with two required Entity inputs, request and page, and no outputs. Its
 * execute step reads both inputs from the LogicContext, prints a greeting that names its own
 * class, and returns 1.
 */
package org.velrario.weblog.block.ph;

import org.velrario.core.Entity;
import org.velrario.logic.LogicContext;
import org.velrario.logic.def.CustomBlock;
import org.velrario.logic.swf.FlowExecutionException;
import org.velrario.logic.swf.FlowInitializationException;
import org.velrario.logic.swf.ParameterDefinition;
import org.velrario.logic.swf.ParameterDefinitionList;

@ParameterDefinitionList(input = { @ParameterDefinition(name = "request", isOptional = false, type = "org.velrario.core.Entity"),
		@ParameterDefinition(name = "page", isOptional = false, type = "org.velrario.core.Entity") }, output = {

})
public class MarketPageHandler extends CustomBlock {

	// These keys must match the parameter names declared in the annotation above, because execute
	// looks the inputs up in the context by these strings.
	static final String IN_REQUEST = "request";
	static final String IN_PAGE = "page";
	
	public int execute(LogicContext ctx)
			throws FlowExecutionException {

		Entity request = (Entity)ctx.get(IN_REQUEST);
		Entity page = (Entity)ctx.get(IN_PAGE);
		System.out.println("Hi from " + this.getClass().getCanonicalName() + " !");
		return 1;
	}

	protected void init() throws FlowInitializationException {
		super.init();
	}

}
