/*
 * Sends user requests to the server: each request is mapped into a protobuf message with the
 * client's current session id and protocol version, and sent asynchronously on the client's
 * channel.
 */
package org.synerex.common.remote;

import at.servercontext.protobuf.ServerContextProtos;
import at.servercontext.protobuf.ServerContextToMapper;

import servercontext.IServerContext;
import servercontext.IServerContextRequest;
import servercontext.ServiceException;

/**
 * Rpc ServerContext implementation for sending server requests to the remote server.
 */
public class RpcServerContextService implements IServerContext {

	private final RpcClient rpcClient;
	private final RpcAsynCallbackServiceResponseHandler callbackServiceResponseHandler;

	public RpcServerContextService(RpcClient rpcClient,
			RpcAsynCallbackServiceResponseHandler callbackServiceResponseHandler) {
		this.rpcClient = rpcClient;
		this.callbackServiceResponseHandler = callbackServiceResponseHandler;
	}

	@Override
	public void userRequest(IServerContextRequest serverContextRequest) throws ServiceException {
		System.out.println("");
		// A new stub is built for each call on whatever channel the client holds at that moment.
		ServerContextProtos.ServerContext.Interface serverContextService = ServerContextProtos.ServerContext.newStub(rpcClient.getChannel());
		// The call returns without waiting; the server's response goes to the shared callback
		// handler.
		serverContextService.userRequest(rpcClient.getChannel().newRpcController(), ServerContextToMapper
				.mapServerContextRequest(rpcClient.getSessionId(), rpcClient.getProtocolVersion(), serverContextRequest),
				callbackServiceResponseHandler);
	}
}
