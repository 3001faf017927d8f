/*
 * Builds each server and H5 page address from a base URL that is chosen when the method is called,
 * according to the current app environment. Each endpoint getter appends a fixed path to
 * dynamicBaseUrl or dynamicH5Url and keeps nothing, so a change of environment applies from the
 * next call onward. The share getters return a prefix ending in a query parameter and an equals
 * sign, which the caller completes. The two agreement pages use the same fixed address in every
 * environment.
 */
package com.cynemex.laimailive.http;

import com.cynemex.laimailive.app.AppEnvEnum;
import com.cynemex.laimailive.app.AppEnvHelper;

public class Urls {
    /*************************************** 动态域名 **********************************************************/
    private static final String BASE_URL_ONLINE = "https://live.service.example/";//正式地址
    private static final String BASE_URL_TEST = "http://live-test.service.example/";//测试地址
    private static String H5_URL_ONLINE = "https://h5.service.example/";
    private static String H5_URL_TEST = "https://h5-test.service.example/";

    /**
     * Only AppEnvEnum.ONLINE selects the production base. Every other environment value falls back
     * to the test base.
     */
    public static String dynamicBaseUrl(){
        if(AppEnvHelper.currentEnv() == AppEnvEnum.ONLINE ){
            return BASE_URL_ONLINE;
        }else{
            return BASE_URL_TEST;
        }
    }


    /**
     * Applies the same environment rule as dynamicBaseUrl, but to the H5 page host.
     */
    public static String dynamicH5Url(){
        if(AppEnvHelper.currentEnv() == AppEnvEnum.ONLINE ){
            return H5_URL_ONLINE;
        }else{
            return H5_URL_TEST;
        }
    }

    /*************************************** 帐号相关 **********************************************************/
    public static String getPhoneCode() {
        // Each base ends with a slash and each path has none, so joining them gives a well-formed
        // URL, for example the test base followed by system/get_phone_code.
        return dynamicBaseUrl() + "system/get_phone_code";
    }

    public static String getLogin() {
        return dynamicBaseUrl() + "merchantUser/app_login";
    }

    public static String getQuitLogin() {
        return dynamicBaseUrl() + "merchantUser/quit_user";
    }

    public static String getRefreshToken() {
        return dynamicBaseUrl() + "system/refresh_token";
    }

    public static String getVersion() {
        return dynamicBaseUrl() + "system/version";
    }

    /************************************** 直播 Api *****************************************************************************/
    public static String getLiverCount() {
        return dynamicBaseUrl() + "livehome/getLiverCount";
    }

    public static String getUserAndLiveInfo() {
        return dynamicBaseUrl() + "merchantUser/get_user_and_live_info";
    }

    public static String getLiverRoomList() {
        return dynamicBaseUrl() + "livehome/getLiverRoomList";
    }

    public static String getImTokenByUserId() {
        return dynamicBaseUrl() + "livehome/getImTokenByUserId";
    }

    public static String getLiveShowRoom() {
        return dynamicBaseUrl() + "livehome/getLiveShowRoom";
    }

    public static String getTimeLiveShowRoom() {
        return dynamicBaseUrl() + "livehome/getTimeLiveShowRoom";
    }

    public static String getStartLiveRoom() {
        return dynamicBaseUrl() + "livehome/startLiveRoom";
    }

    public static String getCloseLiveRoom() {
        return dynamicBaseUrl() + "livehome/closeLiveRoom";
    }

    public static String getLiveHomeGoodList() {
        return dynamicBaseUrl() + "livehome/getLiveHomeGoodList";
    }

    public static String getUpAndDownGood() {
        return dynamicBaseUrl() + "livehome/upAndDownGood";
    }

    public static String getUpdateMyLiveGoodPriority() {
        return dynamicBaseUrl() + "livehome/updateMyLiveGoodPriority";
    }

    public static String getDeleteMyLiveGood() {
        return dynamicBaseUrl() + "livehome/deleteMyLiveGood";
    }

    /*************************************** 分享 Api **********************************************************/
    public static String getShareHomePage() {
        // The caller appends the id value. For example, appending 42 yields the H5 base followed
        // by home?liveUserId=42.
        return dynamicH5Url() + "home?liveUserId=";
    }

    public static String getShareAppoint() {
        // This is also a prefix: the room id string is appended directly after roomId=.
        return dynamicH5Url() + "appoint?roomId=";
    }

    public static String getShareLive() {
        return dynamicH5Url() + "live?roomId=";
    }

    /*************************************** 公共参数 **********************************************************/

    public static String getCommonParam() {
        // Returns an empty string in every environment, so appending it to a URL leaves the URL
        // unchanged.
        return "";
    }

    public static String getYhxy() {
        // This address does not depend on the environment, so test and online builds both open the
        // same page, as does getYszc below.
        return "https://mall.service.example/v2/activity/userAgreement/index";
    }

    public static String getYszc() {
        return "https://mall.service.example/v2/activity/privacyAgreement/index";
    }

}
