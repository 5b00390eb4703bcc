/*
 * Defines the GUI elements as enum constants, each holding a starting x and y coordinate and, for
 * a few, a width and height, exposed through the IViewableInfo accessors. Because every constant
 * is a single shared instance and its coordinate fields are public and settable, any change to a
 * position is seen by every user of that constant for the rest of the run. fillImageCache links a
 * subset of the constants to image file names in a Cache. Constants left out of it, such as the
 * TEXT_ labels and the positioned menu and login buttons, get no image there.
 */
package org.synerex.common.mobile.view;

import org.synerex.common.android.Cache;

public enum ViewableInfosGui implements IViewableInfo {

    /**
     * Built with the four-argument constructor, so its width and height are both 4000 rather than
     * 0; fillImageCache gives it no image.
     */
    DEFAULT_VIEW_INFO(0, 0, 4000, 4000),

    /**
     * Background and decoration entries sit at origin 0,0 with zero size, and each one is given an
     * image file in fillImageCache.
     */
    BACKGROUND_BLUE(0, 0),
    BACKGROUND_WOOD(0, 0),
    BACKGROUND_CASINO(0, 0),

    BACKGROUND_WOMAN(0, 0),
    BACKGROUND_MAN(0, 0),
    BACKGROUND_GAME(0, 0),
    BACKGROUND_PLAIN_LAYER_1(0, 0),
    BACKGROUND_PLAIN_LAYER_2(0, 0),
    BACKGROUND_LANDSCAPE(0, 0),

    COMET(0, 0),
    STAR_1(0, 0),


    /**
     * Two-argument entries like this keep width and height at 0, so only their start point is
     * meaningful to getWidth and getHeight callers.
     */
    OPP_NAME(26, 110),
    /**
     * The four main-menu entries share x 30 and width 420, with y values 105, 240, 375 and 510,
     * each 135 apart; the first is 72 high and the rest 85.
     */
    MM_BOT_GAME(30, 105, 420, 72),
    MM_LOBBY(30, 240, 420, 85),
    MM_FBLOGIN(30, 375,420, 85),
    MM_SETTINGS(30, 510,420, 85),
    MM_TUTORIAL(30, 530,420, 85),
    BUTTON_OPTIONS_BACK(30, 420,420, 85),
    OPTIONS_ICON(10, 0),
    OPTIONS_TEXT(40, 0),
    FEEDBACK_TEXT(200, 0),
    VERSION_TEXT(300, 0),
    GAME_LOGO(0, 0),



    /**
     * Login-screen positions with no size; none of these three is registered in fillImageCache.
     */
    LOGIN_OK_BUTTON(160, 490),
    LOGIN_CREATE_ACCOUNT_BUTTON(71,570),
    CREATE_ACCOUNT_BUTTON(20,675),

    PROGRESS_ICON(0, 0),

    /**
     * In the INFO groups, INFOTEXT entries use y 50 and INFOELEMENT entries use y 20, so only x
     * separates items on the same row.
     */
    INFOTEXT_GANZ_LINKS(25, 50),
    INFOELEMENT_GANZ_LINKS(25, 20),
    INFOTEXT_NACH_ELEMENT_GANZ_LINKS(70, 50),

    // your lost element info text
    TEXT_YOUR_LOST_ELEMENTS(26, 705),
    INFOELEMENT_YOULOSE(118, 20),

    // your lost element winback element info text
    INFOTEXT_YOULOSE_WINBACK(155, 50),
    INFOELEMENT_YOULOSE_WINBACK(312, 20),

    // when you lose, your element and your opponents element info text
    INFOTEXT_BEATS_AND(180, 50),
    INFOELEMENT_BEATS1(135, 20),
    INFOELEMENT_BEATS2(200, 20),

    INFOELEMENT_WINBACK(185, 20),
    INFOELEMENT_YOUWINBACK(180, 20),
    INFOELEMENT_OPPWINBACK(250, 20),

    /**
     * These two share x 0 and differ only in y, 300 against 400.
     */
    INFOTEXT_ABOVEGAMETABLE(0, 300),
    INFOTEXT_ONGAMETABLE(0, 400),

    INFOTEXT_TUTORIAL(25, 50),
    INFOTEXT_WINSBACK(70, 50),
    /**
     * A 75 by 75 square starting at 285,390, one of the few entries with a non-zero size.
     */
    TURN_RESULT_COUNTER(285, 390, 75, 75),
    MENU_BUTTON(295, 15),

