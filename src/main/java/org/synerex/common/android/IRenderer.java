/*
 * Declares the drawing calls a renderer offers: text with optional background and alpha,
 * rectangular clipping, drawing viewables, and measuring text width at a font size.
 */
package org.synerex.common.android;

import org.synerex.common.mobile.view.objects.IViewable;

public interface IRenderer {
	public void drawText(String text, int x, int y, int fontSize, int color, int anchor, boolean drawBackground);
	public void drawText(String text, int x, int y, int fontSize, int color, int anchor, boolean drawBackground, int textAlpha);
	public void clearClip();
	public void clipRect(int x, int y, int right, int bottom);
	public void renderViewable(IViewable viewable);
	int getTextWidth(String text, int size);
}
