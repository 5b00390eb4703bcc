/*
 * Base class for a node in a tree of views that draws, takes touches and animates itself. Each
 * instance holds its render and start positions, size, touch margins, alpha, scale and rotation,
 * plus its own fixed set of action objects. The action* methods only initialise one of these
 * objects; the animation then advances once per frame when onDraw calls updateActions before
 * rendering. Drawing goes parent first, then children in list order, so the last child lands on
 * top. Touch events scan children from the end of the list backwards, so the topmost visible,
 * touchable child wins, unless a focus view is set, which then takes the events. putOnTop and
 * putAbove reorder a parent's list, which changes both draw order and touch priority.
 */
package org.synerex.common.mobile.view.objects;

import android.annotation.SuppressLint;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.synerex.common.android.IRenderer;
import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.action.AbstractAction;
import org.synerex.common.mobile.view.action.ActionBlink;
import org.synerex.common.mobile.view.action.ActionFade;
import org.synerex.common.mobile.view.action.ActionFadeInAfterSeconds;
import org.synerex.common.mobile.view.action.ActionFadeInFadeOut;
import org.synerex.common.mobile.view.action.ActionFadeInMoveToResetCoordinates;
import org.synerex.common.mobile.view.action.ActionMove;
import org.synerex.common.mobile.view.action.ActionRotate;
import org.synerex.common.mobile.view.action.ActionSetVisibleFadeOut;

/**
 * Suppresses Android lint's WrongCall check, which flags direct calls to methods named onDraw;
 * here onDraw is this tree's own render entry and is called on each child directly.
 */
@SuppressLint("WrongCall")
public abstract class AbstractViewable implements IViewable
{
	private static float defaultBlinkTime = 0.5f;
	private static float defaultFadeTime = 0.46f;
	/**
	 * Public, static and not final, so it is shared by every instance; changing it alters the
	 * default duration of every later move that does not pass its own time.
	 */
	public static float DEFAULT_MOVE_TIME = 0.46f;
	
	/**
	 * A copy-on-write list: for-each loops over it see a snapshot, so children added or removed
	 * while drawing or stopping actions do not break the running loop.
	 */
	protected List<IViewable> childViewables = new CopyOnWriteArrayList<IViewable>();
	protected IViewable parent = null;
	// View das den Focus hat
	protected IViewable focusView = null;
	/**
	 * Only touchable views receive touch events from a parent and have their actions stopped by
	 * the parent's stopActions.
	 */
	private boolean touchable = true;
	protected boolean visible = true;

	/**
	 * Current on-screen position; it is also the source point every move animation starts from.
	 */
	protected int xRender = 0;
	protected int yRender = 0;

	/**
	 * Starts at -1 and is changed only through setXEnd.
	 */
	protected int xEnd = -1;
	protected int yEnd = -1;

	protected int zRenderShadow = 0;
	/**
	 * Home position used as the target by actionMoveToResetCoordinates and setXYToStartCoords;
	 * setImageInfo sets it to the layer's start coordinates.
	 */
	protected int xStart = 0;
	protected int yStart = 0;
	protected int zStart = 0;
	private float rot = 0;
	private float rotStart = 0;

	protected int drawHeight = 0;
	protected int drawWidth = 0;
	protected int height = 0;
	protected int width = 0;

	private int touchBorderLeft = 0;
	private int touchBorderTop = 0;
	private int touchBorderRight = 0;
	private int touchBorderBottom = 0;

	
	private float scale = 1f;
	/**
	 * Public and written directly by setVisible, which forces it to 255 while a move or fade is
	 * running.
	 */
	public int alpha = 0;
	private float intensity = 1f;
	public int blinkRGBValue = 0;
	
	public boolean background = false;

	private int textAnchor = 0;

	/**
	 * Child that last received a down or move event; onTouchEventMove compares against it to
	 * decide when to send enter and out events.
	 */
	IViewable lastTouchedView = null;
	
