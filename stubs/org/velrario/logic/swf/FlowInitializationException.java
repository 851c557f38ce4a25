// Stand-in for the flow engine's exception of the same name.
package org.velrario.logic.swf;

public class FlowInitializationException extends Exception {
}
