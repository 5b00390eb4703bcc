/*
 * Shows an eight-page tutorial as a slide show over the game's element images, with a message box
 * for each page's text and back and next buttons. The constructor builds every image and button
 * once, all hidden. onShow places them at the start coordinates held in ViewableInfosElvoRia,
 * picks the page and rebuilds the message box, and then showPage sets the text, buttons,
 * visibility and animations for the page in curPage. onButtonPressed moves curPage by one and
 * calls showPage again, or returns to the main menu from either end. Finishing the last page
 * stores the config value tutorialDone, and once it is set the back button is shown on the first
 * page as well.
 */
package org.synerex.fiveElements.view;

import org.synerex.common.android.Cache;
import org.synerex.common.android.OSServices;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.ctrl.ActionMainMenu;
import org.synerex.common.mobile.ctrl.CtrlMainMenu;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.IView;
import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.gui.Button;
import org.synerex.common.mobile.view.gui.IButtonListener;
import org.synerex.common.mobile.view.gui.MessageBox;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableImage;

public class ViewTutorialSlideShow extends AbstractView implements IView, IButtonListener
{
   /**
    * Recreated on every onShow. showPage dereferences it, so onShow must have run before any page
    * change.
    */
   MessageBox mbInfo;
   
   /**
    * Index of the shown page, from 0 to infoText.length - 1 (0 to 7 for the eight texts).
    * onButtonPressed checks both ends before changing it, which keeps it in that range.
    */
   int curPage = 0;
   
   /**
    * One entry per page. The array length sets the page count, and the last index is where next
    * turns into done. The visual changes in showPage are keyed to the fixed page numbers 0 to 5.
    */
   String[] infoText = { "welcome to a short\nintroduction of 5elements",
                         "each player starts with\n5 elements",
                         "those are your opponents\nelements, you can only\nsee their backside",
                         "each round each player\ndraws one element, by\ndragging it into the center",
                         "every element beats two\nother, for example\nfire beats wood",
                         "if one player has lost\nall his elements\nthe game is over",
                         "tip: you can win back\n elements, the info button in\nthe game shows how\nthis works",
                         "now try to play an\noffline training game\nbefore testing your skills\nonline" };
   
   private final Cache cache = Cache.getInstance();
   
   /**
    * Built with the options back-button coordinates, but the constructor and onShow overwrite its
    * render position. It becomes a child only through showPage.
    */
   Button buttonBack = new Button( ViewableInfosGui.BUTTON_OPTIONS_BACK.xCoordinateStart , ViewableInfosGui.BUTTON_OPTIONS_BACK.yCoordinateStart , "back", null, 41 );
   Button buttonNext;   
   
   /**
    * Own element images, looked up in Cache by the same enum keys that
    * ViewableInfosElvoRia.fillImageCache registers file names under.
    */
   ViewableImage water;
   ViewableImage wood;
   ViewableImage fire;
   ViewableImage earth;
   ViewableImage ore;
   
   /**
    * Opponent card backs, one per OPP_HIDDEN slot.
    */
   ViewableImage oppHidden1;
   ViewableImage oppHidden2;
   ViewableImage oppHidden3;
   ViewableImage oppHidden4;
   ViewableImage oppHidden5;
   