	// AbstractActions
	public final ActionRotate actionRotate;
	private final ActionBlink actionBlink;            // 2
	private final ActionFade actionFade;               // 3
	private final ActionFadeInAfterSeconds actionFadeInAfter;           // 4
	private final ActionSetVisibleFadeOut actionSetVisibleFadeOut;       // 5
	private final ActionFadeInFadeOut actionFadeInFadeOut;                   // 6
	private final ActionFadeInMoveToResetCoordinates actionFadeInMoveTo;	   //7
	private final ActionMove actionMove;
	// alle Aktionen, die bei jedem Zeichnen in dieser Reihenfolge aktualisiert werden
	private final AbstractAction[] alleActions;
	// Alle Aktionen die Abgebrochen werden müssen, wenn eine neue  
	// Bewegungsaktion ausgeführt wird, müssen dem Array hinzugefügt werden
	private final AbstractAction[] abbrechbareActions;
		
	protected Object viewable;
	protected IViewableInfo imageInfo;

	public AbstractViewable()
	{
		actionRotate              = new ActionRotate();
		actionBlink               = new ActionBlink();
		actionFade                = new ActionFade();
		actionFadeInAfter         = new ActionFadeInAfterSeconds();
		actionSetVisibleFadeOut   = new ActionSetVisibleFadeOut();
		actionFadeInFadeOut       = new ActionFadeInFadeOut();
		actionFadeInMoveTo        = new ActionFadeInMoveToResetCoordinates();
		actionMove                = new ActionMove();

		// Fixed update order: updateActions walks this array once per frame and updates every
		// enabled action in this sequence.
		alleActions = new AbstractAction[] { actionRotate, 
		                       actionBlink, actionFade, actionMove,
	    		               actionSetVisibleFadeOut, actionFadeInAfter, actionFadeInMoveTo, 
	    		               actionFadeInFadeOut };
		// Only these three are cancelled by stopThisActions; blink, fade, move, fade-in-after and
		// fade-in-fade-out keep running.
		abbrechbareActions = new AbstractAction[] { actionRotate, 
                               actionSetVisibleFadeOut, actionFadeInMoveTo };
	}
	
	/**
	 * Copy Constructor
	 * @param viewable
	 */
	public AbstractViewable(AbstractViewable viewable)
	{
		// Assigning the fields shares the same viewable object and info reference between original
		// and copy.
		this.viewable = viewable.viewable;
		this.imageInfo = viewable.imageInfo;

		childViewables = new CopyOnWriteArrayList<IViewable>();

		// Children are copied through deepCopy, so every child type must override it. The base
		// version throws. The copied children have this copy as their parent.
		for (IViewable v : viewable.childViewables) {
			addChild(v.deepCopy());
		}
		
		// The parent reference is copied as is, but the copy is not added to that parent's child
		// list.
		this.parent = viewable.parent;
		this.focusView = viewable.focusView;
		this.touchable = viewable.touchable;
		this.visible = viewable.visible;
		
		this.xRender = viewable.xRender;
		this.yRender = viewable.yRender;
		this.zRenderShadow = viewable.zRenderShadow;
	
		this.xStart = viewable.xStart;
		this.yStart = viewable.yStart;
		this.rotStart = viewable.rotStart;
	
		this.drawHeight = viewable.drawHeight;
		this.drawWidth = viewable.drawWidth;
	
		this.height = viewable.height;
		this.width = viewable.width;
	
		this.touchBorderLeft = viewable.touchBorderLeft;
		this.touchBorderTop = viewable.touchBorderTop;
		this.touchBorderRight = viewable.touchBorderRight;
		this.touchBorderBottom = viewable.touchBorderBottom;

		this.scale = viewable.scale;
		this.rot = viewable.rot;
		this.alpha = viewable.alpha;
		this.blinkRGBValue = viewable.blinkRGBValue;
		this.background = viewable.background;

		this.textAnchor = viewable.textAnchor;
		
		//ACHTUNG: alleActions + abbrechbareActions auf neues Element setzen
		// AbstractActions
		actionRotate              = new ActionRotate();
		actionBlink               = new ActionBlink();            // 2
		actionFade                = new ActionFade();             // 3
		actionFadeInAfter         = new ActionFadeInAfterSeconds();    // 4
		actionSetVisibleFadeOut   = new ActionSetVisibleFadeOut();     // 5
		actionFadeInFadeOut       = new ActionFadeInFadeOut();         // 6
		actionFadeInMoveTo        = new ActionFadeInMoveToResetCoordinates();	   // 7
		actionMove                = new ActionMove();

		alleActions               = new AbstractAction[] { actionRotate, 
				                                           actionBlink, actionFade, actionMove, 
				                                           actionSetVisibleFadeOut, actionFadeInAfter, actionFadeInMoveTo, 
				                                           actionFadeInFadeOut };
		
		// Alle Aktionen die Abgebrochen werden müssen, wenn eine neue Bewegungsaktion ausgeführt wird,
		// müssen dem Array hinzugefügt werden
		abbrechbareActions = new AbstractAction[] { actionRotate, actionSetVisibleFadeOut, actionFadeInMoveTo };

	}

