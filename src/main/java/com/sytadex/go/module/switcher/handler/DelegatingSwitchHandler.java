/*
 * Forwards toggle, broadcastStatus and release to the type 12 handler taken from SwitchRegistry at
 * construction; if none was returned, all three are no-ops.
 */
package com.sytadex.go.module.switcher.handler;

import android.content.Context;

/**
 * 兼容方式开关处理器，操作全部委托给类型为 12 的开关处理器
 */
public class DelegatingSwitchHandler implements SwitchHandler {

	private SwitchHandler delegate;
	
	public DelegatingSwitchHandler(Context context) {
		delegate = SwitchRegistry.getInstance().getHandler(context, 12);
	}
	
	@Override
	public void toggle() {
		if (delegate != null) {
			delegate.toggle();
		}
	}

	@Override
	public void broadcastStatus() {
		if (delegate != null) {
			delegate.broadcastStatus();
		}
	}

	@Override
	public void release() {
		if (delegate != null) {
			delegate.release();
		}
	}

	@Override
	public int getType() {
		// Reports its own type 20, not the delegate's type.
		return 20;
	}

}
