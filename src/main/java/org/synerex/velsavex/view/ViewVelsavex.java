/*
 * Draws a card-game board on Android and turns touches and button presses into actions for the
 * controller. The constructor registers the view as listener on five declare buttons, and setCtrl
 * must run before any touch or action method, because those read game state through ctrlM and send
 * actions through ctrlS. A touch down lifts a playable hand card, plus its meld partner when a 20
 * or 40 can be declared. Move drags it, and up either drops it on the table area and posts an
 * action or animates it back. The controller calls the action* methods to sync hand, opponent
 * cards, stack, atout and buttons with the state model.
 */
package org.synerex.velsavex.view;

import android.util.Log;

import game.RoundResult;
import game.Util;
import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexGameState.Mode;
import game.velsavex.VelsavexGameTurn.VelsavexAction;

import java.util.ArrayList;

import org.synerex.common.android.Cache;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.ctrl.ICtrl;
import org.synerex.common.mobile.ctrl.Settings;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.IViewableImage;
import org.synerex.common.mobile.view.objects.ViewableArea;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.velsavex.ctrl.CtrlVelsavex;
import org.synerex.velsavex.ctrl.CtrlVelsavexStateModel;
import org.synerex.velsavex.ctrl.GameBoardAction;
import org.synerex.velsavex.model.ModelVelsavex;
import org.synerex.velsavex.view.ViewablesVelsavex.Elements;

public class ViewVelsavex extends AbstractView implements IButtonListener { 
	private static final String TAG = ViewVelsavex.class.getSimpleName();
	
	/**
	 * Static, so every instance shares it; its isSelected(x, y) alone decides in
	 * dropSelectedElement whether a release counts as a play.
	 */
	public static IViewable table = new ViewableArea(ImagesVelsavex.TABLE, "table");
	/**
	 * Holds the allowed-to-play flag that gates every touch handler, the elements chosen on a
	 * drop, and the atout card.
	 */
	public ModelVelsavex model;
	public ViewGameInfoVelsavex viewablesGameInfo = new ViewGameInfoVelsavex();
	
	
	/**
	 * Both controller references stay null until setCtrl runs; ctrlS receives view actions, while
	 * ctrlM is only queried for game state.
	 */
	private CtrlVelsavex ctrlS;
	private CtrlVelsavexStateModel ctrlM;
	
	IViewable hiddenElementDrawn;
	
	public ViewVelsavex(ModelVelsavex theModel) {
		this.model = theModel;
		
		Log.d(TAG, "Setting Button-Listeners.");
		
		((Button)Elements.DECLARE_20_BUTTON.viewable).setListener(this);
		((Button)Elements.DECLARE_40_BUTTON.viewable).setListener(this);
		((Button)Elements.DECLARE_ZUDREHEN_BUTTON.viewable).setListener(this);
		((Button)Elements.DECLARE_TAUSCHEN_BUTTON.viewable).setListener(this);
		((Button)Elements.DECLARE_FERTIG_BUTTON.viewable).setListener(this);

	}

	/**
	 * Rebuilt from scratch on each onShow through init and setPositions.
	 */
	protected ViewablesVelsavex viewables = new ViewablesVelsavex();
	public void setCtrl(ICtrl ctrl) {
		// The cast throws ClassCastException unless the controller passed in is a CtrlVelsavex.
		this.ctrlS = (CtrlVelsavex)ctrl;
		this.ctrlM = ctrlS.getCtrlModel();
	}
	
	@Override
	public synchronized void onShow(boolean isResolutionChange) {
		Log.v(TAG, "onShow()...");
		// Elements must be created and positioned before they are handed over as children, or the
		// children list would hold unpositioned viewables.
		viewables.init();
		viewables.setPositions();
		this.setViewableChildren(viewables.getViewables());

		// put the card stack cards on top
		for (ViewableImage shadow : viewables.cardStackCards) {
			// Each putChildOnTop raises a child above all earlier ones, so the stack cards end
			// above the board and the button raised next ends above them.
			this.putChildOnTop(shadow);
		}
		
		// put the declare button on top of card stack
		this.putChildOnTop(Elements.DECLARE_ZUDREHEN_BUTTON.viewable);
	}
	public ViewGameInfoVelsavex getViewablesGameInfo() {
		return viewablesGameInfo;
	}
	
