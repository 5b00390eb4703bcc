package org.synerex.common.mobile.view.gui;

public interface ITextInputListener
{
	/**
	 * @param callback the TextInput whose input is done
	 */
	void onTextInputDone(TextInput callback);
}
