/*
 * Sends chat messages to the server over the RpcClient's channel. Each send builds a new stub on
 * that channel and maps the message with the client's session id into its protobuf form. It passes
 * the shared response handler as the callback, so server errors reach the server context listener
 * instead of being thrown here.
 */
package org.synerex.common.remote;

import at.servercontext.protobuf.ServerContextProtos;
import at.servercontext.protobuf.ServerContextToMapper;

import java.security.AccessControlException;

import model.ChatMessage;
import model.Space;

import servercontext.IChatMessageService;

public class RpcChatMessageService implements IChatMessageService {

	private final RpcClient rpcClient;
	private final RpcAsynCallbackServiceResponseHandler callbackServiceResponseHandler;

	public RpcChatMessageService (RpcClient rpcClient, RpcAsynCallbackServiceResponseHandler callbackServiceResponseHandler) {
		this.rpcClient = rpcClient;
		this.callbackServiceResponseHandler = callbackServiceResponseHandler;
	}

	/* (non-Javadoc)
	 * @see IChatMessageService#sendMessageToSpace(ChatMessage, Space)
	 */

	@Override
	public void sendMessageToSpace (ChatMessage chatMessage, Space sendToSpace) {
		// The form that names a target space is refused on the client.
		throw new AccessControlException ("This method is not allowed to call from client context.");
	}

	/* (non-Javadoc)
	 * @see IChatMessageService#sendMessageToSpace(ChatMessage)
	 */

	@Override
	public void sendMessageToSpace (ChatMessage chatMessage) {

		ServerContextProtos.ChatMessageService.Interface chatMessageServiceRPC = ServerContextProtos.ChatMessageService.newStub (this.rpcClient.getChannel ());
		// A new RpcController from the channel is used for each call.
		chatMessageServiceRPC.sendMessageToSpace (this.rpcClient.getChannel ().newRpcController (),
				ServerContextToMapper.mapToChatMessage (this.rpcClient.getSessionId (), chatMessage), this.callbackServiceResponseHandler);
	}

	/* (non-Javadoc)
	 * @see IChatMessageService#sendMessageToUser(ChatMessage)
	 */

	@Override
	public void sendMessageToUser (ChatMessage chatMessage) {

		ServerContextProtos.ChatMessageService.Interface chatMessageService = ServerContextProtos.ChatMessageService.newStub (this.rpcClient.getChannel ());
		// Same path as the space send, differing only in the RPC method called.
		chatMessageService.sendMessageToUser (this.rpcClient.getChannel ().newRpcController (),
				ServerContextToMapper.mapToChatMessage (this.rpcClient.getSessionId (), chatMessage), this.callbackServiceResponseHandler);
	}

}
