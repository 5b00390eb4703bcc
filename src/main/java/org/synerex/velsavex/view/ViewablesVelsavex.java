/*
 * Builds and lays out the objects drawn on the card game table: a shared enum of images, texts and
 * buttons, plus nine stacked card images owned by each instance. The constructor fills the image
 * cache and creates the stack images. init() hides every element and registers it with the
 * container. setPositions() computes coordinates from the renderer's virtual size, with a tablet
 * branch that recenters the table items and shifts them up on short screens. Static helpers
 * convert between card model values and image infos and test whether a viewable is one of the five
 * hand cards.
 */
package org.synerex.velsavex.view;

import android.util.Log;

import game.velsavex.VelsavexCard;
import game.velsavex.VelsavexColor;

import org.synerex.common.android.Cache;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.ViewableContainer;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableArea;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.common.mobile.view.objects.ViewableString;

public class ViewablesVelsavex extends ViewableContainer {

	private final static String TAG = ViewablesVelsavex.class.getSimpleName();
	/**
	 * Process-wide image cache singleton, read both by the constructor and by the enum constants
	 * as they are built.
	 */
	private static final Cache cache = Cache.getInstance();
	private static final String TABLE = "table";
	/**
	 * Number of images drawn as the face-down stack, one per entry of cardStackCards.
	 */
	private static final int INITIAL_CARD_DECK_COUNT_WO_ATOUT = 9;

	/**
	 * Unlike the Elements constants, these images belong to each instance. All of them use the
	 * CARD_STACK info, and setPositions spreads them apart.
	 */
	public ViewableImage[] cardStackCards = new ViewableImage[INITIAL_CARD_DECK_COUNT_WO_ATOUT];

	public ViewablesVelsavex (){
		super();
		// The image cache is filled before cache.get is called for the stack images below.
		ImagesVelsavex.fillImageCache();
		for (int i = 0; i < cardStackCards.length; i++) {
			// Every stack card gets the same cached image and the same CARD_STACK info, so they
			// differ only in the coordinates setPositions gives them.
			cardStackCards[i] = new ViewableImage(ImagesVelsavex.CARD_STACK,cache.get(ImagesVelsavex.CARD_STACK_ONE_LEFT)); }
	}

	public enum Elements{

		/**
		 * The five opponent cards each have their own position info but share the card-back image.
		 */
		OPP_CARD_1(new ViewableImage(ImagesVelsavex.OPP_HIDDEN_1, cache.get(ImagesVelsavex.CARD_BACK))),
		OPP_CARD_2(new ViewableImage(ImagesVelsavex.OPP_HIDDEN_2, cache.get(ImagesVelsavex.CARD_BACK))),
		OPP_CARD_3(new ViewableImage(ImagesVelsavex.OPP_HIDDEN_3, cache.get(ImagesVelsavex.CARD_BACK))),
		OPP_CARD_4(new ViewableImage(ImagesVelsavex.OPP_HIDDEN_4, cache.get(ImagesVelsavex.CARD_BACK))),
		OPP_CARD_5(new ViewableImage(ImagesVelsavex.OPP_HIDDEN_5, cache.get(ImagesVelsavex.CARD_BACK))),

		/**
		 * All five hand cards start with the same CARD_INIT info and image, so their places come
		 * from the loop in setPositions.
		 */
		PL_CARD_1(new ViewableImage(ImagesVelsavex.CARD_INIT,cache.get(ImagesVelsavex.CARD_INIT))),
		PL_CARD_2(new ViewableImage(ImagesVelsavex.CARD_INIT, cache.get(ImagesVelsavex.CARD_INIT))),
		PL_CARD_3(new ViewableImage(ImagesVelsavex.CARD_INIT, cache.get(ImagesVelsavex.CARD_INIT))),
		PL_CARD_4(new ViewableImage(ImagesVelsavex.CARD_INIT, cache.get(ImagesVelsavex.CARD_INIT))),
		PL_CARD_5(new ViewableImage(ImagesVelsavex.CARD_INIT, cache.get(ImagesVelsavex.CARD_INIT))),

