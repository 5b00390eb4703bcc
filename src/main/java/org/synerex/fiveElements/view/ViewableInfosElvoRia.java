/*
 * Holds the game's screen layout as enum constants, each a named spot with a start x and y and,
 * for three of them, a width and height. Views read these coordinates to place images and texts.
 * Each constant also serves as a Cache key: fillImageCache registers an image file name under
 * every constant that has a picture, and views then fetch it with cache.get. Enum constants are
 * single shared instances and the coordinate setters change them in place, so a position changed
 * by one view is seen by every view that reads it afterwards.
 */
package org.synerex.fiveElements.view;

import android.util.Log;

import org.synerex.common.android.Cache;
import org.synerex.common.mobile.view.IViewableInfo;

public enum ViewableInfosElvoRia implements IViewableInfo
{
   
// ------------------ elements --------------      
   
   DEFAULT_VIEW_INFO        ( 0,      0, 4000,  4000 ),
   
   /**
    * ViewTutorialSlideShow reads these five starts to place the player's own elements.
    */
   WATER                    ( 6  ,  293 ),
   WOOD                     ( 6  ,  415 ),
   FIRE                     ( 74 , 498 ),
   EARTH                    ( 182 , 543 ),
   ORE                      ( 284 , 498 ),
   
// ------------------ GAME ---------------------

   // images for yourLostElem
   YOUR_LOST_ELEMENTS   (   26, 115  ),   
      
   // small images
   WATER_SMALL           (  10, 10 ),
   WOOD_SMALL            (  10, 10 ),
   FIRE_SMALL            (  10, 10 ),
   EARTH_SMALL           (  10, 10 ),
   ORE_SMALL             (  10, 10 ),
   
   // element texts
   WATER_TEXT           (  20, 382 ),
   WOOD_TEXT            (  20, 502 ),
   FIRE_TEXT            (  85, 584 ),
   EARTH_TEXT           ( 190, 625 ),
   ORE_TEXT             ( 295, 584 ),
   
   // opponent elements start position
   OPP_ORE              (  83, 197 ),
   OPP_EARTH            ( 184, 152 ),
   OPP_FIRE             ( 292, 197 ),
   OPP_WOOD             ( 361, 280 ),
   /**
    * The OPP_HIDDEN slots below repeat these five positions in the same order, from OPP_HIDDEN_1
    * with OPP_ORE at 83,197 to OPP_HIDDEN_5 with OPP_WATER at 361,403.
    */
   OPP_WATER            ( 361, 403 ),
   
   // opponent hidden elements
   OPP_HIDDEN_1         (  83, 197 ),
   OPP_HIDDEN_2         ( 184, 152 ),
   OPP_HIDDEN_3         ( 292, 197 ),
   OPP_HIDDEN_4         ( 361, 280 ),
   OPP_HIDDEN_5         ( 361, 403 ),
   
   // ZYKLUSMATRIX INFO GRAPHICS
   ZYKLUS_FIRE          ( 175, 120 ),
   ZYKLUS_WOOD          (  30, 230 ),
   ZYKLUS_WATER         (  80, 410 ),
   ZYKLUS_EARTH         ( 315, 230 ),
   ZYKLUS_ORE           ( 275, 410 ),
   
   //info button
   INFO_BUTTON_PRESSED_LEFT   (   6, 12 ),
   INFO_BUTTON_PRESSED_TEXT   (  36, 12 ),
   INFO_BUTTON_PRESSED        ( 351, 12 ),
   INFO_BUTTON                ( 351, 12 ),
   HOME_BUTTON                ( 412, 12 ),
   TIME_BUTTON                ( 412, 72 ),
   
   //general turn result infos
   WAIT                 ( 120, 375 ),
   YOU_LOSE             (  75,  75 ),  
   YOU_WIN              (  75,  75 ),
   DRAW                 (  75,  75 ),
   GAME_LOSE            (  75,  75 ),
   GAME_WIN             (  75,  75 ),
   THREEX_DRAW          (  75,  75 ),
   
   
   OPP_LOST_ELEMENTS  (   26, 645 ),   
   
   // opponent lost element slots
   OPP_LOST_1        (   38, 120 ),
   OPP_LOST_2        (   73, 120 ),
   OPP_LOST_3        (  108, 120 ),
   OPP_LOST_4        (  142, 120 ),
   OPP_LOST_5        (  178, 120 ),

   // lost elements
   WATER_LOST           (  38, 651 ),
   WOOD_LOST            (  73, 651 ),
   FIRE_LOST            ( 108, 651 ),
   EARTH_LOST           ( 143, 651 ),
   ORE_LOST             ( 178, 651 ),

