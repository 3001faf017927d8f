/*
 * Lists the goods selected for a live room in a drag-sortable list and syncs reordering and
 * deletion with the server. typeFlag must be set before the view is created: 1 works with a
 * LivePreviewActivity host and 2 with a LiveRoomActivity host. In each case the adapter and
 * selected list are taken from that activity, and drop, delete and getRoomId all branch on the
 * same flag. A drop moves the item in the shared adapter and then posts the whole new order. A
 * delete passes the mode's checks, posts a delete and removes the item locally only on success,
 * then notifies shareSaveCallBack. Statuses other than CODE_200 go to openLogin with a retry.
 */
package com.cynemex.laimailive.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mobeta.android.dslv.DragSortListView;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.adapter.ZhiboSettingselectAdapter;
import com.cynemex.laimailive.bean.BaseResultBean;
import com.cynemex.laimailive.bean.ShowGoodsListBean;
import com.cynemex.laimailive.bizenum.GoodsShowStateEnum;
import com.cynemex.laimailive.http.Controller;
import com.cynemex.laimailive.http.RetrofitListener;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.listener.ShareSaveCallBack;
import com.cynemex.laimailive.ui.BaseFragment;
import com.cynemex.laimailive.ui.activity.LivePreviewActivity;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;
import com.cynemex.laimailive.utils.DingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiBoSettingFragment extends BaseFragment implements View.OnClickListener , RetrofitListener {
    private DragSortListView dragSortListView;
    /**
     * With any value other than 1 or 2, no adapter is attached, drops and deletes do nothing, and
     * getRoomId returns 0.
     */
    public int typeFlag = 0;
    public LinearLayout err_L;
    /**
     * Optional; it is called only after a successful delete and is checked for null first.
     */
    ShareSaveCallBack shareSaveCallBack;
    /**
     * Assigned in initFgBaseView only when typeFlag is 2 and the host matches; it stays null
     * otherwise.
     */
    LiveRoomActivity liveRoomActivity;
    /**
     * Assigned in initFgBaseView only when typeFlag is 1 and the host matches; it stays null
     * otherwise.
     */
    LivePreviewActivity livePreviewActivity;

    @Override
    public int getFgLayoutId() {
        return R.layout.activity_zhibomanagergoods;
    }

    @Override
    protected void initFgBaseView(View view) {
        dragSortListView = view.findViewById(R.id.follow_list);
        err_L = view.findViewById(R.id.err_L);
        dragSortListView.setDropListener(onDrop);
        if (typeFlag == 1 && getActivity() instanceof LivePreviewActivity) {
            livePreviewActivity = (LivePreviewActivity) getActivity();
            // Swipe removal is turned off; deletion instead comes from the adapter's delete
            // button, routed through delete so the mode's checks apply.
            dragSortListView.setRemoveListener(null);
            livePreviewActivity.getFollowAdapter().setCusDelClickListener(new ZhiboSettingselectAdapter.CusDelClickListener() {
                @Override
                public void deleteBtn(int position) {
                    delete(position);
                }
            });

            dragSortListView.setDragEnabled(true);
            dragSortListView.setAdapter(livePreviewActivity.getFollowAdapter());
            // err_L is the empty-state view, shown only when no goods are selected.
            err_L.setVisibility(livePreviewActivity.getselectList().size() == 0 ? View.VISIBLE : View.GONE);

        }
        if (typeFlag == 2 && getActivity() instanceof LiveRoomActivity) {
            liveRoomActivity = (LiveRoomActivity) getActivity();
            dragSortListView.setRemoveListener(null);
            liveRoomActivity.getFollowAdapter().setCusDelClickListener(new ZhiboSettingselectAdapter.CusDelClickListener() {
                @Override
                public void deleteBtn(int position) {
                    delete(position);
                }
            });

            dragSortListView.setDragEnabled(true);
            dragSortListView.setAdapter(liveRoomActivity.getFollowAdapter());
            // Scrolls to the first item whose showState is EXPLAIN; for example, if item 2 of four
            // is being explained, selection moves to index 2. If no item is in that state, the
            // list stays at its default position.
            for (int i = 0; i < liveRoomActivity.getselectList().size(); i++) {
                if (liveRoomActivity.getselectList().get(i).showState == GoodsShowStateEnum.EXPLAIN.getCode()) {
                    dragSortListView.setSelection(i);
                    Log.e("dzq", "" + i);
                    break;
                }
            }
            err_L.setVisibility(liveRoomActivity.getselectList().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * A drop to the same index sends nothing. Otherwise the item is removed and reinserted, so
     * [A,B,C] dropped from 0 to 2 becomes [B,C,A]. The order read from the activity's selected
     * list is then posted.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                if (typeFlag == 1) {
                    ShowGoodsListBean item = livePreviewActivity.getFollowAdapter().getItem(from);
                    livePreviewActivity.getFollowAdapter().remove(from);
                    livePreviewActivity.getFollowAdapter().insert(item, to);
                    updataItem(livePreviewActivity.getselectList());

                } else if (typeFlag == 2) {
                    ShowGoodsListBean item = liveRoomActivity.getFollowAdapter().getItem(from);
                    liveRoomActivity.getFollowAdapter().remove(from);
                    liveRoomActivity.getFollowAdapter().insert(item, to);
                    updataItem(liveRoomActivity.getselectList());
                }
            }
        }
    };

    public void setShareSaveCallBack(ShareSaveCallBack shareSaveCallBack) {
        this.shareSaveCallBack = shareSaveCallBack;
    }

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            if (typeFlag == 2) {
                delete(which);
            }
        }
    };

    /**
     * Deletion needs at least two selected goods, so the last one cannot be removed; a single item
     * only produces the remind_delete1 toast. Mode 1 asks for confirmation first. Mode 2 deletes
     * at once, but only items whose showState is NONE; any other state gets the zhibo_goods_delete
     * toast.
     */
    private void delete(final int position) {
        if (typeFlag == 1) {
            if (livePreviewActivity.getselectList().size() >= 2) {
                // The item is looked up by position when the dialog is confirmed, not when it
                // opens.
                DingDialogUtil.showDialogMessage(getContext(), getString(R.string.remind_delete_goods), getString(R.string.delete), getString(R.string.cancel), (dialog, which) ->
                    delateItem(livePreviewActivity.getselectList().get(position))
                , null);
            } else {
                showToast(R.string.remind_delete1);
            }
        } else if (typeFlag == 2) {
            if (liveRoomActivity.getselectList().size() >= 2) {
                ShowGoodsListBean item = liveRoomActivity.getselectList().get(position);
                if (item.showState == GoodsShowStateEnum.NONE.getCode()) {
                    delateItem(item);
                } else {
                    showToast(R.string.zhibo_goods_delete);
                }
            } else {
                showToast(R.string.remind_delete1);
            }
        }
    }

    /**
     * Reads the id from the matching activity's static liveRoomBean, so that bean must be set
     * before any request.
     */
    private int getRoomId(){
        int roomId = 0;
        if (typeFlag == 1) {
            roomId = LivePreviewActivity.liveRoomBean.id;
        } else if (typeFlag == 2) {
            roomId = LiveRoomActivity.liveRoomBean.id;
        }
        return roomId;
    }

    /**
     * Posts roomId and spuCode. On CODE_200, the same bean object is removed from the adapter, the
     * empty-state view is updated and the callback is notified. Any other status retries with the
     * same bean after login.
     */
    final void delateItem(ShowGoodsListBean bean) {
        showProcess();
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", getRoomId());
        map.put("spuCode", bean.spuCode);
        Controller.postMyData(getActivity(), Urls.getDeleteMyLiveGood(), map, BaseResultBean.class, new RetrofitListener<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean result) {
                if (result.status == CODE_200) {
                    if (typeFlag == 1) {
                        livePreviewActivity.getFollowAdapter().remove(bean);
                        err_L.setVisibility(livePreviewActivity.getselectList().size() == 0 ? View.VISIBLE : View.GONE);
                        if (shareSaveCallBack != null) {
                            shareSaveCallBack.onComplete();
                        }
                    } else if (typeFlag == 2) {
                        liveRoomActivity.getFollowAdapter().remove(bean);
                        err_L.setVisibility(liveRoomActivity.getselectList().size() == 0 ? View.VISIBLE : View.GONE);
                        if (shareSaveCallBack != null) {
                            shareSaveCallBack.onComplete();
                        }
                    }
                } else {
                    openLogin(result, o -> delateItem(bean));
                }
            }

            @Override
            public void onError(String errStr) {
                showToast(errStr);
            }

            @Override
            public void closeRefresh() {
                // Closes the progress indicator opened by showProcess at the start of delateItem.
                closeProcess();
            }
        });
    }

    /**
     * Sends the complete spuCode list in the current order, for example ["B","C","A"] after the
     * drop above, so the server receives the full ranking rather than a single move. A retry after
     * login resends the same list.
     */
    final void updataItem(List<ShowGoodsListBean> ls) {
        List<String> beanList = new ArrayList<>();
        for (int j = 0; j < ls.size(); j++) {
            beanList.add(ls.get(j).spuCode);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", getRoomId());
        map.put("spuCodeList", beanList);
        Controller.postMyData(getActivity(), Urls.getUpdateMyLiveGoodPriority(), map, BaseResultBean.class, new RetrofitListener<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean result) {
                // A null result is ignored. The local order stays as dragged; a failed request
                // shows its message.
                if (result == null) return;
                if (result.status == CODE_200) {

                } else {
                    openLogin(result, o -> updataItem(ls));
                }
            }

            // Left empty because updataItem shows no progress indicator.
            @Override
            public void closeRefresh() {

            }

            @Override
            public void onError(String errStr) {
                showToast(errStr);
            }
        });
    }

    /**
     * The fragment's own listener methods do nothing; each request in this class passes its own
     * anonymous listener.
     */
    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onError(String errStr) {

    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
