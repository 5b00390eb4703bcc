/*
 * Describes each image and screen element of the game as an enum constant with a start position
 * and, for a few, a size, and exposes them through IViewableInfo. fillImageCache ties card faces,
 * card back, stack, symbols and buttons to asset file names in the shared Cache, keyed by the
 * constant. Hand slots, messages and text positions get coordinates here but no file. Enum
 * constants are single shared instances, so the coordinate setters move an element for every user
 * of that constant.
 */
package org.synerex.velsavex.view;

import android.util.Log;

import org.synerex.common.android.Cache;
import org.synerex.common.mobile.view.IViewableInfo;

public enum ImagesVelsavex implements IViewableInfo {

    /**
     * One of three constants built with a size: 4000 by 4000 from the origin.
     */
    DEFAULT_VIEW_INFO(0, 0, 4000, 4000),

    /**
     * Card faces use the no-argument constructor, so position and size start at 0; only the
     * position can be changed later.
     */
    PIK_BUBE,
    PIK_DAME,
    PIK_KOENIG,
    PIK_ZEHN,
    PIK_AS,

    HERZ_BUBE,
    HERZ_DAME,
    HERZ_KOENIG,
    HERZ_ZEHN,
    HERZ_AS,

    KARO_BUBE,
    KARO_DAME,
    KARO_KOENIG,
    KARO_ZEHN,
    KARO_AS,

    KREUZ_BUBE,
    KREUZ_DAME,
    KREUZ_KOENIG,
    KREUZ_ZEHN,
    KREUZ_AS,

    CARD_BACK,
    CARD_INIT,

    /**
     * Player hand slots are 80 apart along x at y 520: slot n starts at 10 + 80 * (n - 1), so slot
     * 5 is at 330.
     */
    PL_CARD_1(10, 520),
    PL_CARD_2(90, 520),
    PL_CARD_3(170, 520),
    PL_CARD_4(250, 520),
    PL_CARD_5(330, 520),

    /**
     * Opponent slots use the same x spacing with a negative y, so they start 60 units above the
     * origin row.
     */
    OPP_HIDDEN_1(10, -60),
    OPP_HIDDEN_2(90, -60),
    OPP_HIDDEN_3(170, -60),
    OPP_HIDDEN_4(250, -60),
    OPP_HIDDEN_5(330, -60),

    CARD_SHADOW(0, 0),
    /**
     * Both stack images share one position, so either can be drawn in the same spot.
     */
    CARD_STACK(287, 280),
    CARD_STACK_ONE_LEFT(287, 280),

    ATOUT_SYMBOL(280, 240),
    /**
     * The atout card sits 10 units left of and above the atout symbol.
     */
    CARD_ATOUT(270, 230),

    COLOR_SYMBOL_KREUZ(0, 0),
    COLOR_SYMBOL_KARO(0, 0),
    COLOR_SYMBOL_PIK(0, 0),
    COLOR_SYMBOL_HERZ(0, 0),

    INFO_BUTTON_PRESSED_LEFT(6, 12),
    INFO_BUTTON_PRESSED_TEXT(36, 12),
    INFO_BUTTON_PRESSED(351, 12),
    INFO_BUTTON(351, 12),
    HOME_BUTTON(412, 12),
    TIME_BUTTON(412, 72),

    WAIT(120, 375),
    YOU_LOSE(75, 75),
    YOU_WIN(75, 75),
    DRAW(75, 75),
    GAME_LOSE(75, 75),
    GAME_WIN(75, 75),
    THREEX_DRAW(75, 75),

    OPP_TURN_1(6, 219),
    OPP_TURN_2(46, 259),
    YOUR_TURN(139, 219),

    STATE_TEXT(150, 405),

    /**
     * Also carries a size: 220 wide and 400 high, starting at (40, 240).
     */
    TABLE(40, 240, 220, 400),

    OPP_NAME_AND_GAME_SCORE(390, 160),
    PLAYER_NAME_AND_GAME_SCORE(390, 190),

    PLAYER_SCORE(390, 470),

    CARD_DECK_COUNT(420, 250),

    LOGIN_OK_BUTTON(160, 490),

    LOGIN_CREATE_ACCOUNT_BUTTON(71, 570),

    CREATE_ACCOUNT_BUTTON(20, 675),

    PROGRESS_ICON(0, 0),

    INFOTEXT_GANZ_LINKS(25, 50),
    INFOELEMENT_GANZ_LINKS(25, 20),
    INFOTEXT_NACH_ELEMENT_GANZ_LINKS(70, 50),

    TEXT_YOUR_LOST_ELEMENTS(26, 705),
    INFOELEMENT_YOULOSE(118, 20),

    INFOTEXT_YOULOSE_WINBACK(155, 50),
    INFOELEMENT_YOULOSE_WINBACK(312, 20),

