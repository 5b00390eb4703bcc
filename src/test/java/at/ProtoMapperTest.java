/*
 * Maps domain objects to their protobuf messages and back with the mapper classes, then checks
 * what survived, either field by field, with equals, or by class. The tests cover users and chat
 * messages, server-context updates and requests, Velsavex and ElvoRia states and actions, and
 * reading an exception payload. Each test builds its own objects.
 */
package at;

import static org.junit.Assert.*;

import at.elvoRia.protobuf.ElvoRiaFromProtoMapper;
import at.elvoRia.protobuf.ElvoRiaProtos;
import at.elvoRia.protobuf.ElvoRiaToProtoMapper;
import at.servercontext.protobuf.ServerContextFromMapper;
import at.servercontext.protobuf.ServerContextProtos;
import at.servercontext.protobuf.ServerContextToMapper;
import at.velsavex.protobuf.VelsavexFromProtoMapper;
import at.velsavex.protobuf.VelsavexToProtoMapper;

import com.google.protobuf.ByteString;

import game.GameState;
import game.IPlayerAction;
import game.RoundResult;
import game.elvoRia.ElvoRiaBasePlayerAction;
import game.elvoRia.ElvoRiaGameTurn;
import game.elvoRia.ElvoRiaOpponentState;
import game.elvoRia.ElvoRiaPlayerState;
import game.elvoRia.Stone;
import game.velsavex.VelsavexBrokenRule;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState;
import game.velsavex.VelsavexGameTurn;
import game.velsavex.VelsavexPlayerState;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.List;

import model.ChatMessage;
import model.User;
import model.UserState;

import org.apache.commons.lang3.SerializationUtils;
import org.junit.Test;

import servercontext.ClientStateUpdate;
import servercontext.IServerContextUpdate;
import servercontext.LobbyUpdate;
import servercontext.LoginRequest;
import servercontext.LogoutRequest;
import servercontext.Ranking;
import servercontext.RegistrationRequest;
import servercontext.ServerContextInfoUpdate;

public class ProtoMapperTest {

	/** Optional strings and the chat action left unset on the wire come back as null, set ones as sent. */
	@Test
	public void unsetFieldsComeBackNull() {
		// Going by the getters checked below, the User arguments are name, points, won, lost, pat,
		// state, space id, game id, opponent name, rank and credits. The empty opponent name comes
		// back null, like the null space id.
		User user = ServerContextFromMapper.mapUser(ServerContextToMapper.mapUserToUser(
				new User("bob", 12.5, 3, 1, 2, UserState.BEINGCHALLENGED, null, "g1", "", 4, 50)));
		assertEquals("bob 12.5 3/1/2 BEINGCHALLENGED null g1 null 4 50", user.getUserName() + " " + user.getPoints() + " " + user.getGameWon() + "/"
				+ user.getGameLost() + "/" + user.getGamePat() + " " + user.getUserState() + " " + user.getCurrentSpaceId() + " "
				+ user.getGameId() + " " + user.getOppUserName() + " " + user.getRank() + " " + user.getCredits());

		// A message built from sender and text alone must have neither an action nor a receiver
		// after the trip.
		ChatMessage plain = ServerContextFromMapper.mapChatMessage(ServerContextToMapper.mapToChatMessage("S", new ChatMessage("bob", "hi")));
		assertNull(plain.getAction());
		assertNull(plain.getReceiver());
		ChatMessage smile = ServerContextFromMapper.mapChatMessage(ServerContextToMapper.mapToChatMessage("S",
				new ChatMessage("bob", "eve", "hi", ChatMessage.Action.SHOWSMILE, 7)));
		// Joining the fields checks the action, the receiver and the timestamp 7 from the
		// constructor in one assert.
		assertEquals(ChatMessage.Action.SHOWSMILE + " eve 7", smile.getAction() + " " + smile.getReceiver() + " " + smile.getTimestamp());
	}

