/*
 * Converts domain requests and updates into ServerContextProtos protobuf messages; for updates
 * this is the reverse of ServerContextFromMapper. mapServerContextRequest first stamps the session
 * id and protocol version on a builder, then copies fields chosen by the request's exact class.
 * mapServerContextUpdate chooses by instanceof and fills repeated fields through mapUsers and
 * mapChatMessages, which call mapUserToUser and mapToChatMessage for each element. Optional model
 * values that are null are left unset in the message, so the receiving side sees them as absent.
 */
package at.servercontext.protobuf;

import java.util.ArrayList;
import java.util.List;

import model.ChatMessage;
import model.User;
import model.UserState;

import servercontext.AddCreditsRequest;
import servercontext.ClientStateUpdate;
import servercontext.FbLoginRequest;
import servercontext.GameCancelRequest;
import servercontext.GameRequest;
import servercontext.GameStateRequest;
import servercontext.IServerContextRequest;
import servercontext.IServerContextUpdate;
import servercontext.JoinSpaceRequest;
import servercontext.LobbyUpdate;
import servercontext.LobbyUpdateRequest;
import servercontext.LoginRequest;
import servercontext.Ranking;
import servercontext.RankingRequest;
import servercontext.RegistrationRequest;
import servercontext.ServerContextInfoUpdate;
import servercontext.UserInfoRequest;

/**
 * Übersetzt RPCs in Objekte und umgekehrt
 */
public class ServerContextToMapper {

