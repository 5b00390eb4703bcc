/*
 * Holds viewables under arbitrary keys and hands them back in the order they were first added.
 */
package org.synerex.common.mobile.view;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.synerex.common.mobile.view.objects.IViewable;

public class ViewableContainer {

	private Map <Object, IViewable> drawableMap;
	
	public ViewableContainer() {
		super();
		
		// LinkedHashMap keeps insertion order for getViewables; adding an existing key replaces
		// its viewable but keeps its original position.
		drawableMap = new LinkedHashMap <Object,IViewable>();
	}
	
	/**
	 * Clears the container; the viewable objects themselves are left untouched.
	 */
	public void init() {
		drawableMap.clear();
	}
	
	public void addDrawable(Object key, IViewable drawable) {
		drawableMap.put(key, drawable);
	}

	public Collection <IViewable> getViewables() {
		// Returns the map's live values view, which reflects later adds and clears.
		return drawableMap.values();
	}
	
	public IViewable getDrawable(Object key) {
		return drawableMap.get(key);
	}
}