	/** Each update type travels as its own type; the lobby's lists are never null. */
	@Test
	public void updatesKeepTheirType() {
		List<User> none = new ArrayList<User>();
		User user = new User("bob", 0, 0, 0, 0, UserState.LOGGEDIN, "mainLobby", null, null, 1, 10);
		// One update of each of the four types; the loop checks only the class and the session id,
		// not the contents.
		for (IServerContextUpdate update : new IServerContextUpdate[] {new ClientStateUpdate("S", user), new ServerContextInfoUpdate("S", none),
				new Ranking(List.of(user), "S"), new LobbyUpdate("S", user, null, null)}) {
			IServerContextUpdate back = ServerContextFromMapper.mapServerContextUpdate(ServerContextToMapper.mapServerContextUpdate(update));
			assertEquals(update.getClass(), back.getClass());
			assertEquals("S", back.getSessionId());
		}
		// Built with null for its last two arguments, the lobby update must still come back with
		// an empty user list and an empty chat list. A null list would throw from isEmpty instead
		// of failing the assert.
		LobbyUpdate lobby = (LobbyUpdate) ServerContextFromMapper.mapServerContextUpdate(
				ServerContextToMapper.mapServerContextUpdate(new LobbyUpdate("S", user, null, null)));
		assertTrue(lobby.getLogginUsers().isEmpty() && lobby.getChatMessages().isEmpty());
	}

	/** Requests are told apart by exact class, a missing session id goes out empty, unmapped requests are refused. */
	@Test
	public void requestsByExactClass() {
		ServerContextProtos.ServerContextRequest registration = ServerContextToMapper.mapServerContextRequest(null, 2,
				new RegistrationRequest("bob", "pw", "b@example.org", "1.0", "dev", 2));
		assertEquals(ServerContextProtos.ServerContextRequest.ServerContextRequestType.REGISTRATIONREQUERST, registration.getServerContextRequestType());
		// The null session id goes out as an empty string, which is the first part of "|dev|bob";
		// the device id and user name come from the registration.
		assertEquals("|dev|bob", registration.getSessionId() + "|" + registration.getDeviceId() + "|" + registration.getUserName());
		assertEquals(ServerContextProtos.ServerContextRequest.ServerContextRequestType.LOGINREQUEST,
				ServerContextToMapper.mapServerContextRequest("S", 2, new LoginRequest("bob", "pw", "", "1.0", 2)).getServerContextRequestType());
		// LogoutRequest has no mapping, so mapping it throws IllegalArgumentException instead of
		// yielding some other request type.
		assertThrows(IllegalArgumentException.class, () -> ServerContextToMapper.mapServerContextRequest("S", 2, new LogoutRequest()));
	}

	/** Velsavex states survive the round trip: no atout stays none, turned-down data and the broken rule are kept. */
	@Test
	public void velsavexStatesRoundTrip() {
		// The short constructor leaves the other fields unset, and equals after the trip shows
		// they stay unset.
		VelsavexGameState ended = new VelsavexGameState(null, GameState.State.GAMEENDED);
		assertEquals(ended, VelsavexFromProtoMapper.mapGameState(VelsavexToProtoMapper.mapGameState(ended)));
		VelsavexGameState turnedDown = new VelsavexGameState("bob", GameState.State.NEXTPLAYER, VelsavexCard.HERZ_AS, 4, 33, "eve", null, 2);
		assertEquals(turnedDown, VelsavexFromProtoMapper.mapGameState(VelsavexToProtoMapper.mapGameState(turnedDown)));

		VelsavexPlayerState opponent = VelsavexPlayerState.newInstance();
		// The nested opponent state gets cards from crateCardsForInspectible(3) and a DECLARE_20
		// turn with a card, and both must survive inside the outer state.
		opponent.crateCardsForInspectible(3);
		opponent.setGameTurn(new VelsavexGameTurn("g", "eve", VelsavexCard.PIK_DAME, VelsavexGameTurn.VelsavexAction.DECLARE_20));
		VelsavexPlayerState state = new VelsavexPlayerState(RoundResult.ROUNDWON, VelsavexBrokenRule.SHOULD_GIVE_COLOR, opponent,
				new VelsavexGameTurn("g", "bob", VelsavexGameTurn.VelsavexAction.DECLARE_ZUDREHEN),
				new ArrayList<VelsavexCard>(List.of(VelsavexCard.KARO_AS, VelsavexCard.KREUZ_BUBE)), 20, 5, 1, 2);
		VelsavexPlayerState back = VelsavexFromProtoMapper.mapPlayerState(VelsavexToProtoMapper.mapPlayerState(state));
		assertEquals(state, back);
		// The broken rule and the turn are also checked on their own, so a failure names them even
		// if equals left them out. The DECLARE_ZUDREHEN turn was built without a card, so its card
		// must stay null.
		assertEquals(VelsavexBrokenRule.SHOULD_GIVE_COLOR, back.getBrokenRule());
		assertEquals(state.getGameTurn(), back.getGameTurn());
		assertNull(back.getGameTurn().getCard());
	}