	/**
	 * Selection shared across down, move and up: set on down, followed on move, and cleared on
	 * every up.
	 */
	protected IViewable onTouchSelectedElement1;
	/**
	 * Stays null unless the touched card belongs to a meld that can currently be declared.
	 */
	protected IViewable onTouchSelectedElement2; // optional second viewable element (->selected meld)


	@Override
	/**
	 * returns null or the player card selected on touch event
	 * if this is one of the cards of a declarable meld,
	 * the other card of the meld is selected as well.
	 */
	public IViewable onTouchEventDown(int x, int y) {
		// The base class returns the element under the point, or null when nothing is hit.
		IViewable onTouchSelectedElement = super.onTouchEventDown(x, y);

		// Only player cards react, and only while the model allows play; any other hit returns
		// null and clears the first selection.
		if (isAllowedToTouch(onTouchSelectedElement) && ViewablesVelsavex.isPlayerCard(onTouchSelectedElement)) {
			onTouchSelectedElement.setXYOnTouch(x, y);
			// Enlarged to 1.5 while dragged; dropSelectedElement sets it back to 1.0 on release.
			onTouchSelectedElement.setScale(1.5F);
			onTouchSelectedElement.putOnTop();
			onTouchSelectedElement.setZRenderShadow(8);
			this.onTouchSelectedElement1 = onTouchSelectedElement;
			
			VelsavexCard selectedCard = ViewablesVelsavex.mapToCard(onTouchSelectedElement);
			// if the selectedCard is part of a meld, also play the other card,
			// check 20 and 40, because meld can not be declared overlapping
			if(canDeclare20() && Util.containsCard(ctrlM.get20(), selectedCard) ||
					canDeclare40() && Util.containsCard(ctrlM.get40(), selectedCard)
			) {
				// Both meld lists are searched, and the 40 loop runs even after a hit in the 20
				// loop, so a 40 partner overwrites a 20 partner. Example: get20() holds [Q, K] and
				// K is touched, giving Q.
				VelsavexCard secondSelectedCard = null;
				for(ArrayList<VelsavexCard> couple : ctrlM.get20()) {
					// Cards are matched by identity (==), so this relies on get20()/get40()
					// holding the same VelsavexCard instances as the hand.
					if(couple.get(0) == selectedCard) {
						secondSelectedCard = couple.get(1);
						break;
					} else if(couple.get(1) == selectedCard) {
						secondSelectedCard = couple.get(0);
						break;
					} 
				}
				for(ArrayList<VelsavexCard> couple : ctrlM.get40()) {
					if(couple.get(0) == selectedCard) {
						secondSelectedCard = couple.get(1);
						break;
					} else if(couple.get(1) == selectedCard) {
						secondSelectedCard = couple.get(0);
						break;
					} 
				}
				// Maps the partner card back to its hand viewable by identity; if no hand card
				// matches, onTouchSelectedElement2 is left unchanged.
				for(Elements playerCard : Elements.playerCards) {
					VelsavexCard playerCardType = ViewablesVelsavex.mapToCard(playerCard.viewable);
					if (playerCardType == secondSelectedCard) {
						onTouchSelectedElement2 = playerCard.viewable;
						onTouchSelectedElement2.setZRenderShadow(8);
					}
				}
			}
		}
		else {
			this.onTouchSelectedElement1 = null;
			onTouchSelectedElement = null;
		}
		return onTouchSelectedElement;
	}
	
	public ArrayList<ArrayList<VelsavexCard>> getCouples() { 
		// Returns an empty list when nothing is declared; otherwise it returns the model's own
		// list object rather than a copy.
		ArrayList<ArrayList<VelsavexCard>> couples = new ArrayList<ArrayList<VelsavexCard>>(); 
		if (declared20()) {
			couples = ctrlM.get20();
		} else if (declared40()) {
			couples = ctrlM.get40();
		}
		return couples;
	}
	
