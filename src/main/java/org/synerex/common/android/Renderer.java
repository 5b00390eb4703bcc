/*
 * Draws game objects and text onto an Android Canvas, working in a virtual resolution whose
 * shorter side is 480 units and scaling every coordinate to physical pixels with resScale. The
 * single instance computes that mapping from the AndroidView size when it is first created, and
 * computes it again whenever onResolutionChanged is called. A canvas must be handed in with
 * setCanvas before anything shows; every drawing method returns early while it is null.
 * renderViewable sends image viewables to the bitmap path and string viewables to one of the text
 * paths, and all text paths end in the eight-argument drawText.
 */
package org.synerex.common.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;

import java.util.StringTokenizer;

import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.objects.IViewable;
import org.synerex.common.mobile.view.objects.IViewableImage;
import org.synerex.common.mobile.view.objects.IViewableString;

public class Renderer implements IRenderer {
	private final String TAG = getClass().getSimpleName();
	public Canvas canvas;

	/**
	 * Reused on every bitmap draw; each draw overwrites all four sides before use, so no values
	 * carry over between calls.
	 */
	private Rect src = new Rect();
	private Rect dst = new Rect();
	private Rect dstShadow = new Rect();

	public static final int AMBIENT_LIGHT = 55;
	public static final int DIFFUSE_LIGHT = 200;
	public static final float SPECULAR_LIGHT = 70.0f;
	public static final float SHININESS = 200.0f;

	private static final float shadowOffsetFactor = 5.0f;
	private static final float shadowAlphaFactor = 0.5f;
	
	public static final int TEXT_ANCHOR_CENTER = 1;
	public static final int TEXT_ANCHOR_LEFT = 0;
	public static final int TEXT_ANCHOR_RIGHT = 2;
	
	/**
	 * Shared by every text call and by getTextWidth, which each set the size again (and colour and
	 * alpha when drawing) before using it.
	 */
	private Paint textPaint = new Paint();
	private Paint backgroundPaint = new Paint();
	private Rect bounds = new Rect();
	
	private static Renderer instance;
	
	// virtual screen resolution
	public int virtualWidth;
	/**
	 * The constructor sets the virtual size through onResolutionChanged, so it is in place once
	 * getInstance returns.
	 */
	public int virtualHeight;
	private Renderer(){
		this.onResolutionChanged(getPhysicalWindowWidth(), getPhysicalWindowHeight());
		
		backgroundPaint.setColor(Color.DKGRAY);
		backgroundPaint.setAlpha(200);
		textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		textPaint.setFakeBoldText(true);
		textPaint.setAntiAlias(true);
	}
	
	public static Renderer getInstance() {
		if(instance == null) {
			instance = new Renderer();
		}
		return instance;
	}
	
        /**
         * Gets the physical window width (of the phone)
         *
         */
        public int getPhysicalWindowWidth(){
            return AndroidView.getInstance().getWidth();
        }

        /**
         * Gets the physical window height (of the phone)
         *
         */
        public int getPhysicalWindowHeight(){
            return AndroidView.getInstance().getHeight();
        }

        /**
         * Gets the virtual window width
         *
         */
        public int getVirtualWidth(){
            return virtualWidth;
        }

        /**
         * Gets the virtual window height
         *
         */
        public int getVirtualHeight(){
            return virtualHeight;
        }

        /**
         * Callers of the renderer interface get the virtual size, so they lay out in virtual
         * units, not physical pixels.
         */
        public int getWidth(){
        	return getVirtualWidth();
        }
        
        public int getHeight(){
        	return getVirtualHeight();
        }
        
        public void onResolutionChanged(int physicalWidth, int physicalHeight){
            isTablet = StartActivity.doIsTablet();
            isTablet = false;
            Log.v(TAG,"IS TABLET: " + isTablet);

            // check landscape or portrait
            if(physicalWidth > physicalHeight){
                // With isTablet set to false just above, the shorter side is always 480 virtual
                // units. For a 1280x720 landscape screen, virtualHeight is 480, resScale is
                // 720/480 = 1.5 and virtualWidth is (int)(480 * 1.777) = 853.
                if(isTablet)
            		virtualHeight = physicalHeight;
                else
            		virtualHeight = 480;
                resScale = (float) physicalHeight / virtualHeight; 
                virtualWidth = (int)(virtualHeight * ((float)physicalWidth / physicalHeight));
            }else{
            	if(isTablet)
            		virtualWidth = physicalWidth;
                else
            		virtualWidth = 480;
                resScale = (float) physicalWidth / virtualWidth; 
                virtualHeight = (int)(virtualWidth * ((float)physicalHeight / physicalWidth));
            }

            // The first call comes from the constructor and does not notify ViewApplication; only
            // later changes, such as a rotation, trigger its onResolutionChanged.
            if(!isFirstResChanged){
                ViewApplication.getInstance().onResolutionChanged();
            }
            isFirstResChanged = false;
            Log.d("","Renderer::onResolutionChanged(): virtualWidth: " + virtualWidth + " virtualHeight: " + virtualHeight + " physicalWidth: " + physicalWidth + " physicalHeight: " + physicalHeight + " resScale: " + resScale);
        }

