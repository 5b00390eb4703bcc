/*
 * Provides a tappable single-line text field drawn from three scaled image pieces (left, center,
 * right), with an optional label icon or text shown above it. Tapping it asks OSServices to open a
 * text dialog with this object as the result handler. onResult stores the entered string and
 * notifies the ITextInputListener. Every position or size setter funnels into calcDims, which
 * derives height from the text size, scales the end pieces to that height and positions all parts.
 * setViewable keeps a same-length asterisk string ready for masked drawing.
 */
package org.synerex.common.mobile.view.gui;

import android.graphics.Color;

import org.synerex.common.android.Cache;
import org.synerex.common.android.IRenderer;
import org.synerex.common.android.InputDialogResultHandler;
import org.synerex.common.android.OSServices;
import org.synerex.common.android.Renderer;
import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.ViewableInfosGui;
import org.synerex.common.mobile.view.objects.AbstractViewable;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.IViewableString;
import org.synerex.common.mobile.view.objects.ViewableImage;
import org.synerex.common.mobile.view.objects.ViewableString;

public class TextInput extends AbstractViewable implements IViewableString, InputDialogResultHandler
{
	private ViewableImage icon = null;
	private ViewableString textViewable = null;
	private int labelTextSize = 32;
	private int textSize = 24;
	/**
	 * Padding added to textSize when calcDims derives the height.
	 */
	private int extraSize = 30;
	private boolean deselected = false;
	private boolean horizontalCenter = false;

	/**
	 * Notified from onResult after each finished dialog.
	 */
	ITextInputListener listener = null;
	private String inputDialogHeadline = "Input Dialog";
	private String inputDialogText = "";	
	private String infieldLabel = null;
	/**
	 * Minimum and maximum input lengths, passed on to the OS text dialog.
	 */
	private int minInputLen = 1;
	private int maxInputLen = 16;
	/**
	 * Same length as the current string value, and drawn in its place while drawAsterix is set.
	 */
	String asterixString = null;
	private boolean drawAsterix = false;
	/**
	 * When set, each tap clears the current value before the dialog opens.
	 */
	private boolean reset = false;
	
	String buttonPositive;
	String buttonNegative;
	
	private ViewableImage partLeft;
	private ViewableImage partCenter;
	private ViewableImage partRight;
	private ViewableImage partLeftDeselected;
	private ViewableImage partCenterDeselected;
	private ViewableImage partRightDeselected;
	
	
	public TextInput(int x, int y, String text, String labelText, ViewableInfosGui labelIcon, String inputDialogHeadline, String inputDialogText, int minInputLen, int maxInputLen)
	{
		// Uses text size 24, a positive button labelled "ok", no negative button and the default
		// images.
		this(x, y, text, labelText, labelIcon, inputDialogHeadline, inputDialogText, minInputLen, maxInputLen, 24, "ok", null, null, null, null);
	}
	
	public TextInput(int x, int y, String text, String labelText, ViewableInfosGui labelIcon, String inputDialogHeadline, String inputDialogText, int minInputLen, int maxInputLen, IViewableInfo leftImage, IViewableInfo centerImage, IViewableInfo rightImage)
		{
		this(x, y, text, labelText, labelIcon, inputDialogHeadline, inputDialogText, minInputLen, maxInputLen, 24, "ok", null, leftImage, centerImage, rightImage);
		}
		
	public TextInput(int x, int y, String text, String labelText, ViewableInfosGui labelIcon, String inputDialogHeadline, String inputDialogText, int minInputLen, int maxInputLen, int textSize, String buttonPositive, String buttonNegative, IViewableInfo leftImageInfo, IViewableInfo centerImageInfo, IViewableInfo rightImageInfo)
	{
		super(x, y , 20, 20, text);
		this.buttonPositive = buttonPositive;
		this.buttonNegative = buttonNegative;
		this.textSize = textSize;
		this.minInputLen = minInputLen;
		this.maxInputLen = maxInputLen;
		
		IViewableInfo leftImage;
		IViewableInfo centerImage;
		IViewableInfo rightImage;
		Cache cache = Cache.getInstance();
		this.setViewable(text == null ? "" : text);
		this.inputDialogHeadline = inputDialogHeadline;
		this.inputDialogText = inputDialogText;
		// If any one of the three images is missing, all three fall back to the defaults, so the
		// pieces always form a matching set.
		if(leftImageInfo == null || centerImageInfo == null || rightImageInfo == null) {
			leftImage = ViewableInfosGui.TEXT_INPUT_LEFT;
			centerImage = ViewableInfosGui.TEXT_INPUT_CENTER;
			rightImage = ViewableInfosGui.TEXT_INPUT_RIGHT;
		} else {
			leftImage = leftImageInfo;
			centerImage = centerImageInfo;
			rightImage = rightImageInfo;
		}
		
		partLeft = new ViewableImage(leftImage, cache.get(leftImage));
		partLeft.setVisible(true);
		partCenter = new ViewableImage(centerImage, cache.get(centerImage));
		partCenter.setVisible(true);
		partRight = new ViewableImage(rightImage, cache.get(rightImage));
		partRight.setVisible(true);
		
		// Overlays drawn on top of the normal pieces while deselected is true; they are hidden
		// until then.
		partLeftDeselected = new ViewableImage(ViewableInfosGui.BUTTON_LEFT_DESELECTED, cache.get(ViewableInfosGui.BUTTON_LEFT_DESELECTED));
		partLeftDeselected.setVisible(false);
		partCenterDeselected = new ViewableImage(ViewableInfosGui.BUTTON_CENTER_DESELECTED, cache.get(ViewableInfosGui.BUTTON_CENTER_DESELECTED));
		partCenterDeselected.setVisible(false);
		partRightDeselected = new ViewableImage(ViewableInfosGui.BUTTON_RIGHT_DESELECTED, cache.get(ViewableInfosGui.BUTTON_RIGHT_DESELECTED));
		partRightDeselected.setVisible(false);
		
		
		// An icon takes precedence over labelText. Only the text label is added as a child, while
		// the icon is drawn directly in onDraw.
		if(labelIcon != null) {
			icon = new ViewableImage(labelIcon, cache.get(labelIcon));
			icon.setVisible(true);
		}else if(labelText != null) { 
			textViewable = new ViewableString(ViewableInfosGui.BUTTON_RIGHT_DESELECTED, labelText);
			textViewable.setTextSize(this.labelTextSize);
			textViewable.setVisible(true);
			textViewable.setDropShadow(true);
			this.addChild(textViewable);
		}
		
		calcDims(0,0);
	}	
	