	@Override
	public IViewable onTouchEventMove(int x, int y) {
		IViewable viewable = null;
		// The base handler runs on every move, even when this view ignores the drag.
		super.onTouchEventMove(x, y);

		if(isAllowedToTouch(onTouchSelectedElement1)) {
			onTouchSelectedElement1.setXYOnTouch(x, y);
			// The partner follows to the left of the dragged card, offset by its width plus 10
			// pixels. Example: x 300 and width 80 put the partner at x 210.
			if(onTouchSelectedElement2 != null)
				onTouchSelectedElement2.setXYOnTouch(x - onTouchSelectedElement1.getWidth() - 10, y);
			viewable = onTouchSelectedElement1;
		}
		else {
			this.onTouchSelectedElement1 = null;
		}

		return viewable;
	}

	@Override
	public IViewable onTouchEventUp(int x, int y) {
		super.onTouchEventUp(x, y);
		// The first selection is null here when the touch down was rejected, so nothing is played.
		if(isAllowedToTouch(onTouchSelectedElement1)) {
			// when selected to put away and the player can make the selected move 
			if(dropSelectedElement(onTouchSelectedElement1, x,y)) {
			
				// Play is disabled and the buttons hidden before the action is sent, so further
				// touches are ignored until the model allows play again.
				model.setAllowedToPlay(false);
				this.hideSpecialMoveButtons();
				model.setSelectedElement(onTouchSelectedElement1);
				model.setSelectedElement2(onTouchSelectedElement2);
				Log.v(TAG, "onTouchEventUp(): player selected: onTouchSelectedElement: " + onTouchSelectedElement1);
				VelsavexCard selectedCard = ViewablesVelsavex.mapToCard(onTouchSelectedElement1);
				Log.v(TAG, "    this is the card: " + selectedCard);
				// Action choice: declare20 first, then declare40, else a plain turn; because the
				// canDeclare checks test declared, a meld already declared falls through to
				// gameTurn.
				if(canDeclare20() && Util.containsCard(ctrlS.getCtrlModel().get20(), selectedCard)) {
					ctrlS.viewAction(GameBoardAction.declare20(selectedCard));
				} else if(canDeclare40() && Util.containsCard(ctrlS.getCtrlModel().get40(), selectedCard)) {
					ctrlS.viewAction(GameBoardAction.declare40(selectedCard));
				} else {
					ctrlS.viewAction(GameBoardAction.gameTurn(selectedCard));
				}
			}
			// Both selections are cleared whether the card was dropped or returned to the hand.
			this.onTouchSelectedElement1 = null;
			this.onTouchSelectedElement2 = null;
		}
		else {
			this.onTouchSelectedElement1 = null;
			this.onTouchSelectedElement2 = null;
		}
		
		return null;
	}
	
	/**
	 * @param element
	 * @param x
	 * @param y
	 * @return true if element is dropped on table 
	 */
	private boolean dropSelectedElement(IViewable element, int x, int y) {
		// Stays true unless the release point lies outside the table area.
		boolean dropped = true;
		
		boolean isSelected = table.isSelected(x, y);
		
		if(isSelected) {
			if(onTouchSelectedElement2 != null) {
				// The partner lands 25 pixels right of and below the first card's target, so it
				// does not sit exactly under it.
				onTouchSelectedElement2.actionMoveTo(ImagesVelsavex.YOUR_TURN.getXCoordinateStart()+25, // + 25 pixel to the right and down, otherwise second meld card is exactly underneath first
						ImagesVelsavex.YOUR_TURN.getYCoordinateStart() + 25,
						0, true);
				onTouchSelectedElement2.setScale(1.0F);
				onTouchSelectedElement2.putOnTop();
			}
			element.actionMoveTo(ImagesVelsavex.YOUR_TURN, true);
			element.setScale(1.0F);
			element.putOnTop();
		} else {
			if(onTouchSelectedElement2 != null) {
				onTouchSelectedElement2.actionMoveToResetCoordinatesAndShow(
						DEFAULT_MOVE_TIME * Settings.getInstance().getAnimSpeedMultiplierVal(),
						0);
				onTouchSelectedElement2.setScale(1.0F);
				onTouchSelectedElement2.putOnTop();
			}
			// Animates back to start coordinates over DEFAULT_MOVE_TIME scaled by the user's
			// animation speed multiplier.
			element.actionMoveToResetCoordinatesAndShow(
					DEFAULT_MOVE_TIME * Settings.getInstance().getAnimSpeedMultiplierVal(),
					0);
			element.setScale(1.0F);
			element.putOnTop();
			dropped = false;
		}

		return dropped;
	}

