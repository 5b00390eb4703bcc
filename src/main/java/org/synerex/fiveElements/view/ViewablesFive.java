/*
 * Builds and manages the drawables of a five-element game screen. Every image and text drawable is
 * an enum constant holding a string key and a viewable. init() registers each one in the container
 * under its key and sets which start visible or touchable. Lookups rebuild the same keys from a
 * prefix plus a Stone name, so getPlayerViewable(Stone.FIRE) asks for "PL_FIRE", which is the key
 * PL_FIRE was built with. Static helpers find out which group a touched viewable belongs to by
 * comparing it against the enum's group arrays.
 */
package org.synerex.fiveElements.view;

import android.util.Log;

import game.elvoRia.Stone;

import org.synerex.common.android.Cache;
import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.ViewableContainer;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.common.mobile.view.objects.ViewableString;

public class ViewablesFive extends ViewableContainer {
	/**
	 * Shared singleton that the enum constructors read their images from when the enum class is
	 * first initialized.
	 */
	private static final Cache cache = Cache.getInstance();
	/**
	 * These prefixes are not final, but the enum keys are concatenated from them only once, at
	 * enum initialization. If one were changed later, the lookups below would build keys that no
	 * constant carries.
	 */
	protected static String PL_PRE = "PL_"; 
	private static String OPP_PREFIX = "OPP_"; 
	private static String LOST_PL_PREFIX = "LOST_PL_";
	private static String LOST_OPP_PREFIX = "LOST_OPP_";

	public static String INFO_PL_PRE = "INFO_PL_"; 
	public static String INFO_TEXT_PL_PRE = "INFO_TEXT_PL_"; 

    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    
	@Override
	public void init() {
		Log.v(TAG, "ViewablesFive::init()...");
		
		super.init();

		// First pass: every constant is registered under its key, hidden, untouchable and moved to
		// its reset position. The passes below then switch on only what the opening state needs.
		for ( Elements e : Elements.values() ) {
			e.viewable.setVisible(false);
			e.viewable.setTouchable(false);
			e.viewable.resetCoordinates();
			
			// Constants built without an explicit key use their enum name. The ORE constants carry
			// METAL keys, for example "PL_METAL", so that lookups by Stone.METAL find them.
			addDrawable(e.key, e.viewable);
		}
		
		// Outside the group loops below, only these three drawables start visible.
		Elements.YOUR_LOST_ELEMENTS.viewable.setVisible(true);
		Elements.TEXT_YOUR_LOST_ELEMENTS.viewable.setVisible(true);
		Elements.OPP_LOST_ELEMENTS.viewable.setVisible(true);
		
		// Only the player's five stones can be touched at the start. The opponent and lost stones
		// stay untouchable from the first pass.
		for ( Elements e : Elements.playerElements ) {
			e.viewable.setTouchable(true);
		}
		for ( Elements e : Elements.playerElements ) {
			e.viewable.setVisible(true);
			e.viewable.actionMoveToResetCoordinatesAndShow();
		}
		// All five of the opponent's hidden stones are shown, so getOpponentElementInkognitoLast
		// starts by returning OPP_HIDDENELEMENT_5.
		for (Elements oppE : Elements.hiddenOppElements) {
			oppE.viewable.setVisible(true);
			oppE.viewable.actionMoveToResetCoordinatesAndShow();
		}
		
		// play field elements should be invisible
		for (Elements oppE : Elements.visibleOppElements) {
			oppE.viewable.setVisible(false);
			oppE.viewable.resetCoordinates();
		}
	}
	