	/**
	 * A width or height of 0 means "derive it". Until partLeft is built, calls do nothing.
	 */
	private void calcDims(int width, int height) {
		if(partLeft != null) {
			float scale = 1f;
			int centerWidth = 0;
			if(this.getViewable() != null) {
				centerWidth = Renderer.getInstance().getTextWidth((String)this.getViewable(), textSize);
				// With height 0, textSize 24 and extraSize 30, the height becomes 54.
				if(height == 0) {
					this.height = textSize + extraSize;
				} else {
					this.height = height;
				}
				// Scales the end pieces so their height matches the control's height. For example,
				// a 54 px height over a 27 px center image gives scale 2.
				scale = (float)this.getHeight() / (float)partCenter.getHeight();            
			}
			int leftWidth = (int)(partLeft.getWidth() * scale);
			int righWidth = (int)(partRight.getWidth() * scale);
			// With a derived width, the center piece is exactly the text width. With a fixed
			// width, the center piece takes what remains after the scaled ends, but never less
			// than 5 px.
			if(width == 0) {
				this.width = centerWidth + leftWidth + righWidth;
			} else {
				this.width = width;
				centerWidth = Math.max(5, width - leftWidth - righWidth);
			}		
			
			Renderer rend = Renderer.getInstance();
			if(this.isHorizontalCenter()) {
				// Centering uses the renderer's virtual width and overrides any x that was set
				// earlier.
				this.xRender = (rend.virtualWidth - this.width) / 2;
			}
			partLeft.setXY(xRender, yRender);            
			partLeft.setDrawWidth(leftWidth); 
			partLeft.setDrawHeight(getHeight());
			
			partLeftDeselected.setXY(xRender, yRender);            
			partLeftDeselected.setDrawWidth(leftWidth); 
			partLeftDeselected.setDrawHeight(getHeight());
			
			partCenter.setXY(this.xRender + leftWidth, this.yRender);           
			partCenter.setDrawWidth(centerWidth);
			partCenter.setXEnd(this.xRender + this.getWidth()- righWidth);
			partCenter.setDrawHeight(getHeight());
			
			partCenterDeselected.setXY(this.xRender + leftWidth, this.yRender);           
			partCenterDeselected.setDrawWidth(centerWidth);
			partCenterDeselected.setDrawHeight(getHeight());
			
			
			partRight.setXY(this.xRender + this.getWidth()- righWidth, this.yRender);           
			partRight.setDrawWidth((int) (partRight.getWidth() * scale));
			partRight.setDrawHeight(getHeight());
			
			partRightDeselected.setXY(this.xRender + this.getWidth()- righWidth, this.yRender);           
			partRightDeselected.setDrawWidth((int) (partRight.getWidth() * scale));
			partRightDeselected.setDrawHeight(getHeight());
			if (icon != null) {
				// The icon sits 5 px above the field's top edge, and the text label sits 6 px
				// above it.
				icon.setXY(this.xRender +  5, this.yRender - 5 - icon.getHeight());
			} else if(textViewable != null) {				
				textViewable.setXY(this.xRender +  5, this.yRender - 6);
			}
		}
	}
	
	@Override
	public void setWidth(int width) {
		// Passes drawHeight as the height, so a nonzero value there keeps the height fixed instead
		// of deriving it from the text size.
		calcDims(width, this.drawHeight);
	}
	
	
	@Override
	public void setHeight(int height) {
		// Passes drawWidth as the width, so a nonzero value there keeps the width fixed instead of
		// deriving it.
		calcDims(this.drawWidth, height);
	}
	