	private boolean isAllowedToTouch(IViewable element) {
		// The null check comes first, so a missing selection never reaches the model.
		return element != null && model.isAllowedToPlay(); 
	}

	/**
	 * Clears the previous trick with temporary card viewables that delete themselves after moving
	 * off screen, then resets the hand and animates the newly drawn card in.
	 */
	public void actionNewRoundStarted(IViewable playerElementDrawn1, IViewable playerElementDrawn2) {
		Log.v(TAG, "actionNewRoundStarted: ctrlM: " + ctrlM);
		Log.v(TAG, "\toppCardDrawn: " + ctrlM.getOppCardDrawn());
		Log.v(TAG, "\toldRoundResult: " + ctrlM.getOldRoundResult());
		
		// draw the card depending on the result of the last round
		// throw away the old opponentDrawn
		if(playerElementDrawn1 != null) {
			int targetY = 0;
			// The throw-away direction follows the round result: ROUNDWON moves to the virtual
			// height, off the bottom; ROUNDLOOSE moves to minus a card height, off the top; any
			// other result targets y 0.
			if(ctrlM.getRoundResult()== RoundResult.ROUNDWON) targetY = Renderer.getInstance().getVirtualHeight();
			else if(ctrlM.getRoundResult()== RoundResult.ROUNDLOOSE) targetY = -Elements.OPP_TURN_1.viewable.getHeight();
			
			// A temporary image placed at OPP_TURN_1 with the card-back bitmap; it must be added
			// as a child to be rendered, and actionMoveToAndDelete removes it after the move.
			IViewableImage throwAwayCard = new ViewableImage(ImagesVelsavex.OPP_TURN_1, Cache.getInstance().get(ImagesVelsavex.CARD_BACK));
			throwAwayCard.setShadowImage(ImagesVelsavex.CARD_SHADOW);
			throwAwayCard.setZRenderShadow(8);

			throwAwayCard.actionMoveToAndDelete(Elements.OPP_TURN_1.viewable.getXRender(), targetY, 0, Settings.getInstance().getAnimSpeedMultiplierVal()* 1.0F);
			addChild(throwAwayCard);
			throwAwayCard.putOnTop();
			
			// also throw the second away synchronously	
			if(Elements.OPP_TURN_2.viewable.isVisible()) {
				IViewableImage throwAwayCard1 = new ViewableImage(ImagesVelsavex.OPP_TURN_2, Cache.getInstance().get(ImagesVelsavex.CARD_BACK));
				throwAwayCard1.setShadowImage(ImagesVelsavex.CARD_SHADOW);
				throwAwayCard1.setZRenderShadow(8);
				// The second discarded card moves up and off the top in every case, whatever the
				// round result.
				throwAwayCard1.actionMoveToAndDelete(Elements.OPP_TURN_1.viewable.getXRender(), -Elements.OPP_TURN_1.viewable.getHeight() , 0, Settings.getInstance().getAnimSpeedMultiplierVal()* 1.0F);
				addChild(throwAwayCard1);
				throwAwayCard1.putOnTop();
			}

			// also throw away a card with the image of the player's drawn card
			IViewableImage throwAwayCard1 = new ViewableImage(playerElementDrawn1.getImageInfo(), Cache.getInstance().get(ImagesVelsavex.CARD_BACK));
			throwAwayCard1.setShadowImage(ImagesVelsavex.CARD_SHADOW);
			throwAwayCard1.setZRenderShadow(8);
			
			throwAwayCard1.actionMoveToAndDelete(Elements.OPP_TURN_1.viewable.getXRender(), targetY, 0, 
					Settings.getInstance().getAnimSpeedMultiplierVal()* 1.0F);

			addChild(throwAwayCard1);
			throwAwayCard1.putOnTop();
		} 
		
		// Visibility of both opponent slots follows whether the model still reports a drawn card
		// for each.
		if(ctrlM.getOppCardDrawn() != null) {
			Elements.OPP_TURN_1.viewable.setVisible(true);
		} else {
			Elements.OPP_TURN_1.viewable.setVisible(false);
		}
		
		if(ctrlM.getOppSecondCardDrawn() != null) {
			Elements.OPP_TURN_2.viewable.setVisible(true);
		} else {
			Elements.OPP_TURN_2.viewable.setVisible(false);
		}

		// set back to initial position
		for(Elements card : Elements.playerCards) {
			// The whole hand goes back to its start coordinates before the drawn card animates in.
			card.viewable.setXYToStartCoords();
		}
		
		if(playerElementDrawn1 != null) {
			// With at least five cards in hand the drawn card flies in from the atout or the
			// stack; with fewer it is placed at its start position directly.
			if (ctrlM.getCards().size() >= 5) {
				boolean gotDealtAtout = false;
				for(VelsavexCard c : ctrlM.getCards()) {
					// The atout check compares by identity, so the hand must hold the same
					// instance the model returns.
					if(c == model.getAtout()) gotDealtAtout = true;
				}
				if(gotDealtAtout) {
					playerElementDrawn1.setXY(ImagesVelsavex.CARD_ATOUT.xCoordinateStart, ImagesVelsavex.CARD_ATOUT.yCoordinateStart);
				} else {
					// Starts at the stack centre, shifted 2 pixels per hand card plus 20, right
					// and up. Example: five cards put it 30 pixels right and 30 up, rotated 90.
					playerElementDrawn1.setXY(ImagesVelsavex.CARD_STACK.xCoordinateStart + ImagesVelsavex.CARD_STACK.width / 2
							+ ctrlM.getCards().size() * 2 + 20, ImagesVelsavex.CARD_STACK.yCoordinateStart + ImagesVelsavex.CARD_STACK.height / 2
							- (ctrlM.getCards().size()) * 2 - 20);
					playerElementDrawn1.setRot(90);
				}
				playerElementDrawn1.setZRenderShadow(7);

				playerElementDrawn1.actionMoveToResetCoordinatesAndShow(
						DEFAULT_MOVE_TIME * Settings.getInstance().getAnimSpeedMultiplierVal(),
						 0.7f);
			}
			else { // put the drawn card directly at its start position
				playerElementDrawn1.setXY(playerElementDrawn1.getXStart(), playerElementDrawn1.getYStart());
			}
		}
		
	}

