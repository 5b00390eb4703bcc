/*
 * Keeps a single shared map from viewable info keys to bitmaps decoded from the app's assets, plus
 * a SoundManager. init must run first: it builds the SoundManager and then calls
 * ViewableInfosGui.fillImageCache with this cache. Each add decodes its file immediately, so later
 * get calls only look up the map.
 */
package org.synerex.common.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.synerex.common.mobile.view.IViewableInfo;
import org.synerex.common.mobile.view.ViewableInfosGui;

public class Cache {
    private static Cache cacheInstance = new Cache();
    private Map<IViewableInfo,Bitmap> viewables = new HashMap<IViewableInfo,Bitmap>();  
    private SoundManager soundManager;
    public static Cache getInstance() {
    	return cacheInstance;
    }
    
    private Cache() {
    }

    public void add(IViewableInfo info, String fileName) {
    	// Adding again under an existing key replaces the earlier bitmap; a file that fails to
    	// load stores null.
    	viewables.put(info, getImage(fileName));
    }

    public Bitmap get(IViewableInfo info) {
    	Bitmap b = viewables.get(info);
    	// The assert only checks when assertions are enabled; otherwise a missing key simply
    	// returns null.
    	assert b != null : "No bitmap in cache with viewable info id: " + info;
    	return b;
    }
    
    public SoundManager getSoundManager() {
    	return soundManager;
    }
    
    public void init(Context context) {
        soundManager = new SoundManager(context);
    	Resources res = context.getResources();
    	fillImageCache(res);
    }
    
    private void fillImageCache(Resources res) {
    	ViewableInfosGui.fillImageCache(this);
    }
    
	
	private Bitmap getImage(String name) {                              
		// Assets sit under a folder named after the game id, for example "velsavex/" followed by
		// the file name.
		String myName = AppConfig.GAME_ID + "/" + name;                           
		// The context comes from the AndroidView instance, so an AndroidView must exist before any
		// image is loaded.
		Context myContext = AndroidView.getInstance().context;
		Bitmap myBackBitmap = null;                                     
		BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
		InputStream myBackStream = null;                                
		try {                                                           
			myBackStream = myContext.getAssets().open(myName);          
			myBackBitmap = BitmapFactory.decodeStream(myBackStream, null, sBitmapOptions); 
		} catch (IOException e) {                                       
			// On a failed open the error is logged and null is returned instead of throwing.
			Log.e(getClass().getName(), "Failed to open image file: " + e.getLocalizedMessage());
		} finally {                                                     
			// The stream is closed whether decoding worked or not; a failure while closing is
			// ignored.
			if (myBackStream != null) {                                 
				try {                                                   
					myBackStream.close();                               
				} catch (IOException e) {                               
				}                                                       
			}                                                           
		}                                                               
		return myBackBitmap;                                            
	} 	
}