	@Override
	public IViewable deepCopy() {
		// Child types that can sit under a copied view must override this, since the copy
		// constructor calls it for every child.
		throw new UnsupportedOperationException();
	}

	public AbstractViewable(IViewableInfo layer, Object viewable)
	{
		// this() runs first so the action objects and arrays exist before setImageInfo sets
		// position and size.
		this();
		this.viewable = viewable;
		setImageInfo(layer);
	}

	public AbstractViewable(int xStart, int yStart, int width, int height,
			String viewable)
	{
		this();

		this.xRender = xStart;
		this.yRender = yStart;

		this.width = width;
		this.height = height;

		this.viewable = viewable;

	}

	@Override
	public void actionBlink() {
		// Default form: defaultBlinkTime as duration and 2 as the second argument, the same as
		// actionBlink(defaultBlinkTime, 1).
		actionBlink.init(AbstractViewable.defaultBlinkTime, 2);
	}
	@Override
	public void actionBlink(float duration, int blinktime)
	{
		// The second argument is twice the given blinktime, e.g. 3 is passed on as 6.
		actionBlink.init(duration, 2 * blinktime);
	}

	public void actionFadeIn(int fadeTime)
	{
		// Uses the separate fade-in-after action and passes this view, unlike the no-argument
		// actionFadeIn, which uses actionFade.
		actionFadeInAfter.init(this, fadeTime);
	}

	@Override
	public void actionFadeIn()
	{
		actionFade.init(AbstractViewable.defaultFadeTime, true);
	}

	@Override
	public void actionFadeIn(IViewableInfo imageLayer)
	{
		// The view jumps to the layer's start position first, so the fade-in happens at that spot.
		this.xRender = imageLayer.getXCoordinateStart();
		this.yRender = imageLayer.getYCoordinateStart();
		actionFadeIn();
	}

	@Override
	public void actionSetVisibleFadeOut(int fadeTime)
	{
		actionSetVisibleFadeOut.init(this, fadeTime);
	}

	@Override
	public void actionFadeInFadeOut(float duration) {
		actionFadeInFadeOut.init(this, duration);
	}
	@Override
	public void actionFadeInFadeOut(IViewableInfo info, int duration) {
		setXY(info);
		actionSetVisibleFadeOut(duration);
	}
	@Override
	public void actionFadeInMoveTo(int fadeTime)
	{
		actionFadeInMoveTo.init(this, fadeTime);
	}

	@Override
	public void actionRotate() {
		// Passes 1000f and 1000L as its two timing arguments.
		actionRotate.init(this, 1000f, 1000L);
	}
	@Override
	public void actionRotate(float rotTime) {
		// Spins for rotTime seconds, one turn in that time: 0.5f gives 500 ms.
		actionRotate.init(this, rotTime, (long)(rotTime * 1000L));
	}
	@Override
	public void actionRotate(float rotTime, long duration) {
		// Passes both values on unchanged, so the two can be set independently, unlike the
		// one-argument form.
		actionRotate.init(this, rotTime, duration);
	}
	@Override
	public void actionFadeOut()
	{
		actionFade.init(AbstractViewable.defaultFadeTime, false);
	}