   // turn positions
   OPP_TURN             ( 184, 292 ),
   STATE_TEXT           ( 150, 405 ),
   /**
    * The tutorial moves the fire card to this spot on page 3, and it moves the fifth opponent card
    * to OPP_TURN above on page 4.
    */
   YOUR_TURN            ( 182, 401 ),
   
   //infos
   //infos for backgrounds/tables
   WIN_BACK_INFO                      (  30, 37 ),
   BACKGROUND_BEATS_ZYKLUS            (  0,  0 ),
   /**
    * One of the three constants with a size (with DEFAULT_VIEW_INFO and TURN_RESULT_COUNTER).
    * Two-argument constants report width and height 0.
    */
   TABLE                              ( 150, 240, 180, 322 ), 
   OPP_NAME                           (  26, 110 ),
   
   INFOTEXT_GANZ_LINKS                (  25,  50 ),
   INFOELEMENT_GANZ_LINKS             (  25,  20 ),
   INFOTEXT_NACH_ELEMENT_GANZ_LINKS   (  70,  50 ),
   
   TEXT_YOUR_LOST_ELEMENTS            (  26, 705 ),
   INFOELEMENT_YOULOSE                ( 118, 20 ),   
   INFOTEXT_YOULOSE_WINBACK           ( 155, 50 ),   
   INFOELEMENT_YOULOSE_WINBACK        ( 312, 20 ),
   INFOTEXT_BEATS_AND                 ( 180, 50 ),
   INFOELEMENT_BEATS1                 ( 135, 20 ),
   INFOELEMENT_BEATS2                 ( 200, 20 ),
   INFOELEMENT_WINBACK                ( 185, 20 ),
   
   INFOELEMENT_YOUWINBACK             ( 180, 20 ),
   INFOELEMENT_OPPWINBACK             ( 250, 20 ),
   
   INFOTEXT_ABOVEGAMETABLE            (   0, 300 ),
   INFOTEXT_ONGAMETABLE               (   0, 400 ),
   INFOTEXT_TUTORIAL                  (  25,  50 ),
   INFOTEXT_WINSBACK                  (  70,  50 ),

   //place for animation during turn result presentation
   TURN_RESULT_COUNTER              (  285,  390,  75, 75  ),
   
   // menu button
   MENU_BUTTON                                                     (  295,   15 ),

   //lobby
   OK_BUTTON                            ( 170, 500 ),
   LOBBY_TAB                            (  18,   7 ),
   RANKINGS_TAB                         ( 260,   7 ),

   // tabs lobby
   LOBBY_TAB_INACTIVE                   (  18, 7 ),
   RANKINGS_TAB_INACTIVE                ( 260,   7 ),
   
   // text input fields
   TEXT_INPUT                          (   0,  0 ),
   LOGGING_IN                          (  30, 255 ),
   
   USER_NAME                           (   0, 0 ),
   PASSWORD                            (   0, 0 ),
   
   // welcome screen
   WELCOME1                            (  15, 75 ),
   
   // tutorial infotable
   TUT_INFO_TABLE                   ( 150, 405 ),
   
/**
 * Java allows the trailing comma before this semicolon after the last constant.
 */
;

   private static final String TAG = ViewableInfosElvoRia.class.getSimpleName();

   /**
    * Own element keys in the order EARTH, FIRE, ORE, WATER, WOOD, which differs from declaration
    * order. Code that indexes this array gets that order.
    */
   public static ViewableInfosElvoRia[] fiveElements =
   {
      ViewableInfosElvoRia.EARTH,
      ViewableInfosElvoRia.FIRE,
      ViewableInfosElvoRia.ORE,
      ViewableInfosElvoRia.WATER,
      ViewableInfosElvoRia.WOOD,
   };

   /**
    * Opponent card-back keys in slot order 1 to 5, matching the OPP_HIDDEN images the tutorial
    * creates.
    */
   public static ViewableInfosElvoRia[] fiveElementsOpponent =
   {
      ViewableInfosElvoRia.OPP_HIDDEN_1,
      ViewableInfosElvoRia.OPP_HIDDEN_2,
      ViewableInfosElvoRia.OPP_HIDDEN_3,
      ViewableInfosElvoRia.OPP_HIDDEN_4,
      ViewableInfosElvoRia.OPP_HIDDEN_5,
   };

   /**
    * Mutable per constant and shared by all readers. The constructor sets them, and
    * setXCoordinateStart and setYCoordinateStart change them.
    */
   public int xCoordinateStart;
   public int yCoordinateStart;

   /**
    * Stay 0 unless the four-argument constructor sets them.
    */
   public int width;
   public int height;

   // Enum constructors
   private ViewableInfosElvoRia( int xCoordinateStart, int yCoordinateStart )
   {
      this.xCoordinateStart = xCoordinateStart;
      this.yCoordinateStart = yCoordinateStart;
   }

