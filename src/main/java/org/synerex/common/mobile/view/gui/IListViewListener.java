/*
 * Single callback that receives a selected item as a String.
 */
package org.synerex.common.mobile.view.gui;

public interface IListViewListener
{
	void onItemSelected(String item);
}
