/*
 * Draws a stretchable button from three image slices (left, center, right) in each of three looks,
 * normal, pressed and deselected, all nine added as children with one look shown at a time.
 * calcButtonDims sizes the button from its text width and optional icon, scales the end slices to
 * the height, and places every slice, the icon and the text. The setters that move, resize or
 * center the button run it again. Touch down shows the pressed look; touch up restores the normal
 * or deselected look and, if a listener is set, plays a sound and calls it; touch out cancels
 * without calling.
 */
package org.synerex.common.mobile.view.gui;

import android.util.Log;

import org.synerex.common.android.Cache;
import org.synerex.common.android.Renderer;
import org.synerex.common.android.SoundManager;
import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.AbstractViewable;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.common.mobile.view.objects.ViewableString;

public class Button extends AbstractViewable
{
	/**
	 * Log tag taken from the runtime class name, so subclasses log under their own name.
	 */
	private final String TAG = this.getClass().getSimpleName();

	private ViewableImage icon = null;
	private ViewableString textViewable = null;

	/**
	 * Text size used by the shorter constructors; getDefaultHeight derives from it.
	 */
	private static int DEFAULT_TEXT_SIZE = 32;
	private int textSize = DEFAULT_TEXT_SIZE;
	
	/**
	 * When true the deselected slices replace the normal ones; a press still takes priority over
	 * it in setRenderStatePressed.
	 */
	private boolean deselected = false;
	/**
	 * Set on touch down and cleared on up or out; onTouchEventUp only notifies the listener while
	 * it is true.
	 */
	private boolean pressed = false;
	
	IButtonListener listener = null;

	private boolean horizontalCenter = false;
	/**
	 * When true the end slices draw at their image width instead of being scaled by the height
	 * factor.
	 */
	private boolean keepButtonEndsWidth = false;

	private ViewableImage partLeft;
	private ViewableImage partCenter;
	private ViewableImage partRight;
	private ViewableImage partLeftPressed;
	private ViewableImage partCenterPressed;
	private ViewableImage partRightPressed;
	private ViewableImage partLeftDeselected;
	private ViewableImage partCenterDeselected;
	private ViewableImage partRightDeselected;
	
	public Button(int x, int y, String text, IViewableInfo iconInfo)
	{
		this(x, y, text, iconInfo, DEFAULT_TEXT_SIZE, false,null,null,null,null,null,null,null,null,null);
	}

	public Button(int x, int y, String text, IViewableInfo iconInfo, int textSize)
	{
		this(x, y, text, iconInfo, textSize, false,null,null,null,null,null,null,null,null,null);
	}

	public Button(int x, int y, String text, IViewableInfo iconInfo, int textSize, boolean useFBSkin)
	{
		this(x, y, text, iconInfo, textSize, useFBSkin,null,null,null,null,null,null,null,null,null);
	}
	
