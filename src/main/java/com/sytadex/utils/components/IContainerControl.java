/*
 * Control interface for a component container: clearing it and setting its mode.
 */
package com.sytadex.utils.components;

/**
 * <br>
 * 类描述:组件容器内部控制器接口
 */
public interface IContainerControl {
	public void clean();

	public void setMode(int type);

}
