/*
 * Base ElvoRia move holding game id, player id and a numeric action type; the no-arg constructor
 * and setters allow bean-style building, such as by a JSON mapper.
 */
package game.elvoRia;

import game.IPlayerAction;

/*
 * Base player action of the ElvoRia game
 */
public class ElvoRiaBasePlayerAction implements IPlayerAction
{
	/**
	 * Only action type defined here; a no-arg instance starts at 0, not this value.
	 */
	public static final int GAMETURN_ACTION = 1;

	private String gameId;
	private String playerId;
	private int actionType;

	public ElvoRiaBasePlayerAction()
	{
	}

	public ElvoRiaBasePlayerAction(String gameId, String playerId, int actionType)
	{
		this.gameId = gameId;
		this.playerId = playerId;
		this.actionType = actionType;
	}

	public int getActionType()
	{
		return actionType;
	}

	public String getGameId()
	{
		return gameId;
	}

	public String getPlayerId()
	{
		return playerId;
	}

	@Override
	public String toString()
	{
		return "GameId:" + gameId + " Player:" + getPlayerId() + " ActionType:" + actionType;
	}

	/**
	 * Exposes the constant through an instance getter, so getter-based serializers emit it as a
	 * property.
	 */
	public int getGAMETURN_ACTION()
	{
		return GAMETURN_ACTION;

	}

	public void setActionType(int actionType)
	{
		this.actionType = actionType;
	}

	public void setGameId(String gameId)
	{
		this.gameId = gameId;
	}

	public void setPlayerId(String playerId)
	{
		this.playerId = playerId;
	}

}
