/*
 * Receives server context updates from the server over RPC, stores each update's session id on the
 * shared RpcClient and passes the mapped update to the application listener.
 */
package org.synerex.common.remote;

import at.servercontext.protobuf.ServerContextFromMapper;
import at.servercontext.protobuf.ServerContextProtos;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import servercontext.IServerContextListener;

/**
 * Rpc ServerContextListener implementation responding to service requests.
 */
public class RpcServerContextListener implements ServerContextProtos.ServerContextListener.Interface {

	private final Logger log = LoggerFactory.getLogger(RpcServerContextListener.class);
	private final IServerContextListener serverContextListener;
	private final RpcClient rpcClient;

	public RpcServerContextListener(IServerContextListener serverContextListener, RpcClient rpcClient) {
		this.serverContextListener = serverContextListener;
		this.rpcClient = rpcClient;
	}

	@Override
	public void serverContextUpdate(RpcController controller, ServerContextProtos.ServerContextUpdate request,
			RpcCallback<ServerContextProtos.ServiceResponse> done) {
		// The reply is sent before any processing, so the server does not wait for the listener
		// and never sees its failures.
		done.run(ServerContextProtos.ServiceResponse.newBuilder().build());
		rpcClient.setSessionId(request.getSessionId());
		// Mapping and listener exceptions are logged and dropped; an exception from setSessionId
		// is outside this try.
		try {
			serverContextListener.serverContextUpdate(ServerContextFromMapper.mapServerContextUpdate(request));
		} catch (Exception e) {
			log.error("", e);
		}
	}
}
