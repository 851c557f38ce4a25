// Stand-in for the flow engine's block base class.
package org.velrario.logic.def;

import org.velrario.logic.LogicContext;
import org.velrario.logic.swf.FlowExecutionException;
import org.velrario.logic.swf.FlowInitializationException;

public abstract class CustomBlock {

	public abstract int execute(LogicContext ctx) throws FlowExecutionException;

	protected void init() throws FlowInitializationException {
	}
}
