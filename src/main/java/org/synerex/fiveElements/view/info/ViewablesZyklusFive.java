/*
 * Builds the drawables for the cycle screen: the ElementZ background, the buttons, the player
 * stone images and three info texts, all registered through addDrawable. Only the background is
 * made visible. init runs from the constructor and again on each ViewZyklusFive.onShow,
 * repositioning the home and info buttons from the right edge of the virtual width.
 */
package org.synerex.fiveElements.view.info;

import static org.synerex.fiveElements.view.ViewablesFive.Elements.*;

import org.synerex.common.android.Cache;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.fiveElements.view.ViewableInfosElvoRia;
import org.synerex.fiveElements.view.ViewablesFive;

/**
 * The viewables of the view showing the cycle of the five elements
 */

public class ViewablesZyklusFive extends ViewablesFive
{
  /**
   * Static so the ElementZ constant can read images from it when the enum is initialised.
   */
  private static final Cache cache = Cache.getInstance();
  
  public static enum ElementZ {
    BACKGROUND (new ViewableImage (ViewableInfosElvoRia.BACKGROUND_BEATS_ZYKLUS, cache.get (ViewableInfosElvoRia.BACKGROUND_BEATS_ZYKLUS)));

    public Object  id;
    public IViewable viewable;
    
    /**
     * id is set after the one-argument constructor, replacing the id it took from getImageInfo.
     */
    ElementZ (String id, IViewable viewable) {
      this (viewable);
      this.id = id;
    }
    
    /**
     * id defaults to the viewable's image info; each viewable starts hidden with its coordinates
     * reset.
     */
    ElementZ (IViewable ivi) 
    {
      this.id = ivi.getImageInfo();
      this.viewable = ivi;
      this.viewable.setVisible(false);
      this.viewable.resetCoordinates();
    }
  }


  public ViewablesZyklusFive() 
  {
    init();
  }

  @Override
  public void init() {
    // position Buttons (anchor = RIGHT)
    int width = Renderer.getInstance().virtualWidth;

    // Offsets count from the right edge: with a virtual width of 800, home goes to x 732 and info
    // to x 671.
    ViewableInfosElvoRia.HOME_BUTTON.setXCoordinateStart(width - 68);
    ViewableInfosElvoRia.INFO_BUTTON.setXCoordinateStart(width - 129);

    // The background is made visible but not touchable, so touches do not select it.
    for (ElementZ drawables : ElementZ.values()) {
      drawables.viewable.setTouchable(false);
      drawables.viewable.setVisible(true);
      addDrawable(drawables.id, drawables.viewable);
    }

    // Buttons and stone images are registered hidden; the cycle screen adds them without showing
    // them.
    for (Elements drawable : Elements.buttonElements) {
      drawable.viewable.setVisible(false);
      addDrawable (drawable.key, drawable.viewable);
    }  

    for (ViewablesFive.Elements drawables : ViewablesFive.Elements.playerElementsInfo) {
      drawables.viewable.setVisible(false);
      addDrawable(drawables.key, drawables.viewable);
    }

    INFOTEXT_WINSBACK.viewable.setVisible (false);
    addDrawable(INFOTEXT_WINSBACK.key, INFOTEXT_WINSBACK.viewable);

    INFOTEXT_BEATS.viewable.setVisible (false);
    addDrawable(INFOTEXT_BEATS.key, INFOTEXT_BEATS.viewable);

    INFOTEXT_BEATS_AND.viewable.setVisible (false);
    addDrawable(INFOTEXT_BEATS_AND.key, INFOTEXT_BEATS_AND.viewable);

  }

  
}
