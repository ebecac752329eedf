/*
 * Serializable holder for one typed contact attribute, such as the NAME field built by
 * ContactsLoader. mNameValues is transient, so it is left out of serialization and comes back
 * null. The start and end positions mark the span of mValue that is to be highlighted.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoField implements Serializable {
    
    /**
     * 记录联系人的所属信息种类
     */
    public int mFieldType = -1;
    
    /**
     * 记录联系人属性的细分类别
     */
    public int mInnerType = -1;
    
    /**
     * 用于记录某一类属性中的实际值简单类型的属性如纯字符串存放在此
     */
    public String mValue = "";
    
    /**
     * 用于记录某一类属性中的自定义值
     */
    public String mCustomeValue = "";
    
    /**
     * 标记是否为首选项
     */
    public int mIsPrimary = 0;
    
    /**
     * 对于复杂类型的属性，使用 mNameValues 来记录
     */
    public transient ContentValues  mNameValues = null;
    
    /**
     * 存放文字的拼音的list
     */
    public ArrayList mPyList = null;
    
    /**
     * 用于排序的Key值
     */
    public String mSortKey = "";
    
    /**
     * 需要特殊显示的起止位置
     */
    public int mActiveInfoStartPos = 0;
    public int mActiveInfoEndPos = 0;
}