    INFOTEXT_BEATS_AND(180, 50),
    INFOELEMENT_BEATS1(135, 20),
    INFOELEMENT_BEATS2(200, 20),
    INFOELEMENT_WINBACK(185, 20),
    INFOELEMENT_YOUWINBACK(180, 20),
    INFOELEMENT_OPPWINBACK(250, 20),

    INFOTEXT_ABOVEGAMETABLE(0, 300),
    INFOTEXT_ONGAMETABLE(0, 440),

    INFOTEXT_ONGAMETABLE_OPP(0, 210),
    INFOTEXT_TUTORIAL(25, 50),
    INFOTEXT_WINSBACK(70, 50),

    TURN_RESULT_COUNTER(285, 390, 75, 75);

    private static final String TAG = ImagesVelsavex.class.getSimpleName();

    /**
     * Public and mutable; a change here is seen by every holder of the constant.
     */
    public int xCoordinateStart;
    public int yCoordinateStart;
    public int width;
    public int height;

    /**
     * Leaves all four fields at Java's default of 0.
     */
    ImagesVelsavex() {
    }

    /**
     * Width and height stay 0 with this constructor.
     */
    ImagesVelsavex(int xCoordinateStart, int yCoordinateStart) {
        this.xCoordinateStart = xCoordinateStart;
        this.yCoordinateStart = yCoordinateStart;
    }

    ImagesVelsavex(int xCoordinateStart, int yCoordinateStart, int width, int height) {
        this(xCoordinateStart, yCoordinateStart);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getXCoordinateStart() {
        return xCoordinateStart;
    }

    @Override
    public int getYCoordinateStart() {
        return yCoordinateStart;
    }

    @Override
    public void setXCoordinateStart(int x) {
        this.xCoordinateStart = x;
    }

    @Override
    public void setYCoordinateStart(int y) {
        this.yCoordinateStart = y;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getId() {
        return name();
    }

    @Override
    public String toString() {
        // Gives the id and start position, e.g. "PL_CARD_1 10 520"; the size is left out.
        return getId() + " " + xCoordinateStart + " " + yCoordinateStart;
    }

    /**
     * Logs at verbose level, then registers image files for the card faces, card back, stacks,
     * shadow, color symbols and buttons; the other constants get no file here.
     */
    public static void fillImageCache() {
        Cache cache = Cache.getInstance();
        Log.v(TAG, "fillImageCache()...");

        cache.add(INFO_BUTTON_PRESSED_LEFT, "button_info_pressed_text_left.png");
        cache.add(INFO_BUTTON_PRESSED_TEXT, "button_info_pressed_text_center.png");
        cache.add(INFO_BUTTON_PRESSED, "button_info_pressed.png");
        cache.add(INFO_BUTTON, "button_info.png");
        cache.add(HOME_BUTTON, "button_home.png");
        cache.add(TIME_BUTTON, "button_time.png");
        cache.add(CARD_INIT, "card_init.gif");
        cache.add(PIK_BUBE, "card_pik_bube.gif");
        cache.add(PIK_DAME, "card_pik_dame.gif");
        cache.add(PIK_KOENIG, "card_pik_koenig.gif");
        cache.add(PIK_ZEHN, "card_pik_zehn.gif");
        cache.add(PIK_AS, "card_pik_as.gif");
        cache.add(HERZ_BUBE, "card_herz_bube.gif");
        cache.add(HERZ_DAME, "card_herz_dame.gif");
        cache.add(HERZ_KOENIG, "card_herz_koenig.gif");
        cache.add(HERZ_ZEHN, "card_herz_zehn.gif");
        cache.add(HERZ_AS, "card_herz_as.gif");
        cache.add(KREUZ_BUBE, "card_kreuz_bube.gif");
        cache.add(KREUZ_DAME, "card_kreuz_dame.gif");
        cache.add(KREUZ_KOENIG, "card_kreuz_koenig.gif");
        cache.add(KREUZ_ZEHN, "card_kreuz_zehn.gif");
        cache.add(KREUZ_AS, "card_kreuz_as.gif");
        cache.add(KARO_BUBE, "card_karo_bube.gif");
        cache.add(KARO_DAME, "card_karo_dame.gif");
        cache.add(KARO_KOENIG, "card_karo_koenig.gif");
        cache.add(KARO_ZEHN, "card_karo_zehn.gif");
        cache.add(KARO_AS, "card_karo_as.gif");
        cache.add(CARD_BACK, "card_back.gif");
        cache.add(CARD_STACK, "card_stack.gif");
        cache.add(CARD_STACK_ONE_LEFT, "card_stack_one_left.gif");
        cache.add(CARD_SHADOW, "card_shadow.gif");
        cache.add(COLOR_SYMBOL_HERZ, "color_herz.png");
        cache.add(COLOR_SYMBOL_KREUZ, "color_kreuz.png");
        cache.add(COLOR_SYMBOL_PIK, "color_pik.png");
        cache.add(COLOR_SYMBOL_KARO, "color_karo.png");
    }
}
