/*
 * Carries one player action for a game: the game id, the acting player, the action type and an
 * optional card. A turn is built by a constructor or created empty and filled through the setters,
 * and newInstance copies all four fields into a new object. equals and hashCode both use exactly
 * these four fields, so equal turns hash alike.
 */
package game.velsavex;

import game.IPlayerAction;

public class VelsavexGameTurn implements IPlayerAction {
	public enum VelsavexAction {
		GAMETURN,
        DECLARE_20,
        DECLARE_40,
        DECLARE_TAUSCHEN,
        DECLARE_FERTIG,
		DECLARE_ZUDREHEN
	}

	
	private String gameId;
	private String playerId;
	private VelsavexAction actionType;
	private VelsavexCard card;

	/**
	 * Leaves every field null for code that fills the turn through the setters.
	 */
	public VelsavexGameTurn() {
		
	}

	/**
	 * For actions given without a card; card stays null, which equals and hashCode treat as a
	 * value of its own.
	 */
	public VelsavexGameTurn(String gameId, String playerId, VelsavexAction actionType) {
        this(gameId, playerId, null, actionType);
    }

	public VelsavexGameTurn(String gameId, String playerId, VelsavexCard card, VelsavexAction actionType) {
		this.gameId = gameId;
		this.playerId = playerId;
		this.actionType = actionType;
		this.card = card;
	}
	
	/**
	 * Copies the four references into a new turn.
	 */
	public static VelsavexGameTurn newInstance(VelsavexGameTurn gameTurn) {
		return new VelsavexGameTurn(gameTurn.gameId, gameTurn.playerId, gameTurn.card, gameTurn.actionType);
	}

	public VelsavexAction getActionType() {
		return actionType;
	}

	public String getGameId() {
		return gameId;
	}

	public String getPlayerId() {
		return playerId;
	}
	
	@Override
	public String toString() {
		return "[PlayerId: "+playerId+", GameId: "+gameId+"\n        ActionType: "+actionType+", Card: "+card+"]";
	}

	public VelsavexCard getCard() {
		return card;
	}


    @Override
    public int hashCode() {
        final int prime = 31;
        // Each field folds in as result = 31 * result + hash, null counting as 0; with all four
        // null the result is 31 to the fourth power, 923521.
        int result = 1;
        result = prime * result + ((actionType == null) ? 0 : actionType.hashCode());
        result = prime * result + ((card == null) ? 0 : card.hashCode());
        result = prime * result + ((gameId == null) ? 0 : gameId.hashCode());
        result = prime * result + ((playerId != null) ? playerId.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj == null) {
            return false;
        } else if(getClass() != obj.getClass()) {
            return false;
        } else {
            VelsavexGameTurn other = (VelsavexGameTurn) obj;
            // Action type compares by reference, which is value equality for an enum.
            if(this.actionType != other.actionType) {
                return false;
            } else {
                // The card is an enum constant, so comparing it by reference compares its value.
                if(this.card != other.card) {
                    return false;
                } else if(this.gameId == null) {
                    if(other.gameId != null) {
                        return false;
                    }
                } else if(!this.gameId.equals(other.gameId)) {
                    return false;
                }
                if(this.playerId == null) {
                    if(other.playerId != null) {
                        return false;
                    } 
                } else if(!this.playerId.equals(other.playerId)) {
                    return false;
                }

                
                // Reached only when type, card, game id and player id all match, two nulls
                // counting as equal.
                return true;
            }
        }
    }

    public void setActionType(VelsavexAction actionType) {
        this.actionType = actionType;
    }
    
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setCard(VelsavexCard card) {
        this.card = card;
    }

}
