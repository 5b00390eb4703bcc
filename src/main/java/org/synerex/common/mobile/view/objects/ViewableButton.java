package org.synerex.common.mobile.view.objects;

import android.graphics.Bitmap;

import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.gui.IButtonListener;

/**
 * An image that tells its listener when it is touched.
 */
public class ViewableButton extends ViewableImage
{
	/**
	 * Never checked: a null listener throws on the first touch.
	 */
	private final IButtonListener listener;

	public ViewableButton(IButtonListener listener, IViewableInfo info, Bitmap bitmap)
	{
		super(info, bitmap);
		this.listener = listener;
	}

	/**
	 * Fires on touch down, so a drag released over the button does not press it.
	 */
	@Override
	public IViewable onTouchEventDown(int x, int y)
	{
		// The button passes itself, so one listener can tell several buttons apart.
		listener.onButtonPressed(this);
		return this;
	}
}