	@Override
	public void actionFadeOutTo(int xCoordinate, int yCoordinate)
	{
		// zuerst bewegen, dann ausblenden (nicht umgekehrt)
		actionMoveTo(xCoordinate, yCoordinate, 0, defaultFadeTime, false);
		// Both calls only initialise their actions, so the move and the fade-out then run side by
		// side in later frames.
		actionFadeOut();
	}

	@Override
	public void actionMoveTo(int xCoordinate, int yCoordinate, int zCoordinate, float moveTime,
			boolean visibleAfterMove)
	{
		// There is one ActionMove per view, so starting a move re-initialises that object from
		// wherever the view is right now; the last argument false means the view is kept after the
		// move.
		actionMove.init(xRender, yRender, zRenderShadow, xCoordinate, yCoordinate, zCoordinate,
				moveTime, visibleAfterMove, false);
	}

	@Override
	public void actionMoveTo(int xCoordinate, int yCoordinate, int zCoordinate,
			boolean visibleAfterMove) {
		// Same as the form above but uses the shared DEFAULT_MOVE_TIME.
		actionMove.init(xRender, yRender, zRenderShadow, xCoordinate, yCoordinate, zCoordinate,
				AbstractViewable.DEFAULT_MOVE_TIME, visibleAfterMove, false);
	}

	@Override
	public void actionMoveTo(int xCoordinate, int yCoordinate, int zCoordinate,
		float moveTime, boolean visibleAfterMove, float delay) {
		actionMove.init(xRender, yRender, zRenderShadow, xCoordinate, yCoordinate, zCoordinate,
				moveTime, visibleAfterMove, false, delay);
	}

	@Override
	public void actionMoveTo(int xCoordinate, int yCoordinate, int zCoordinate,
			float rotEnd,
			float moveTime, boolean visibleAfterMove, float delay) {
		// This form also passes the current rot as rotation source and rotEnd as rotation target.
		actionMove.init(xRender, yRender, zRenderShadow, xCoordinate, yCoordinate, zCoordinate,
		    this.rot, rotEnd, moveTime, visibleAfterMove, false, delay);
	}

	@Override
	public void actionMoveToAndDelete(int xCoordinate, int yCoordinate, int zCoordinate,
			float moveTime)
	{
		// The last argument true asks for deletion after the move, and visibleAfterMove is fixed
		// to false.
		actionMove.init(xRender, yRender, zRenderShadow, xCoordinate, yCoordinate, zCoordinate,
				moveTime, false, true);
	}

	@Override
	public void actionMoveToAndDelete(int xCoordinate, int yCoordinate, int zCoordinate,
			float moveTime, float delay)
	{
		actionMove.init(xRender, yRender, zRenderShadow, xCoordinate, yCoordinate, zCoordinate,
				moveTime, false, true, delay);
	}

	@Override
	public void actionMoveTo(IViewableInfo imageLayer, boolean visibleAfterMove)
	{
		actionMoveTo(imageLayer.getXCoordinateStart(), imageLayer.getYCoordinateStart(), 0, AbstractViewable.DEFAULT_MOVE_TIME, visibleAfterMove);
	}

	@Override
	public void actionMoveToResetCoordinatesAndShow() {
		actionMoveToResetCoordinates(AbstractViewable.DEFAULT_MOVE_TIME, 0f, true);
	}
	@Override
	public void actionMoveToResetCoordinatesAndShow(float delay) {
		actionMoveToResetCoordinates(AbstractViewable.DEFAULT_MOVE_TIME, delay, true);
	}
	@Override
	public void actionMoveToResetCoordinatesAndShow(float duration, float delay) {
		actionMoveToResetCoordinates(duration, delay, true);
	}

	@Override
	public void actionMoveToResetCoordinatesAndHide() {
		actionMoveToResetCoordinates(AbstractViewable.DEFAULT_MOVE_TIME, 0f, false);
	}

