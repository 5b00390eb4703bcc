package org.synerex.common.mobile.view.objects;

import android.graphics.Color;

import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.IViewableInfo;

/**
 * A text whose y render coordinate is its baseline; its width and height are those of the text.
 */
public class ViewableString extends AbstractViewable implements IViewableString
{
	public static final int smallTextSize = 24;
	public static final int defaultTextSize = 28;
	public static final int bigTextSize = 48;

	private int textSize;
	private int textColor = Color.WHITE;
	private boolean dropShadow = false;

	public ViewableString(IViewableInfo info, String text)
	{
		this(info, text, defaultTextSize);
	}

	public ViewableString(IViewableInfo info, String text, int textSize)
	{
		this(info, text, textSize, false);
	}

	/**
	 * @param background draws the text on a dark box (announcements on the table)
	 */
	public ViewableString(IViewableInfo info, String text, int textSize, boolean background)
	{
		super(info, text);
		this.textSize = textSize;
		this.background = background;
		this.alpha = 255;
	}

	@Override
	public int getWidth()
	{
		// Measured through the Renderer on every call, so a change of text or size shows at once.
		return Renderer.getInstance().getTextWidth((String) viewable, textSize);
	}

	@Override
	public int getHeight()
	{
		// The text size stands for the height, not the measured glyph height.
		return textSize;
	}

	/**
	 * The text stands above its baseline, so the hit box is moved up by the text size.
	 */
	@Override
	public boolean isSelected(int xTouched, int yTouched)
	{
		// Adding the size to the touch y is the same as moving the box up: with size 28, a touch
		// at 80 is tested at 108.
		return super.isSelected(xTouched, yTouched + textSize);
	}

	@Override
	public void centerOnScreenX()
	{
		// Uses the virtual width, so it centers on any screen; integer division drops the half,
		// e.g. (1280 - 101) / 2 = 589.
		this.xRender = (Renderer.getInstance().getVirtualWidth() - getWidth()) / 2;
	}

	@Override
	public int getTextSize()
	{
		return textSize;
	}

	@Override
	public void setTextSize(int size)
	{
		this.textSize = size;
	}

	@Override
	public boolean setDropShadow(boolean dropShadow)
	{
		this.dropShadow = dropShadow;
		// Returns the argument, not the old value.
		return dropShadow;
	}

	@Override
	public boolean getDropShadow()
	{
		return dropShadow;
	}

	@Override
	public void setTextColor(int color)
	{
		this.textColor = color;
	}

	@Override
	public int getTextColor()
	{
		return textColor;
	}
}
