/*
 * Renders a row of tab buttons above a bottom image and keeps exactly one tab active. The
 * constructor builds one Button per TabInfo, registers itself as each button's listener, selects
 * the first tab and then lays the row out with calcDims. Pressing a button, or calling
 * setSelectedTab, walks the parallel tabInfos and buttons arrays by index. The matching tab's view
 * becomes touchable and its button selected, while every other view is made untouchable and its
 * button deselected.
 */
package org.synerex.common.mobile.view.gui;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.AbstractViewable;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableImage;

public class TabsControl extends AbstractViewable implements IButtonListener
{

	/**
	 * Parallel to buttons: index i of one array belongs to index i of the other.
	 */
	TabInfo[] tabInfos = null; 
	Button[] buttons = null;
	private ViewableImage bottom;


	public TabsControl(int x, int y, int width, TabInfo[] tabInfos)
	{
		super(x, y, width, 20, null);
		Cache cache = Cache.getInstance();
		bottom = new ViewableImage(ViewableInfosGui.TABS_CONTROL_BOTTOM, cache.get(ViewableInfosGui.TABS_CONTROL_BOTTOM));		
		this.tabInfos = tabInfos;
		if(tabInfos != null) {
			buttons = new Button[tabInfos.length];
			int i = 0;
			for(TabInfo info : tabInfos) {

				// The x and y given here are placeholders, since calcDims later overwrites each
				// button's render position.
				buttons[i] = new Button(x, y, info.text, info.icon, 32, false, 
						ViewableInfosGui.LIST_VIEW_BUTTON_LEFT, ViewableInfosGui.LIST_VIEW_BUTTON_CENTER, ViewableInfosGui.LIST_VIEW_BUTTON_RIGHT,
						ViewableInfosGui.LIST_VIEW_BUTTON_LEFT, ViewableInfosGui.LIST_VIEW_BUTTON_CENTER, ViewableInfosGui.LIST_VIEW_BUTTON_RIGHT,
						ViewableInfosGui.LIST_VIEW_BUTTON_LEFT_DESELECTED, ViewableInfosGui.LIST_VIEW_BUTTON_CENTER_DESELECTED, ViewableInfosGui.LIST_VIEW_BUTTON_RIGHT_DESELECTED);
				buttons[i].setKeepButtonEndsWidth(true);
				buttons[i].setListener(this);
				buttons[i].setTouchBorderTop(20);
				this.addChild(buttons[i]);
				// Only the first tab starts selected, so only its view (if any) receives touches
				// at first.
				if(i > 0) {
					buttons[i].setDeselected(true);
					if(info.view != null) {
						info.view.setTouchable(false);
					}

				} else {					
					buttons[i].setDeselected(false);
					if(info.view != null) {
						info.view.setTouchable(true);
					}
				}
				// move height down since we overdraw the buttom if needed
				int extraHeight = 10;
				// The control grows to button height plus 10 so the buttons can overlap the bottom
				// image; it never shrinks below the 20 passed to super.
				if(buttons[i].getHeight() + extraHeight > this.getHeight()) {				
					this.setHeight(buttons[i].getHeight() + extraHeight);				
				}
				i++;
			}
			calcDims();
		}

	}


	/**
	 * Lays the buttons out in a row for the control's present width.
	 */
	public void calcDims() {
		int buttonSpacing = 3;
		// The width minus a 3 px margin on each side, minus the gaps, is split evenly. For
		// example, width 300 with 3 buttons gives (294 - 6) / 3 = 96.
		int buttonWidth = ((width - 3 * 2) - (buttons.length - 1) * buttonSpacing) / buttons.length;
		buttonWidth = Math.max(20, buttonWidth);
		int curX = xRender;
		for(Button button : buttons) {
			button.setWidth(buttonWidth);
			button.setXRender(curX);
			// move down to overdraw top the of the buttom, in case of an increase of height
			button.setYRender(this.yRender+ height - button.getHeight()+1);
			curX = curX + buttonWidth + buttonSpacing;
		}
	}



	@Override
	public void onDraw(IRenderer renderer) {
		super.onDraw(renderer);
		renderer.renderViewable(bottom);
	}	

	@Override
	public void onButtonPressed(IViewable obj) {
		// de-activate all but the selected
		int i = 0;
		for(TabInfo tabInfo : tabInfos) {		
			if(obj == buttons[i]) {			
				if(tabInfo.view != null) {
					tabInfo.view.setTouchable(true);
					// Only a button press calls onShow on the view; setSelectedTab does not.
					tabInfo.view.onShow(false);
				}
				buttons[i].setDeselected(false);
			} else {
				if(tabInfo.view != null) {					
					tabInfo.view.setTouchable(false);
				}
				buttons[i].setDeselected(true);									
			}
			i++;
		}
	}

	public void setSelectedTab(int index) {		
		for(int i = 0; i < tabInfos.length; i++) {
			TabInfo tabInfo = tabInfos[i];		
			if(i == index) {
				if(tabInfo.view != null) {
					tabInfo.view.setTouchable(true);					
				}
				buttons[i].setDeselected(false);
			} else {
				if(tabInfo.view != null) {									
					tabInfo.view.setTouchable(false);
				}
				buttons[i].setDeselected(true);									
			}
		}

	}


}