    /** The general button ok */
    OK_BUTTON(170, 500),

    /** The lobby button */
    LOBBY_TAB(18, 7),

    /** The rankings button */
    RANKINGS_TAB(260, 7),

    /**
     * Uses the same start point as LOBBY_TAB at 18,7, and RANKINGS_TAB_INACTIVE below matches
     * RANKINGS_TAB at 260,7, so an active tab and its inactive form occupy one place.
     */
    LOBBY_TAB_INACTIVE(18, 7),

    RANKINGS_TAB_INACTIVE(260, 7),

    TEXT_INPUT(0 ,0),
    LOGGING_IN(30, 255),
    USER_NAME(0, 0),
    PASSWORD(0, 0),
    WELCOME1(15, 75),

    TUT_INFO_TABLE(150, 405),

    /**
     * Left, center and right pieces come in matching triples, and each piece is paired with its
     * own image file in fillImageCache.
     */
    BUTTON_LEFT(0,0),
    BUTTON_CENTER(0,0),
    BUTTON_RIGHT(0,0),

    BUTTON_LEFT_DESELECTED(0,0),
    BUTTON_CENTER_DESELECTED(0,0),
    BUTTON_RIGHT_DESELECTED(0,0),

    LIST_VIEW_BUTTON_LEFT(0,0),
    LIST_VIEW_BUTTON_CENTER(0,0),
    LIST_VIEW_BUTTON_RIGHT(0,0),

    LIST_VIEW_BUTTON_LEFT_DESELECTED(0,0),
    LIST_VIEW_BUTTON_CENTER_DESELECTED(0,0),
    LIST_VIEW_BUTTON_RIGHT_DESELECTED(0,0),

    BUTTON_LEFT_FB(0,0),
    BUTTON_CENTER_FB(0,0),
    BUTTON_RIGHT_FB(0,0),
    BUTTON_LEFT_PRESSED_FB(0,0),
    BUTTON_CENTER_PRESSED_FB(0,0),
    BUTTON_RIGHT_PRESSED_FB(0,0),

    BUTTON_LEFT_PRESSED(0,0),
    BUTTON_CENTER_PRESSED(0,0),
    BUTTON_RIGHT_PRESSED(0,0),

    TEXT_INPUT_LEFT(0,0),
    TEXT_INPUT_CENTER(0,0),
    TEXT_INPUT_RIGHT(0,0),

    TEXT_INPUT_CHAT_LEFT(0,0),
    TEXT_INPUT_CHAT_CENTER(0,0),
    TEXT_INPUT_CHAT_RIGHT(0,0),

    LIST_VIEW_TOP(0,0),
    LIST_VIEW_CENTER(0,0),
    LIST_VIEW_BOTTOM(0,0),

    LIST_VIEW_TOP_LEFT(0,0),
    LIST_VIEW_TOP_CENTER(0,0),
    LIST_VIEW_TOP_RIGHT(0,0),

    LIST_VIEW_CENTER_LEFT(0,0),
    LIST_VIEW_CENTER_CENTER(0,0),
    LIST_VIEW_CENTER_RIGHT(0,0),

    LIST_VIEW_BOTTOM_LEFT(0,0),
    LIST_VIEW_BOTTOM_CENTER(0,0),
    LIST_VIEW_BOTTOM_RIGHT(0,0),

    LIST_VIEW_SELECTED_ITEM_BACK(0,0),

    LIST_VIEW_CHAT_BOTTOM_LEFT(0,0),
    LIST_VIEW_CHAT_BOTTOM_CENTER(0,0),
    LIST_VIEW_CHAT_BOTTOM_RIGHT(0,0),

    MSG_BOX_TOP_LEFT(0,0),
    MSG_BOX_TOP_CENTER(0,0),
    MSG_BOX_TOP_RIGHT(0,0),

    MSG_BOX_CENTER_LEFT(0,0),
    MSG_BOX_CENTER_CENTER(0,0),
    MSG_BOX_CENTER_RIGHT(0,0),

    MSG_BOX_BOTTOM_LEFT(0,0),
    MSG_BOX_BOTTOM_CENTER(0,0),
    MSG_BOX_BOTTOM_RIGHT(0,0),

    TABS_CONTROL_BOTTOM(0,0),

