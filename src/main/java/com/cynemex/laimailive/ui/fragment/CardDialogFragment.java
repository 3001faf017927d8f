/*
 * Shows a full-width dialog anchored to the bottom with no dimming, hosting a ZhiBoGoodsFragment
 * that receives this fragment's type and goods list. Callers set type, list and, optionally, a
 * dismiss listener through setInter after newInstance and before the view is created. The int type
 * is copied into the child. The list reference is shared with the child, not copied.
 */
package com.cynemex.laimailive.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.ShowGoodsListBean;

import java.util.ArrayList;

public class CardDialogFragment extends DialogFragment {


    public ZhiBoGoodsFragment frag;


    /**
     * The value is read once in onCreateView. Changing it after the view exists does not reach the
     * child fragment.
     */
    public int type = 0;
    public ArrayList<ShowGoodsListBean> list = new ArrayList<>();

    public static CardDialogFragment newInstance() {
        Bundle args = new Bundle();

        CardDialogFragment fragment = new CardDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public DialogInterface.OnDismissListener myDissmissListener;

    public void setInter(DialogInterface.OnDismissListener myDissmissListener) {
        this.myDissmissListener = myDissmissListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is read from the activity's default display, so the dialog spans the full
        // screen width. The height keeps whatever the window attributes already hold.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        //设置dialog的宽度为屏幕的宽度
        window.setLayout(width, window.getAttributes().height);
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
        //设置window背景，默认的背景会有Padding值，不能全屏。当然不一定要是透明，你可以设置其他背景，替换默认的背景即可。
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View viewDialog = inflater.inflate(R.layout.zhiboshowgoodsinfofrag, container, false);
        // A new child fragment is created on every view creation. The child fragment manager
        // places it into the R.id.frag container of the inflated layout, replacing any fragment
        // already there.
        frag = new ZhiBoGoodsFragment();
        frag.type = type;
        // The same list object is assigned, so later additions to list are visible to the child.
        frag.list = list;
        FragmentManager ft = getChildFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();
        transaction.replace(R.id.frag, frag);
        transaction.commit();
        return viewDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's own dismissal runs first, then the optional listener receives the same
        // dialog.
        super.onDismiss(dialog);
        if (myDissmissListener != null) {
            myDissmissListener.onDismiss(dialog);
        }
    }
}