	public void actionMoveToResetCoordinates(float duration, float delay, boolean visible) {
			// Configures the shared ActionMove step by step: from the current render position and
			// rotation back to the start position, zStart and rotStart, then starts it with the
			// given duration and delay.
			actionMove.setxSource(xRender)
			             .setySource(yRender)
			             .setzSource(zRenderShadow)
			             .setxTarget(xStart)
			             .setyTarget(yStart)
			             .setzTarget(zStart)
					     .setRotSource(rot)
					     .setRotTarget(rotStart)
					     .setVisibleAfterMove(visible)
					     .setDeleteAfterMove(false)
					     .start(duration, delay);
	}
	
	/**
	 * stops the cancelable actions of all touchable child views
	 */
	@Override
	public void stopActions()
	{
		// Acts on the children only, not on this view; non-touchable children keep their actions.
		for (IViewable viewable : childViewables)
		{
			if (viewable.isTouchable())
			{
				viewable.stopThisActions();
			}
		}
	}
	
	/**
	 * update all actions which are enabled
	 * @return true if no action was enabled
	 */
	@Override
	public boolean updateActions()
	{
		// Stays true only if no action in alleActions was enabled this frame; onDraw ignores the
		// result.
		boolean stop = true;
		
		for (AbstractAction action : alleActions)
		{
			if (action.enabled)
			{
				action.update(this);
				stop = false;
			}
		}
		
		return stop;
	}
	
	/**
	 * stops all enabled cancelable actions of this view
	 */
	@Override
	public void stopThisActions()
	{
		// Calls stopAction only on cancellable actions that are currently enabled; disabled ones
		// are skipped.
		for (AbstractAction action : abbrechbareActions)
		{
			if (action.enabled)
			{
				action.stopAction(this);
			}
		}
		
	}
	/**
	 * @return the alpha
	 */
	@Override
	public int getAlpha()
	{
		return alpha;
	}

	/**
	 * @return the blinkValue
	 */
	@Override
	public int getBlinkRGB()
	{
		return blinkRGBValue;
	}

	@Override
	public int getDrawHeight()
	{
		return drawHeight;
	}

	@Override
	public int getDrawWidth()
	{
		return drawWidth;
	}

	@Override
	public int getHeight()
	{

		return height;
	}

	@Override
	public IViewableInfo getImageInfo()
	{
		return imageInfo;
	}

	/**
	 * @return the scale
	 */
	@Override
	public float getScale()
	{
		return scale;
	}

	@Override
	public int getTextAnchor() {
		return textAnchor;
	}

