/*
 * Shows the other logged-in players next to a chat panel: side by side in landscape, stacked in
 * portrait. onPlayerList replaces the name-keyed playerInfos map, leaving out the local user, and
 * redraws the list. updatePlayerScores changes the same map in place from a Ranking. Selecting a
 * row opens a challenge dialog offering the stakes both players can pay, and confirming it hands
 * the name and stake to the parent ViewLobby. Typed chat lines are sent to the server, and
 * onChatMessage appends incoming ones.
 */
package org.synerex.common.mobile.view.lobby;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.User;
import model.UserState;

import org.synerex.common.android.Cache;
import org.synerex.common.android.Renderer;
import org.synerex.common.android.SoundManager;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.ChallengePlayerMessageBox;
import org.synerex.common.mobile.view.gui.IListViewListener;
import org.synerex.common.mobile.view.gui.IMessageBoxListener;
import org.synerex.common.mobile.view.gui.ITextInputListener;
import org.synerex.common.mobile.view.gui.ListView;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.gui.TextInput;
import org.synerex.common.mobile.view.objects.ViewableImage;

import servercontext.Ranking;

public class ViewLobbyPlayersTab extends AbstractView
                                 implements
                                 IListViewListener,
                                 IMessageBoxListener,
                                 ITextInputListener {

  private final String TAG = getClass().getSimpleName();

  /**
   * Mutable so that updatePlayerScores can change score and game counts in place without
   * rebuilding the map.
   */
  class PlayerInfo {

    public String name;

    public double score;

    public UserState state;

    /**
     * Sum of games won, lost and drawn ("pat"), filled in both by onPlayerList and by
     * updatePlayerScores.
     */
    public int gamesPlayed;

    public int gamesWon;

    /**
     * The player's credit balance; onItemSelected offers no stake above it.
     */
    public int credits;

    public PlayerInfo(String name, double score, int gamesPlayed,
        int gamesWon, UserState state, int credits) {
      this.name = name;
      this.score = score;
      this.state = state;
      this.gamesPlayed = gamesPlayed;
      this.gamesWon = gamesWon;
      this.credits = credits;
    }
  }

  public final ListView playersListView;

  public final ListView chatListView;

  Button sendButton;

  TextInput chatTextInput;

  /**
   * Must stay in ascending order, because the stake loop in onItemSelected stops at the first
   * value that either player cannot pay.
   */
  private static int[] CHALLENGE_CREDIT_VALUES = { 1, 5, 10, 20 };

  ChallengePlayerMessageBox mbChallengePlayerConfirm;

  /**
   * Set when the challenge dialog opens and read back in onMessageBoxResult once the user
   * confirms.
   */
  String challengePlaywerID = null;

  /**
   * Keyed by user name and never holds the local user. onPlayerList replaces the whole map, while
   * updatePlayerScores changes its entries in place.
   */
  private Map<String, PlayerInfo> playerInfos = new HashMap<String, PlayerInfo>();

  @Override
  public void onShow(boolean isResolutionChange) {

  }

  public ViewLobbyPlayersTab(int x, int y, int width, int height,
                             String id) {
    super(x, y, width, height, id);

    Renderer renderer = Renderer.getInstance();
    int chatWidth;
    int chatHeight;
    int playersListWidth;
    int playersListHeight;
    int chatX;
    int chatY;
    int playersListY;
    int playersListX;
    int chatTextInputY;
    int chatTextInputWidth;
    int chatTextSize;
    int chatLineHeight;
    int titleSize;

    // Landscape puts the list in the left half and the chat in the right half, both running from
    // titleSize down to the text input. With virtualWidth 800 the list is 397 wide and the chat
    // starts at x 401 with width 394.
    if (renderer.isLandscapeMode()) {
      titleSize = 60;
      int bottomHeight = 60;

      chatTextSize = 20;
      chatLineHeight = chatTextSize + 40;

      chatTextInputWidth = renderer.virtualWidth - 16;
      // Leaves the bottom bar, an 8-pixel gap and the title height below the input; a
      // virtualHeight of 480 gives 480-60-8-60 = 352.
      chatTextInputY = renderer.virtualHeight - bottomHeight - 8 
          - titleSize;

      playersListX = 0;
      playersListWidth = (renderer.virtualWidth / 2) - 3;
      playersListY = titleSize;
      chatY = playersListY;
      playersListHeight = chatTextInputY - playersListY;
      chatHeight = playersListHeight;
      chatX = (renderer.virtualWidth / 2) + 1;
      chatWidth = (renderer.virtualWidth / 2) - 6;

    } else {
      // Portrait gives the chat a fixed 188-pixel band ending just below the input's top, and the
      // list fills the space above with a 10-pixel gap. With virtualHeight 800 the input is at
      // 672, the chat at 486 and the list is 416 high.
      titleSize = 60;
      int bottomHeight = 60;

      chatTextSize = 20;
      chatLineHeight = chatTextSize + 40;

      chatTextInputWidth = renderer.virtualWidth - 1;
      chatTextInputY = renderer.virtualHeight - bottomHeight - 8
          - titleSize;
      chatHeight = 188;
      chatY = chatTextInputY - chatHeight + 2;
      chatX = 0;
      chatWidth = renderer.virtualWidth;
      playersListY = titleSize;
      playersListHeight = chatY - playersListY - 10;
      playersListX = 0;
      playersListWidth = renderer.virtualWidth;
    }

    chatTextInput = new TextInput(8, chatTextInputY, "", null, null, "",
        "chat message", 1, titleSize, chatTextSize, "send", "cancel",
        ViewableInfosGui.TEXT_INPUT_CHAT_LEFT,
        ViewableInfosGui.TEXT_INPUT_CHAT_CENTER,
        ViewableInfosGui.TEXT_INPUT_CHAT_RIGHT);
    chatTextInput.setInfieldLabel("Enter a chat message here!");
    chatTextInput.setExtraSize(22);
    chatTextInput.setWidth(chatTextInputWidth);
    chatTextInput.setListener(this);
    chatTextInput.setHorizontalCenter(true);

    this.addChild(chatTextInput);

    chatListView = new ListView(chatX, chatY, chatWidth, chatHeight, 4,
        19);
    Cache cache = Cache.getInstance();
    chatListView.partBottomLeft = new ViewableImage(
        ViewableInfosGui.LIST_VIEW_CHAT_BOTTOM_LEFT,
        cache.get(ViewableInfosGui.LIST_VIEW_CHAT_BOTTOM_LEFT));
    chatListView.partBottomLeft.setVisible(true);

    chatListView.partBottomCenter = new ViewableImage(
        ViewableInfosGui.LIST_VIEW_CHAT_BOTTOM_CENTER,
        cache.get(ViewableInfosGui.LIST_VIEW_CHAT_BOTTOM_CENTER));
    chatListView.partBottomCenter.setVisible(true);

    chatListView.partBottomRight = new ViewableImage(
        ViewableInfosGui.LIST_VIEW_CHAT_BOTTOM_RIGHT,
        cache.get(ViewableInfosGui.LIST_VIEW_CHAT_BOTTOM_RIGHT));
    chatListView.partBottomRight.setVisible(true);

    // Runs after the three bottom parts are assigned, so it works with the images set just above.
    chatListView.calcDims();

    chatListView.setTwoLineItems(false);
    chatListView.setSelectable(false);
    chatListView.setListener(this);

    chatListView.add("Welcome to the chat!", null, null, 0, true);

    this.addChild(chatListView);

    // Two-line rows with this view as listener, so selecting a player calls onItemSelected.
    playersListView = new ListView(playersListX, playersListY, playersListWidth, playersListHeight, 12);
    playersListView.setTwoLineItems(true);
    playersListView.setListener(this);

    this.addChild(playersListView);


  }

  /**
   * Empties only the visible player rows; playerInfos and the chat stay as they are.
   */
  public void clear() {
    playersListView.clearViewableChildren();
  }

  /**
   * Synchronized so that two lists arriving together cannot interleave their map swaps. A user is
   * skipped when their name equals the session's user id. If a name repeats, the later entry
   * overwrites the earlier one.
   */
  public synchronized void onPlayerList(List<User> users) {
    Map<String, PlayerInfo> newPlayerInfos = new HashMap<String, PlayerInfo>();
    
    final String localUserID = ViewApplication.getInstance().getAppSession().getUserId();
    Log.v(TAG, "onPlayerList(): localUserID: " + localUserID);

    for (User user : users) {
      Log.v(TAG, "onPlayerList(): received player info: " + user.getUserName() + " score: " + user.getPoints());
      if (!user.getUserName().equals(localUserID)) {
        newPlayerInfos.put(user.getUserName(), new PlayerInfo(user.getUserName(), user.getPoints(), user.getGameWon() + user.getGameLost() + user.getGamePat(), user.getGameWon(),
            user.getUserState(), user.getCredits()));
      }
    }
    
    // The previous map is handed to fillPlayerList so that names not in it are treated as new
    // arrivals.
    Map<String, PlayerInfo> oldPlayerInfos = playerInfos;
    playerInfos = newPlayerInfos;
    fillPlayerList(oldPlayerInfos);
  }

  /**
   * Matches ranking entries to shown players by name and ignores names that are not listed. State
   * and credits keep their old values.
   */
  public void updatePlayerScores(Ranking update) {
    for (User rankingUser : update.getUsers()) {
      for (PlayerInfo loggedInUser : playerInfos.values()) {
        if (loggedInUser.name.equals(rankingUser.getUserName())) {
          loggedInUser.score = rankingUser.getPoints();
          loggedInUser.gamesPlayed = rankingUser.getGameWon() + rankingUser.getGameLost() + rankingUser.getGamePat();
          loggedInUser.gamesWon = rankingUser.getGameWon();
          Log.v(TAG, "updatePlayerScores(): updating player info: " + loggedInUser.name + " score: " + loggedInUser.score);
        }
      }
    }

    // Passing the current map as the old one means no player counts as new, so nothing fades in
    // and no sound plays.
    fillPlayerList(playerInfos);
  }

  private void fillPlayerList(Map<String, PlayerInfo> oldPlayerInfos) {
    // Saves the scroll offset and restores it after the rebuild, so the list keeps its place after
    // a refresh.
    int scrollY = playersListView.getScrollY();
    playersListView.clearViewableChildren();

    int index = 0;
    // Rows follow HashMap iteration order, so they are not sorted by name or score.
    for (PlayerInfo pInfo : playerInfos.values()) {
      Log.v(TAG, "fillPlayerList(): player: " + pInfo.name + " score: " + pInfo.score + " state: " + pInfo.state);
      String text = pInfo.name;
      if (pInfo.state == UserState.INGAME) {
        text += " (playing)";
      }
      // The score is rounded for display (12.6 shows as "13"). The true/false argument in the
      // fourth-from-last position is true only for players whose state is LOGGEDIN.
      ListView.Item item = playersListView.add(text, "" + Math.round(pInfo.score), null, 
          "games played: " + pInfo.gamesPlayed, 
          "won: " + pInfo.gamesWon, 
          null, index++, pInfo.state == UserState.LOGGEDIN, false);
      // Each name that was absent from the previous map fades in and plays the challenge sound
      // once, on that refresh only.
      if (!oldPlayerInfos.containsKey(pInfo.name)) {
        item.fadeIn();
        SoundManager.getInstance().play(SoundManager.CHALLENGE);
      }
    }
    
    playersListView.setScrollY(scrollY);
  }

  /**
   * The id is used as the player name, both in the dialog text and as the key into playerInfos.
   */
  @Override
  public void onItemSelected(String id) {
    
    
    // Only checks that the local user can spend 1 credit, the smallest stake; the stakes offered
    // below are those both players can pay.
    if (!ViewApplication.getInstance().getAppSession().canSpendCredits(1)) {
      // Both dialogs are only shown if the tab has a parent; the parent takes focus and holds the
      // box.
      MessageBox mb = new MessageBox("Not enough credits left\nto challegne a player.\nPlease buy new credits,\nor wait to be challenged.",
          MessageBox.BUTTONS_OK, "OK", "");
      mb.setListener(this);
      if (this.parent != null) {
        this.parent.setFocusView(mb);
        this.parent.addChild(mb);
      }
    } else {
      
      challengePlaywerID = id;

      List<Integer> credits = new ArrayList<Integer>();
      // Offers each stake in ascending order up to the target's and the local user's credits and
      // stops at the first one above them; with 7 credits the choices are 1 and 5. This depends on
      // CHALLENGE_CREDIT_VALUES being sorted, and on id being a key in playerInfos.
      for (int i=0; i<CHALLENGE_CREDIT_VALUES.length && CHALLENGE_CREDIT_VALUES[i] <= playerInfos.get(id).credits
          && ViewApplication.getInstance().getAppSession().canSpendCredits(CHALLENGE_CREDIT_VALUES[i]); i++) {
        credits.add(CHALLENGE_CREDIT_VALUES[i]);
      }

      // If the target has fewer credits than the smallest stake, the list is empty and the dialog
      // still opens with no stake choices.
      mbChallengePlayerConfirm = new ChallengePlayerMessageBox("challenge player\n" + challengePlaywerID + "?",
          MessageBox.BUTTONS_SUBMIT_CANCEL, "challenge", "cancel", credits);
      mbChallengePlayerConfirm.setListener(this);
      if (this.parent != null) {
        this.parent.setFocusView(mbChallengePlayerConfirm);
        this.parent.addChild(mbChallengePlayerConfirm);
      }

    }
    
    
  }

  @Override
  public void onMessageBoxResult(MessageBox caller, int buttonIndex) {
    // Only the challenge dialog is acted on, and only for button 0, which is "challenge"; the
    // not-enough-credits box's result is ignored. This assumes parent is a ViewLobby.
    if (caller == mbChallengePlayerConfirm) {
      if (buttonIndex == 0) {

        ((ViewLobby)parent).challengePlayer(challengePlaywerID, mbChallengePlayerConfirm.getCreditsSelected());
      }
    }
  }

  @Override
  public void onTextInputDone(TextInput source) {
    // Empty input sends nothing. After sending, the field is reset to empty so the next message
    // starts blank.
    if (((String) source.getViewable()).length() == 0) {
      return;
    }
    String msg = (String) source.getViewable();

    ViewApplication.getInstance().sendChatMessagetoSpace(msg, null);

    source.setViewable("");
  }

  public void clearChatMessages() {
    if (chatListView != null) chatListView.clearViewableChildren();    
  }

  /**
   * Splits the message on newlines and puts the sender's name, in the list's markup tags, only
   * before the first line. "hi\nthere" from bob becomes "bob: hi" followed by "there". The list
   * then scrolls to the bottom so the newest line is visible.
   */
  public void onChatMessage(String sender, String message) {
    String[] lines = message.split("\n");
    boolean isFirstLine = true;
    for (String line : lines) {
      if (isFirstLine) {
        chatListView.addWrapping("<187 196 201>" + sender + ":<default> " + line);
      } else {
        chatListView.addWrapping(line);
      }
      isFirstLine = false;
    }
    
    chatListView.scrollToBottom();
    
  }
}
