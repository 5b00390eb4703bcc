/*
 * Single callback receiving a message box and its integer result.
 */
package org.synerex.common.mobile.view.gui;

public interface IMessageBoxListener
{
	void onMessageBoxResult(MessageBox messageBox, int result);
}
