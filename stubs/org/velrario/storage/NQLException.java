// Stand-in for the storage's exception of the same name.
package org.velrario.storage;

public class NQLException extends Exception {

	public NQLException(String message) {
		super(message);
	}
}
