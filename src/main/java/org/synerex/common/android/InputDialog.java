/*
 * Shows a single-line text prompt in an AlertDialog and reports the text to an
 * InputDialogResultHandler when the positive button is pressed. A text watcher keeps the positive
 * button disabled while the text is shorter than minLen or equals "anonymous", and the show
 * listener runs that check once for the starting text. Pressing either button dismisses the
 * dialog.
 */
package org.synerex.common.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

class InputDialog extends AlertDialog implements android.content.DialogInterface.OnClickListener {
	
	EditText input;
	int dialogID;
	InputDialogResultHandler handler;
	FrameLayout fl;
	int minLen;
	
	protected InputDialog(final int dialogID, final Context context, final InputDialogResultHandler handler, String inputText, String title, String msg, final int minLen, int maxLen, String positiveButtonLabel, String negativeButtonLabel) {
		super(context);
		this.dialogID = dialogID;
		this.handler = handler;
		this.minLen = minLen;		
		fl = new FrameLayout(context);
		
		input = new EditText(context) {
	        @Override
	        public boolean dispatchKeyEventPreIme(android.view.KeyEvent event) {
	            event.getKeyCode();
	            return super.dispatchKeyEventPreIme(event);	         
	        }	
		};
		
		// Send or an Enter key-down only hides the soft keyboard and marks the action handled; it
		// does not confirm the dialog, which still needs the positive button.
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_SEND || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN)) {
		            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);		            
		            handled = true;
		        }
		        return handled;
		    }
		});		
		input.setMaxLines(1);
		input.setSingleLine();		
		// The length filter caps input at maxLen characters, and it also applies to text placed
		// through setText.
		input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
		input.setGravity(Gravity.CENTER); 
        input.setText(inputText);
        final TextWatcher watcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {			}
			@Override
			public void beforeTextChanged(CharSequence str, int start, int before,
					int count) {				
			}
			@Override
			public void onTextChanged(CharSequence str, int start, int before,
					int count) {
				// For example with minLen 3, "ab" disables the positive button, "abc" enables it,
				// and "anonymous" is rejected even though it is long enough.
				if(str.length() < minLen) {
					getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
				else {
					getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				}
				if(str.toString().equals("anonymous")) {
					getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
				}
			}       
		};
        // The watcher is attached after setText, so the starting text does not trigger it before
        // the buttons exist.
        input.addTextChangedListener(watcher);
        // The buttons exist once the dialog shows; then the initial text is checked as typed text is.
        this.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInt) {
				watcher.onTextChanged(input.getText(), 0, 0, input.length());
			}
		});
        
		fl.addView(input, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		this.setView(fl);		
		this.setTitle(title);
		this.setMessage(msg);
		// Not cancelable, so back and outside touches do not close it; one of the buttons must be
		// used.
		this.setCancelable(false);
		
		if(negativeButtonLabel == null) {			
			// With no negative label, this one-argument form sets the positive button, so only
			// that button appears.
			this.setButton(positiveButtonLabel, this);
		}
		else {
			this.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonLabel, this);
			this.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonLabel, this);
		}
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	@Override
	public void onClick(DialogInterface dialogInt, int which) {
		// Only the positive button reports text; the negative button closes the dialog without
		// calling the handler.
		if(which == DialogInterface.BUTTON_POSITIVE) {
			handler.onResult(dialogID, input.getText().toString());
		}
		dialogInt.dismiss();
	}
}
