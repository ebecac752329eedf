/*
 * Constant IDs for component setting items, where the high byte groups the component (weather
 * 0x01, calendar 0x02, call 0x03 and so on up to the setting icon 0x07) and the low byte numbers
 * items within it.
 */
package com.sytadex.go.utils.statics;

/**
 * 各个组件设置项的ID值
 */
public class SettingItemsID {
    public final static int WEATHER_SETTING_ID = 0X0101; // 天气设置
    public final static int CALENDAR_SETTING_ID = 0X0201; // 日历设置
    public final static int CALENDAR_ADD_ID = 0X0202; // 日历新建日程
    public final static int CALL_ADD_ID = 0X0301; //添加按钮
    public final static int CALL_FIRST_ADD_TEXT_ID = 0X0302; //高亮文字
    public final static int CALL_KEYBOARD_ID = 0X0302; //拨号键盘
    public final static int CALL_CONTACTS_ID = 0X0303; //联系人
    public final static int SMS_NEW_ID = 0X0401; // 新建短信
    public final static int SWITCH_ADD_ID = 0X0501; // 联系人组设置
    public final static int APP_ADD_ID = 0X0601; // 快捷方式新建
    public final static int SETTING_ICON_ID = 0X0701; // 设置图标
    
}
