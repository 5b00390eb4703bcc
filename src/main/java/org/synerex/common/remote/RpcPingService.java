/*
 * Answers the server's ping calls by running the callback at once with an empty ServiceResponse,
 * logging only at trace level; RpcClient registers it before connecting, so the peer can reply to
 * pings from the start.
 */
package org.synerex.common.remote;

import at.servercontext.protobuf.ServerContextProtos;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for 'ping'ing the Rpc Server
 */
public class RpcPingService implements ServerContextProtos.PingService.Interface {

	private final Logger log = LoggerFactory.getLogger(RpcPingService.class);

	@Override
	public void ping(final RpcController controller, final ServerContextProtos.PingRequest request,
			final RpcCallback<ServerContextProtos.ServiceResponse> done) {
		if (log.isTraceEnabled()) {
			log.trace("Got ping request, sending pong.");
		}
		done.run(ServerContextProtos.ServiceResponse.newBuilder().build());
	}
}
