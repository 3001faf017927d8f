/*
 * Share state kept in Constants.shareSaveDataBean: a ShareSaveEnum kind, page path and trace id.
 */
package com.cynemex.laimailive.bean;

import com.cynemex.laimailive.bizenum.ShareSaveEnum;

/**
 * Description :
 */
public class ShareSaveDataBean {

    public ShareSaveEnum shareSaveEnum;
    public String pagePath;
    public String traceId;
}
