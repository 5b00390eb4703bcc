/*
 * Holds a single int constant giving the protocol version number.
 */
package at.servercontext.protobuf;

public class ProtocolVersion {
	public static final int VERSION = 2;
}