	// hide all declare buttons
	public void hideSpecialMoveButtons() {
		Elements.DECLARE_20_BUTTON.viewable.setVisible(false);
		Elements.DECLARE_40_BUTTON.viewable.setVisible(false);
		Elements.DECLARE_FERTIG_BUTTON.viewable.setVisible(false);
		Elements.DECLARE_TAUSCHEN_BUTTON.viewable.setVisible(false);
		Elements.DECLARE_ZUDREHEN_BUTTON.viewable.setVisible(false);
	}
	
	/**
	 * All three must hold: the player draws first, no 20 is declared yet, and the model lists at
	 * least one 20 couple.
	 */
	public boolean canDeclare20() {
		return doIdrawFirst() && !declared20() && !ctrlM.get20().isEmpty();
	}
	public boolean canDeclare40() {
		return doIdrawFirst() && !declared40() && !ctrlM.get40().isEmpty();
	}

	/**
	 * True only on the player's move while the state is initialized, round started or refresh.
	 */
	public boolean doIdrawFirst() {
		return ctrlM.isMyMove() && (ctrlM.isStateInitialized() || ctrlM.isStateRoundStarted() || ctrlM.isStateRefresh());
	}
	
	public void actionUpdateSpecialMoveButtons() {
		Log.v(TAG, "actionUpdatenSpecialMoveButtons(): doIDrawFirst: " + doIdrawFirst() + ", isMyMove: " + ctrlM.isMyMove());
		// Every button is hidden before the checks, so any button the checks do not show stays
		// hidden.
		this.hideSpecialMoveButtons();
		Elements.DECLARE_20_BUTTON.viewable.setVisible(canDeclare20());
		Elements.DECLARE_40_BUTTON.viewable.setVisible(canDeclare40());

		// only allowed if it is the players turn
		if(doIdrawFirst()) {
			
			if(ctrlM.getMode()==Mode.PROFI) {
				Elements.DECLARE_FERTIG_BUTTON.viewable.setVisible(true);
			}

			// The remaining buttons need no declared 20 or 40, at least four cards in the deck and
			// no turned-down atout; the TAUSCHEN button also needs hasAtoutBube.
			if(!declared20() && !declared40() && ctrlM.getCardDeckCardCount() >= 4 &&
					ctrlM.getTurnedDownByPlayerId() == null) {
				Elements.DECLARE_ZUDREHEN_BUTTON.viewable.setVisible(true);
				if(ctrlM.hasAtoutBube()) {
					Elements.DECLARE_TAUSCHEN_BUTTON.viewable.setVisible(true);
				}
			}
		} else {
			// Clearing declared on the opponent's move lets the player declare again on the next
			// turn.
			this.declared = null;
		}
	}