	/**
	 * Builds all nine slices, the optional icon and the text, then calls calcButtonDims(0,0) so
	 * width and height come from the content instead of the 100x100 passed to the superclass.
	 */
	public Button(int x, int y, String text, IViewableInfo iconInfo, int textSize, boolean useFBSkin,
		  IViewableInfo leftInfo,
		  IViewableInfo centerInfo,
		  IViewableInfo rightInfo,
		  IViewableInfo leftPressedInfo,
		  IViewableInfo centerPressedInfo,
		  IViewableInfo rightPressedInfo,
		  IViewableInfo leftDeselectedInfo,
		  IViewableInfo centerDeselectedInfo,
		  IViewableInfo rightDeselectedInfo)
	{
		super(x, y, 100, 100, text);
		this.textSize = textSize;

		Cache cache = Cache.getInstance();
		// A custom skin is used only when rightPressedInfo is non-null; otherwise all nine infos
		// are replaced, so a partial custom skin is ignored. The two default sets differ only in
		// their normal and pressed slices and share the same deselected slices.
		if ( rightPressedInfo == null ) // no custom skin given, use the default one
		{
			if ( !useFBSkin )
			{
				leftInfo = ViewableInfosGui.BUTTON_LEFT;
				centerInfo = ViewableInfosGui.BUTTON_CENTER;
				rightInfo = ViewableInfosGui.BUTTON_RIGHT;
				leftPressedInfo = ViewableInfosGui.BUTTON_LEFT_PRESSED;
				centerPressedInfo = ViewableInfosGui.BUTTON_CENTER_PRESSED;
				rightPressedInfo = ViewableInfosGui.BUTTON_RIGHT_PRESSED;			  
				leftDeselectedInfo = ViewableInfosGui.BUTTON_LEFT_DESELECTED;
				centerDeselectedInfo = ViewableInfosGui.BUTTON_CENTER_DESELECTED;				
				rightDeselectedInfo = ViewableInfosGui.BUTTON_RIGHT_DESELECTED;
			}
			else
			{
				leftInfo = ViewableInfosGui.BUTTON_LEFT_FB;
				centerInfo = ViewableInfosGui.BUTTON_CENTER_FB;
				rightInfo = ViewableInfosGui.BUTTON_RIGHT_FB;
				leftPressedInfo = ViewableInfosGui.BUTTON_LEFT_PRESSED_FB;
				centerPressedInfo = ViewableInfosGui.BUTTON_CENTER_PRESSED_FB;
				rightPressedInfo = ViewableInfosGui.BUTTON_RIGHT_PRESSED_FB;
				leftDeselectedInfo = ViewableInfosGui.BUTTON_LEFT_DESELECTED;
				centerDeselectedInfo = ViewableInfosGui.BUTTON_CENTER_DESELECTED;				
				rightDeselectedInfo = ViewableInfosGui.BUTTON_RIGHT_DESELECTED;				
			}
		}
		
		partLeft = new ViewableImage(leftInfo, cache.get(leftInfo));
		partLeft.setVisible(true);
		addChild(partLeft);
		partCenter = new ViewableImage(centerInfo, cache.get(centerInfo));
		partCenter.setVisible(true);
		addChild(partCenter);
		partRight = new ViewableImage(rightInfo, cache.get(rightInfo));
		partRight.setVisible(true);
		addChild(partRight);
				
		// Pressed and deselected slices start hidden; setDeselected(false) at the end settles the
		// visible look.
		partLeftPressed = new ViewableImage(leftPressedInfo, cache.get(leftPressedInfo));
		partLeftPressed.setVisible(false);
		addChild(partLeftPressed);
		partCenterPressed = new ViewableImage(centerPressedInfo, cache.get(centerPressedInfo));
		partCenterPressed.setVisible(false);
		addChild(partCenterPressed);
		partRightPressed = new ViewableImage(rightPressedInfo, cache.get(rightPressedInfo));
		partRightPressed.setVisible(false);
		addChild(partRightPressed);

		partLeftDeselected = new ViewableImage(leftDeselectedInfo, cache.get(leftDeselectedInfo));
		partLeftDeselected.setVisible(false);
		addChild(partLeftDeselected);
		partCenterDeselected = new ViewableImage(centerDeselectedInfo, cache.get(centerDeselectedInfo));
		partCenterDeselected.setVisible(false);
		addChild(partCenterDeselected);
		partRightDeselected = new ViewableImage(rightDeselectedInfo, cache.get(rightDeselectedInfo));
		partRightDeselected.setVisible(false);
		addChild(partRightDeselected);

		if ( iconInfo != null )
		{
			icon = new ViewableImage(iconInfo, cache.get(iconInfo));
			icon.setVisible(true);
			addChild(icon);
		}		
		// The text child exists only when viewable is a String; calcButtonDims checks the same
		// condition before touching textViewable.
		if (viewable != null && viewable instanceof String )
		{
			textViewable = new ViewableString(ViewableInfosGui.BUTTON_RIGHT_DESELECTED, text); 
			textViewable.setTextSize(textSize);
			textViewable.setVisible(true);
			textViewable.setDropShadow(true);
			addChild(textViewable);
		}

		calcButtonDims(0,0);
		
		setDeselected(false);
		setVisible(true);
	}

