/*
 * Shows the server ranking as a two-line, non-selectable list. onShow sends a RankingRequest while
 * the session is logged in. onRankings rebuilds the rows from a Ranking, inserting a "..." row
 * wherever rank numbers skip, and highlights and scrolls to the local user's row.
 */
package org.synerex.common.mobile.view.lobby;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import model.User;

import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.gui.ListView;
import org.synerex.common.mobile.view.objects.AppSession;

import servercontext.Ranking;
import servercontext.RankingRequest;

public class ViewLobbyRanksTab extends AbstractView {

  class PlayerInfo {
    public String name;
    public int score;
    public int state;
    public PlayerInfo(String name, int score, int state) {
      this.name = name;
      this.score = score;
      this.state = state;
    }
  }

  public final ListView playersListView;
  
  private final List<PlayerInfo> playerInfos = new ArrayList<PlayerInfo>();

  public ViewLobbyRanksTab(int x, int y, int width, int height,
      String id) {
    super(x, y, width, height, id);

    Renderer renderer = Renderer.getInstance();
    // The list starts 60 pixels down, spans the full width and is 130 pixels shorter than the
    // screen.
    playersListView = new ListView(0, 60, renderer.virtualWidth, renderer.virtualHeight - 130, 12);
    playersListView.setSelectable(false);
    playersListView.setTwoLineItems(true);
    this.addChild(playersListView);
    
    onPlayerList();
  }
    
  public void onPlayerList() {
  }

  public void onRankings(Ranking update) {
    playerInfos.clear();
    playersListView.clearViewableChildren();
    List<User> users = update.getUsers();
    // A lastRank of 0 means no row has been added yet, so no separator can appear before the first
    // user.
    int lastRank = 0;
    int setScrollItem = -1;
    int index = 1;
    for (User user : users) {
      String localUserID = ViewApplication.getInstance().getAppSession().getUserId();
      // A separator goes in only where ranks jump by more than one: after rank 3, a user ranked 10
      // gets a "..." row first, but one ranked 4 does not.
      if (lastRank > 0 && user.getRank() > lastRank + 1) {
        playersListView.add("                            ...", "", null, "", "", null, index, true, false);
      }
      boolean selected = false;
      if (user.getUserName().equals(localUserID)) {
        selected = true;
        // The row's zero-based place in the list, counting the separator rows above it.
        setScrollItem = playersListView.getItems().size();
      }
      playersListView.add(user.getRank() + ". " + user.getUserName(), "" + Math.round(user.getPoints()), null, 
          "games played: " + (user.getGameLost() + user.getGamePat() + user.getGameWon()), 
          "won: " + user.getGameWon(),
          null, index++, true, selected);
      lastRank = user.getRank();
    }
    
    // Stays -1 when the local user is not in the ranking, and then the scroll position is left
    // unchanged.
    if (setScrollItem >= 0) {
      playersListView.scrollToItem(setScrollItem);
    }

  }

  @Override
  public void onShow(boolean isResolutionChange) {
    
    Log.v("ViewLobbyRanksTab", "`????????????????? RankingRequest...");
    
    AppSession appSession = ViewApplication.getInstance().getAppSession();
    // The request is only sent while logged in, so showing the tab before login leaves the
    // previous rows in place.
    if (appSession.isLoggedIn()) {
      Log.v("ViewLobbyRanksTab", "Sending RankingRequest...");
      ViewApplication.getInstance().sendToServer(new RankingRequest());
    }
  }

  
}