	public void actionHideCardsInHand() {
		for(Elements card : Elements.playerCards) {
			card.viewable.setVisible(false);
		}
	}

	public void actionUpdateCardsInHand() {
		// Cards shown on the opponent turn slots are subtracted from the hidden backs. Example:
		// five opponent cards with one drawn shows four backs.
		int oppCardCount = ctrlM.getOppCardCount();
		Log.v(TAG, "actionUpdateCardsInHand, cardDeckCardCount: " + ctrlM.getCardDeckCardCount() + ", oppCardCount: " + oppCardCount);
		// show the player cards in hand
		updatePlayerCards();
		
		Log.v(TAG, " ctrlM.getOppCardDrawn(): " + ctrlM.getOppCardDrawn() + 
				" ctrlM.getOppSecondCardDrawn: " + ctrlM.getOppSecondCardDrawn());
		if(ctrlM.getOppCardDrawn() != null) {
			oppCardCount--;
			if(ctrlM.getOppSecondCardDrawn() != null) {
				oppCardCount--;
			}
			Log.v(TAG, "actionUpdateCardsInHand: oppCardCount reduced to: " + oppCardCount);
		}
		
		// show/hide the hidden opponent cards
		int count = 0;
		// The first oppCardCount hidden cards are shown and the rest hidden; a count of zero or
		// below hides all.
		for(Elements card : Elements.hiddenOppCards) {
			if(count >= oppCardCount) 
				card.viewable.setVisible(false);
			else 
				card.viewable.setVisible(true);
			count++;
		}
		
		// Stack and atout are refreshed after the hand on every call.
		updateCardStackAndAtout();
	}
	
	
	public void actionUpdateTurnAndTimeMessage(int timeLeft) {
		// Nothing is shown unless the app session is logged in.
		if(ViewApplication.getInstance().getAppSession().isLoggedIn()) {
			// hide turn message in certain states
			if(!ctrlM.isStateRoundStarted() && !ctrlM.isStateInitialized() && !ctrlM.isStateNextPlayer()) {
				this.viewablesGameInfo.hideTurnMessage();
			} else if(!ctrlM.isMyMove()) {
				String oppName = ViewApplication.getInstance().getAppSession().getOpponentName();
				String msg = "it's [0]'s turn".replace("[0]",	oppName);
				viewablesGameInfo.showTurnMessage(msg);
			} else {
				// At ten seconds or fewer the remaining time replaces the text, passed with the
				// extra argument 50.
				if(timeLeft <= 10)
					viewablesGameInfo.showTurnMessage(timeLeft + "", 50);
				else viewablesGameInfo.showTurnMessage("it's your turn");
				
			}
		}
	}
	