        /**
         * Checks whether the display mode is landscape or portrait
         *
         * @return true if landscape mode, false if portrait mode
         */
        public boolean isLandscapeMode(){
            // Compares virtual sizes, which keep the physical aspect ratio, so the result matches
            // the screen orientation.
            return virtualWidth > virtualHeight;
        }

        /**
         * Checks whether the we are running on tablet or phone
         *
         * @return true if tablet, false if phone
         */
        public boolean isTablet(){
            return isTablet;
        }

        /**
         * Converts one virtual length to physical pixels, e.g. 10 at resScale 1.5 gives 15.
         */
        public int getResScaled(int val){
            return Math.round(val * resScale);
        }

	
        public void setCanvas(Canvas canvas){
            this.canvas = canvas;
        }

	/** Returns the width of the text at the given font size. */
	@Override
	public int getTextWidth(String text, int fontSize) {
		// The size is used unscaled here, unlike drawText, so the width is measured at fontSize
		// physical pixels.
		textPaint.setTextSize(fontSize);
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.right - bounds.left;
	}
	
	/** Draws drawable on the screen.
	 * Does nothing if the object is not visible or there is no canvas.
	 * */
	@Override
	public void renderViewable(IViewable drawable) {
		if(drawable.isVisible() == false ||canvas == null)
			return;
		
		// Viewables that are neither images nor strings are silently ignored.
		if(drawable instanceof IViewableImage) {
			renderBitmapViewable((IViewableImage) drawable);
		} else if(drawable instanceof IViewableString) {
			renderTextViewable((IViewableString) drawable);
		}
		
	}

	protected void renderTextViewable(IViewableString viewable) {
		if (canvas == null)
			return;
		// Centred text takes the multi-line path and is always drawn white, whatever its text
		// colour or drop-shadow setting.
		if (viewable.getTextAnchor() == TEXT_ANCHOR_CENTER) {
			drawTextWrapping((String) viewable.getViewable(), viewable.getXRender(), viewable.getYRender(),
					viewable.getTextSize(), Color.WHITE, viewable.getTextAnchor(), viewable.hasBackground(),
					viewable.getAlpha());
		} else if (viewable.getDropShadow()) {
			drawTextWithShadow((String) viewable.getViewable(), viewable.getXRender(), viewable.getYRender(),
					viewable.getTextSize(), viewable.getTextColor(), viewable.getTextAnchor(),
					viewable.hasBackground(), viewable.getAlpha());
		} else {
			drawText((String) viewable.getViewable(), viewable.getXRender(), viewable.getYRender(),
					viewable.getTextSize(), viewable.getTextColor(), viewable.getTextAnchor(),
					viewable.hasBackground(), viewable.getAlpha());
		}
	}

    public boolean isFirstResChanged = true;

    Boolean isTablet = false;

    /**
     * Physical pixels per virtual unit; every draw multiplies its coordinates by it.
     */
    public float resScale;

    private int intensityToArgb(float intensity)
    {
        // Maps an intensity of 0..1 to a grey of equal channels, e.g. 0.5 gives 127 on each
        // channel, which LightingColorFilter then uses as a per-channel multiplier.
        intensity *= 0xff;
        int value = (int)(intensity);
        return Color.rgb(value,value,value);
    }

    /**
     * Fully opaque alpha, used by the seven-argument drawText.
     */
    int defaultTextAlpha = 0xff;
    Paint rectPaint = new Paint();

