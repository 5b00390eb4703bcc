/*
 * A plain holder pairing a tab's label, icon, view and numeric id; its public fields are set by
 * the constructor but can be reassigned.
 */
package org.synerex.common.mobile.view.gui;

import org.synerex.common.mobile.view.AbstractView;
import org.synerex.common.mobile.view.IViewableInfo;

/**
 * Tab info.
 */
public class TabInfo {
    public String text;
    public IViewableInfo icon;
    public int id;
    public AbstractView view;


    public TabInfo(String text, IViewableInfo icon, AbstractView view, int id) {
        this.text = text;
        this.icon = icon;
        this.id = id;
        this.view = view;
    }
}
