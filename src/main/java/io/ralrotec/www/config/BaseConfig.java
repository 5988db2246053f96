/*
 * Keeps app-wide mutable settings in static fields: session values, coordinates, video upload
 * credentials and service base URLs. The URL fields stay null until onLine() derives them from
 * isTest, and getMap() builds the common request parameters from CITY_ID and version.
 */
package io.ralrotec.www.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseConfig {
    /*加密密钥*/
    public static String AES_KEY="YOUR_AES_KEY";
    /*统一定位城市*/
    private static String CITY_ID= "1";
    public static String cityName;

    public static String APP_ID ="YOUR_WECHAT_APP_ID";

    /*当前版本*/
    public static int version;
    /*Token*/
    public static String token;

    /*经纬度*/
    public static double latText;
    public static double lonText;

    public static String video_AccessKeyId;
    public static String video_AccessKeySecret;
    public static String video_Bucket;
    public static String video_EndPoint;

    /*链接*/
    public static String NEW_URLS;
    public static String IMG_SERVICE;
    public static String PAY_URLS;
    public static String WEB_URLS;

    /*测试链接ip*/
    private static final String Test ="https://test.example";
    /*正式链接ip*/
    private static final String onLine ="https://app.example";


    /**
     * Read only inside onLine(), so changing it later has no effect until onLine() runs again.
     */
    public static boolean isTest =true;


    public static void onLine(){
        if (isTest){
            NEW_URLS=Test;
        }else{
            NEW_URLS=onLine;
        }
        IMG_SERVICE = NEW_URLS+":8888";
        PAY_URLS=NEW_URLS+":444";
        WEB_URLS=NEW_URLS+":8889";
        // Must stay after the three lines above, which need the bare host. Moved earlier,
        // IMG_SERVICE would become "...:446:8888".
        NEW_URLS=NEW_URLS+":446";
    }

    public static void onSignOut(Context context, String json){

    }
    public static Map<String,String> getMap(){
        Map<String,String> map=new HashMap<>();
        // A null or empty CITY_ID falls back to "1"; version is 0 until it is assigned, so until
        // then it goes out as "0".
        map.put("provinceId",TextUtils.isEmpty(CITY_ID)?"1":CITY_ID);
        map.put("version",version+"");
        map.put("app","Android");
        return map;
    }
}
