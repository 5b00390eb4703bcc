/*
 * Delivers state changes for a local game. For a given player id it looks up that player's
 * listener and passes it the game's overall state together with that player's own state.
 */
package org.synerex.fiveElements.ctrl;

import game.Game;
import game.GameState;
import game.IGameContextListener;
import game.LocalStateChangeNotifier;
import game.elvoRia.ElvoRiaPlayerState;

import java.util.Map;

public class LocalStateChangeNotifierElvoRia extends LocalStateChangeNotifier<GameState, ElvoRiaPlayerState>
{
    public LocalStateChangeNotifierElvoRia(
            Map<String, IGameContextListener<GameState, ElvoRiaPlayerState>> playerGameContextMap)
    {
        super(playerGameContextMap);
    }

    @Override
    public void notifyPlayerAboutStateChange(Game<GameState, ElvoRiaPlayerState> game, String playerId)
    {
        // Each listener receives only its own player's state. The lookup uses the map passed to
        // the constructor, such as the bot-and-player map built by LocalGameInitializerElvoRia.
        getGameContextListener(playerId).playerStateChanged(game.getGameState(), game.getPlayerState(playerId));
    }
}