    MSG_BOX_TOP(0,0),
    MSG_BOX_CENTER(0,0),
    MSG_BOX_BOTTOM(0,0),

    /** The gold coin */
    GOLD_COIN(0, 0),

    /** The Text Menu */
    TEXT_MENU(0,0),
    /**
     * The TEXT_ entries, like TEXT_MENU above, are at 0,0 with zero size and have no image in
     * fillImageCache.
     */
    TEXT_PLAYERS(0,0),
    TEXT_RANKINGS(0,0),
    TEXT_SUBMIT(0,0),
    TEXT_CANCEL(0,0),
    TEXT_OK(0,0),
    TEXT_TUTORIAL(0,0),
    TEXT_TRAINING_GAME(0,0),
    TEXT_PLAY_ONLINE(0,0),
    TEXT_CREATE_NEW_ACCOUNT(0,0),
    TEXT_CREATE_ACCOUNT(0,0),
    /**
     * The semicolon below closes the constant list, so new constants must go above it.
     */
    TEXT_LOGIN(0,0)

    ;

    /**
     * Public and mutable on shared constants: a direct write here changes the value for every
     * caller, just as the setters do.
     */
    public int xCoordinateStart;
    public int yCoordinateStart;
    public int width;
    public int height;

    /**
     * Width and height are not set here, so they keep the int default of 0.
     */
    private ViewableInfosGui(int xCoordinateStart, int yCoordinateStart) {
        this.xCoordinateStart = xCoordinateStart;
        this.yCoordinateStart = yCoordinateStart;
    }

