// Stand-in for the flow engine's declaration of one block parameter.
package org.velrario.logic.swf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterDefinition {

	String name();

	boolean isOptional();

	String type();
}