	@Override
	public Object getViewable()
	{
		return viewable;
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	/**
	 * @return the x render coordinate
	 */
	@Override
	public int getXRender()
	{
		return xRender;
	}

	/**
	 * @return the y render coordinate
	 */
	@Override
	public int getYRender()
	{
		return yRender;
	}

	/**
	 * @return the background
	 */
	@Override
	public boolean hasBackground()
	{
		return background;
	}

	/**
	 * 
	 * @param xTouched
	 *            coordinate of touch of the user on the screen
	 * @param yTouched
	 *            coordinate of touch of the user on the screen
	 * @return true if the x and y coordinate is in the border of this
	 *         view
	 */
	@Override
	public boolean isSelected(int xTouched, int yTouched)
	{

		// Edges are inclusive and widened by the touch borders; with xRender 10, width 20 and left
		// and right borders 5, any x from 5 to 35 counts. Width and height are used here, not the
		// draw sizes.
		int thisX = this.xRender - touchBorderLeft;
		int thisY = this.yRender - touchBorderTop;
		int thisRight = this.xRender + this.getWidth() + touchBorderRight;
		int thisBottom = this.yRender + this.getHeight() + touchBorderBottom;
		if ((xTouched >= thisX) && (xTouched <= thisRight))
		{
			if (yTouched >= thisY)
			{
				if (yTouched <= thisBottom)
				{
					return true;
				}
			}
		}
		return false;// wasn't an obvious intersection

	}

	@Override
	public boolean isVisible()
	{
		return visible;
	}

	@Override
	public String name()
	{
		// Needs imageInfo to be set; with null info this call throws, while toString falls back to
		// an empty id.
		return imageInfo.getId();
	}

	@Override
	public void resetCoordinates() {
		// Scale is always reset; position moves to the info's start only when info exists, and
		// rotation is not touched.
		scale = 1f;
		if (this.imageInfo != null) {
			this.xRender = this.imageInfo.getXCoordinateStart();
			this.yRender = this.imageInfo.getYCoordinateStart();
		}
	}
	
	/**
	 * @param alpha
	 *            the alpha to set
	 */
	@Override
	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	/**
	 * @param intensity
	 *            the intensity to set
	 */
	@Override
	public void setIntensity(float intensity)
	{
		this.intensity = intensity;
	}

	/**
	 * @return the intensity
	 */
	@Override
	public float getIntensity()
	{
		return intensity;
	}

	/**
	 * @param background
	 *            the background to set
	 */
	@Override
	public void setBackground(boolean background)
	{
		this.background = background;
	}

	@Override
	public void setBlinkRGB(int blinkRGB)
	{
		this.blinkRGBValue = blinkRGB;
	}

	public void setDrawHeight(int drawHeight)
	{
		this.drawHeight = drawHeight;
	}

	public void setDrawWidth(int drawWidth)
	{
		this.drawWidth = drawWidth;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	private void setImageInfo(IViewableInfo imageInfo)
	{
		this.imageInfo = imageInfo;
		// Chained assignment sets render and start position to the same value, so a later reset
		// returns here.
		this.xRender  = xStart  = imageInfo.getXCoordinateStart();
		this.yRender  = yStart  = imageInfo.getYCoordinateStart();
		
		setWidth(imageInfo.getWidth());
		setHeight(imageInfo.getHeight());
	}

	/**
	 * @param scale
	 *            the scale to set
	 */
	@Override
	public void setScale(float scale)
	{
		this.scale = scale;
	}

	@Override
	public void setTextAnchor(int textAnchor)
	{
		this.textAnchor = textAnchor;
	}

	@Override
	public void setViewable(Object image)
	{
		this.viewable = image;
	}

	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		// If a move or fade is running, the fade is stopped and alpha is forced to fully opaque; a
		// running move is not stopped.
		if (actionMove.enabled || actionFade.enabled)
		{
			actionFade.enabled = false;
			this.alpha = 255;
		}
	}

	@Override
	public void setVisibleTo(IViewableInfo imageLayer) {
		this.setVisible(true);
		this.xRender = imageLayer.getXCoordinateStart();
		this.yRender = imageLayer.getYCoordinateStart();
	}

	@Override
	public void setVisibleTo(IViewableInfo imageLayer, int textAnchor) {
		this.setVisible(true);
		this.xRender = imageLayer.getXCoordinateStart();
		this.yRender = imageLayer.getYCoordinateStart();
		this.setTextAnchor(textAnchor);
	}

	@Override
	public void setVisibleTo(IViewable other) {
		this.setVisible(true);
		if (other != null) {
			// A null other only makes this view visible and leaves its position unchanged.
			this.setXY(other.getXRender(), other.getYRender());
		}
	}
	/**
	 * @param width
	 *            the width to set
	 */
	@Override
	public void setWidth(int width)
	{
		this.width = width;
	}

	@Override
	public void setXRender(int x)
	{
		this.xRender = x;
	}

	@Override
	public void setYRender(int y)
	{
		this.yRender = y;
	}

	@Override
	public void setZRenderShadow(int z)
	{
		this.zRenderShadow = z;
	}

	@Override
	public void setXStart(int x)
	{
		xStart = x;
	}
	
	@Override
	public void setYStart(int y)
	{
		yStart = y;
	}

	@Override
	public int getXStart()
	{
		return xStart;
	}
	
	@Override
	public int getYStart()
	{
		return yStart;
	}

	@Override
	public int getXEnd()
	{
		return xEnd;
	}
	
	@Override
	public int getZRenderShadow()
	{
		return zRenderShadow;
	}
	
	@Override
	public float getRotStart() {
		return rotStart;
	}
	
	@Override
	public void setXY(int x, int y) {
		xRender = x;
		yRender = y;
	}

	@Override
	public void setXEnd(int xEnd) {
		this.xEnd = xEnd;
	}

	@Override
	public void setXYOnTouch(int x, int y) {
		// x centres the draw width on the touch point; y is placed above it by half the draw
		// height plus 100 more.
		xRender = x - (drawWidth/2);
		yRender = y - (drawHeight / 2) - 100;		
	}
	
	@Override
	public void setXY(IViewableInfo info) {
		this.xRender = info.getXCoordinateStart();
		this.yRender = info.getYCoordinateStart();
	}

	@Override
	public void setXYToStartCoords() {
		this.xRender = xStart;
		this.yRender = yStart;
	}

	@Override
	public String toString() {
		// The id part is left empty when no info is set, so toString works on views built without
		// info.
		return ((imageInfo != null) ? imageInfo.getId() : "") + " " + this.getClass().getSimpleName() + "[visible=" + visible + " touchable=" + touchable + " parent=" + parent + "]";
	}
	
	@Override
	public void setDefaultColor() {
		
	}
	
	/**
	 * renders the view and all child views
	 * @param renderer
	 */
	@Override
	public void onDraw(IRenderer renderer)
	{ 
		// Actions advance every frame even while the view is hidden, since the update runs before
		// the visibility check; a hidden view also skips drawing all its children.
		updateActions();
		
		if (isVisible())
		{
			renderer.renderViewable(this);

			for (IViewable viewable : childViewables)
			{
				viewable.onDraw(renderer);
			}
		}
	}

	@Override
	public boolean isTouchable() {
		return touchable;
	}
	@Override
	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}
	@Override
	public IViewable onTouchEventDown(int x, int y) {
		// Cleared on every down, so a down that hits nothing leaves no stale target for later move
		// events.
		lastTouchedView = null;
		
		if (focusView == null) {
			// Scans from the end of the list backwards, so the child drawn last, which is on top,
			// gets the event first; only the first hit child is notified and returned.
			for (int i = childViewables.size() - 1; i >= 0; i--) {
				IViewable child = childViewables.get(i);
				if (child.isVisible() && child.isTouchable()) {
					if (child.isSelected(x,y)) {
				    	lastTouchedView = child;
				    	child.onTouchEventDown(x,y);
						return child;
					}
				}
			}
			return null;
		} else {
			// With a focus view set, the down goes to it regardless of where the touch lands, and
			// the focus view is returned even when it is not touchable.
			if (focusView.isTouchable()) {
				lastTouchedView = focusView;
				focusView.onTouchEventDown(x,y);
			}
			return focusView;
		}
	}
	@Override
	public IViewable onTouchEventMove(int x, int y) {
		if (focusView == null) {
			for (int i = childViewables.size() - 1; i >= 0; i--) {
				IViewable child = childViewables.get(i);
				if (child.isVisible() && child.isTouchable()) {
				    if (child.isSelected(x,y)) {
					    // On entering a new child, the previous one gets an out event, the new one
					    // gets enter, and it becomes the tracked child before receiving the move
					    // itself.
					    if (child != lastTouchedView) {
					    	if (lastTouchedView != null) {
					    		lastTouchedView.onTouchEventOut(x,y);
					    	}
					    	child.onTouchEventEnter(x,y);
				    		lastTouchedView = child;
				    	}
					    child.onTouchEventMove(x,y);
					    return child;
				    }
				}
			}
			
			// No child was hit: the last tracked child gets an out event and tracking is cleared,
			// so a later hit on it triggers enter again.
			if (lastTouchedView != null) {
				lastTouchedView.onTouchEventOut(x, y);
				lastTouchedView = null;
			}
			return null;
		} else {
			// Unlike a down, a move is passed to the focus view only if it lies inside its touch
			// area, yet the focus view is still returned.
			if (focusView.isTouchable() && focusView.isSelected(x,y)) {
				focusView.onTouchEventMove(x,y);
			}
			
			// Event wurde für FocusView behandelt
			return focusView;
		}
	}
	@Override
	public IViewable onTouchEventUp(int x, int y) {
		if (focusView == null) {
			for (int i = childViewables.size() - 1; i >= 0; i--) {
				IViewable child = childViewables.get(i);
				if (child.isVisible() && child.isTouchable()) {
				    if (child.isSelected(x,y)) {
					    child.onTouchEventUp(x,y);
					    return child;
				    }
				}
			}
			return null;
		} else {
			// Same rule as for moves: the up reaches the focus view only inside its touch area.
			if (focusView.isTouchable() && focusView.isSelected(x,y)) {
				focusView.onTouchEventUp(x,y);
			}
			return focusView;
		}
	}

