// Stand-in for the flow engine's declaration of a block's inputs and outputs.
package org.velrario.logic.swf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterDefinitionList {

	ParameterDefinition[] input();

	ParameterDefinition[] output();
}
