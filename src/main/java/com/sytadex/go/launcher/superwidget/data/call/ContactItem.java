/*
 * Mutable holder for one address-book contact. ContactsLoader.queryContacts creates one per row
 * and fills contactId, nameInfo, lookupKey and photoId; the other fields keep their defaults
 * there. A value of -1 marks an unset id, index or photo, and a photoId of 0 or less makes
 * ContactPhotoManager.loadPhoto show the placeholder.
 */
package com.sytadex.go.launcher.superwidget.data.call;

import java.util.ArrayList;

public class ContactItem {
    
    /**
     * 联系人ID
     */
    public int contactId = -1;
    
    /**
     * 联系人在显示列表中的位置
     */
    public int index = -1;
    
    /**
     * 该联系人是否被选中
     */
    public boolean checked = false;
    
    /**
     * 联系人名字
     */
    public InfoField nameInfo = null;
    
    /**
     * 联系人照片ID
     */
    public long photoId = -1;
    
    /**
     * 联系人排列顺序索引
     */
    public int sortIndex = 0;
    
    /**
     * 联系人照片数据
     */
    public byte[] photoData = null;
    
    /**
     * 保存该联系人电话号码的ArrayList
     */
    public ArrayList phoneList = null;
    
    /**
     * 存邮箱的
     */
    public ArrayList emailList = null;
    
    /**
     * 额外的显示信息
     */
    public InfoField extraInfo = null;
    
    /**
     * 联系人的数据是否已经被更改过
     */
    public boolean modified = false;
    
    /**
     * 联系人的优先级（默认为0）
     */
    public int priority = 0;
    
    /**
     * 保存联系人其他属性数据
     */
    public ArrayList dataList = null;
    
    /**
     * 排序用的key值
     */
    public int sortKey = 0;
    
    public int rank = 0;
    
    /**
     * 存放联系人的显示模式
     */
    public int mode = 1;
    
    /**
     * 联系人的lookup字符串
     */
    public String lookupKey;
}
