/*
 * Moves a viewable in a straight line from source to target coordinates over a duration. It can
 * also turn the viewable at the same time, optionally after a delay. The overloaded init methods
 * all funnel into the full version, which fills in the fields and then starts the timer. Each
 * frame reads the fields again, so the fluent setters also change a move that is already running.
 * At the end the viewable is shown or hidden, and it can be removed from its parent.
 */
package org.synerex.common.mobile.view.action;

import org.synerex.common.mobile.view.objects.IViewable;

public class ActionMove extends AbstractAction {

	public int xTarget;
	public int yTarget;
	public int zTarget;
	public int xSource;
	public int ySource;
	public int zSource;
	/**
	 * Both rotation fields start at the sentinel value, so a move built without rotation values
	 * leaves the viewable's angle alone.
	 */
	public float rotSource = Float.MAX_VALUE;
	public float rotTarget = Float.MAX_VALUE;
	public boolean visibleAfterMove;
	public boolean deleteAfterMove;

	public void init(int xSource, int ySource, int zSource, int xTarget,
			int yTarget, int zTarget, float duration, boolean visibleAtEnd,
			boolean deleteAfterMove) {
		// This overload passes no start delay.
		init(xSource, ySource, zSource, xTarget, yTarget, zTarget, duration,
				visibleAtEnd, deleteAfterMove, 0.0f);
	}

	public void init(int xSource, int ySource, int zSource, int xTarget,
			int yTarget, int zTarget, float duration, boolean visibleAtEnd,
			boolean deleteAfterMove, float delayS) {
		// This overload passes the sentinel for both rotation values, which turns rotation off.
		init(xSource, ySource, zSource, xTarget, yTarget, zTarget,
				Float.MAX_VALUE, Float.MAX_VALUE, duration, visibleAtEnd,
				deleteAfterMove, delayS);
	}

	public void init(int xSource, int ySource, int zSource, int xTarget,
			int yTarget, int zTarget, float rotSource, float rotTarget,
			float duration, boolean visibleAtEnd, boolean deleteAfterMove,
			float delayS) {
		this.xSource = xSource;
		this.ySource = ySource;
		this.zSource = zSource;
		this.xTarget = xTarget;
		this.yTarget = yTarget;
		this.zTarget = zTarget;
		this.rotSource = rotSource;
		this.rotTarget = rotTarget;
		this.visibleAfterMove = visibleAtEnd;
		this.deleteAfterMove = deleteAfterMove;

		// The timer starts only after every field is set, so the first update sees consistent
		// values.
		super.init(duration, delayS);
	}

	@Override
	public void update(IViewable viewable, float timePassedFrac) {
		// Each axis moves linearly and the result is cut down to an int. For example, a source x
		// of 100, a target x of 300 and a fraction of 0.25 give 150. The z value goes to
		// setZRenderShadow, not to a plain z setter.
		viewable.setXRender((int) (xSource
				+ (xTarget - xSource) * timePassedFrac));
		viewable.setYRender((int) (ySource
				+ (yTarget - ySource) * timePassedFrac));
		viewable.setZRenderShadow((int) (zSource
				+ (zTarget - zSource) * timePassedFrac));
		// Float.MAX_VALUE marks "no rotation"
		if (rotSource != Float.MAX_VALUE) {
			viewable.setRot(rotSource + (rotTarget - rotSource) * timePassedFrac);
		}
	}

	@Override
	protected void lastTime(IViewable viewable) {
		viewable.setVisible(visibleAfterMove);
		// Removal goes through the parent, so the viewable needs a parent at that point.
		if (deleteAfterMove) {
			viewable.getParentViewable().removeChild(viewable);
		}
	}

	/**
	 * Each setter returns this, so calls can be chained. A change made mid-move takes effect on
	 * the next frame.
	 */
	public ActionMove setxTarget(int xTarget) {
		this.xTarget = xTarget;
		return this;
	}

	public ActionMove setyTarget(int yTarget) {
		this.yTarget = yTarget;
		return this;
	}

	public ActionMove setzTarget(int zTarget) {
		this.zTarget = zTarget;
		return this;
	}

	public ActionMove setxSource(int xSource) {
		this.xSource = xSource;
		return this;
	}

	public ActionMove setySource(int ySource) {
		this.ySource = ySource;
		return this;
	}

	public ActionMove setzSource(int zSource) {
		this.zSource = zSource;
		return this;
	}

	public ActionMove setRotSource(float rotSource) {
		this.rotSource = rotSource;
		return this;
	}

	public ActionMove setRotTarget(float rotTarget) {
		this.rotTarget = rotTarget;
		return this;
	}

	public ActionMove setVisibleAfterMove(boolean visibleAfterMove) {
		this.visibleAfterMove = visibleAfterMove;
		return this;
	}

	public ActionMove setDeleteAfterMove(boolean deleteAfterMove) {
		this.deleteAfterMove = deleteAfterMove;
		return this;
	}

}
