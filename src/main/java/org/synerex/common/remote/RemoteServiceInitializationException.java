/*
 * Checked exception the remote service factory throws when the RPC client cannot be opened or has
 * not been opened yet, with the usual four constructor forms.
 */
package org.synerex.common.remote;

public class RemoteServiceInitializationException extends Exception {

	private static final long serialVersionUID = 2024297019674981863L;

	public RemoteServiceInitializationException () {
		super ();
	}

	public RemoteServiceInitializationException (String message) {
		super (message);
	}

	public RemoteServiceInitializationException (String message, Throwable cause) {
		super (message, cause);
	}

	public RemoteServiceInitializationException (Throwable cause) {
		super (cause);
	}

}