    // draws an image viewable with its optional shadow, scale and rotation
	protected void renderBitmapViewable(IViewableImage viewable) {

		Bitmap srcImage = (Bitmap) viewable.getViewable();
		if (srcImage == null || canvas == null) return;
		Paint ColorPaint = new Paint();
		int blinkRgb = viewable.getBlinkRGB();
		// The filter multiplies each colour channel by the intensity grey and then adds the blink
		// value to it.
		ColorPaint.setColorFilter(new LightingColorFilter(intensityToArgb(viewable.getIntensity()), Color
				.rgb(blinkRgb, blinkRgb, blinkRgb)));
                ColorPaint.setAntiAlias(false);
                ColorPaint.setFilterBitmap(false);
                ColorPaint.setDither(false);

                /* the positions and sizes are virtual values and are
                        rescaled to the physical resolution here
                */
                int xRender = Math.round(viewable.getXRender() * resScale);
                int yRender = Math.round(viewable.getYRender() * resScale);
                int xEnd = Math.round(viewable.getXEnd() * resScale);
                int width = Math.round(viewable.getDrawWidth() * resScale);
                int height = Math.round(viewable.getDrawHeight() * resScale);

                // Moves the top-left corner so that a scaled image stays centred on its unscaled
                // box. A width of 100 at scale 1.5 gives 25, so the image spans x-25 to x+125.
                float xACentering = width * ((viewable.getScale() - 1.0f)/2.0f);
                float yACentering = height * ((viewable.getScale() - 1.0f)/2.0f);

                xRender -= Math.round(xACentering);
                yRender -= Math.round(yACentering);

		src.left 	= 0;
		src.top 	= 0;
		src.right 	= srcImage.getWidth();
		src.bottom 	= srcImage.getHeight();
                
		dst.left = xRender;
		dst.top = yRender;

                /* an unscaled xEnd of -1 means there is no explicit end,
                        so the scaled width is used instead
                */
		if (viewable.getXEnd() == -1)
			dst.right = (int) (dst.left + width * viewable.getScale());
		else {
			// An explicit end is scaled to physical pixels but is not shifted by the centring
			// offset or multiplied by the scale.
			dst.right = xEnd;
		}
		dst.bottom = (int) (dst.top + height * viewable.getScale());

		Bitmap shImg = viewable.getShadowImage();
		if (shImg != null && viewable.getZRenderShadow() > 0) {
                        // The shadow shift grows with height, resolution and scale. A z of 2 at
                        // resScale 1.5 and scale 1 gives 2 * 5 * 1.5 = 15 pixels right and down.
                        int shiftPixels = Math.round(viewable.getZRenderShadow() * shadowOffsetFactor * resScale * viewable.getScale());
			// draw shadow offset in screen space
			int sx = xRender + shiftPixels;
			int sy = yRender + shiftPixels;
			dstShadow.left = sx;
			dstShadow.top = sy;
			dstShadow.right = (int) (dstShadow.left + width * viewable.getScale());
			dstShadow.bottom = (int) (dstShadow.top + height * viewable.getScale());
			// The shadow is drawn at half the image alpha, e.g. 200 becomes 100; the full alpha is
			// set again before the image itself is drawn.
			ColorPaint.setAlpha(Math.round(viewable.getAlpha() * shadowAlphaFactor));
			if(viewable.getRot() != 0){
				// Rotates around the centre of the shadow rectangle; save and restore keep the
				// rotation from affecting later draws on the shared canvas.
				canvas.save();
				canvas.rotate(viewable.getRot(), dstShadow.left + ((dstShadow.right - dstShadow.left)/2), dstShadow.top + ((dstShadow.bottom - dstShadow.top)/2));
			}
			// The shadow bitmap is drawn using the source rectangle taken from the main image.
			canvas.drawBitmap(shImg, src, dstShadow, ColorPaint);
			if(viewable.getRot() != 0){
				// restore may throw; ignore it to avoid a force close
				try {
					canvas.restore();
				} catch (Exception e) {
				}
			}
		}
		// Resets the alpha that the shadow step halved, so the image is drawn at the viewable's
		// own alpha.
		ColorPaint.setAlpha(viewable.getAlpha());
                if(viewable.getRot() != 0){
                    canvas.save();
                    // Rotates around the centre of the destination rectangle, after the scaling
                    // and centring above.
                    canvas.rotate(viewable.getRot(), dst.left + ((dst.right - dst.left)/2), dst.top + ((dst.bottom - dst.top)/2));
                }
		canvas.drawBitmap(srcImage, src, dst, ColorPaint);
                if(viewable.getRot() != 0){
                    try {
                        canvas.restore();
                    } catch (Exception e) {}
                }

	}