		/**
		 * ATOUT_SYMBOL and CARD_ATOUT share the CARD_ATOUT info. setPositions moves the symbol 180
		 * px to the right of CARD_ATOUT's start.
		 */
		ATOUT_SYMBOL(new ViewableImage(ImagesVelsavex.CARD_ATOUT, cache.get(ImagesVelsavex.CARD_INIT))),
		CARD_ATOUT(new ViewableImage(ImagesVelsavex.CARD_ATOUT, cache.get(ImagesVelsavex.CARD_INIT))),

		OPP_TURN_1(new ViewableImage(ImagesVelsavex.OPP_TURN_1, cache.get(ImagesVelsavex.CARD_INIT))),
		OPP_TURN_2(new ViewableImage(ImagesVelsavex.OPP_TURN_2, cache.get(ImagesVelsavex.CARD_INIT))),

		// ongame buttons
		INFO_BUTTON_PRESSED(new ViewableImage(ImagesVelsavex.INFO_BUTTON_PRESSED, cache.get(ImagesVelsavex.INFO_BUTTON_PRESSED))),
		INFO_BUTTON_PRESSED_TEXT(new ViewableImage(ImagesVelsavex.INFO_BUTTON_PRESSED_TEXT, cache.get(ImagesVelsavex.INFO_BUTTON_PRESSED_TEXT))),
		INFO_BUTTON_PRESSED_LEFT(new ViewableImage(ImagesVelsavex.INFO_BUTTON_PRESSED_LEFT, cache.get(ImagesVelsavex.INFO_BUTTON_PRESSED_LEFT))),