	public static ServerContextProtos.ServerContextRequest mapServerContextRequest(String sessionId, int protocolVersion, IServerContextRequest request){
		
		ServerContextProtos.ServerContextRequest serverContextRequest;
		ServerContextProtos.ServerContextRequest.Builder builder
			= ServerContextProtos.ServerContextRequest.newBuilder();
		
		// Generated protobuf setters throw NullPointerException on null, so a missing session id
		// is sent as an empty string.
		builder.setSessionId((sessionId != null) ? sessionId : "");
		builder.setProtocolVersion(protocolVersion);
		
		// getClass().equals matches the exact class only, so a subclass of any listed request type
		// falls through every branch to the exception at the end.
		if(request.getClass().equals(LoginRequest.class)){
			LoginRequest loginRequest = (LoginRequest)request;
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.LOGINREQUEST);
			builder.setUserName(loginRequest.getUserName());
			builder.setPassword(loginRequest.getPassword());
			builder.setEmail(loginRequest.getEmail());
			builder.setVersion(loginRequest.getVersion());
			serverContextRequest = builder.build();
		}else if (request.getClass().equals(FbLoginRequest.class)) {
			// Nothing is copied from the FbLoginRequest itself; the message holds only the session
			// id, the protocol version and the type.
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.FBLOGINREQUEST);
			serverContextRequest = builder.build();
		}else if(request.getClass().equals(RegistrationRequest.class)){
			RegistrationRequest registrationRequest = (RegistrationRequest)request;
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.REGISTRATIONREQUERST);
			builder.setUserName(registrationRequest.getUserName());
			builder.setPassword(registrationRequest.getPassword());
			builder.setEmail(registrationRequest.getEmail());
			builder.setVersion(registrationRequest.getVersion());
			// Registration sends the same four fields as login, plus the device id.
			builder.setDeviceId(registrationRequest.getDeviceId());
			serverContextRequest = builder.build();
		}else if(request.getClass().equals(GameRequest.class)){
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.GAMEREQUEST);
			GameRequest gameRequest = (GameRequest)request;
			builder.setOppUserName(gameRequest.getOppUserName());
			serverContextRequest = builder.build();
		}else if(request.getClass().equals(GameCancelRequest.class)){
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.GAMECANCELREQUEST);
			GameCancelRequest gameCancelRequest = (GameCancelRequest)request;
			builder.setGameId(gameCancelRequest.getGameId());
			builder.setCancelGame(gameCancelRequest.isCancelGame());
			serverContextRequest = builder.build();
		}else if(request.getClass().equals(JoinSpaceRequest.class)){
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.JOINSPACEREQUEST);
			JoinSpaceRequest joinSpaceRequest = (JoinSpaceRequest)request;
			builder.setSpaceId(joinSpaceRequest.getSpaceId());
			serverContextRequest = builder.build();
		}else if(request.getClass().equals(RankingRequest.class)){
			// Ranking and game state requests carry no payload beyond the session id, protocol
			// version and type.
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.RANKINGREQUEST);
			serverContextRequest = builder.build();
		}else if(request.getClass().equals(LobbyUpdateRequest.class)){
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.LOBBYUPDATEREQUEST);
			LobbyUpdateRequest lobbyUpdateRequest = (LobbyUpdateRequest)request;
			builder.setTimestamp(lobbyUpdateRequest.getTimestamp());
			serverContextRequest = builder.build();
		}else if(request.getClass().equals(GameStateRequest.class)){
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.GAMESTATEREQUEST);
			serverContextRequest = builder.build();
		}else if(request.getClass().equals(UserInfoRequest.class)){
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.USERINFOREQUEST);
			// The user id is carried in the message's userName field.
			builder.setUserName(((UserInfoRequest)request).getUserId());
			serverContextRequest = builder.build();
		} else if(request.getClass().equals(AddCreditsRequest.class)) {
			builder.setServerContextRequestType(ServerContextProtos.ServerContextRequest.ServerContextRequestType.ADDCREDITSREQUEST);
			builder.setCreditsAdded(((AddCreditsRequest)request).getCreditsAdded());
			serverContextRequest = builder.build();
		} else{
			throw new IllegalArgumentException("Couldn't map IServerContextRequest of this type!");
		}

		return serverContextRequest;
	}

	public static ServerContextProtos.ServerContextUpdate mapServerContextUpdate(IServerContextUpdate serverContextUpdate){
		ServerContextProtos.ServerContextUpdate update;
		// Unlike request mapping, instanceof is used here, so subclasses also match and the first
		// matching branch in this order wins.
		if(serverContextUpdate instanceof ClientStateUpdate){
			update = ServerContextProtos.ServerContextUpdate.newBuilder()
					.setSessionId(((ClientStateUpdate) serverContextUpdate).getSessionId())
					.setServerContextUpdateType(ServerContextProtos.ServerContextUpdate.ServerContextUpdateType.USERSTATEUPDATE)
					.setUser(mapUserToUser(((ClientStateUpdate) serverContextUpdate).getUser()))
					.build();
			
		}else if(serverContextUpdate instanceof ServerContextInfoUpdate){
			ServerContextInfoUpdate infoUpdate = (ServerContextInfoUpdate) serverContextUpdate;
			update = ServerContextProtos.ServerContextUpdate.newBuilder()
					.setSessionId(infoUpdate.getSessionId())
					.setServerContextUpdateType(ServerContextProtos.ServerContextUpdate.ServerContextUpdateType.SERVERCONTEXINFOUPDATE)
					.addAllLoggedInUsers(mapUsers(infoUpdate.getLogginUsers()))
					.build();
		}else if(serverContextUpdate instanceof Ranking){
			Ranking ranking = (Ranking) serverContextUpdate;
			update = ServerContextProtos.ServerContextUpdate.newBuilder()
					.setServerContextUpdateType(ServerContextProtos.ServerContextUpdate.ServerContextUpdateType.RANKING)
					.setSessionId(ranking.getSessionId())
					.addAllRankingUsers(mapUsers(ranking.getUsers()))
					.build();
		}else if(serverContextUpdate instanceof LobbyUpdate){
			LobbyUpdate lobbyUpdate = (LobbyUpdate) serverContextUpdate;
			// The lobby user must be non-null because mapUserToUser dereferences it, while null
			// user or message lists simply produce empty repeated fields.
			update = ServerContextProtos.ServerContextUpdate.newBuilder()
					.setSessionId(lobbyUpdate.getSessionId())
					.setServerContextUpdateType(ServerContextProtos.ServerContextUpdate.ServerContextUpdateType.LOBBYUPDATE)
					.setUser(mapUserToUser(lobbyUpdate.getUser()))
					.addAllLoggedInUsers(mapUsers(lobbyUpdate.getLogginUsers()))
					.addAllChatMessages(mapChatMessages(lobbyUpdate.getChatMessages()))
					.build();
		}else {
			// Any other update type is rejected with an IllegalArgumentException that carries no
			// message.
			throw new IllegalArgumentException();
		}

		return update;
	}

	public static List<ServerContextProtos.User> mapUsers(List<User> users){

		// Returns an empty list when users is null or empty, never null.
		List<ServerContextProtos.User> protoUsers = new ArrayList<ServerContextProtos.User>();
		if(users != null){
			for(User user : users){
				protoUsers.add(mapUserToUser(user));
			}
		}

		return protoUsers;
	}

	public static ServerContextProtos.User mapUserToUser(User user){

		// The scalar fields are set unconditionally, so user and its user name must be non-null.
		// For example, a user with oppUserName "" and a null gameId yields a message with neither
		// field set, which ServerContextFromMapper.mapUser reads back as null for both.
		ServerContextProtos.User.Builder userBuilder = ServerContextProtos.User.newBuilder()
				.setPoints(user.getPoints())
				.setGamesLost(user.getGameLost())
				.setGamesPat(user.getGamePat())
				.setGamesWon(user.getGameWon())
				.setUserName(user.getUserName())
				.setUserState(mapUserState(user.getUserState()))
				.setRank(user.getRank())
				.setCredits(user.getCredits());

		// An empty opponent name is treated like null and left unset, so it comes back from the
		// reverse mapping as null rather than as an empty string.
		if(user.getOppUserName() != null && !user.getOppUserName().isEmpty()){
			userBuilder.setOppUserName(user.getOppUserName());
		}
		// gameId and currentSpaceId are sent only when non-null; the receiving side tells them
		// apart from defaults through the has methods.
		if(user.getGameId() != null){
			userBuilder.setGameId(user.getGameId());
		}
		if(user.getCurrentSpaceId() != null){
			userBuilder.setSpaceId(user.getCurrentSpaceId());
		}
		
		return userBuilder.build();
	}

	public static List<ServerContextProtos.ChatMessage> mapChatMessages(List<ChatMessage> messages){
		
		List<ServerContextProtos.ChatMessage> protoMessages = new ArrayList<ServerContextProtos.ChatMessage>();
		if(messages != null){
			for(ChatMessage message : messages){
				// Messages embedded in an update are built with an empty session id; only direct
				// callers of mapToChatMessage supply a real one.
				protoMessages.add(mapToChatMessage("", message));
			}
		}

		return protoMessages;
	}
	
	/**
	 * sessionId must be non-null because it is set directly. Sender, text and timestamp are always
	 * copied, while receiver and action are optional.
	 */
	public static ServerContextProtos.ChatMessage mapToChatMessage(String sessionId, ChatMessage message){
		ChatMessage.Action action;
		ServerContextProtos.ChatMessage.Builder rpcChatMessageBuilder = ServerContextProtos.ChatMessage.newBuilder();
		rpcChatMessageBuilder.setSessionId(sessionId);
		rpcChatMessageBuilder.setSender(message.getSender());
		rpcChatMessageBuilder.setTimestamp(message.getTimestamp());
		if(message.getReceiver() != null)
			rpcChatMessageBuilder.setReceiver(message.getReceiver());
		rpcChatMessageBuilder.setText(message.getText());
		if((action = message.getAction()) != null)
			rpcChatMessageBuilder.setChatMessageAction(ServerContextProtos.ChatMessage.ChatMessageAction.valueOf(action.name()));
		return rpcChatMessageBuilder.build();
	}
	
	public static ServerContextProtos.UserState mapUserState(UserState userState){
		
		// A null state maps to null instead of calling name() on it; any other state maps to the
		// protobuf constant with the same name.
		return (userState == null) ? null : ServerContextProtos.UserState.valueOf(userState.name());
	}
}
