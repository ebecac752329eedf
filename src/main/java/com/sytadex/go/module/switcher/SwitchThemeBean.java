package com.sytadex.go.module.switcher;

import java.util.HashMap;

/**
 * 开关主题实体
 */
public class SwitchThemeBean {
	private HashMap<String, String> mAttribHashMap = new HashMap<String, String>();

	/**
	 * 获取属性值
	 * 
	 * @param attribType
	 *            属性类型
	 */
	public String getWidgetAttrib(String attribType) {
		return mAttribHashMap.get(attribType);
	}

	/**
	 * 设置属性
	 * 
	 * @param attribType
	 *            属性类型
	 * @param attrib
	 *            属性
	 */
	public void setWidgetAttrib(String attribType, String attrib) {
		mAttribHashMap.put(attribType, attrib);
	}

}
