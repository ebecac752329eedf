package com.sytadex.go.launcher.superwidget.util;

/**
 * <br>
 * 类描述:将market url转为web url
 */
public class PlayStoreUrlConverter {
    /**
     * 在google play访问的market url格式：
     * market://details?id=com.example.app
     * 
     * 正规的google play url格式：
     * https://play.google.com/store/apps/details?id=com.example.app
     * 
     * 
     * 根据给定的google play的market url 获取真正的url路径
     * @param marketUrl
     * @return String
     */
    public static String toPlayStoreWebUrl(String marketUrl) {
        String webUrl = "";

        if (marketUrl != null && !marketUrl.equals("")) {
            final String urlTag = "market://details?id=";

            int index = marketUrl.indexOf(urlTag);
            
            String appId = marketUrl.substring(index + urlTag.length());

            webUrl = "https://play.google.com/store/apps/details?id=" + appId;
        }

        return webUrl;
    }
}