   // Enum constructor
   private ViewableInfosElvoRia( int xCoordinateStart, int yCoordinateStart, int width, int height )
   {
      // Delegates the coordinates to the two-argument constructor, then adds the size.
      this( xCoordinateStart, yCoordinateStart );

      this.width = width;
      this.height = height;
   }

   @Override
   public int getXCoordinateStart()
   {
      return this.xCoordinateStart;
   }

   @Override
   public int getYCoordinateStart()
   {
      return this.yCoordinateStart;
   }

   /**
    * Changes the shared constant in place. Positions read later by any view, such as
    * ViewTutorialSlideShow.onShow, see the new value.
    */
   @Override
   public void setXCoordinateStart( int x )
   {
      this.xCoordinateStart = x;      
   }

   @Override
   public void setYCoordinateStart( int y )
   {
      this.yCoordinateStart = y;      
   }
   
   @Override
   public int getWidth()
   {
      return width;
   }

   @Override
   public int getHeight()
   {
      return height;
   }

   /**
    * The constant's declared name, for example WATER, serves as its id.
    */
   @Override
   public String getId()
   {
      return name();
   }

   /**
    * Returns the name and the current start, for example WATER 6 293 for WATER before any setter
    * call.
    */
   @Override
   public String toString()
   {
      return getId() + " " + xCoordinateStart + " " + yCoordinateStart;
   }

   /**
    * Registers an image file name under each keyed constant. Constants not listed here have only a
    * position and no picture in Cache. Views such as ViewTutorialSlideShow look images up with
    * cache.get on the same constants, so each key a view fetches needs an entry here.
    */
   static public void fillImageCache()
   {
      Log.v( TAG, "ViewableInfosElvoRia.fillImageCache()..." );

      Cache cache = Cache.getInstance();

      // Own elements alternate the up and down file variants in the order water, wood, fire,
      // earth, ore. The opponent entries below use the opposite variant for each element.
      cache.add( WATER, "elm_water_up.png" );
      cache.add( WOOD, "elm_wood_down.png" );
      cache.add( FIRE, "elm_fire_up.png" );
      cache.add( EARTH, "elm_earth_down.png" );
      cache.add( ORE, "elm_ore_up.png" );
      
      cache.add( BACKGROUND_BEATS_ZYKLUS, "beatsmatrix.png" );

      cache.add( YOUR_LOST_ELEMENTS, "beatrow_bg.png" );

      cache.add( WATER_SMALL, "elm_small_water_up.png" );
      cache.add( WOOD_SMALL, "elm_small_wood_up.png" );
      cache.add( FIRE_SMALL, "elm_small_fire_up.png" );
      cache.add( EARTH_SMALL, "elm_small_earth_up.png" );
      cache.add( ORE_SMALL, "elm_small_ore_up.png" );

      //opponent elements
      cache.add( OPP_WATER, "elm_water_down.png" );
      cache.add( OPP_WOOD, "elm_wood_up.png" );
      cache.add( OPP_FIRE, "elm_fire_down.png" );
      cache.add( OPP_EARTH, "elm_earth_up.png" );
      cache.add( OPP_ORE, "elm_ore_down.png" );

      // Card backs alternate down and up across the five slots: slots 1, 3 and 5 share one file,
      // and slots 2 and 4 share the other.
      cache.add( OPP_HIDDEN_1, "elm_backside_down.png" );
      cache.add( OPP_HIDDEN_2, "elm_backside_up.png" );
      cache.add( OPP_HIDDEN_3, "elm_backside_down.png" );
      cache.add( OPP_HIDDEN_4, "elm_backside_up.png" );
      cache.add( OPP_HIDDEN_5, "elm_backside_down.png" );
      
      // Uses the same background file as YOUR_LOST_ELEMENTS, registered under a second key for the
      // opponent's row.
      cache.add( OPP_LOST_ELEMENTS, "beatrow_bg.png" );

      // All five opponent lost slots use a single small card-back file.
      cache.add( OPP_LOST_1, "elm_small_backside_up.png" );
      cache.add( OPP_LOST_2, "elm_small_backside_up.png" );
      cache.add( OPP_LOST_3, "elm_small_backside_up.png" );
      cache.add( OPP_LOST_4, "elm_small_backside_up.png" );
      cache.add( OPP_LOST_5, "elm_small_backside_up.png" );

      //info button
      cache.add( INFO_BUTTON_PRESSED_LEFT, "button_info_pressed_text_left.png" );
      cache.add( INFO_BUTTON_PRESSED_TEXT, "button_info_pressed_text_center.png" );
      cache.add( INFO_BUTTON_PRESSED, "button_info_pressed.png" );
      cache.add( INFO_BUTTON, "button_info.png" );
      cache.add( HOME_BUTTON, "button_home.png" );
      cache.add( TIME_BUTTON, "button_time.png" );

   }
}