	/**
	 * Compares the viewable's info against three infos per element: the plain stone, the ZYKLUS
	 * variant and the LOST variant. The ore infos map to Stone.METAL. Example: LOST_PL_ORE carries
	 * ORE_LOST and so yields METAL. The OPP_* and INFO_PL_* viewables use infos not in this list,
	 * so passing them throws IllegalArgumentException.
	 */
	public static Stone mapToStone(IViewable viewable) {
		IViewableInfo info = viewable.getImageInfo();
		Stone newStone;

		if (info.equals(ViewableInfosElvoRia.WATER) || info.equals(ViewableInfosElvoRia.ZYKLUS_WATER) || info.equals(ViewableInfosElvoRia.WATER_LOST))
			newStone = Stone.WATER;
		else if (info.equals(ViewableInfosElvoRia.WOOD) || info.equals(ViewableInfosElvoRia.ZYKLUS_WOOD) || info.equals(ViewableInfosElvoRia.WOOD_LOST))
			newStone = Stone.WOOD;
		else if (info.equals(ViewableInfosElvoRia.EARTH) || info.equals(ViewableInfosElvoRia.ZYKLUS_EARTH) || info.equals(ViewableInfosElvoRia.EARTH_LOST))
			newStone = Stone.EARTH;
		else if (info.equals(ViewableInfosElvoRia.FIRE) || info.equals(ViewableInfosElvoRia.ZYKLUS_FIRE) || info.equals(ViewableInfosElvoRia.FIRE_LOST))
			newStone = Stone.FIRE;
		else if (info.equals(ViewableInfosElvoRia.ORE) || info.equals(ViewableInfosElvoRia.ZYKLUS_ORE) || info.equals(ViewableInfosElvoRia.ORE_LOST))
			newStone = Stone.METAL;
		else
			throw new IllegalArgumentException(
					info.getId() + " ist kein 5element zugeordnet!");					
		return newStone;
	}

	/**
	 * Example: Stone.METAL gives "OPP_METAL", the key of OPP_ORE. The lookup only finds the
	 * drawable after init has registered it.
	 */
	public IViewable getOppViewable(Stone oppStone) {
		return getDrawable(OPP_PREFIX + oppStone.name());
	}
	public IViewable getPlayerViewable(Stone newStone) {
		return getDrawable(PL_PRE + newStone.name());
	}
	
	/**
	 * Scans from the last slot down and returns the highest-indexed hidden opponent stone that is
	 * still visible. Example: if slots 1 to 3 are visible, slot 3 is returned. Returns null when
	 * none is visible.
	 */
	public IViewable getOpponentElementInkognitoLast() {
		IViewable result = null;
		Elements[] os = Elements.hiddenOppElements; 
		for ( int i=os.length-1; i >= 0; i-- ) {
			if ( os[i].viewable.isVisible() ) {
				result = os[i].viewable;
				break;
			}
		}
		return result;
	}
	/**
	 * Returns the first lost-opponent slot, from index 0, that is not yet visible. The caller must
	 * make it visible, or the next call returns the same slot. Throws once all five slots are
	 * visible.
	 */
	public IViewable getNextOpponentElementLost() {
		IViewable result = null;
		Elements[] os = Elements.lostOppElements; 
		for ( int i=0; i < os.length; i++ ) {
			if ( ! os[i].viewable.isVisible() ) {
				result = os[i].viewable;
				break;
			}
		}
		if ( result == null ) throw new IllegalStateException("this should never happen :)");
		return result;
	}
	/**
	 * Counterpart to getNextOpponentElementLost: returns the highest-indexed visible lost slot,
	 * the one filled most recently if slots are filled in order. Throws when none is visible.
	 */
	public IViewable getOppElementLostLast() {
		IViewable result = null;
		Elements[] os = Elements.lostOppElements; 
		for ( int i=os.length-1; i >= 0; i-- ) {
			if ( os[i].viewable.isVisible() ) {
				result = os[i].viewable;
				break;
			}
		}
		if ( result == null ) throw new IllegalStateException("this should never happen :)");
		return result;
	}
	
	/**
	 * The argument must carry one of the infos mapToStone accepts, otherwise its
	 * IllegalArgumentException propagates. Example: PL_WOOD gives WOOD, so "LOST_PL_WOOD" is
	 * looked up.
	 */
	public IViewable getLostPlayerStone(IViewable playerLastSelectedElement) {
		Stone newStone = mapToStone(playerLastSelectedElement);
		return getDrawable(LOST_PL_PREFIX+newStone.name());
	}
	public IViewable getLostOppStone(Stone newStone) {
		return getDrawable(LOST_OPP_PREFIX + newStone.name());
	}