	/**
	 * only show valid (i.e. playable) cards
	 */
	private void updatePlayerCards() {
		// Hand cards are compared with this list by equals, unlike the identity checks used for
		// melds.
		ArrayList<VelsavexCard> validCards = ctrlM.getValidCards();
		
		Log.v(TAG,	"VaildCards: " + Util.arrayListToString(validCards));
		
		// synchronize model with cards to play
		int count = 0;
		IViewable lastCardViewable = null;
		for(Elements card : Elements.playerCards) {
			// A slot still keyed CARD_INIT means the hand viewables were never assigned, so the
			// method stops with an exception.
			if(card.key.equals(ImagesVelsavex.CARD_INIT)) {
				Log.e(TAG, "Invalid State.");
				throw new IllegalStateException("Card Init found!");
			} 
			// Slots beyond the hand size are hidden, so the shown cards are always the first
			// getCards().size() slots.
			if(count >= ctrlM.getCards().size()) {
				card.viewable.setVisible(false);
			} else {
				ViewableImage image = (ViewableImage)card.viewable;
				VelsavexCard velsavexCard = ctrlM.getCards().get(count);
				IViewableInfo cardImageInfo = ViewablesVelsavex.mapFromCard(velsavexCard);
				image.setImageInfoAndBitmap(cardImageInfo);
				
				// A card can be touched only on the player's move and only when the model lists it
				// as valid.
				boolean useable = ctrlM.isMyMove() && validCards.contains(velsavexCard);				
				card.viewable.setTouchable(useable);
				
				boolean showAsLocked = useable ? false : true;
				// Unplayable cards are dimmed to 0.6 only on the player's own move outside the
				// game round result state; otherwise all shown cards use full intensity.
				if(ctrlM.isStateGameRoundResult() || !ctrlM.isMyMove()) 
					showAsLocked = false;

				card.viewable.setIntensity(showAsLocked ? 0.6F : 1);
				card.viewable.setVisible(true);
				if(lastCardViewable != null) {
					// the card has to be moved above the one before,
					// to be selected correctly.
					card.viewable.putAbove(lastCardViewable);
				}
				lastCardViewable = card.viewable;
			}
			count++;
		}
	}
	
	private void updateCardStackAndAtout() {
		ViewableImage atoutCard = (ViewableImage)Elements.CARD_ATOUT.viewable; 
		// The atout shows while the deck holds cards, with its back image once a player has turned
		// it down.
		if(ctrlM.getCardDeckCardCount() > 0) {
			atoutCard.setVisible(true);
			if(ctrlM.getTurnedDownByPlayerId() != null) {
				atoutCard.setImageInfoAndBitmap(ImagesVelsavex.CARD_BACK);
			} else {
				IViewableInfo cardImageInfo = ViewablesVelsavex.mapFromCard(ctrlM.getAtout());
				atoutCard.setImageInfoAndBitmap(cardImageInfo);
			}
		} else {
			atoutCard.setVisible(false);
		}
		ViewableImage atoutSymbol = (ViewableImage)Elements.ATOUT_SYMBOL.viewable;
		atoutSymbol.setImageInfoAndBitmap(ViewablesVelsavex.mapColorSymbolFromCard(ctrlM.getAtout()));
		atoutSymbol.setVisible(true);

		for(int i = 0; i < viewables.cardStackCards.length; i++) {
			// One stack card fewer than the deck count is shown. Example: a deck of 4 shows
			// indices 0 to 2, and a deck of 0 shows none.
			viewables.cardStackCards[i].setVisible(i < ctrlM.getCardDeckCardCount()-1);
		}
	}

	/**
	 * triggered if player has just recieved a new card, and opponent draws now.
	 */
	public void actionOpponentDrawsFirst() {
		Log.v(TAG, "ActionOpponentDrawsFirst.");
		
		showOpponentCardsDrawn();
	}

	private void showOpponentCardsDrawn() {
		IViewableInfo cardImageInfo = ViewablesVelsavex.mapFromCard(ctrlM.getOppCardDrawn());
		// Re-animates only when the slot is hidden or shows a different image info, compared by
		// reference, so repeated calls for the same card do not replay it.
		if(!Elements.OPP_TURN_1.viewable.isVisible() ||
				Elements.OPP_TURN_1.viewable.getImageInfo() != cardImageInfo) {
			ViewableImage oppTurnViewable = (ViewableImage) Elements.OPP_TURN_1.viewable;
			showOpponentCardDrawn(oppTurnViewable, ctrlM.getOppCardDrawn(), ctrlM.getCards().size());

			// and the second opp draw
			if(ctrlM.getOppSecondCardDrawn() != null) {
				// The second drawn card is drawn at 0.7 scale.
				Elements.OPP_TURN_2.viewable.setScale(0.7f);
				ViewableImage oppTurnViewable1 = (ViewableImage) Elements.OPP_TURN_2.viewable;
				showOpponentCardDrawn(oppTurnViewable1, ctrlM.getOppSecondCardDrawn(), ctrlM.getCards().size());
			}
		}
	}