   public ViewTutorialSlideShow()
   {
      // Puts the button in the bottom-left corner, 10 px from the left and 20 px above the bottom
      // of the virtual screen. onShow recomputes its y value.
      buttonBack.setListener( this );
      buttonBack.setXRender( 10 );
      buttonBack.setYRender( Renderer.getInstance().virtualHeight - buttonBack.getHeight() - 20 );
      
      buttonNext = new Button( ViewableInfosGui.BUTTON_OPTIONS_BACK.xCoordinateStart , ViewableInfosGui.BUTTON_OPTIONS_BACK.yCoordinateStart , "next", null, 41 );
      buttonNext.setListener( this );
      // Mirrors the back button in the bottom-right corner: x = virtualWidth - width - 20.
      buttonNext.setXRender( Renderer.getInstance().virtualWidth - buttonNext.getWidth() - 20 );
      buttonNext.setYRender( Renderer.getInstance().virtualHeight - buttonNext.getHeight() - 20 );
      // Only next is added here. Back is added or removed per page in showPage.
      addChild( buttonNext );

      water = new ViewableImage( ViewableInfosElvoRia.WATER, cache.get( ViewableInfosElvoRia.WATER ) );
      addChild(water);
      
      wood = new ViewableImage( ViewableInfosElvoRia.WOOD, cache.get( ViewableInfosElvoRia.WOOD ) );
      addChild(wood);
      
      fire = new ViewableImage( ViewableInfosElvoRia.FIRE, cache.get( ViewableInfosElvoRia.FIRE ) );
      addChild(fire);
      
      earth = new ViewableImage( ViewableInfosElvoRia.EARTH, cache.get( ViewableInfosElvoRia.EARTH ) );
      addChild(earth);
      
      ore = new ViewableImage( ViewableInfosElvoRia.ORE, cache.get( ViewableInfosElvoRia.ORE ) );
      addChild(ore);

      // All images start hidden, and showPage reveals them page by page.
      water.setVisible(false);
      wood.setVisible(false);
      ore.setVisible(false);
      earth.setVisible(false);
      fire.setVisible(false);
      
      oppHidden1 = new ViewableImage( ViewableInfosElvoRia.OPP_HIDDEN_1, cache.get( ViewableInfosElvoRia.OPP_HIDDEN_1 ) );
      addChild(oppHidden1);
      
      oppHidden2 = new ViewableImage( ViewableInfosElvoRia.OPP_HIDDEN_2, cache.get( ViewableInfosElvoRia.OPP_HIDDEN_2 ) );
      addChild(oppHidden2);
      
      oppHidden3 = new ViewableImage( ViewableInfosElvoRia.OPP_HIDDEN_3, cache.get( ViewableInfosElvoRia.OPP_HIDDEN_3 ) );
      addChild(oppHidden3);
      
      oppHidden4 = new ViewableImage( ViewableInfosElvoRia.OPP_HIDDEN_4, cache.get( ViewableInfosElvoRia.OPP_HIDDEN_4 ) );
      addChild(oppHidden4);
      
      oppHidden5 = new ViewableImage( ViewableInfosElvoRia.OPP_HIDDEN_5, cache.get( ViewableInfosElvoRia.OPP_HIDDEN_5 ) );
      addChild(oppHidden5);
      
      oppHidden1.setVisible(false);
      oppHidden2.setVisible(false);
      oppHidden3.setVisible(false);
      oppHidden4.setVisible(false);
      oppHidden5.setVisible(false);
   }
   