	/**
	 * Matching uses equals against the five lost-player viewables, so only those exact objects
	 * count.
	 */
	public static boolean isLostPlayerElement(IViewable onTouchSelectedElement) {
		return getLostPlayerElement(onTouchSelectedElement) != null;
	}
	
	/**
	 * Precondition: the argument is a lost player element. Otherwise foundLost is null and reading
	 * its key throws NullPointerException. Pairing works by suffix: "LOST_PL_EARTH" ends with
	 * "PL_EARTH", so PL_EARTH's viewable is returned.
	 */
	public static IViewable getElementForLostElement(IViewable onTouchSelectedElement) {
		Elements foundLost = getLostPlayerElement(onTouchSelectedElement);
		String elementKey = (String) foundLost.key;
		
		for (Elements element : Elements.playerElements) {
			String test = (String) element.key;
			if (elementKey.endsWith(test)) {
				return element.viewable;
			}
		}
		
		// Reached only if no player key is a suffix of the lost key.
		throw new IllegalStateException();
	}
	
	/**
	 * Linear search of the five lost-player constants. Returns null when nothing matches, which
	 * isLostPlayerElement relies on.
	 */
	private static Elements getLostPlayerElement(IViewable onTouchSelectedElement) {
		Elements[] values = Elements.lostPlayerElements;
		
		for (Elements test : values) {
			if (test.viewable.equals(onTouchSelectedElement)) {
				return test;
			}
		}
		return null;
	}
	
	public static boolean isPlayerElement(IViewable onTouchSelectedElement) {
		return getPlayerElement(onTouchSelectedElement) != null;
	}
	
	/**
	 * Same search as getLostPlayerElement, over the five player stones.
	 */
	private static Elements getPlayerElement(IViewable onTouchSelectedElement) {
		Elements[] values = Elements.playerElements;
		
		for (Elements test : values) {
			if (test.viewable.equals(onTouchSelectedElement)) {
				return test;
			}
		}
		return null;
	}


	public static enum Elements {
	
