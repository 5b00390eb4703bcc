/*
 * Base for views that builds on AbstractViewable, takes the IView show and hide hooks and listens
 * for server context updates and chat messages. The server and chat callbacks only log an error
 * unless a subclass overrides them, and onDraw draws nothing while the view is not touchable.
 * Static helpers check form input and read the installed app version.
 */
package org.synerex.common.mobile.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import model.ChatMessage;

import org.synerex.common.android.IRenderer;
import org.synerex.common.android.StartActivity;
import org.synerex.common.mobile.view.objects.AbstractViewable;

import servercontext.IChatMessageListener;
import servercontext.IServerContextListener;
import servercontext.IServerContextUpdate;

public abstract class AbstractView extends AbstractViewable implements IView, IServerContextListener, IChatMessageListener {

	private final static String TAG = AbstractView.class.getSimpleName();

	private long lastUpdateT = 0l;

	public AbstractView() {
		super(ViewableInfosGui.DEFAULT_VIEW_INFO, "");
	}

	public AbstractView(final int x, final int y, final int width, int height, String id) {
		super(x, y, width, height, id);
	}

	@Override
	public void onHide() {
		/* by default do nothing */
	}

	@Override
	public void onDraw(final IRenderer renderer) {
		if (!isTouchable()) {
			return;
		}

		float dt = (System.currentTimeMillis() - lastUpdateT) / 1f;
		if (dt > 0.1f) {
		}
		lastUpdateT = System.currentTimeMillis();
		// now do the regular drawing of this view
		super.onDraw(renderer);
	}

	@Override
	public void serverContextUpdate(IServerContextUpdate serverContextUpdate) {
		Log.e(TAG, "NOT IMPLEMENTED");
	}

	@Override
	public void newSpaceChatMessage(ChatMessage chatMessage) {
		Log.e(TAG, "NOT IMPLEMENTED");
	}

	@Override
	public void newPrivateChatMessage(ChatMessage chatMessage) {
		Log.e(TAG, "NOT IMPLEMENTED");
	}

	public static boolean checkEmail(String email) {
		return checkForm(email) && email.indexOf(".") > 0 && email.indexOf("@") > 0 && email.indexOf(" ") < 0;
	}

	public static boolean checkForm(String str) {
		// A null input gives false before length is read, and since checkEmail calls this first,
		// its indexOf calls never see null.
		return str != null && str.length() >= 4;
	}

	public static String getVersion() {
		// The context is obtained through StartActivity.getInstance(), so this works only once
		// that instance is available.
		Context context = StartActivity.getInstance().getApplicationContext();
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		// Kept as the result when the package lookup throws NameNotFoundException, which is logged
		// instead of passed on.
		String version = "N/A";
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
		return version;
	}

}
