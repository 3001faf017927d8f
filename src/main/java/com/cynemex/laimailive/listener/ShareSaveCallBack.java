/*
 * Single callback signalling that a share-or-save operation has completed.
 */
package com.cynemex.laimailive.listener;

public interface ShareSaveCallBack {
    void onComplete();
}
