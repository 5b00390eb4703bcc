package org.synerex.common.android;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Lazy singleton for device id, text input dialogs and key/value configuration. It needs
 * AndroidView to exist before first use.
 */
public class OSServices {

	private static final String TAG = "OSServices";
	private static OSServices instance = null;
	private Map<String, String> configVals = new HashMap<String, String>();
	private String deviceID;
	
	private OSServices() {
		readConfig();
	}

	/**
	 * The lazy creation is not synchronized.
	 */
	public static OSServices getInstance() {
		if (instance == null) {
			instance = new OSServices();
		}
		return instance;
	}

	// falls back to "WOLF-DEV" when no device ID is available
	public String getDeviceID() {
		  if (deviceID == null) {
			  TelephonyManager tm = (TelephonyManager) AndroidView.getInstance().getContext().getSystemService( Context.TELEPHONY_SERVICE );
			  deviceID = tm.getDeviceId();	
			  if (deviceID == null || deviceID.length() <= 0) {
				  deviceID = "WOLF-DEV";
			  }
		  }
		  return deviceID;		    
	}

	public void startTextInput(int dialogID, String inputText, String title, String message, InputDialogResultHandler handler, int minLen, int maxLen) {
		InputDialog dialog = new InputDialog(dialogID, AndroidView.getInstance().getContext(), handler, inputText, title, message, minLen, maxLen, "OK", null);
	    dialog.setOwnerActivity(StartActivity.getInstance());
	    dialog.show();
	}
	
	public void startTextInput(int dialogID, String inputText, String title, String message, InputDialogResultHandler handler, int minLen, int maxLen, String buttonPositive, String buttonNegative) {
		InputDialog dialog = new InputDialog(dialogID, AndroidView.getInstance().getContext(), handler, inputText, title, message, minLen, maxLen, buttonPositive, buttonNegative);
	    dialog.setOwnerActivity(StartActivity.getInstance());
	    dialog.show();
	}	
	
	// initial read of config file
	private void readConfig() {
		configVals.clear();
		try {
			Log.v("OSServices", "readConfig(): opening file localScores...");
			FileInputStream fis = AndroidView.getInstance().context.openFileInput("config");
			InputStreamReader isr = new InputStreamReader(fis, "UTF8");
			// Sizes the buffer from available(), and a single read fills it, so part of the file
			// can go unread.
			char[] inputBuffer = new char[fis.available()];
			isr.read(inputBuffer);
			String str = new String(inputBuffer);
			// The file holds alternating lines, key then value. A key with no value line throws,
			// and the map keeps the pairs read before that point.
			StringTokenizer st = new StringTokenizer(str, "\n");
			while (st.hasMoreTokens()) {			    
				String key = st.nextToken();
			    // Empty lines are skipped by the tokenizer, so an empty value shifts every pair
			    // that follows it.
			    String value = st.nextToken();
			    configVals.put(key, value);
			}
			isr.close();
			fis.close();
		} catch (Exception e) {
			Log.e("OSServices", "Exception in readConfig(): " + e);
		}
	}
	
	public void writeConfig() {
		try {
			// Overwrites the whole file with the current map contents.
			FileOutputStream fos = AndroidView.getInstance().context.openFileOutput("config", Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
			StringBuffer strBuf = new StringBuffer();
			Set<String> keys = configVals.keySet();
			Iterator<String> it = keys.iterator();
			while(it.hasNext()) {
				String key = it.next();
				Object val = configVals.get(key);
				strBuf.append(key + "\n");
				// A null value is written out as the text "null".
				strBuf.append(val + "\n");
			}
			osw.write(strBuf.toString());
			osw.flush();
			osw.close();
			fos.close();
		} catch (Exception e) {
			Log.e("OSServices", "Exception in addScore(): " + e);
		}

	}

	public void setConfigVal(String property, String value) {
		configVals.put(property, value);
	}

	/**
	 * Returns null for keys that are absent.
	 */
	public String getConfigVal(String property) {
		if (configVals.containsKey(property)) {
			return configVals.get(property);
		} else {
			return null;
		}
	}	
}
