// Stand-in for the storage's exception of the same name.
package org.velrario.storage;

public class StorageException extends Exception {
}