	/**
	 * Matches the auto height calcButtonDims gives a text-only button at the default size: 32 + 8
	 * = 40.
	 */
	public static int getDefaultHeight()
	{
		return DEFAULT_TEXT_SIZE + 8;
	}
	
	/**
	 * A width or height of 0 means derive it from the content; any other value is used as given.
	 * Skips all work while partLeft is null.
	 */
	private void calcButtonDims(int width, int height)
	{
		if (partLeft != null)
		{
			int centerMinWidth = 0;
			int realCenterWidth = 0;
			int centerOffset = 0;
			// The factor is getHeight() over the center slice's image height, and the end slices
			// are scaled by it. With text at size 32 and height 0, height becomes 40; if
			// getHeight() then reports 40 and the center slice is 20 high, the factor is 2, so a
			// 10-wide end slice draws 20 wide.
			float heightFactor = 1.0f;
			if (viewable != null && viewable instanceof String )
			{
				realCenterWidth = Renderer.getInstance().getTextWidth((String)this.viewable,textSize);
				centerMinWidth = realCenterWidth;
				if ( height == 0 )
				{
					this.height = textSize + 8;
				}
				heightFactor = (float)getHeight()/partCenter.getHeight();
			}
			// The icon sits left of the text, so its width adds to the content width and becomes
			// the text's offset; the auto height is at least the icon height plus 10.
			if (icon != null)
			{
				centerMinWidth += icon.getWidth();
				centerOffset = icon.getWidth();
				if ( height == 0 )
				{	
					this.height = Math.max(icon.getHeight() + 10, this.height );
				}				
				heightFactor = (float)getHeight()/partCenter.getHeight();
			}

			if ( height != 0 )
				this.height = height;

			int leftWidth = (int) (partLeft.getWidth()*heightFactor);
			int righWidth = (int) (partRight.getWidth()*heightFactor);
			if ( keepButtonEndsWidth )
			{
				leftWidth = partLeft.getWidth();
				righWidth = partRight.getWidth();
			}
			// Auto width is content plus both ends, e.g. text 100 + 20 + 20 = 140. With a fixed
			// width the center gets the remainder, at least 5, e.g. 200 - 40 = 160.
			if ( width == 0 )
				this.width = centerMinWidth + leftWidth + righWidth;
			else
			{
				this.width = width;
				centerMinWidth = Math.max(5,width - leftWidth - righWidth);
			}

			// Centering replaces any x set before, using the renderer's virtual width: (800 - 140)
			// / 2 = 330.
			Renderer rend = Renderer.getInstance();
			//center ?
			if ( isHorizontalCenter() )
				xRender = (rend.virtualWidth - this.width) / 2;
			
			// The difference between scaling the end position directly and scaling start and width
			// separately; adding it to the drawn width makes the scaled left slice end where the
			// scaled center slice starts.
			int resScaleAdjust = rend.getResScaled(xRender + leftWidth) - 
					( rend.getResScaled(xRender) + rend.getResScaled(leftWidth) );
				
			partLeft.setXY(xRender, yRender);
			partLeft.setDrawWidth(leftWidth + resScaleAdjust);
			partCenter.setXEnd(xRender + leftWidth);
			partLeft.setDrawHeight(this.getHeight());
			partLeftPressed.setXY(xRender, yRender);
			partLeftPressed.setDrawWidth(leftWidth + resScaleAdjust);
			partLeftPressed.setDrawHeight(this.getHeight());
			partLeftDeselected.setXY(xRender, yRender);
			partLeftDeselected.setDrawWidth(leftWidth + resScaleAdjust);
			partLeftDeselected.setDrawHeight(this.getHeight());

			// Same correction for the center slice against the start of the right slice; the right
			// slice needs none since it ends the button.
			resScaleAdjust = rend.getResScaled(xRender + getWidth() - righWidth) - 
					( rend.getResScaled(xRender + leftWidth) + rend.getResScaled(centerMinWidth) );
			
			partCenter.setXY(xRender + leftWidth, yRender);
			partCenter.setXEnd(xRender + this.getWidth() - righWidth);
			partCenter.setDrawWidth(centerMinWidth + resScaleAdjust);
			partCenter.setDrawHeight(this.getHeight());
			partCenterPressed.setXY(xRender + leftWidth, yRender);
			partCenterPressed.setDrawWidth(centerMinWidth + resScaleAdjust);
			partCenterPressed.setDrawHeight(this.getHeight());
			partCenterDeselected.setXY(xRender + leftWidth, yRender);
			partCenterDeselected.setDrawWidth(centerMinWidth + resScaleAdjust);
			partCenterDeselected.setDrawHeight(this.getHeight());

			partRight.setXY(xRender + this.getWidth() - righWidth, yRender);
			partRight.setDrawWidth(righWidth);
			partRight.setDrawHeight(this.getHeight());
			partRightPressed.setXY(xRender + this.getWidth() - righWidth, yRender);
			partRightPressed.setDrawWidth(righWidth);
			partRightPressed.setDrawHeight(this.getHeight());
			partRightDeselected.setXY(xRender + this.getWidth() - righWidth, yRender);
			partRightDeselected.setDrawWidth(righWidth);
			partRightDeselected.setDrawHeight(this.getHeight());
			
			// Icon and text form one block centered in the center slice: half the leftover width
			// is added after the left end, and the text follows the icon by the icon's width.
			if (icon != null)
				icon.setXY(xRender + leftWidth + (centerMinWidth - centerOffset - realCenterWidth)/2, 
						yRender + ( getHeight() - icon.getHeight())/2 );
			// Text y is yRender + (height - textSize) / 2 + textSize - 6; for height 40 and size
			// 32 that is 30 below the top.
			if (viewable != null && viewable instanceof String )
				textViewable.setXY( xRender + leftWidth + (centerMinWidth - centerOffset - realCenterWidth)/2 + centerOffset,
						yRender + (getHeight()-textSize)/2 + textSize - 6 );
		}
	}

