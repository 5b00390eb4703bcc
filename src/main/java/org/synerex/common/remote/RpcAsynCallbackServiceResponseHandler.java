/*
 * Shared callback for asynchronous service responses. It checks each response for a reported
 * remote exception and passes a ServiceException or subclass to the server context listener.
 * Anything else is rethrown wrapped in a RuntimeException.
 */
package org.synerex.common.remote;

import at.RpcRemoteExceptionUtils;
import at.servercontext.protobuf.ServerContextProtos;

import com.google.protobuf.RpcCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import servercontext.IServerContextListener;
import servercontext.ServiceException;

public class RpcAsynCallbackServiceResponseHandler implements RpcCallback<ServerContextProtos.ServiceResponse> {

	private final Logger log = LoggerFactory.getLogger (RpcAsynCallbackServiceResponseHandler.class);
	private final IServerContextListener serverContextListener;

	public RpcAsynCallbackServiceResponseHandler (IServerContextListener serverContextListener) {
		this.serverContextListener = serverContextListener;
	}

	/* (non-Javadoc)
	 * @see com.google.protobuf.RpcCallback#run(java.lang.Object)
	 */

	@Override
	public void run (ServerContextProtos.ServiceResponse parameter) {
		if (parameter == null) {
			// A null response is only logged, at debug level, and only when trace is enabled.
			if (this.log.isTraceEnabled ()) {
				this.log.debug ("Got null ServiceResponse");
			}
		} else {
			try {
				RpcRemoteExceptionUtils.checkForException (parameter);
			} catch (Throwable e) {
				if (ServiceException.class.isAssignableFrom (e.getClass ())) {
					try {
						this.serverContextListener.serverContextUpdate ( (ServiceException)e);
					} catch (Exception ex) {
						this.log.error ("", ex);
					}
				} else {
					throw new RuntimeException (e);
				}
			}
		}
	}
}