    /**
     * Delegates the coordinates to the two-argument constructor first, then stores the size.
     */
    private ViewableInfosGui(int xCoordinateStart, int yCoordinateStart, int width, int height) {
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

    /**
     * No range check is made, and the new value persists on the shared constant for later readers.
     */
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

    /**
     * The id is the constant's declared name, so renaming a constant changes the id that callers
     * see.
     */
    @Override
    public String getId() {
        return name();
    }



    /**
     * Width and height are left out; for example OK_BUTTON prints as "OK_BUTTON 170 500".
     */
    @Override
    public String toString() {
        return getId() + " " + xCoordinateStart + " " + yCoordinateStart;
    }

    /**
     * Makes one cache.add call per listed constant, in a fixed order, passing the constant and a
     * file name; the names carry no directory part. A constant must appear here to get an image
     * from this method.
     */
    public static void fillImageCache(Cache cache) {
        cache.add(BACKGROUND_BLUE, "background_1.png");
        cache.add(BACKGROUND_WOOD, "background_2.png");
        cache.add(BACKGROUND_CASINO, "background_3.png");
        cache.add(BACKGROUND_WOMAN, "woman.png");
        cache.add(BACKGROUND_MAN, "man.png");
        cache.add(BACKGROUND_PLAIN_LAYER_1, "back_vertical_layer_1.png");
        cache.add(BACKGROUND_PLAIN_LAYER_2, "back_vertical_layer_2.png");
        // The only entry given a .jpg file; every other name here ends in .png.
        cache.add(BACKGROUND_GAME, "back_game_vertical.jpg");
        cache.add(COMET, "comet.png");
        cache.add(STAR_1, "star_1.png");

        cache.add(OPTIONS_ICON, "options_icon.png");
        cache.add(GAME_LOGO, "game_logo.png");

        cache.add(PROGRESS_ICON, "progress_icon.png");

        cache.add(BUTTON_LEFT, "button_left.png");
        cache.add(BUTTON_CENTER, "button_center.png");
        cache.add(BUTTON_RIGHT, "button_right.png");

        cache.add(BUTTON_LEFT_DESELECTED, "button_left_deselected.png");
        cache.add(BUTTON_CENTER_DESELECTED, "button_center_deselected.png");
        cache.add(BUTTON_RIGHT_DESELECTED, "button_right_deselected.png");

        cache.add(LIST_VIEW_BUTTON_LEFT, "list_view_button_left.png");
        cache.add(LIST_VIEW_BUTTON_CENTER, "list_view_button_center.png");
        cache.add(LIST_VIEW_BUTTON_RIGHT, "list_view_button_right.png");

        cache.add(LIST_VIEW_BUTTON_LEFT_DESELECTED, "list_view_button_left_deselect.png");
        cache.add(LIST_VIEW_BUTTON_CENTER_DESELECTED, "list_view_button_center_deselect.png");
        cache.add(LIST_VIEW_BUTTON_RIGHT_DESELECTED, "list_view_button_right_deselect.png");


        cache.add(TEXT_INPUT_LEFT, "text_input_left.png");
        cache.add(TEXT_INPUT_CENTER, "text_input_center.png");
        cache.add(TEXT_INPUT_RIGHT, "text_input_right.png");

        cache.add(TEXT_INPUT_CHAT_LEFT, "text_input_chat_left.png");
        cache.add(TEXT_INPUT_CHAT_CENTER, "text_input_chat_center.png");
        cache.add(TEXT_INPUT_CHAT_RIGHT, "text_input_chat_right.png");

        cache.add(BUTTON_LEFT_FB, "button_left_fb.png");
        cache.add(BUTTON_CENTER_FB, "button_center_fb.png");
        cache.add(BUTTON_RIGHT_FB, "button_right_fb.png");

        cache.add(BUTTON_LEFT_PRESSED_FB, "button_left_pressed_fb.png");
        cache.add(BUTTON_CENTER_PRESSED_FB, "button_center_pressed_fb.png");
        cache.add(BUTTON_RIGHT_PRESSED_FB, "button_right_pressed_fb.png");

        cache.add(BUTTON_LEFT_PRESSED, "button_left_pressed.png");
        cache.add(BUTTON_CENTER_PRESSED, "button_center_pressed.png");
        cache.add(BUTTON_RIGHT_PRESSED, "button_right_pressed.png");

        cache.add(LIST_VIEW_TOP_LEFT, "list_view_top_left.png");
        cache.add(LIST_VIEW_TOP_CENTER, "list_view_top_center.png");
        cache.add(LIST_VIEW_TOP_RIGHT, "list_view_top_right.png");

        cache.add(LIST_VIEW_CENTER_LEFT, "list_view_center_left.png");
        cache.add(LIST_VIEW_CENTER_CENTER, "list_view_center_center.png");
        cache.add(LIST_VIEW_CENTER_RIGHT, "list_view_center_right.png");

        cache.add(LIST_VIEW_BOTTOM_LEFT, "list_view_bottom_left.png");
        cache.add(LIST_VIEW_BOTTOM_CENTER, "list_view_bottom_center.png");
        cache.add(LIST_VIEW_BOTTOM_RIGHT, "list_view_bottom_right.png");

        cache.add(LIST_VIEW_CHAT_BOTTOM_LEFT, "list_view_chat_bottom_left.png");
        cache.add(LIST_VIEW_CHAT_BOTTOM_CENTER, "list_view_chat_bottom_center.png");
        cache.add(LIST_VIEW_CHAT_BOTTOM_RIGHT, "list_view_chat_bottom_right.png");


        cache.add(MSG_BOX_TOP_LEFT, "msg_box_top_left.png");
        cache.add(MSG_BOX_TOP_CENTER, "msg_box_top_center.png");
        cache.add(MSG_BOX_TOP_RIGHT, "msg_box_top_right.png");

        cache.add(MSG_BOX_CENTER_LEFT, "msg_box_center_left.png");
        cache.add(MSG_BOX_CENTER_CENTER, "msg_box_center_center.png");
        cache.add(MSG_BOX_CENTER_RIGHT, "msg_box_center_right.png");

        cache.add(MSG_BOX_BOTTOM_LEFT, "msg_box_bottom_left.png");
        cache.add(MSG_BOX_BOTTOM_CENTER, "msg_box_bottom_center.png");
        cache.add(MSG_BOX_BOTTOM_RIGHT, "msg_box_bottom_right.png");

        cache.add(LIST_VIEW_SELECTED_ITEM_BACK, "list_view_selected_item_back.png");

        // Unlike the MSG_BOX_ corner and edge pieces above, these three file names use the longer
        // message_box_ prefix.
        cache.add(MSG_BOX_TOP, "message_box_top.png");
        cache.add(MSG_BOX_CENTER, "message_box_center.png");
        cache.add(MSG_BOX_BOTTOM, "message_box_bottom.png");

        cache.add(TABS_CONTROL_BOTTOM, "tabs_control_bottom2.png");

        // Last registration; GOLD_COIN carries a comment in the constant list, but it sits at 0,0
        // with zero size like the other imaged entries.
        cache.add(GOLD_COIN, "gold_coin.png");
    }
}