	/**
	 * Once width and height are nonzero they are passed as fixed sizes, so the button keeps its
	 * size and the new text is re-centered inside it.
	 */
	public void setText(String text)
	{
		this.viewable = text;
		if ( textViewable != null )
			textViewable.setViewable(text);
		calcButtonDims(width,height);
	}
	public String getText()
	{
		return (String) this.viewable;
	}
	
	/**
	 * Relayouts with the new width and the current height instead of only storing the value.
	 */
	@Override
	public void setWidth(int width)
	{
		calcButtonDims(width, height);
	}
	
	@Override
	public void setHeight(int height)
	{
		calcButtonDims(width, height);
	}

	@Override
	public void setXRender(int xRender)
	{
		this.xRender = xRender;
		calcButtonDims(width, height);
	}

	@Override
	public void setYRender(int posY)
	{
		this.yRender = posY;
		calcButtonDims(width, height);
	}

	@Override
	public void setXY(int x, int y)
	{
		this.xRender = x;
		this.yRender = y;
		calcButtonDims(width, height);
	}

	/**
	 * Puts the right edge margin pixels from the renderer's width, e.g. 800 - 140 - 10 = 650.
	 */
	public void setXRightMargin(final int margin)
	{
		this.xRender = Renderer.getInstance().getWidth() - this.width - margin;
	}
	
	public void setListener(IButtonListener listener)
	{
		this.listener = listener;
	}

	public boolean isDeselected()
	{
		return deselected;
	}
	
	public void setSelected(boolean selected)
	{
		this.setDeselected(!selected);
	}

	/* sets button to un/selected state,
	   does not change the state of pressed */
	public void setDeselected(boolean deselected)
	{
		// Switches only between the normal and deselected slices.
		this.deselected = deselected;
		partLeft.setVisible(!deselected);
		partCenter.setVisible(!deselected);
		partRight.setVisible(!deselected);
		partLeftDeselected.setVisible(deselected);
		partCenterDeselected.setVisible(deselected);
		partRightDeselected.setVisible(deselected);
	}