		/**
		 * This constructor form uses the constant's name as its key, for example
		 * "OPP_LOST_ELEMENTS".
		 */
		OPP_LOST_ELEMENTS(new ViewableImage(
				ViewableInfosElvoRia.OPP_LOST_ELEMENTS, 
				cache.get(ViewableInfosElvoRia.OPP_LOST_ELEMENTS))),
		YOUR_LOST_ELEMENTS(new ViewableImage(
				ViewableInfosElvoRia.YOUR_LOST_ELEMENTS, 
				cache.get(ViewableInfosElvoRia.YOUR_LOST_ELEMENTS))),
		/**
		 * The opponent's face-up stones are keyed "OPP_" plus the Stone name, so getOppViewable
		 * can reach them. init keeps them hidden.
		 */
		OPP_ORE(
				OPP_PREFIX + Stone.METAL.name(),
				new ViewableImage(
				ViewableInfosElvoRia.OPP_ORE,
				cache.get(ViewableInfosElvoRia.OPP_ORE))),
		OPP_EARTH(
				OPP_PREFIX + Stone.EARTH.name(),
				new ViewableImage(
				ViewableInfosElvoRia.OPP_EARTH,
				cache.get(ViewableInfosElvoRia.OPP_EARTH))),
		OPP_FIRE(
				OPP_PREFIX + Stone.FIRE.name(),
				new ViewableImage(
				ViewableInfosElvoRia.OPP_FIRE,
				cache.get(ViewableInfosElvoRia.OPP_FIRE))),
		OPP_WOOD(
				OPP_PREFIX + Stone.WOOD.name(),
				new ViewableImage(
				ViewableInfosElvoRia.OPP_WOOD,
				cache.get(ViewableInfosElvoRia.OPP_WOOD))),
		OPP_WATER(
				OPP_PREFIX + Stone.WATER.name(),
				new ViewableImage(
				ViewableInfosElvoRia.OPP_WATER,
				cache.get(ViewableInfosElvoRia.OPP_WATER))),
		/**
		 * Five slots for the opponent's lost stones, filled and read in index order through
		 * lostOppElements.
		 */
		LOST_OPP_1(new ViewableImage(
				ViewableInfosElvoRia.OPP_LOST_1,
				cache.get(ViewableInfosElvoRia.OPP_LOST_1))),
		LOST_OPP_2(new ViewableImage(
				ViewableInfosElvoRia.OPP_LOST_2, 
				cache.get(ViewableInfosElvoRia.OPP_LOST_2))),
		LOST_OPP_3(new ViewableImage(
				ViewableInfosElvoRia.OPP_LOST_3, 
				cache.get(ViewableInfosElvoRia.OPP_LOST_3))),
		LOST_OPP_4(new ViewableImage(
				ViewableInfosElvoRia.OPP_LOST_4, 
				cache.get(ViewableInfosElvoRia.OPP_LOST_4))),
		LOST_OPP_5(new ViewableImage(
				ViewableInfosElvoRia.OPP_LOST_5, 
				cache.get(ViewableInfosElvoRia.OPP_LOST_5))),
		INFO_BUTTON_PRESSED(new ViewableImage(
				ViewableInfosElvoRia.INFO_BUTTON_PRESSED, 
				cache.get(ViewableInfosElvoRia.INFO_BUTTON_PRESSED))),
		INFO_BUTTON_PRESSED_TEXT(new ViewableImage(
				ViewableInfosElvoRia.INFO_BUTTON_PRESSED_TEXT, 
				cache.get(ViewableInfosElvoRia.INFO_BUTTON_PRESSED_TEXT))),
		INFO_BUTTON_PRESSED_LEFT(new ViewableImage(
				ViewableInfosElvoRia.INFO_BUTTON_PRESSED_LEFT, 
				cache.get(ViewableInfosElvoRia.INFO_BUTTON_PRESSED_LEFT))),
		/**
		 * Several texts share the INFOTEXT_GANZ_LINKS info and differ only in their key and
		 * string, so the key, not the info, tells them apart.
		 */
		OPPONENT_THINKING(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_GANZ_LINKS,
				"waiting for opponent...", ViewableString.smallTextSize)),
		TEXT_YOUR_LOST_ELEMENTS(new ViewableString(
				ViewableInfosElvoRia.TEXT_YOUR_LOST_ELEMENTS,
				"your lost elements", ViewableString.smallTextSize)),
		INFOTEXT_YOULOSE(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_GANZ_LINKS, 
				"you lose", ViewableString.smallTextSize)), 
		INFOTEXT_YOULOSE_WINBACK(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_YOULOSE_WINBACK, 
				"win back with", ViewableString.smallTextSize)),
		INFOTEXT_BEATS(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_NACH_ELEMENT_GANZ_LINKS, 
				"beats", ViewableString.smallTextSize)),
		INFOTEXT_BEATS_AND(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_BEATS_AND, 
				"&", ViewableString.smallTextSize)),
		INFOTEXT_WINSBACK(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_WINSBACK, 
				"wins back", ViewableString.smallTextSize)),
		INFOTEXT_YOUWINBACK(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_GANZ_LINKS, 
				"you win back", ViewableString.smallTextSize)), 
		INFOTEXT_OPPWINBACK(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_GANZ_LINKS, 
				"opponent won back", ViewableString.smallTextSize)), 
		/**
		 * Texts in this group pass an extra true flag, whose effect is defined in ViewableString.
		 */
		INFOTEXT_ROUND_X(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE, 
				"round ", ViewableString.bigTextSize, true)),
		INFOTEXT_ROUND_LOST(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE, 
				"round lost", ViewableString.bigTextSize, true)), 
		INFOTEXT_ROUND_WON(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE, 
				"round won", ViewableString.bigTextSize, true)),
		INFOTEXT_ROUND_DRAW(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE, 
				"draw", ViewableString.bigTextSize, true)), 
		INFOTEXT_GAME_LOST(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE, 
				"game lost", ViewableString.bigTextSize, true)), 
		INFOTEXT_GAME_WON(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE, 
				"GAME WON!", ViewableString.bigTextSize, true)),
		INFOTEXT_ROUND_3DRAW(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE, 
				"3x draw!", ViewableString.bigTextSize, true)),
		INFOTEXT_ROUND_3DRAW_UPPER(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_GANZ_LINKS, 
				"3x draw game restarts!", ViewableString.smallTextSize, true)),
		INFOTEXT_GAME_WON_PERFECT(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ABOVEGAMETABLE, 
				"perfect!", ViewableString.bigTextSize, true)),
		INFOTEXT_GAME_EXIT(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_GANZ_LINKS, 
				"touch screen to exit the game", ViewableString.smallTextSize, true)),
		INFOTEXT_TABLE_DROP_HERE(new ViewableString(
				ViewableInfosElvoRia.INFOTEXT_ONGAMETABLE, 
				"drop here", ViewableString.smallTextSize, true)),
		OPPNAME(new ViewableString(
				ViewableInfosElvoRia.OPP_NAME,
				"BOT", ViewableString.smallTextSize)),
		/**
		 * Keyed "INFO_TEXT_PL_" plus the Stone name. The ore text is keyed with METAL.
		 */
		INFO_TEXT_PL_EARTH(INFO_TEXT_PL_PRE + Stone.EARTH.name(),
				new ViewableString(
				ViewableInfosElvoRia.EARTH_TEXT, "earth", ViewableString.smallTextSize)),
		INFO_TEXT_PL_WATER(INFO_TEXT_PL_PRE + Stone.WATER.name(),
				new ViewableString(
				ViewableInfosElvoRia.WATER_TEXT, "water", ViewableString.smallTextSize)),
		INFO_TEXT_PL_FIRE(INFO_TEXT_PL_PRE + Stone.FIRE.name(),
				new ViewableString(
				ViewableInfosElvoRia.FIRE_TEXT, "fire", ViewableString.smallTextSize)),
		INFO_TEXT_PL_ORE(INFO_TEXT_PL_PRE + Stone.METAL.name(),
				new ViewableString(
				ViewableInfosElvoRia.ORE_TEXT, "ore", ViewableString.smallTextSize)),
		INFO_TEXT_PL_WOOD(INFO_TEXT_PL_PRE + Stone.WOOD.name(),
				new ViewableString(
				ViewableInfosElvoRia.WOOD_TEXT, "wood", ViewableString.smallTextSize)),
		/**
		 * All five share the INFOELEMENT_BEATS1 info and differ only in their cached small image,
		 * so mapToStone cannot tell them apart and rejects them.
		 */
		INFO_PL_EARTH(INFO_PL_PRE + Stone.EARTH.name(),
				new ViewableImage(
				ViewableInfosElvoRia.INFOELEMENT_BEATS1, 
				cache.get(ViewableInfosElvoRia.EARTH_SMALL))),
		INFO_PL_WATER(INFO_PL_PRE + Stone.WATER.name(),
				new ViewableImage(
				ViewableInfosElvoRia.INFOELEMENT_BEATS1, 
				cache.get(ViewableInfosElvoRia.WATER_SMALL))),
		INFO_PL_FIRE(INFO_PL_PRE + Stone.FIRE.name(),
				new ViewableImage(
				ViewableInfosElvoRia.INFOELEMENT_BEATS1, 
				cache.get(ViewableInfosElvoRia.FIRE_SMALL))),
		INFO_PL_ORE(INFO_PL_PRE + Stone.METAL.name(),
				new ViewableImage(
				ViewableInfosElvoRia.INFOELEMENT_BEATS1, 
				cache.get(ViewableInfosElvoRia.ORE_SMALL))),
		INFO_PL_WOOD(INFO_PL_PRE + Stone.WOOD.name(),
				new ViewableImage(
				ViewableInfosElvoRia.INFOELEMENT_BEATS1, 
				cache.get(ViewableInfosElvoRia.WOOD_SMALL))),
		/**
		 * These reuse the small stone images but carry the *_LOST infos, which mapToStone
		 * recognizes. Their "LOST_PL_" keys must end with the matching player key for
		 * getElementForLostElement to pair them.
		 */
		LOST_PL_EARTH(LOST_PL_PREFIX + Stone.EARTH.name(),
				new ViewableImage(
				ViewableInfosElvoRia.EARTH_LOST, 
								cache.get(ViewableInfosElvoRia.EARTH_SMALL))),
				LOST_PL_WATER(LOST_PL_PREFIX + Stone.WATER.name(),
						new ViewableImage(
						ViewableInfosElvoRia.WATER_LOST, 
						cache.get(ViewableInfosElvoRia.WATER_SMALL))),
				LOST_PL_FIRE(LOST_PL_PREFIX + Stone.FIRE.name(),
						new ViewableImage(
						ViewableInfosElvoRia.FIRE_LOST, 
						cache.get(ViewableInfosElvoRia.FIRE_SMALL))),
				LOST_PL_ORE(LOST_PL_PREFIX + Stone.METAL.name(),
						new ViewableImage(
						ViewableInfosElvoRia.ORE_LOST, 
						cache.get(ViewableInfosElvoRia.ORE_SMALL))),
				LOST_PL_WOOD(LOST_PL_PREFIX + Stone.WOOD.name(),
						new ViewableImage(
						ViewableInfosElvoRia.WOOD_LOST, 
						cache.get(ViewableInfosElvoRia.WOOD_SMALL))),
		OPP_HIDDENELEMENT_1(new ViewableImage(
				ViewableInfosElvoRia.OPP_HIDDEN_1, 
				cache.get(ViewableInfosElvoRia.OPP_HIDDEN_1))),
		OPP_HIDDENELEMENT_2(new ViewableImage(
				ViewableInfosElvoRia.OPP_HIDDEN_2,
				cache.get(ViewableInfosElvoRia.OPP_HIDDEN_2))),
		OPP_HIDDENELEMENT_3(new ViewableImage(
				ViewableInfosElvoRia.OPP_HIDDEN_3,
				cache.get(ViewableInfosElvoRia.OPP_HIDDEN_3))),
		OPP_HIDDENELEMENT_4(new ViewableImage(
				ViewableInfosElvoRia.OPP_HIDDEN_4,
				cache.get(ViewableInfosElvoRia.OPP_HIDDEN_4))),
		OPP_HIDDENELEMENT_5(new ViewableImage(
				ViewableInfosElvoRia.OPP_HIDDEN_5,
				cache.get(ViewableInfosElvoRia.OPP_HIDDEN_5))),
		/**
		 * The player's five draggable stones. Their plain infos are what mapToStone maps for a
		 * selected stone.
		 */
		PL_WATER(PL_PRE + Stone.WATER.name(), new ViewableImage(
				ViewableInfosElvoRia.WATER,
				cache.get(ViewableInfosElvoRia.WATER))),
		PL_WOOD(PL_PRE + Stone.WOOD.name(), new ViewableImage(
				ViewableInfosElvoRia.WOOD, cache.get(ViewableInfosElvoRia.WOOD))),
		PL_FIRE(PL_PRE + Stone.FIRE.name(),
				 new ViewableImage(ViewableInfosElvoRia.FIRE,
				cache.get(ViewableInfosElvoRia.FIRE))),
		PL_EARTH(PL_PRE + Stone.EARTH.name(),
				new ViewableImage(
				ViewableInfosElvoRia.EARTH, cache.get(ViewableInfosElvoRia.EARTH))),
		PL_ORE(PL_PRE + Stone.METAL.name(),
				new ViewableImage(ViewableInfosElvoRia.ORE,
				cache.get(ViewableInfosElvoRia.ORE)));

		/**
		 * Index order matters: the scans in getOpponentElementInkognitoLast,
		 * getNextOpponentElementLost and getOppElementLostLast treat index 0 as the first slot.
		 */
		public static Elements[] hiddenOppElements = {
			OPP_HIDDENELEMENT_1, 
			OPP_HIDDENELEMENT_2,
			OPP_HIDDENELEMENT_3,
			OPP_HIDDENELEMENT_4,
			OPP_HIDDENELEMENT_5
		};
		/**
		 * Searched by getLostPlayerElement. The order has no effect on the result, because each
		 * viewable is a distinct object.
		 */
		public static Elements[] lostPlayerElements = {
			LOST_PL_EARTH,
			LOST_PL_WATER,
			LOST_PL_FIRE,
			LOST_PL_ORE,
			LOST_PL_WOOD
		};
		public static Elements[] lostOppElements = {
			LOST_OPP_1, 
			LOST_OPP_2,
			LOST_OPP_3,
			LOST_OPP_4,
			LOST_OPP_5
		};
		public static Elements[] visibleOppElements = {
			OPP_EARTH,
			OPP_FIRE,
			OPP_WATER,
			OPP_ORE,
			OPP_WOOD
		};
		public static Elements[] playerElements = { 
			PL_EARTH, 
			PL_FIRE, 
			PL_WATER, 
			PL_ORE, 
			PL_WOOD 
		};
		/**
		 * The arrays copy the viewable references when the enum is initialized. Since viewable is
		 * a public non-final field, reassigning it later would leave these arrays pointing at the
		 * old object.
		 */
		public static IViewable[] visibleOppElementsViewables = {
			OPP_EARTH.viewable,
			OPP_FIRE.viewable,
			OPP_WATER.viewable,
			OPP_ORE.viewable,
			OPP_WOOD.viewable
		};
		public static IViewable[] playerElementsViewables = { 
			PL_EARTH.viewable, 
			PL_FIRE.viewable, 
			PL_WATER.viewable, 
			PL_ORE.viewable, 
			PL_WOOD.viewable
		};
		public static Elements[] buttonElements = {
			INFO_BUTTON_PRESSED,
			INFO_BUTTON_PRESSED_TEXT,
			INFO_BUTTON_PRESSED_LEFT
		};
		/**
		 * Same element order as playerElements: earth, fire, water, ore, wood.
		 */
		public static Elements[] playerElementsInfo = {
			INFO_PL_EARTH,
			INFO_PL_FIRE,
			INFO_PL_WATER,
			INFO_PL_ORE,
			INFO_PL_WOOD
		};
		public static Elements[] gameInfoElements = {
			OPPONENT_THINKING, 
			INFOTEXT_WINSBACK,
			INFOTEXT_BEATS,
			INFOTEXT_BEATS_AND,
			OPPNAME,
			INFOTEXT_TABLE_DROP_HERE
		};
		/**
		 * Created once during enum initialization, after all constants exist.
		 */
		public static ViewablesGameInfoElvoRia gameInfo = new ViewablesGameInfoElvoRia();		
		/**
		 * Every constructor stores a String here, which getElementForLostElement relies on when it
		 * casts the key.
		 */
		public Object key;
		public IViewable viewable;

		/**
		 * Each viewable starts hidden and at its reset position as soon as the enum is
		 * initialized, before init() has run.
		 */
		private Elements(String key, IViewable v) {
			this.key = key;
			this.viewable = v;
			this.viewable.setVisible(false);
			this.viewable.resetCoordinates();
		}

		private Elements(IViewable v) {
			this.key = this.name();
			this.viewable = v;
			this.viewable.setVisible(false);
			this.viewable.resetCoordinates();
		}
	}
}