	@Override
	public IViewable onTouchEventEnter(int x, int y) {
		return null;
	}
	@Override
	public IViewable onTouchEventOut(int x, int y) {
		return null;
	}

	@Override
	public void addChild(IViewable child) {
		// The parent link is set before the child is appended, so it ends up last in the list, on
		// top when drawn and first for touches.
		child.setParentViewable(this);
		childViewables.add(child);
	}
	
	protected void setViewableChildren(Collection<IViewable> children) {
		// Clearing first makes the new collection replace the old list; each child then goes
		// through addChild so its parent is set.
		this.childViewables.clear();
		
		for (IViewable view : children) {
			this.addChild(view);
		}
	}
	
	@Override
	public void removeChild(IViewable child) {
		// Clearing the focus keeps touch events from being routed to a child that is no longer in
		// the list.
		if(focusView == child) {
			focusView = null;
		}
		childViewables.remove(child);
	}

	@Override
	public void setParentViewable(IViewable parent) {
		this.parent = parent;
		
	}

	@Override
	public IViewable getParentViewable() {
		return parent;
	}
	
	@Override
	public IViewable getFocusView() {
		return focusView;
	}
	@Override
	public void setFocusView(IViewable focusView) {
		this.focusView = focusView;
	}
	
	@Override
	public void putOnTop() {
		if (this.getParentViewable() != null) {
			// The parent must be an AbstractViewable, or the cast throws; a view without a parent
			// is left unchanged.
			AbstractViewable av = (AbstractViewable)this.getParentViewable();
			av.putChildOnTop(this);
		}
	}

