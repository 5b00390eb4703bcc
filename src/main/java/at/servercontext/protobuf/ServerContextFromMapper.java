/*
 * Converts protobuf server context updates from ServerContextProtos into the domain update
 * objects, model users and chat messages. mapServerContextUpdate switches on the message's update
 * type and builds the matching update class. It hands repeated fields to mapUsers and
 * mapChatMessages, which convert each element through mapUser and mapChatMessage. Optional
 * protobuf fields that are unset become null in the model. Enums cross between the two sides by
 * matching constant names.
 */
package at.servercontext.protobuf;

import java.util.ArrayList;
import java.util.List;

import model.ChatMessage;
import model.User;
import model.UserState;

import servercontext.ClientStateUpdate;
import servercontext.IServerContextUpdate;
import servercontext.LobbyUpdate;
import servercontext.Ranking;
import servercontext.ServerContextInfoUpdate;

public class ServerContextFromMapper { 

	public static IServerContextUpdate mapServerContextUpdate(ServerContextProtos.ServerContextUpdate serverContextUpdate){

		IServerContextUpdate update;
		List<User> users;
		List<ChatMessage> chatMessages;
		
		// Each case builds exactly one update object; an update type outside the four handled
		// cases reaches the default and throws IllegalArgumentException.
		switch(serverContextUpdate.getServerContextUpdateType()){

		case USERSTATEUPDATE:
			update = new ClientStateUpdate(
					serverContextUpdate.getSessionId(),  mapUser(serverContextUpdate.getUser()));
			break;
		case SERVERCONTEXINFOUPDATE:
			// An empty repeated field gets a fresh empty list instead of being mapped, so both
			// paths hand the constructor a non-null list.
			if(serverContextUpdate.getLoggedInUsersCount() == 0){
				users = new ArrayList<User>(0);
			}else{
				users = mapUsers(serverContextUpdate.getLoggedInUsersList());
			}
			update = new ServerContextInfoUpdate(serverContextUpdate.getSessionId(), users);
			break;
		case RANKING: 
			// Ranking takes the user list first and the session id second, the reverse of the
			// other update constructors here.
			update = new Ranking(mapUsers(serverContextUpdate.getRankingUsersList()), serverContextUpdate.getSessionId());
			break;
		case LOBBYUPDATE:
			if(serverContextUpdate.getLoggedInUsersCount() == 0){
				users = new ArrayList<User>(0);
			}else{
				users = mapUsers(serverContextUpdate.getLoggedInUsersList());
			}
			if(serverContextUpdate.getChatMessagesCount() == 0){
				chatMessages = new ArrayList<ChatMessage>(0);
			}else{
				chatMessages = mapChatMessages(serverContextUpdate.getChatMessagesList());
			}		
			// A lobby update carries the requesting user as well as the logged-in users and the
			// chat messages, each list empty when the message has none.
			update = new LobbyUpdate(serverContextUpdate.getSessionId(), mapUser(serverContextUpdate.getUser()), users, chatMessages);
			break;
		default:
			throw new IllegalArgumentException();
		}

		return update;
	}

	public static List<User> mapUsers(List<ServerContextProtos.User> users){
		List<User> mappedUsers = new ArrayList<User>(users.size());

		for(ServerContextProtos.User user : users){
			mappedUsers.add(mapUser(user));
		}
		return mappedUsers;
	}

	public static User mapUser(ServerContextProtos.User user){

		// Unset spaceId, gameId and oppUserName become null rather than the protobuf default
		// values. The user state is matched by constant name, so every protobuf state name must
		// also exist in UserState, or valueOf throws IllegalArgumentException.
		User newUser = new User(user.getUserName(), user.getPoints(), user.getGamesWon(), user.getGamesLost(), user.getGamesPat(), UserState.valueOf(user.getUserState().name()), user.hasSpaceId() ? user.getSpaceId() : null, user.hasGameId() ? user.getGameId() : null, user.hasOppUserName() ? user.getOppUserName() : null, user.getRank(), user.getCredits());
		return newUser;
	}
	
	public static List<ChatMessage> mapChatMessages(List<ServerContextProtos.ChatMessage> chatMessages){
			
			List<ChatMessage> mappedMessages = new ArrayList<ChatMessage>(chatMessages.size());
			
			for(ServerContextProtos.ChatMessage chatMessage : chatMessages){
				mappedMessages.add(mapChatMessage(chatMessage));
			}
			
			return mappedMessages;
		}
		
		public static ChatMessage mapChatMessage(ServerContextProtos.ChatMessage rpcChatMessage){
			
			ChatMessage.Action chatMessageAction = null;
			// The getter returns a default value even when the field is unset, so the action is
			// converted only if hasChatMessageAction is true; otherwise the model message gets a
			// null action.
			ServerContextProtos.ChatMessage.ChatMessageAction rpcChatMessageAction = rpcChatMessage.getChatMessageAction();
			if(rpcChatMessage.hasChatMessageAction())
				chatMessageAction = ChatMessage.Action.valueOf(rpcChatMessageAction.name());
			
			// An unset receiver becomes null; the sender, text and timestamp are always read.
			return new ChatMessage(rpcChatMessage.getSender(), rpcChatMessage.hasReceiver() ? rpcChatMessage.getReceiver() : null, rpcChatMessage.getText(), 
					chatMessageAction, rpcChatMessage.getTimestamp());
		}
}