   @Override
   public void onShow(boolean isResolutionChange)
   {
      Renderer rend = Renderer.getInstance();
      
      // The cast requires the application's game view to be a ViewGameElvoRia. Its
      // onSetViewablePositions runs before the start coordinates below are read.
      ViewGameElvoRia viewGame = (ViewGameElvoRia) ViewApplication.getInstance().viewGame;
      viewGame.onSetViewablePositions();
      
      water.setXRender( ViewableInfosElvoRia.WATER.getXCoordinateStart() );
      water.setYRender( ViewableInfosElvoRia.WATER.getYCoordinateStart() );
      
      wood.setXRender( ViewableInfosElvoRia.WOOD.getXCoordinateStart() );
      wood.setYRender( ViewableInfosElvoRia.WOOD.getYCoordinateStart() );
      
      ore.setXRender( ViewableInfosElvoRia.ORE.getXCoordinateStart() );
      ore.setYRender( ViewableInfosElvoRia.ORE.getYCoordinateStart() );
      
      earth.setXRender( ViewableInfosElvoRia.EARTH.getXCoordinateStart() );
      earth.setYRender( ViewableInfosElvoRia.EARTH.getYCoordinateStart() );
      
      fire.setXRender( ViewableInfosElvoRia.FIRE.getXCoordinateStart() );
      fire.setYRender( ViewableInfosElvoRia.FIRE.getYCoordinateStart() );
      
      oppHidden1.setXRender( ViewableInfosElvoRia.OPP_HIDDEN_1.getXCoordinateStart() );
      oppHidden1.setYRender( ViewableInfosElvoRia.OPP_HIDDEN_1.getYCoordinateStart() );
      
      oppHidden2.setXRender( ViewableInfosElvoRia.OPP_HIDDEN_2.getXCoordinateStart() );
      oppHidden2.setYRender( ViewableInfosElvoRia.OPP_HIDDEN_2.getYCoordinateStart() );
      
      oppHidden3.setXRender( ViewableInfosElvoRia.OPP_HIDDEN_3.getXCoordinateStart() );
      oppHidden3.setYRender( ViewableInfosElvoRia.OPP_HIDDEN_3.getYCoordinateStart() );
      
      oppHidden4.setXRender( ViewableInfosElvoRia.OPP_HIDDEN_4.getXCoordinateStart() );
      oppHidden4.setYRender( ViewableInfosElvoRia.OPP_HIDDEN_4.getYCoordinateStart() );
      
      oppHidden5.setXRender( ViewableInfosElvoRia.OPP_HIDDEN_5.getXCoordinateStart() );
      oppHidden5.setYRender( ViewableInfosElvoRia.OPP_HIDDEN_5.getYCoordinateStart() );
      
      // On tall virtual screens the buttons are lifted by a third of the height above 900. For
      // example, virtualHeight 1200 gives bottomMargin 100, so a 60 px button lands at y = 1200 -
      // 60 - 20 - 100 = 1020.
      if ( rend.virtualHeight > 900 )
      {
         int bottomMargin = (rend.virtualHeight - 900) / 3;
         
         buttonBack.setYRender( Renderer.getInstance().virtualHeight - buttonBack.getHeight() - 20 - bottomMargin );
         buttonNext.setYRender( Renderer.getInstance().virtualHeight - buttonNext.getHeight() - 20 - bottomMargin );
      }
      else
      {
         buttonBack.setYRender( Renderer.getInstance().virtualHeight - buttonBack.getHeight() - 20 );
         buttonNext.setYRender( Renderer.getInstance().virtualHeight - buttonNext.getHeight() - 20 );
      }
      
      // A resolution change keeps the current page, and any other show restarts at page 0.
      if ( !isResolutionChange )
         curPage = 0;
      
      // Resets the label that showPage may have set to done during an earlier pass through the
      // last page.
      if ( curPage < (infoText.length - 1) )
         buttonNext.setText( "next" );
      
      // The old box is removed before the new one is built, so repeated onShow calls leave a
      // single message box among the children.
      removeChild( mbInfo );
      mbInfo  = new MessageBox( infoText[ curPage ], MessageBox.BUTTONS_NONE );
      mbInfo.setTextSize( 30 );
      mbInfo.setYRender( 1 );
      mbInfo.setDarkenBackground(false);
      addChild( mbInfo );
      
      showPage( curPage );
   }
   
