/*
 * Shows the screen with the cycle of the five elements. onShow re-initialises the shared viewables
 * container and hands its viewables to the base view as children. Touch-down is left to the base
 * class, while move and up events return null, so nothing reacts to dragging or release.
 */
package org.synerex.fiveElements.view.info;

import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.objects.IViewable;

/**
 * View showing the cycle of the five elements
 *
 */
public class ViewZyklusFive  extends AbstractView 
{

  ViewablesZyklusFive viewablesContainer = new ViewablesZyklusFive ();
  protected IViewable onTouchSelectedElement;

  @Override
  public void onShow (boolean force)
  {
    viewablesContainer.init(); // reset all positions, reuse all Viewables
    setViewableChildren(viewablesContainer.getViewables());
  }


  @Override
  public IViewable onTouchEventDown(int x, int y)
  {
    return super.onTouchEventDown (x, y);
  }


  @Override
  public IViewable onTouchEventMove(int x, int y)
  {
    return null;
  }


  @Override
  public IViewable onTouchEventUp(int x, int y)
  {
    return null;
  }


  
}
