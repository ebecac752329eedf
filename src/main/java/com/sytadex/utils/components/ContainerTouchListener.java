/*
 * Callback that tells a listener which BaseContainer child was touched.
 */
package com.sytadex.utils.components;

/**
 * <br>
 * 类描述: 容器点击事件监听器
 */
public interface ContainerTouchListener {
	public void onTouchContainer(BaseContainer child);
}