	/* sets button to un/pressed state,
	   does not change the state of deselected */
	public void setPressed(boolean pressed)
	{
		// Both branches call setRenderStatePressed with the same value.
		if (pressed)
		{
		  setRenderStatePressed(pressed);
		}
		else
		{
			setRenderStatePressed(pressed);
		}
	}

	/**
	 * Releasing this shows the normal or the deselected slices, as the deselected flag says.
	 */
	public void setRenderStatePressed(boolean pressed)
	{
		// Afterwards one look is visible: pressed wins, then deselected, then normal.
		// ChallengePlayerMessageBox uses this to keep a chosen radio button looking pressed.
		this.pressed = pressed;
		
		partLeft.setVisible(!pressed && !deselected);
		partCenter.setVisible(!pressed && !deselected);
		partRight.setVisible(!pressed && !deselected);
		partLeftPressed.setVisible(pressed);
		partCenterPressed.setVisible(pressed);
		partRightPressed.setVisible(pressed);
		partLeftDeselected.setVisible(!pressed && deselected);
		partCenterDeselected.setVisible(!pressed && deselected);
		partRightDeselected.setVisible(!pressed && deselected);
	}
	
	@Override
	public IViewable onTouchEventDown(int x, int y)
	{
		// Shows the pressed look even on a deselected button; like the other touch handlers it
		// returns null.
		pressed = true;
		partLeft.setVisible(false);
		partCenter.setVisible(false);
		partRight.setVisible(false);
		partLeftPressed.setVisible(true);
		partCenterPressed.setVisible(true);
		partRightPressed.setVisible(true);
		partLeftDeselected.setVisible(false);
		partCenterDeselected.setVisible(false);
		partRightDeselected.setVisible(false);
		return null;
	}

	@Override
	public IViewable onTouchEventUp(int x, int y)
	{
		Log.d(TAG,"OnTouchEventUp.");
		// Only a release after a down, with no out in between, counts as a press.
		if ( pressed )
		{
			pressed = false;
			partLeft.setVisible(true);
			partCenter.setVisible(true);
			partRight.setVisible(true);
			partLeftPressed.setVisible(false);
			partCenterPressed.setVisible(false);
			partRightPressed.setVisible(false);
			// Shows the normal slices first, then setDeselected swaps in the deselected ones if
			// that flag is set.
			setDeselected(deselected);
			Log.d(TAG,"OnTouchEventUp: " + this.viewable);
			// pressed is already false here, so a listener may call setPressed(true) to keep the
			// pressed look, as the radio buttons do.
			if ( listener != null )
			{
				org.synerex.common.android.SoundManager.getInstance().play(SoundManager.MENU_SELECT);
				listener.onButtonPressed(this);
			}
		}

		return null;
	}

	@Override
	public IViewable onTouchEventOut(int x, int y)
	{
		// Cancels the press: clearing pressed stops a later up from notifying the listener.
		pressed = false;
		partLeft.setVisible(true);
		partCenter.setVisible(true);
		partRight.setVisible(true);
		partLeftPressed.setVisible(false);
		partCenterPressed.setVisible(false);
		partRightPressed.setVisible(false);
		setDeselected(deselected);
		return null;
	}

	@Override
	public String toString()
	{
		// String.valueOf prints a null viewable as "null".
		return String.valueOf(getViewable()) + super.toString();
	}

	public void setHorizontalCenter(boolean horizontalCenter)
	{
		this.horizontalCenter = horizontalCenter;
		calcButtonDims(width,height);		
	}

	public boolean isHorizontalCenter()
	{
		return horizontalCenter;
	}

	public void setKeepButtonEndsWidth(boolean keepButtonEndsWidth)
	{
		// Unlike setHorizontalCenter, this does not relayout; the value applies at the next call
		// that runs calcButtonDims.
		this.keepButtonEndsWidth = keepButtonEndsWidth;
	}

	public boolean isKeepButtonEndsWidth()
	{
		return keepButtonEndsWidth;
	}

}
