/*
 * Receives chat messages that the server pushes over RPC. Each protobuf ChatMessage is mapped to
 * the model form and handed to the local chat listener, by one method for space messages and one
 * for private messages.
 */
package org.synerex.common.remote;

import at.servercontext.protobuf.ServerContextFromMapper;
import at.servercontext.protobuf.ServerContextProtos;

import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import servercontext.IChatMessageListener;

public class RpcChatMessageListener implements ServerContextProtos.ChatMessageListener.Interface {

	private static Logger log = LoggerFactory.getLogger (RpcChatMessageListener.class);
	private final IChatMessageListener chatMessageListener;

	public RpcChatMessageListener (IChatMessageListener chatMessageListener) {
		this.chatMessageListener = chatMessageListener;
	}

	/* (non-Javadoc)
	 * @see ChatMessageListener.Interface#newSpaceChatMessage(com.google.protobuf.RpcController, ChatMessage, com.google.protobuf.RpcCallback)
	 */

	@Override
	public void newSpaceChatMessage (RpcController controller, ServerContextProtos.ChatMessage request, RpcCallback<ServerContextProtos.ServiceResponse> done) {

		// Only space messages get a log line on arrival.
		log.info ("Rcv new chat msg!");
		this.chatMessageListener.newSpaceChatMessage (ServerContextFromMapper.mapChatMessage (request));
		// Answers with an empty ServiceResponse once the listener has returned; if the listener
		// throws, no answer is sent.
		done.run (ServerContextProtos.ServiceResponse.newBuilder ().build ());
	}

	/* (non-Javadoc)
	 * @see ChatMessageListener.Interface#newPrivateChatMessage(com.google.protobuf.RpcController, ChatMessage, com.google.protobuf.RpcCallback)
	 */

	@Override
	public void newPrivateChatMessage (RpcController controller, ServerContextProtos.ChatMessage request, RpcCallback<ServerContextProtos.ServiceResponse> done) {

		// Neither method uses the RpcController.
		this.chatMessageListener.newPrivateChatMessage (ServerContextFromMapper.mapChatMessage (request));
		done.run (ServerContextProtos.ServiceResponse.newBuilder ().build ());
	}

}