	private void showOpponentCardDrawn(ViewableImage oppTurnViewable, VelsavexCard oppCardDrawn, int playerCardCount) {
		IViewableInfo cardImageInfo = ViewablesVelsavex.mapFromCard(oppCardDrawn);
		oppTurnViewable.setImageInfoAndBitmap(cardImageInfo);
		oppTurnViewable.setVisible(true);
		// Flies in from the hidden opponent card at index playerCardCount minus one. Example: five
		// hand cards start it from index 4, so the count must be at least 1.
		IViewable dealingOppCard = Elements.hiddenOppCards[playerCardCount-1].viewable;
		oppTurnViewable.setXY(dealingOppCard.getXRender(), dealingOppCard.getYRender());
		oppTurnViewable.setZRenderShadow(8);
		oppTurnViewable.actionMoveTo(oppTurnViewable.getXStart(), oppTurnViewable.getYStart(), 0, Settings.getInstance().getAnimSpeedMultiplierVal()* 1.0F, true, 0.4f);
		oppTurnViewable.putOnTop();

	}

	public void actionRoundResult() {
		// The opponent's drawn cards are revealed before any result message.
		if(ctrlM.getOppCardDrawn() != null) {
			showOpponentCardsDrawn();
		}

		RoundResult roundResult = ctrlM.getRoundResult();
		
		// Only the four game-round and game results show a message; any other result shows nothing
		// here.
		if(roundResult.equals(RoundResult.GAMEROUNDWON)) {
			viewablesGameInfo.showGameRoundWon();
		} else if(roundResult.equals(RoundResult.GAMEROUNDLOOSE)) {
			viewablesGameInfo.showGameRoundLost();
		} else if(roundResult.equals(RoundResult.GAMEWON)) {
			viewablesGameInfo.showGameWon(ctrlM.getGameScoreInARow(), ctrlM.getOppGameScore());
		} else if(roundResult.equals(RoundResult.GAMELOOSE)) {
			viewablesGameInfo.showGameLost(ctrlM.getOppGameScoreInARow(), ctrlM.getGameScore());
		}
	}
	
	public void actionDeclared() {
		// Either player's ZUDREHEN action raises the atout above other elements.
		if(ctrlM.getOppAction() == VelsavexAction.DECLARE_ZUDREHEN
				|| ctrlM.getAction() == VelsavexAction.DECLARE_ZUDREHEN) {
			Elements.CARD_ATOUT.viewable.putOnTop();
		}
	}

	/**
	 * The last pressed button, compared by identity in declared20 and declared40.
	 */
	private IViewable  declared;
	private boolean declared20() {
		return declared == Elements.DECLARE_20_BUTTON.viewable;
	}
	private boolean declared40() {
		return declared == Elements.DECLARE_40_BUTTON.viewable;
	}

	@Override
	public void onButtonPressed(IViewable button) {
		Log.d(TAG, "onButtonPressed: " + button.getViewable());
		// Recorded for every button, including the 20 and 40 buttons, which send nothing here;
		// their effect is through the canDeclare checks.
		declared = button;
		
		if(button == Elements.DECLARE_ZUDREHEN_BUTTON.viewable) {
			Elements.DECLARE_ZUDREHEN_BUTTON.viewable.setVisible(false);
			ctrlS.viewAction(GameBoardAction.declareZudrehen());
		} else if(button == Elements.DECLARE_TAUSCHEN_BUTTON.viewable) {
			Elements.DECLARE_TAUSCHEN_BUTTON.viewable.setVisible(false);
			ctrlS.viewAction(GameBoardAction.declareTauschen());
		} else if(button == Elements.DECLARE_FERTIG_BUTTON.viewable) {
			Elements.DECLARE_FERTIG_BUTTON.viewable.setVisible(false);
			ctrlS.viewAction(GameBoardAction.declareFertig());
		} 
	}
}