	@Override
	public void drawText(String text, int posX, int posY, int initFontSize, int color, int anchor, boolean drawBackground) {
		if (text.length() <= 0 || canvas == null)
			return;
		drawText(text, posX, posY, initFontSize, color, anchor, drawBackground, defaultTextAlpha);
	}

        // for a shadow effect we draw the text twice, the black copy slightly offset
	public void drawTextWithShadow(String text, int posX, int posY, int initFontSize, int color, int anchor, boolean drawBackground, int textAlpha) {
		if (text.length() <= 0 || canvas == null)
			return;
		// The black copy is drawn first, 2 virtual units down and right (scaled later in
		// drawText), so the coloured text covers it.
		drawText(text, posX + 2, posY + 2, initFontSize, Color.BLACK, anchor, drawBackground, textAlpha);
		drawText(text, posX, posY, initFontSize, color, anchor, drawBackground, textAlpha);
	}
	
	@Override
	public void drawText(String text, int x, int y, int initFontSize, int color, int anchor,
		boolean drawBackground, int textAlpha) {
		// Padding is in physical pixels because it is added after scaling.
		int padding = 4;
		if (text.length() <= 0 || canvas == null)
			return;
                /* for the textbounds y it is important to know, that they return negative values
                    this is the reason why the bounds.top values is for the background not added and substracted
                */
                x = Math.round(x * resScale);
                y = Math.round(y * resScale);
                initFontSize = Math.round(initFontSize * resScale);
		textPaint.setTextSize(initFontSize);
		textPaint.getTextBounds(text, 0, text.length(), bounds);
                // use the magnitude of the (negative) top bound
                if(bounds.top < 0)
                    bounds.top = Math.abs(bounds.top);

		if (anchor == TEXT_ANCHOR_CENTER) {
                            // Centring uses half of bounds.right, e.g. a right bound of 60 moves x
                            // left by 30; right anchoring moves it by the full 60.
                            x -= bounds.right / 2;
		} else if(anchor == TEXT_ANCHOR_RIGHT) {
			x -= bounds.right;
		}
		if (drawBackground) {
			// The box spans from the text top (baseline minus the positive height) to the
			// baseline, each side padded by 4 pixels.
			canvas.drawRect(x - padding, y - bounds.top - padding, x + bounds.right + padding, y
					+ padding, backgroundPaint);
		}

		textPaint.setColor(color);
		textPaint.setAlpha(textAlpha);

		// y is the text baseline, not its top edge.
		canvas.drawText(text, x, y, textPaint);

	}

        /* draws each newline separated line of the text below the previous one
        */
	protected void drawTextWrapping(String text, int posX, int posY, int fontSize, int color, int anchor,
		boolean drawBackground, int textAlpha) {
		if (text.length() <= 0 || canvas == null)
			return;
		// StringTokenizer skips empty tokens, so consecutive newlines leave no blank line.
		StringTokenizer st = new StringTokenizer(text, "\n");
		while (st.hasMoreElements()) {
			String line = st.nextToken();
			drawText(line, posX, posY, fontSize, color, anchor, drawBackground, textAlpha);
			// The line step is in virtual units and is scaled inside drawText, e.g. fontSize 20
			// puts lines at y, y+22 and y+44.
			posY += fontSize + 2;
		}
	}

	public void fillRect(int x1, int y1 , int x2, int y2, int color, int transparency) {
		if (canvas == null)
			return;
		rectPaint.setColor(color);
		rectPaint.setAlpha(transparency);
		// The corners are virtual and are scaled to float physical pixels; transparency sets the
		// alpha on the shared rectPaint.
		canvas.drawRect(x1 * resScale, y1 * resScale, x2 * resScale, y2 * resScale, rectPaint);
	}
	
	@Override
	public void clipRect(int x, int y, int right, int bottom) {
		if (canvas != null) {
			// REPLACE discards any earlier clip instead of intersecting with it.
			canvas.clipRect(x * resScale, y * resScale, right * resScale, bottom * resScale,
					Region.Op.REPLACE);
		}
	}

	@Override
	public void clearClip() {
		if (canvas != null) {
			// Uses the canvas size in physical pixels, so no scaling is applied here.
			canvas.clipRect(0, 0, canvas.getWidth(), canvas.getHeight(), Region.Op.REPLACE);
		}
	}

}