	public void putChildOnTop(IViewable key) {
		this.childViewables.remove(key);
		// Removing then appending at the end makes the key last, so it is drawn last and
		// hit-tested first.
		this.childViewables.add(childViewables.size(), key);
	}

	@Override
	public void putAbove(IViewable neighbour) {
		if (this.getParentViewable() != null) {
			AbstractViewable av = (AbstractViewable)this.getParentViewable();
			av.putChildAbove(this, neighbour);
		}
	}

	public void putChildAbove(IViewable key, IViewable neighbour) {
		// Example with [A, B, C], key A and neighbour C: 0 is not greater than 2, A is removed
		// giving [B, C], C is now at 1, and A is inserted at 2, giving [B, C, A].
		int keyIdx = childViewables.indexOf(key);
		
		//  aktuelles Element der Liste ist schon über dem Nachbarn?
		if (keyIdx > childViewables.indexOf(neighbour))
			return;
		
		// neues Element wird über Nachbar und damit auch über aktuelle eingebaut
		this.childViewables.remove(key);
		// The neighbour's index is looked up again after the removal, because removing the key
		// from below it shifts it down by one.
		this.childViewables.add(childViewables.indexOf(neighbour) + 1, key);
	}
	
	@Override
	public void setRot(float rot)
	{
		this.rot = rot;
	}

	@Override
	public float getRot() {
		return rot;
	}

	public void setTouchBorderLeft(int touchBorderLeft) {
		this.touchBorderLeft = touchBorderLeft;
	}
	public int getTouchBorderLeft() {
		return touchBorderLeft;
	}

	public void setTouchBorderTop(int touchBorderTop) {
		this.touchBorderTop = touchBorderTop;
	}
	public int getTouchBorderTop() {
		return touchBorderTop;
	}

	public void setTouchBorderRight(int touchBorderRight) {
		this.touchBorderRight = touchBorderRight;
	}
	public int getTouchBorderRight() {
		return touchBorderRight;
	}

	public void setTouchBorderBottom(int touchBorderBottom) {
		this.touchBorderBottom = touchBorderBottom;
	}
	public int getTouchBorderBottom() {
		return touchBorderBottom;
	}
}