	/** ElvoRia player states keep stones and the opponent's turn; a base action goes out as GAMETURN and comes back a base action. */
	@Test
	public void elvoRiaStatesRoundTrip() {
		// The opponent holds three stones and has made a fire turn, which the joined assert below
		// reads back in order.
		ElvoRiaPlayerState state = new ElvoRiaPlayerState(new Stone[] {Stone.WOOD, Stone.EARTH},
				new ElvoRiaOpponentState(3, true, new ElvoRiaGameTurn("g", Stone.FIRE, "eve")), RoundResult.GAMEROUNDWON);
		ElvoRiaPlayerState back = ElvoRiaFromProtoMapper.mapPlayerState(ElvoRiaToProtoMapper.mapPlayerState(state));
		assertArrayEquals(state.getStones(), back.getStones());
		assertEquals(RoundResult.GAMEROUNDWON, back.getRoundResult());
		ElvoRiaGameTurn turn = back.getOpponentState().getGameTurn();
		assertEquals("3 true FIRE eve g", back.getOpponentState().getNumberOfStones() + " " + back.getOpponentState().isTurnMade() + " "
				+ turn.getStone() + " " + turn.getPlayerId() + " " + turn.getGameId());
		ElvoRiaProtos.PlayerAction baseAction = ElvoRiaToProtoMapper.mapPlayerAction("m",
				new ElvoRiaBasePlayerAction("g", "bob", ElvoRiaBasePlayerAction.GAMETURN_ACTION));
		assertEquals(ElvoRiaProtos.PlayerAction.ActionType.GAMETURN, baseAction.getActionType());
		// A base action must not come back as an ElvoRiaGameTurn even though it travels as
		// GAMETURN. The class check and toString confirm the base class and its game and player
		// ids.
		IPlayerAction baseBack = ElvoRiaFromProtoMapper.mapPlayerAction(baseAction);
		assertEquals(ElvoRiaBasePlayerAction.class, baseBack.getClass());
		assertEquals("GameId:g Player:bob ActionType:1", baseBack.toString());
	}

	/** An exception payload that holds no service exception is refused before it is read. */
	@Test
	public void exceptionPayloadReadOnlyAsServiceException() {
		// A User serializes without trouble, so its class is the only reason to refuse it;
		// checkForException must throw InvalidClassException rather than return it.
		ServerContextProtos.ServiceResponse response = ServerContextProtos.ServiceResponse.newBuilder().setException(ServerContextProtos.Exception.newBuilder()
				.setSerializedException(ByteString.copyFrom(SerializationUtils.serialize(new User("eve", 0, 0, 0, 0, UserState.LOGGEDIN, null, null, null, 1, 10))))).build();
		assertThrows(InvalidClassException.class, () -> RpcRemoteExceptionUtils.checkForException(response));
	}
}
