package org.synerex.common.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.util.SparseIntArray;

import org.synerex.common.mobile.ctrl.Settings;

/**
 * Loads a fixed set of raw sounds into a SoundPool and plays them by the index constants.
 */
public class SoundManager {

	private static final String TAG = SoundManager.class.getSimpleName();

	public static int MENU_SELECT = 1;
	public static int CHALLENGE = 2;
	public static int ALARM = 3;
	public static int LOSER = 4;
	public static int DESK_BELL = 5;
	public static int APPLAUSE = 6;
	
	// AudioManager
	private AudioManager  mAudioManager;
	// SoundPool
	private SoundPool     mSoundPool;
	
	// Maps the sound ID to a buffer ID
	private SparseIntArray mSoundPoolMap;

	// Context
	private Context mContext;
		
	private static SoundManager instance = null;
	
	/**
	 * Returns null until a SoundManager has been constructed, and after that the latest one.
	 */
	public static SoundManager getInstance() {
		return instance;
	}
	
	public SoundManager(Context context) {
		init(context);
	}
	
	/** Initializes AudioManager, Context, SoundPool and loads all sounds.
	*/
	private void init(Context context) {
		// Registers this object as the shared instance before loading, replacing any earlier one.
		instance = this;
		// set context for future use
		mContext = context;
		
		// Init SoundPool with Max Stream = 4, Stream type = MUSIC, Src Quality = 0
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Create map for Sound IDs
		mSoundPoolMap = new SparseIntArray();
		// Get a reference to the AudioManager (used to get current volume)
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				
		addSound(MENU_SELECT, "menu_select");
		addSound(CHALLENGE, "challenge");
		addSound(ALARM, "alarm");
		addSound(APPLAUSE, "applause");
		addSound(LOSER, "loser");
		addSound(DESK_BELL, "desk_bell");
		enabled = true;

	}
	
	public void addSound(int Index,String name) {
		if (mSoundPoolMap == null || mSoundPool == null) return;
		// The resource is looked up by name in the given package, and load is called with whatever
		// id comes back.
		int ressourceID = mContext.getResources().getIdentifier(name, "raw", "at.lordero");
		mSoundPoolMap.put(Index, mSoundPool.load(mContext, ressourceID, 1)); // load sound ID	
	}
                
	private boolean enabled;
	
	/** Plays a sound once with the current music stream volume.
	*/
        public void play(int soundID) {
		// Sound also stays silent when disabled here or when it is turned off in Settings.
		if (mSoundPoolMap == null || mSoundPool == null ||
			!enabled || !Settings.getInstance().isSoundOn()) {
                    return;
                }
		// Get current volume from audio manager
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// play the sound with current volume
		mSoundPool.play(mSoundPoolMap.get(soundID), streamVolume, streamVolume, 1, 0, 1.0f);
	}
	
	public void playMaxVol(int soundID) {
		if (mSoundPoolMap == null || mSoundPool == null || !enabled ||
                !Settings.getInstance().isSoundOn()) {
			return;
                }
		
		Log.v(TAG,"Playing: " + soundID);
		// Get maximum volume from audio manager
		int streamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// play the sound with maximum volume
		mSoundPool.play(mSoundPoolMap.get(soundID), streamVolume, streamVolume, 1, 0, 1.0f);
	}

	/** Plays a sound in a loop with the current music stream volume.
	 * Returns the stream ID, or -1 if nothing was played.
		*/
        
        public int playLooped(int soundID) {
		if (mSoundPoolMap == null || mSoundPool == null || !enabled || !Settings.getInstance().isSoundOn()) return -1;
		
		int channel = -1;
		if(soundID >= 0) {
			// Get current volume from audio manager
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// play the sound with current volume, -1 means play repeatedly
			channel = mSoundPool.play(mSoundPoolMap.get(soundID), streamVolume, streamVolume, 1, -1, 1.0f);	
		}
		return channel;
	}

	
	public void stop(int streamID){
		if (mSoundPoolMap == null || mSoundPool == null) return;
		mSoundPool.stop(streamID);
	}
        
        public void stopAll(){
		if (mSoundPoolMap == null || mSoundPool == null) { return; }
		// This pauses every active stream rather than stopping it.
		mSoundPool.autoPause();
	}
	
	public void pause(int streamID){
		if (mSoundPoolMap == null || mSoundPool == null) return;
		mSoundPool.pause(streamID);
	}
	
	public void resume(int streamID){
		if (mSoundPoolMap == null || mSoundPool == null) return;
		mSoundPool.resume(streamID);
	}
          
        /**
         * Releases the sound pool, clears the sound map and unloads sound effects
         */
        public void cleanup() {
            if(mSoundPool != null) {
                mSoundPool.release();
            }
            // Clearing the pool makes every later play or stop call return early.
            mSoundPool = null;
            if(mSoundPoolMap != null) {
                mSoundPoolMap.clear();
            }
            if (mAudioManager != null) {
		mAudioManager.unloadSoundEffects();
            }
        }

        public void setEnabled(boolean status) {
            enabled = status;
        }

}
