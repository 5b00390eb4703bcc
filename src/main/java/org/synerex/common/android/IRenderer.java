package org.synerex.common.android;

import org.synerex.common.mobile.view.objects.IViewable;

/**
 * Drawing operations that views use, in virtual coordinates.
 */
public interface IRenderer {
	public void drawText(String text, int x, int y, int width, int height, int align, boolean bold);
	public void drawText(String text, int x, int y, int width, int height, int align, boolean bold, int color);
	public void clearClip();
	public void clipRect(int x, int y, int width, int height);
	public void renderViewable(IViewable viewable);
	int getTextWidth(String text, int size);
}
