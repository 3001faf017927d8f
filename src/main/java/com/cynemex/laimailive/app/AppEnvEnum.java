package com.cynemex.laimailive.app;

/**
 * Description : 服务器环境
 */
public enum AppEnvEnum {
    /**
     * Only two environments exist; LogUtil receives the current one when the application starts.
     */
    DEBUG,             //理麦版测试服
    ONLINE,            //理麦版正式服





}
