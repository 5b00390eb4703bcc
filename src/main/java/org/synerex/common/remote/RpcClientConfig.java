/*
 * Holds the server endpoint and the client's name and port as immutable values for building an RPC
 * client. createDefaultInstance fills the client name with generateHostId and the default port.
 * generateHostId builds a string from the time, the first non-loopback address and an identity
 * hash, then returns its MD5 digest in hex.
 */
package org.synerex.common.remote;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper class for RpcClient configuration: how the rpc client will connect to the serve endpoint, what TCP port will
 * the rpc client itself listen.
 */
public class RpcClientConfig {

	/**
	 * Also read by RpcClient as its default client port.
	 */
	public static final int DEFAULTCLIENTPORT = 2323;

	private static Logger log = LoggerFactory.getLogger(RpcClientConfig.class);

	private final String serverHostName;
	private final int serverPort;
	private final String clientHostName;
	private final int clientPort;

	public static RpcClientConfig createDefaultInstance(String serverHostName, int serverPort) {
		return new RpcClientConfig(serverHostName, serverPort, generateHostId(), DEFAULTCLIENTPORT);
	}

	protected static String generateHostId() {
		String id = "";
		id += System.currentTimeMillis();
		id += getLocalIpAddress();
		id += System.identityHashCode(id);

		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(id.getBytes(), 0, id.length());
		// The digest is read as a positive number and printed in base 16 without leading zeros, so
		// the id can be shorter than 32 hex digits.
		String hash = new BigInteger(1, m.digest()).toString(16);
		return hash;
	}

	/**
	 * Unlike the RpcClient copy, this returns null when no non-loopback address exists or listing
	 * fails, and the caller's concatenation then adds the text null.
	 */
	private static String getLocalIpAddress() {
		try {
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}

				}
			}
		} catch (SocketException ex) {
			log.error("Couldn't get interfaces" + ex.toString());

		}
		return null;
	}

	public RpcClientConfig(String serverHostName, int serverPort, String clientHostName, int clientPort) {
		this.serverHostName = serverHostName;
		this.serverPort = serverPort;
		this.clientHostName = clientHostName;
		this.clientPort = clientPort;
	}

	public String getServerHostName() {
		return serverHostName;
	}

	public int getServerPort() {
		return serverPort;
	}

	public String getClientHostName() {
		return clientHostName;
	}

	public int getClientPort() {
		return clientPort;
	}

	@Override
	public String toString() {
		return "RpcClientConfig{" + "serverHostName='" + serverHostName + '\'' + ", serverPort=" + serverPort
				+ ", clientHostName='" + clientHostName + '\'' + ", clientPort=" + clientPort + '}';
	}
}
