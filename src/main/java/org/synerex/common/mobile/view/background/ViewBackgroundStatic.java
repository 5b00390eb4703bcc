/*
 * Draws one of four fixed background images, chosen by the background index stored in Settings,
 * stretched to the renderer's virtual height. It also reports the names that go with each index.
 */
package org.synerex.common.mobile.view.background;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.ctrl.Settings;
import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.ViewableImage;

public class ViewBackgroundStatic extends AbstractView implements
		IViewBackground {
	
	private ViewableImage background[];
	/**
	 * The order of the names matches the order in which the constructor fills the image array.
	 */
	private String[] backgroundNames = new String[] {"wood", "blue", "casino", "woman"};
	
	public ViewBackgroundStatic() {
		this.background = new ViewableImage[backgroundNames.length];
		
		Cache cache = Cache.getInstance();
		// All four images are loaded up front, so switching backgrounds needs no loading.
		background[0] = new ViewableImage(ViewableInfosGui.BACKGROUND_WOOD, cache.get(ViewableInfosGui.BACKGROUND_WOOD));
		background[0].setTouchable(false);
		background[0].setVisible(true);
		background[1] = new ViewableImage(ViewableInfosGui.BACKGROUND_BLUE, cache.get(ViewableInfosGui.BACKGROUND_BLUE));
		background[1].setTouchable(false);
		background[1].setVisible(true);
		background[2] = new ViewableImage(ViewableInfosGui.BACKGROUND_CASINO, cache.get(ViewableInfosGui.BACKGROUND_CASINO));
		background[2].setTouchable(false);
		background[2].setVisible(true);
		background[3] = new ViewableImage(ViewableInfosGui.BACKGROUND_WOMAN, cache.get(ViewableInfosGui.BACKGROUND_WOMAN));
		background[3].setTouchable(false);
		background[3].setVisible(true);
	}

	@Override
	public void onDraw(IRenderer renderer) {
		Renderer rendererR = (Renderer) renderer;
		// The index is used without a range check, so anything outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		int curBackground = Settings.getInstance().getBackgroundIndex();
		// Only the height is set, so the width is left at whatever the image itself has.
		background[curBackground].setDrawHeight(rendererR.virtualHeight);
		rendererR.renderViewable(background[curBackground]);
	}

	@Override
	public void onShow(boolean isResolutionChange) {
	}
	
	@Override
	public int getNumBackgrounds() {
		return backgroundNames.length;
	}

	@Override
	public String getBackgroundName(int index) {
		// Indexes outside 0 to 3 throw in the same way as in onDraw.
		return backgroundNames[index];
	}
}
