/*
 * Provides a lazily created singleton for device ID lookup, text input dialogs and a string
 * key/value configuration kept in the app's private file "config". The first getInstance call
 * reads that file into a map, so an AndroidView must already exist to supply the context.
 * setConfigVal and getConfigVal work on the map only; changes reach the file when writeConfig
 * rewrites it in full.
 */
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

public class OSServices {

	private static final String TAG = "OSServices";
	private static OSServices instance = null;
	private Map<String, String> configVals = new HashMap<String, String>();
	private String deviceID;
	
	private OSServices() {
		readConfig();
	}

	public static OSServices getInstance() {
		if (instance == null) {
			instance = new OSServices();
		}
		return instance;
	}

	// falls back to "WOLF-DEV" when no device ID is available
	public String getDeviceID() {
		  // The ID is looked up once and cached for later calls, including the fallback value.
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
		// This form fixes the label "OK" and passes no negative label, so the dialog shows a
		// single button.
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
			Log.v(TAG, "readConfig(): opening file localScores...");
			FileInputStream fis = AndroidView.getInstance().context.openFileInput("config");
			InputStreamReader isr = new InputStreamReader(fis, "UTF8");
			char[] inputBuffer = new char[fis.available()];
			isr.read(inputBuffer);
			String str = new String(inputBuffer);
			// The file holds alternating lines, key then value, each ended by \n; empty lines are
			// kept, and a key with no value line is dropped.
			String[] lines = str.split("\n", -1);
			// For example "a\n1\nb\n2\n" splits into a, 1, b, 2 and a trailing empty string,
			// giving a=1 and b=2.
			for (int i = 0; i + 2 < lines.length; i += 2) {
			    configVals.put(lines[i], lines[i + 1]);
			}
			isr.close();
			fis.close();
		} catch (Exception e) {
			Log.e(TAG, "Exception in readConfig(): " + e);
		}
	}
	
	public void writeConfig() {
		try {
			// MODE_PRIVATE replaces the file's previous contents, so the file ends up holding
			// exactly the non-null entries of the map.
			FileOutputStream fos = AndroidView.getInstance().context.openFileOutput("config", Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
			StringBuffer strBuf = new StringBuffer();
			Set<String> keys = configVals.keySet();
			// HashMap order is unspecified, so pairs may be written in any order; each key stays
			// directly above its value.
			Iterator<String> it = keys.iterator();
			while(it.hasNext()) {
				String key = it.next();
				Object val = configVals.get(key);
				// A null value is not written, so it reads back as absent, i.e. null.
				if (val == null) {
					continue;
				}
				strBuf.append(key + "\n");
				strBuf.append(val + "\n");
			}
			osw.write(strBuf.toString());
			osw.flush();
			osw.close();
			fos.close();
		} catch (Exception e) {
			Log.e(TAG, "Exception in addScore(): " + e);
		}

	}

	public void setConfigVal(String property, String value) {
		configVals.put(property, value);
	}

	public String getConfigVal(String property) {
		// A missing key and a key stored with a null value both return null.
		if (configVals.containsKey(property)) {
			return configVals.get(property);
		} else {
			return null;
		}
	}	
}
