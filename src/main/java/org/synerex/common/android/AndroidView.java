package org.synerex.common.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.synerex.common.mobile.view.ViewApplication;
import org.synerex.common.mobile.view.lobby.ViewLobby;

/**
 * Suppresses the lint warning raised because onDraw is called directly rather than through draw.
 */
@SuppressLint("WrongCall")
public class AndroidView extends SurfaceView implements SurfaceHolder.Callback {
	
    /**
     * Set to the most recently constructed view; Cache and OSServices read the Context from it.
     */
    private static AndroidView instance;
    
    public AndroidRenderThread thisThread;
    
    private final String TAG = getClass().getSimpleName();
    private final Cache cache;
    private ViewApplication applicationView;
    Context context;
    private long lastUserInputTime = 0;
    /**
     * Idle time in ms that counts as no recent user input.
     */
    public static long LOW_POWER_TIME = 2000;    
    
    public long getLastUserInputTime() {
		return lastUserInputTime;
	}


	public void setLastUserInputTime(long lastUserInputTime) {
		this.lastUserInputTime = lastUserInputTime;
	}


	public AndroidView(Context context, AttributeSet as) {
        super(context);
        instance = this;
        this.context = context;       
        thisThread = new AndroidRenderThread(this);
        getHolder().addCallback(this);
        // Without focus the view gets no key events.
        setFocusable(true); // make sure we get key events
        // Must run after instance is set, because loading images reads
        // AndroidView.getInstance().context.
        cache = Cache.getInstance();
        cache.init(context);          
    }

   

    public static AndroidView getInstance() {
		return instance;
	}

	/**
	 * Records the input time, then passes the press on; applicationView must have been set by
	 * surfaceCreated already.
	 */
	public boolean androidBackButtonClicked() {
		lastUserInputTime = System.currentTimeMillis();
		return applicationView.backButtonClicked();
	}

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	lastUserInputTime = System.currentTimeMillis();
    	Renderer renderer = Renderer.getInstance();
        // Maps screen pixels into virtual coordinates and clamps them to 0..virtualWidth and
        // 0..virtualHeight. With resScale 2, a touch at x 500 becomes 250.
        int x = (int)(event.getX() / renderer.resScale);
        int y = (int)(event.getY() / renderer.resScale);
        if (x < 0) x = 0;
        else if (x > renderer.virtualWidth) x = renderer.virtualWidth;
        if (y < 0) y = 0;
        else if (y > renderer.virtualHeight) y = renderer.virtualHeight;        

        if (applicationView != null) {
            int eventAction = event.getAction();
            if (eventAction == MotionEvent.ACTION_DOWN) {
                applicationView.onTouchEventDown(x, y);
            }
            else if (eventAction == MotionEvent.ACTION_MOVE) {
                applicationView.onTouchEventMove(x, y);
            }               
            else if (eventAction == MotionEvent.ACTION_UP) {
                applicationView.onTouchEventUp(x, y);
            }            
        }
        // The event is always consumed, even when there is no applicationView yet.
        return true;
    }
    
    
    
    @Override
	public void onDraw(Canvas canvas) {
        Renderer renderer = Renderer.getInstance();
        renderer.setCanvas(canvas);
        applicationView.onDraw(renderer);
	}
    
    
    /* Callback invoked when the Surface has been created and is ready to be used.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v(TAG, "surfaceCreated()...");
        applicationView = ViewApplication.getInstance();
        // A Thread cannot be started twice, so a finished one is replaced before it is started.
        if (!thisThread.isAlive()) {
            thisThread = new AndroidRenderThread(this);
        }        
        SoundManager.getInstance().setEnabled(true);
        thisThread.setRunning(true);
        thisThread.start();        
    }
 
    /*
     * Callback invoked when the Surface has been destroyed and must no longer be touched.
     * WARNING: after this method has returned, there must be no more drawing because the Surface would no longer be valid.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v(TAG, "surfaceDestroyed()...");
        if (ViewApplication.getInstance().getActiveView() instanceof ViewLobby) {
        	ViewLobby viewLobby = (ViewLobby)ViewApplication.getInstance().getActiveView();
        	viewLobby.logOut();
        }
        SoundManager.getInstance().stopAll();
        SoundManager.getInstance().setEnabled(false);
        // we have to tell thread to shut down & wait for it to finish, or else it might touch the Surface after we return and explode
        boolean retry = true;
        thisThread.setRunning(false);
        // Interrupts are swallowed and the join is retried until the render thread has really
        // ended.
        while (retry) {
            try {
                thisThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        Log.i("thread", "Thread terminated...");       
    }
 
    /*
     * Callback invoked when the Surface has been changed
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
    
}