	@Override
	public void setXRender(int x) {
		this.xRender = x;
		calcDims(width, height);
	}
	
	public void setExtraSize(int extraSize) {
		this.extraSize = extraSize;
		calcDims(this.width, this.height);
	}
	
	@Override
	public void setYRender(int y) {
		this.yRender = y;
		calcDims(this.width, this.height);
	}	
	
	@Override
	public void setXY(int x, int y) {
		this.xRender = x;
		this.yRender = y;
		calcDims(this.width, this.height);
	}
	
	@Override
	public void centerOnScreenX() {
			
	}
	
	public void setListener(ITextInputListener listener) {
		this.listener = listener;
	}	
	
	
	
	
	
	public void onDraw(IRenderer renderer)
	{
		// Guards the String cast and length check below against a null value.
		if(this.getViewable() == null) {
			this.setViewable("");
		}		
		super.onDraw(renderer);		
		renderer.renderViewable(partLeft);
		renderer.renderViewable(partCenter);
		renderer.renderViewable(partRight);	
		if(deselected) {
			renderer.renderViewable(partLeftDeselected);
			renderer.renderViewable(partCenterDeselected);
			renderer.renderViewable(partRightDeselected);
			
		}
		if(icon != null) {
			renderer.renderViewable(icon);
		}
		// The clip keeps the text within 14 px of each end, so long input does not spill over the
		// end pieces.
		renderer.clipRect(this.getXRender() + 14, this.getYRender(), this.getXRender() + this.getWidth() - 14, this.getYRender() + height);
		String str = (String)this.getViewable();
		if(drawAsterix) {
			// The asterisk string is only as current as the last setViewable call with a String.
			str = asterixString;
		}
		if(str.length() > 0) {
			((Renderer)renderer).drawTextWithShadow(str, this.xRender + 15, this.yRender+(this.height - textSize) / 2 + textSize, textSize, Color.WHITE, Renderer.TEXT_ANCHOR_LEFT, false, 255); 
		} else {			
			// With an empty value, a gray placeholder label is drawn instead, if one is set.
			if(this.infieldLabel != null) {
				((Renderer)renderer).drawTextWithShadow(this.infieldLabel, this.xRender + 15, this.yRender+(this.height - textSize) / 2 + textSize, textSize, Color.rgb(200,200,200), Renderer.TEXT_ANCHOR_LEFT, false, 255); 
			}
		}
		renderer.clearClip();
		
	}	
	
	
	@Override
	public IViewable onTouchEventDown(int x, int y)
	{
		super.onTouchEventDown(x, y);
		if (reset) {
			setViewable("");
		}
		// Dialog id 0 is passed, and onResult does not check the id it gets back.
		OSServices.getInstance().startTextInput(0,(String)this.getViewable(), inputDialogHeadline,  inputDialogText, this, minInputLen, maxInputLen, buttonPositive, buttonNegative);
		return this;
	}	
	

	@Override
	public void onResult(int dialogID, String inputStr)
	{		
		// A null result leaves the value unchanged, but the listener is still told the input is
		// done.
		if(inputStr != null) {
			this.setViewable(inputStr);
		}
		if(listener != null) {
			listener.onTextInputDone(this);
		}
		
	}
	
	
	@Override
	public void setViewable(Object viewable) {
		this.viewable = viewable;
		// Values that are not Strings leave the previous asterisk string in place.
		if(viewable instanceof String) {
			this.asterixString = getAsterixStr((String)viewable);
		}
	}
	
	
	private String getAsterixStr(String str) {
		// One asterisk per character, so "abc" becomes "***".
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < str.length(); i++) {
			buf.append("*");
		}
		return buf.toString();

	}
	
	
	/**
	 * --- implement IViewableString interface ---
	 */	
	public int getTextSize() {
		return 0;
	}

	public void setTextSize(int size) {
		
	}

	public boolean setDropShadow(boolean dropShadow) {
		return false;
	}

	public boolean getDropShadow() {
		return false;
	}

	public void setTextColor(int color) {
		
	}

	public int getTextColor() {
		return 0;
	}

	/**
	 * Recomputes the layout right away because centering changes xRender.
	 */
	public void setHorizontalCenter(boolean horizontalCenter) {
		this.horizontalCenter = horizontalCenter;
		 calcDims(width, height);
	}

	public boolean isHorizontalCenter() {
		return horizontalCenter;
	}

	public void setDrawAsterix(boolean drawAsterix) {
		this.drawAsterix  = drawAsterix;
	}

	public boolean isDrawAsterix() {
		return drawAsterix;
	}

	public void setInfieldLabel(String infieldLabel) {
		this.infieldLabel = infieldLabel;
	}

	public String getInfieldLabel() {
		return infieldLabel;
	}

	public void setReset(boolean reset) {
		this.reset = reset;		
	}
}
