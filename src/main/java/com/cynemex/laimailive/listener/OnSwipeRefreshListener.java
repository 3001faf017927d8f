/*
 * Callback pair a pull-to-refresh owner uses to report refresh start and end.
 */
package com.cynemex.laimailive.listener;

public interface OnSwipeRefreshListener {
    void onRefreshing();
    void onRefreshFinish();
}