		// Texts ----------------------------
		TURN_MESSAGE(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "Waiting for opponent...", ViewableString.smallTextSize, true)),
		INFOTEXT_YOULOSE(new ViewableString (ImagesVelsavex.INFOTEXT_GANZ_LINKS, "you lose", ViewableString.smallTextSize, true)),
		INFOTEXT_BEATS (new ViewableString (ImagesVelsavex.INFOTEXT_NACH_ELEMENT_GANZ_LINKS, "beats", ViewableString.smallTextSize)),
		INFOTEXT_BEATS_AND (new ViewableString (ImagesVelsavex.INFOTEXT_BEATS_AND, "&", ViewableString.smallTextSize)),
		INFOTEXT_ROUND_X(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "round ", ViewableString.smallTextSize, true)),
		/**
		 * These texts start empty and share the on-table text position with the turn and round
		 * messages.
		 */
		INFOTEXT_DECLARED(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "", ViewableString.smallTextSize, true)),
		INFOTEXT_DECLARED_OPP(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE_OPP, "", ViewableString.smallTextSize, true)),
		INFOTEXT_ROUND_LOST(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "", ViewableString.smallTextSize, true)),
		INFOTEXT_ROUND_WON(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "", ViewableString.smallTextSize, true)),
		INFOTEXT_GAME_ROUND_LOST(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "", ViewableString.smallTextSize, true)),
		INFOTEXT_GAME_ROUND_WON(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "", ViewableString.smallTextSize, true)),
		INFOTEXT_GAME_LOST(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "GAME LOST!", ViewableString.bigTextSize, true)),
		INFOTEXT_GAME_WON(new ViewableString(ImagesVelsavex.INFOTEXT_ONGAMETABLE, "GAME WON!", ViewableString.bigTextSize, true)),
		INFOTEXT_GAME_SCHNEIDER(new ViewableString(ImagesVelsavex.INFOTEXT_ABOVEGAMETABLE, "SCHNEIDER!", ViewableString.bigTextSize, true)),
		INFOTEXT_GAME_SCHUSTER(new ViewableString(ImagesVelsavex.INFOTEXT_ABOVEGAMETABLE, "SCHUSTER!", ViewableString.bigTextSize, true)),
		INFOTEXT_GAME_EXIT(new ViewableString(ImagesVelsavex.INFOTEXT_GANZ_LINKS, "Touch screen to exit!", ViewableString.bigTextSize, true)),

		OPP_NAME_AND_GAME_SCORE(new ViewableString(ImagesVelsavex.OPP_NAME_AND_GAME_SCORE, "", ViewableString.smallTextSize)),
		/**
		 * Each round-score text shares its position info with the matching name-and-score text.
		 */
		OPP_ROUND_SCORE(new ViewableString(ImagesVelsavex.OPP_NAME_AND_GAME_SCORE, "", ViewableString.smallTextSize)),
		PLAYER_NAME_AND_GAME_SCORE(new ViewableString(ImagesVelsavex.PLAYER_NAME_AND_GAME_SCORE, "you", ViewableString.smallTextSize)),
		PLAYER_ROUND_SCORE(new ViewableString(ImagesVelsavex.PLAYER_NAME_AND_GAME_SCORE, "you", ViewableString.smallTextSize)),

		CARD_DECK_COUNT(new ViewableString(ImagesVelsavex.CARD_DECK_COUNT, "0", ViewableString.smallTextSize)),
		PLAYER_SCORE (new ViewableString(ImagesVelsavex.PLAYER_SCORE, "0", ViewableString.smallTextSize)),

		// buttons for game moves ------------------------------------------

		DECLARE_20_BUTTON(new Button(0, 0, "20", null)),
		/**
		 * The buttons are created at 0,0 with no image. setPositions places them relative to the
		 * hand cards and the stack.
		 */
		DECLARE_40_BUTTON(new Button(0, 0, "40", null)),
		DECLARE_ZUDREHEN_BUTTON(new Button(0, 0, "Z", null)),
		DECLARE_TAUSCHEN_BUTTON(new Button(0, 0, "T", null)),
		DECLARE_FERTIG_BUTTON(new Button(0, 0, "F", null));

		/**
		 * Fixed groups of the five hand cards and the five hidden opponent cards, iterated by
		 * init, setPositions and isPlayerCard.
		 */
		public static Elements[] playerCards = new Elements[]{Elements.PL_CARD_1, Elements.PL_CARD_2, Elements.PL_CARD_3, Elements.PL_CARD_4, Elements.PL_CARD_5};
		public static Elements[] hiddenOppCards = new Elements[] {Elements.OPP_CARD_1, Elements.OPP_CARD_2, Elements.OPP_CARD_3, Elements.OPP_CARD_4, Elements.OPP_CARD_5};

		/**
		 * Key under which init registers the viewable with the container.
		 */
		public Object key;
		public IViewable viewable;

		/**
		 * Each constant owns one viewable for the whole process, because enum constants are
		 * created once. Every ViewablesVelsavex instance therefore shares and re-registers these
		 * same objects. The key is the constant name, so keys are unique among the elements.
		 */
		Elements(IViewable viewable){
			this.key = this.name();
			this.viewable = viewable;
			this.viewable.setVisible(false);
			this.viewable.resetCoordinates();
		}

	}

	@Override
	public void init() {

		// The parent is initialised first, and only then are the elements added to it with
		// addDrawable.
		super.init();

		Log.v(TAG, "ViewableVelsavex init viewables...");

		// First set all to invisible
		for (Elements drawables : Elements.values()) {
			drawables.viewable.setVisible(false);
			drawables.viewable.setTouchable(true);
			drawables.viewable.resetCoordinates();
			// Each constant's viewable is registered under its name, so a second init re-adds the
			// same shared objects under the same keys.
			addDrawable(drawables.key, drawables.viewable);
		}

		// The hand cards get a shadow image on top of the general reset. The cast holds because
		// every constant in playerCards was built with a ViewableImage.
		for (Elements drawables : Elements.playerCards) {
			drawables.viewable.setTouchable(true);
			drawables.viewable.setVisible(false);
			((ViewableImage) drawables.viewable).setShadowImage(ImagesVelsavex.CARD_SHADOW);
		}

		for (Elements oppElements : Elements.hiddenOppCards) {
			oppElements.viewable.setVisible(false);
			oppElements.viewable.setTouchable(true);
			// The opponent cards are hidden first, then given actionMoveToResetCoordinatesAndShow,
			// and they also get a shadow.
			oppElements.viewable.actionMoveToResetCoordinatesAndShow();
			((ViewableImage)oppElements.viewable).setShadowImage(ImagesVelsavex.CARD_SHADOW);
		}
		Elements.OPP_TURN_1.viewable.setVisible(false);
		Elements.OPP_TURN_2.viewable.setVisible(false);
		((ViewableImage) Elements.OPP_TURN_1.viewable).setShadowImage(ImagesVelsavex.CARD_SHADOW);
		((ViewableImage) Elements.OPP_TURN_2.viewable).setShadowImage(ImagesVelsavex.CARD_SHADOW);

		// Activate or Deactivate buttons

		Elements.DECLARE_20_BUTTON.viewable.setTouchable(false);
		// At the start the 20 and 40 buttons are not touchable, while the other three buttons are.
		Elements.DECLARE_40_BUTTON.viewable.setTouchable(false);
		Elements.DECLARE_ZUDREHEN_BUTTON.viewable.setTouchable(true);
		Elements.DECLARE_TAUSCHEN_BUTTON.viewable.setTouchable(true);
		Elements.DECLARE_FERTIG_BUTTON.viewable.setTouchable(true);

		// player name and game score
		Elements.OPP_NAME_AND_GAME_SCORE.viewable.setVisible(false); //loser
		Elements.PLAYER_NAME_AND_GAME_SCORE.viewable.setVisible(false); // winner

		// Any rotation left on the trump card is cleared.
		Elements.CARD_ATOUT.viewable.setRot(0);

		for (ViewableImage card : cardStackCards) {
			// The stack images have no enum name, so each image is its own key. Every instance
			// adds its own nine distinct objects.
			addDrawable(card, card);
			card.setVisible(false);
			card.setTouchable(false);
		}

		Elements.ATOUT_SYMBOL.viewable.setVisible(false);

	}

	public void setPositions(){

		// All layout below uses virtual screen units from the renderer, not device pixels.
		int width = Renderer.getInstance().virtualWidth;
		int height = Renderer.getInstance().virtualHeight;

		int xCache = ImagesVelsavex.CARD_STACK.xCoordinateStart;
		int yCache = ImagesVelsavex.CARD_STACK.yCoordinateStart;

		// Each stack card sits 2 px right and 2 px up from the one before it. A start of (100,
		// 200) gives (100,200), (102,198) and so on up to (116,184) for the ninth card.
		for (ViewableImage card : cardStackCards) {
			card.setXY(xCache, yCache);
			xCache += 2;
			yCache -= 2;
		}

		Log.v(TAG, "onSetViewablePositions(): width: " + width);

		// These assignments change shared ImagesVelsavex infos. Because they are absolute,
		// repeated calls do not add up: a width of 480 gives x 412 for home and time and 351 for
		// info.
		ImagesVelsavex.HOME_BUTTON.setXCoordinateStart(width - 68);
		ImagesVelsavex.TIME_BUTTON.setXCoordinateStart(width - 68);
		ImagesVelsavex.INFO_BUTTON.setXCoordinateStart(width-129);

		// Hand cards form one row at y 520, 80 px apart, so their x values are 10, 90, 170, 250
		// and 330.
		int initViewableXCoordinate = 10;
		int cardSpacing = 80;
		int viewableXCoordinate = initViewableXCoordinate;
		int initViewableYCoordinate = 520;
		int viewableYCoordinate = initViewableYCoordinate;

		for(Elements drawables : Elements.playerCards) {
			drawables.viewable.setXRender(viewableXCoordinate);
			drawables.viewable.setYRender(viewableYCoordinate);
			drawables.viewable.setXStart(viewableXCoordinate);
			drawables.viewable.setYStart(viewableYCoordinate);
			viewableXCoordinate += cardSpacing;
		}

		Elements.ATOUT_SYMBOL.viewable.setXY(Elements.CARD_ATOUT.viewable.getXStart()+180, Elements.CARD_ATOUT.viewable.getYStart());

		// Card Buttons over hand cards
		int horizontalDistance = 40;
		// One step is the button height plus 20. With a height of 40 the step is 60, so the 20
		// button sits at y 460 and the 40 button at y 400.
		int verticalDistance = 20 + Elements.DECLARE_20_BUTTON.viewable.getHeight(); // + extra margin 20

		// 20 button
		Elements.DECLARE_20_BUTTON.viewable.setXY(Elements.PL_CARD_2.viewable.getXRender()-horizontalDistance, Elements.PL_CARD_1.viewable.getYRender() - verticalDistance);
		// 40 button
		Elements.DECLARE_40_BUTTON.viewable.setXY(Elements.PL_CARD_2.viewable.getXRender()-horizontalDistance, Elements.PL_CARD_1.viewable.getYRender() - (2*verticalDistance));
		// Tauschen button
		Elements.DECLARE_TAUSCHEN_BUTTON.viewable.setXY(Elements.PL_CARD_2.viewable.getXRender()-horizontalDistance + 220, Elements.PL_CARD_1.viewable.getYRender() - verticalDistance);
		// Fertig button
		Elements.DECLARE_FERTIG_BUTTON.viewable.setXY(Elements.PL_CARD_2.viewable.getXRender()-horizontalDistance + 330, Elements.PL_CARD_1.viewable.getYRender() - verticalDistance);

		// Zudrehen button, centered below the card stack
		int xPos = ImagesVelsavex.CARD_STACK.xCoordinateStart+ Cache.getInstance().get(ImagesVelsavex.CARD_STACK).getWidth()/2 - Elements.DECLARE_ZUDREHEN_BUTTON.viewable.getWidth()/2;
		int yPos = ImagesVelsavex.CARD_STACK.yCoordinateStart+ Cache.getInstance().get(ImagesVelsavex.CARD_STACK).getHeight() + 10;
		// The x above centres the button under the stack: stack x + stackWidth/2 − buttonWidth/2.
		// A stack at x 20 that is 80 wide and a button 40 wide give x 40. The y is 10 below the
		// stack's bottom edge.
		Elements.DECLARE_ZUDREHEN_BUTTON.viewable.setXY(xPos, yPos);

		// These three viewables are moved to their start coordinates rather than to computed ones.
		Elements.CARD_ATOUT.viewable.setXYToStartCoords();
		Elements.OPP_TURN_1.viewable.setXYToStartCoords();
		Elements.OPP_TURN_2.viewable.setXYToStartCoords();

		// marginBottom is correction (0) for devices taller than 660 px
		// and shifts the coords up for devices shorter than 660px.
		int marginBottom = 0;
		// Only tablets get the recentring and the height correction below. Other screens keep the
		// info coordinates as they stand.
		if (Renderer.getInstance().isTablet()) {
			// center the 480 px wide game area horizontally
			final int initialX = (width-480)/2;

			// A height of 600 gives marginBottom −60, so the table's y start becomes 180 instead
			// of 240. Heights of 660 or more leave it at 0.
			if (height<660) marginBottom = -(660-height);

			Log.v(TAG,"leftMargin: " + initialX);
			Log.v(TAG,"bottomMargin: " + marginBottom);

			// With width 800, initialX is 160, which puts YOUR_TURN at x 342, the table at x 310
			// and the trump card at x 430.
			ImagesVelsavex.YOUR_TURN.setXCoordinateStart(initialX+182);
			ImagesVelsavex.OPP_TURN_1.setXCoordinateStart(initialX+184);
			ImagesVelsavex.OPP_TURN_2.setXCoordinateStart(initialX+224);
			ImagesVelsavex.TABLE.setXCoordinateStart(initialX+150);
			ImagesVelsavex.CARD_ATOUT.setXCoordinateStart(initialX+270);

			ImagesVelsavex.INFOTEXT_ONGAMETABLE.setYCoordinateStart(400+marginBottom);
			ImagesVelsavex.YOUR_TURN.setYCoordinateStart(401+marginBottom);
			ImagesVelsavex.OPP_TURN_1.setYCoordinateStart(292+ marginBottom);
			ImagesVelsavex.OPP_TURN_2.setYCoordinateStart(342+ marginBottom);
			ImagesVelsavex.TABLE.setYCoordinateStart(240+marginBottom);

			// The table area is rebuilt here, after the TABLE coordinates above are changed, so
			// that it picks up the shifted position. On non-tablets ViewVelsavex.table is not
			// assigned by this method.
			ViewVelsavex.table = new ViewableArea(ImagesVelsavex.TABLE, TABLE);
		}
	}

	/**
	 * Looks up the card for a viewable by comparing its image info with the twenty card images in
	 * turn. The first match wins. Any other info, such as CARD_INIT or the card back, throws
	 * instead of returning null.
	 */
	public static VelsavexCard mapToCard(IViewable v) {

		IViewableInfo imageObject = v.getImageInfo();
		VelsavexCard card;

		if(imageObject.equals(ImagesVelsavex.HERZ_AS)) {card = VelsavexCard.HERZ_AS;}
		else if(imageObject.equals(ImagesVelsavex.HERZ_BUBE)) {card = VelsavexCard.HERZ_BUBE;}
		else if(imageObject.equals(ImagesVelsavex.HERZ_DAME)) {card = VelsavexCard.HERZ_DAME;}
		else if(imageObject.equals(ImagesVelsavex.HERZ_KOENIG)) {card = VelsavexCard.HERZ_KOENIG;}
		else if(imageObject.equals(ImagesVelsavex.HERZ_ZEHN)) {card = VelsavexCard.HERZ_ZEHN;}
		else if(imageObject.equals(ImagesVelsavex.PIK_AS)) {card = VelsavexCard.PIK_AS;}
		else if(imageObject.equals(ImagesVelsavex.PIK_BUBE)) {card = VelsavexCard.PIK_BUBE;}
		else if(imageObject.equals(ImagesVelsavex.PIK_DAME)) {card = VelsavexCard.PIK_DAME;}
		else if(imageObject.equals(ImagesVelsavex.PIK_KOENIG)) {card = VelsavexCard.PIK_KOENIG;}
		else if(imageObject.equals(ImagesVelsavex.PIK_ZEHN)) {card = VelsavexCard.PIK_ZEHN;}
		else if(imageObject.equals(ImagesVelsavex.KREUZ_AS)) {card = VelsavexCard.KREUZ_AS;}
		else if(imageObject.equals(ImagesVelsavex.KREUZ_BUBE)) {card = VelsavexCard.KREUZ_BUBE;}
		else if(imageObject.equals(ImagesVelsavex.KREUZ_DAME)) {card = VelsavexCard.KREUZ_DAME;}
		else if(imageObject.equals(ImagesVelsavex.KREUZ_KOENIG)) {card = VelsavexCard.KREUZ_KOENIG;}
		else if(imageObject.equals(ImagesVelsavex.KREUZ_ZEHN)) {card = VelsavexCard.KREUZ_ZEHN;}
		else if(imageObject.equals(ImagesVelsavex.KARO_AS)) {card = VelsavexCard.KARO_AS;}
		else if(imageObject.equals(ImagesVelsavex.KARO_BUBE)) {card = VelsavexCard.KARO_BUBE;}
		else if(imageObject.equals(ImagesVelsavex.KARO_DAME)) {card = VelsavexCard.KARO_DAME;}
		else if(imageObject.equals(ImagesVelsavex.KARO_KOENIG)) {card = VelsavexCard.KARO_KOENIG;}
		else if(imageObject.equals(ImagesVelsavex.KARO_ZEHN)) {card = VelsavexCard.KARO_ZEHN;}
		else {
			// Reaching this means the viewable does not show a card face, for example a hidden
			// opponent card.
			throw new IllegalArgumentException(v + ": has no card assigned!");
		}

		return card;
	}

	/**
	 * Reverse of mapToCard: it returns the ImagesVelsavex constant for each of the twenty cards. A
	 * card outside these twenty throws IllegalArgumentException.
	 */
	public static IViewableInfo mapFromCard(VelsavexCard card) {

		ImagesVelsavex img;

		if(card.equals(VelsavexCard.HERZ_AS)) {img = ImagesVelsavex.HERZ_AS;}
		else if(card.equals(VelsavexCard.HERZ_BUBE)) {img = ImagesVelsavex.HERZ_BUBE;}
		else if(card.equals(VelsavexCard.HERZ_DAME)) {img = ImagesVelsavex.HERZ_DAME;}
		else if(card.equals(VelsavexCard.HERZ_KOENIG)) {img = ImagesVelsavex.HERZ_KOENIG;}
		else if(card.equals(VelsavexCard.HERZ_ZEHN)) {img = ImagesVelsavex.HERZ_ZEHN;}
		else if(card.equals(VelsavexCard.PIK_AS)) {img = ImagesVelsavex.PIK_AS;}
		else if(card.equals(VelsavexCard.PIK_BUBE)) {img = ImagesVelsavex.PIK_BUBE;}
		else if(card.equals(VelsavexCard.PIK_DAME)) {img = ImagesVelsavex.PIK_DAME;}
		else if(card.equals(VelsavexCard.PIK_KOENIG)) {img = ImagesVelsavex.PIK_KOENIG;}
		else if(card.equals(VelsavexCard.PIK_ZEHN)) {img = ImagesVelsavex.PIK_ZEHN;}
		else if(card.equals(VelsavexCard.KREUZ_AS)) {img = ImagesVelsavex.KREUZ_AS;}
		else if(card.equals(VelsavexCard.KREUZ_BUBE)) {img = ImagesVelsavex.KREUZ_BUBE;}
		else if(card.equals(VelsavexCard.KREUZ_DAME)) {img = ImagesVelsavex.KREUZ_DAME;}
		else if(card.equals(VelsavexCard.KREUZ_KOENIG)) {img = ImagesVelsavex.KREUZ_KOENIG;}
		else if(card.equals(VelsavexCard.KREUZ_ZEHN)) {img = ImagesVelsavex.KREUZ_ZEHN;}
		else if(card.equals(VelsavexCard.KARO_AS)) {img = ImagesVelsavex.KARO_AS;}
		else if(card.equals(VelsavexCard.KARO_BUBE)) {img = ImagesVelsavex.KARO_BUBE;}
		else if(card.equals(VelsavexCard.KARO_DAME)) {img = ImagesVelsavex.KARO_DAME;}
		else if(card.equals(VelsavexCard.KARO_KOENIG)) {img = ImagesVelsavex.KARO_KOENIG;}
		else if(card.equals(VelsavexCard.KARO_ZEHN)) {img = ImagesVelsavex.KARO_ZEHN;}
		else {
			throw new IllegalArgumentException(card + ": no image in ImagesVelsavex for this card!");
		}

		return img;
	}

	/**
	 * Picks one of four suit symbols from the card's color alone, so all five cards of a suit give
	 * the same image.
	 */
	public static IViewableInfo mapColorSymbolFromCard(VelsavexCard card){

		IViewableInfo img;
		// A null card fails here with a NullPointerException before any comparison is made.
		VelsavexColor color = card.getColor();

		if (color.equals(VelsavexColor.HERZ)) { img = ImagesVelsavex.COLOR_SYMBOL_HERZ; }
		else if (color.equals(VelsavexColor.KARO)) { img = ImagesVelsavex.COLOR_SYMBOL_KARO; }
		else if (color.equals(VelsavexColor.KREUZ)) { img = ImagesVelsavex.COLOR_SYMBOL_KREUZ; }
		else if (color.equals(VelsavexColor.PIK)) { img = ImagesVelsavex.COLOR_SYMBOL_PIK; }
		else {
			throw new IllegalArgumentException(card + ": no image in ImagesVelsavex for this card!");
		}

		return img;
	}

	/**
	 * True only when v equals one of the five hand-card viewables. Opponent cards, stack cards and
	 * buttons all give false.
	 */
	public static boolean isPlayerCard(IViewable v) {

		boolean exists= false;

		for(Elements element : Elements.playerCards) {
			if (element.viewable.equals(v)) {
				exists = true;
				// The first match already settles the result, so the remaining hand cards are not
				// checked.
				break;
			}
		}

		return exists;
	}

}