   /**
    * The text index is taken from the field curPage, not from page. Every caller updates curPage
    * before passing it, so the two agree.
    */
   private void showPage(int page)
   {
      mbInfo.setText( infoText[ curPage ] );
      mbInfo.setTextSize( 30 );
      mbInfo.setYRender( 1 );
      
      Renderer rend = Renderer.getInstance();
      // In narrow landscape (virtual height under 650) the box is pinned to x = 20. Otherwise its
      // x is left as MessageBox sets it.
      if ( rend.isLandscapeMode() && rend.virtualHeight < 650 )
      {
         mbInfo.setXRender( 20 );
      }
      
      if ( curPage == (infoText.length - 1) )
         buttonNext.setText( "done" );
      
      // Once the tutorial has been finished, back is shown on every page, and on page 0 it leads
      // to the main menu. On a first run, page 0 has no back button.
      String tutorialDone = OSServices.getInstance().getConfigVal( "tutorialDone" );
      if ( tutorialDone != null )
      {
         buttonBack.setVisible( true );
         // The contains check keeps the button from being added twice as pages change.
         if ( ! childViewables.contains( buttonBack ) )
            addChild( buttonBack );
      }
      else if ( curPage == 0 )
      {
         buttonBack.setVisible( false );
         removeChild( buttonBack );
      }
      else
      {
         buttonBack.setVisible( true );
         if ( ! childViewables.contains( buttonBack ) )
            addChild( buttonBack );
      }
      
      // Each branch sets only what differs from the neighbouring pages, so the resulting state
      // depends on the direction of travel. Pages 6 and 7 change nothing and keep what page 5
      // left.
      if ( curPage == 0 )
      {
         // Fire is snapped back without animation, because page 3 may have moved it to the
         // YOUR_TURN spot.
         fire.setXY( ViewableInfosElvoRia.FIRE.xCoordinateStart, ViewableInfosElvoRia.FIRE.yCoordinateStart );
         water.setVisible(false);
         wood.setVisible(false);
         ore.setVisible(false);
         earth.setVisible(false);
         fire.setVisible(false);
         
         oppHidden1.setVisible(false);
         oppHidden2.setVisible(false);
         oppHidden3.setVisible(false);
         oppHidden4.setVisible(false);
         oppHidden5.setVisible(false);
      }
      else if ( curPage == 1 )
      {
         water.setVisible(true);
         wood.setVisible(true);
         ore.setVisible(true);
         earth.setVisible(true);
         fire.setVisible(true);
         
         oppHidden1.setVisible(false);
         oppHidden2.setVisible(false);
         oppHidden3.setVisible(false);
         oppHidden4.setVisible(false);
         oppHidden5.setVisible(false);
      }
      else if ( curPage == 2 )
      {
         oppHidden1.setVisible(true);
         oppHidden2.setVisible(true);
         oppHidden3.setVisible(true);
         oppHidden4.setVisible(true);
         oppHidden5.setVisible(true);
         
         // When coming back from page 3, fire is away from its start and is animated home. Only
         // the x position is compared.
         if ( fire.getXRender() != ViewableInfosElvoRia.FIRE.xCoordinateStart )
         {
            fire.actionMoveTo( ViewableInfosElvoRia.FIRE.xCoordinateStart, ViewableInfosElvoRia.FIRE.yCoordinateStart, 0, 1.0f, true );
         }
      }
      else if ( curPage == 3 )
      {
         // Shows the draw step by animating the fire card to the YOUR_TURN spot.
         fire.actionMoveTo( ViewableInfosElvoRia.YOUR_TURN.xCoordinateStart, ViewableInfosElvoRia.YOUR_TURN.yCoordinateStart, 0, 1.0f, true );
         // Going back from the fifth page animates the fifth opponent card home.
         if ( oppHidden5.getXRender() != ViewableInfosElvoRia.OPP_HIDDEN_5.xCoordinateStart )
         {
            oppHidden5.actionMoveTo( ViewableInfosElvoRia.OPP_HIDDEN_5.xCoordinateStart, ViewableInfosElvoRia.OPP_HIDDEN_5.yCoordinateStart, 0, 1.0f, true );
         }
      }
      else if ( curPage == 4 )
      {
         oppHidden1.setVisible(true);
         oppHidden2.setVisible(true);
         oppHidden3.setVisible(true);
         oppHidden4.setVisible(true);
         oppHidden5.setVisible(true);
         
         // Shows the opponent's draw: the fifth card back moves to OPP_TURN, opposite fire at
         // YOUR_TURN.
         oppHidden5.actionMoveTo( ViewableInfosElvoRia.OPP_TURN.xCoordinateStart, ViewableInfosElvoRia.OPP_TURN.yCoordinateStart, 0, 1.0f, true );
      }
      else if ( curPage == 5 )
      {
         // The cards stay where pages 3 and 4 put them but are hidden. Going back to page 4 shows
         // them again.
         oppHidden1.setVisible(false);
         oppHidden2.setVisible(false);
         oppHidden3.setVisible(false);
         oppHidden4.setVisible(false);
         oppHidden5.setVisible(false);
      }
   }
   
   @Override
   public void onButtonPressed( IViewable button )
   {
      CtrlMainMenu ctrl = ViewApplication.getInstance().getMainMenuCtrl();
      
      // Back on page 0 can only be pressed when showPage has shown it, which happens once
      // tutorialDone is set.
      if ( button == buttonBack )
      {
         if ( curPage == 0 )
            ctrl.viewAction( new ActionMainMenu( ActionMainMenu.MenuItem.MENU) );
         else
            showPage( --curPage );
      }
      
      if ( button == buttonNext )
      {
         // Before the last index, next advances the page. On the last page (curPage 7) it leaves
         // for the menu and stores tutorialDone, and writeConfig runs after setConfigVal so the
         // new value is written out.
         if ( curPage < (infoText.length - 1) )
            showPage( ++curPage );
         else
         {
            ctrl.viewAction( new ActionMainMenu( ActionMainMenu.MenuItem.MENU) );
            OSServices.getInstance().setConfigVal("tutorialDone", "true");
            OSServices.getInstance().writeConfig();
         }
      }
   }

}
