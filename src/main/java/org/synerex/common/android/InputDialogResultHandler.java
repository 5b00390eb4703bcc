/*
 * Receives the ID and typed text of a confirmed input dialog.
 */
package org.synerex.common.android;

public interface InputDialogResultHandler {
	public void onResult(int dialogId, String text);
}
