package com.zentetor.zhenxinhua.common_ui.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.zentetor.zhenxinhua.common_ui.R;
import com.zentetor.zhenxinhua.common_ui.gift.bean.GiftItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：礼物横幅列表：每个礼物一行，同一礼物再次到来时累加数量，显示几秒后出场移除
 */
public class RewardLayout extends LinearLayout {

    private static final int DEFAULT_SHOW_SECONDS = 3;

    private GiftAdapter<GiftItem> adapter;
    private final List<Row> rows = new ArrayList<>();

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGiftAdapter(GiftAdapter<GiftItem> adapter) {
        this.adapter = adapter;
    }

    /**
     * A gift the adapter calls the same as a shown one updates that row and restarts its time;
     * any other gift adds a row at the bottom.
     */
    public void put(GiftItem gift) {
        if (adapter == null) {
            return;
        }
        GiftItem copy = adapter.copyGift(gift);
        if (copy == null) {
            copy = gift;
        }
        for (Row row : rows) {
            if (adapter.isSameGift(row.gift, copy)) {
                copy.setTotalCount(row.gift.getTotalCount());
                adapter.updateView(row.view, copy, row.gift);
                row.gift = copy;
                removeCallbacks(row);
                postDelayed(row, showMillis(copy));
                return;
            }
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_item_gift, this, false);
        Row row = new Row(adapter.createView(view, copy), copy);
        rows.add(row);
        addView(row.view);
        adapter.onGiftStart(copy);
        adapter.animateView(row.view);
        postDelayed(row, showMillis(copy));
    }

    private long showMillis(GiftItem gift) {
        int seconds = gift.getShowTime() > 0 ? gift.getShowTime() : DEFAULT_SHOW_SECONDS;
        return seconds * 1000L;
    }

    /**
     * The row leaves the list at once, so the same gift arriving during the out animation
     * starts a new row.
     */
    private void dismiss(final Row row) {
        rows.remove(row);
        AnimationSet out = adapter.createAnimation();
        out.setFillAfter(true);
        row.view.startAnimation(out);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                row.view.clearAnimation();
                removeView(row.view);
                adapter.onGiftEnd(row.gift);
            }
        }, out.getDuration());
    }

    private class Row implements Runnable {
        final View view;
        GiftItem gift;

        Row(View view, GiftItem gift) {
            this.view = view;
            this.gift = gift;
        }

        @Override
        public void run() {
            dismiss(this);
        }
    }

    public interface GiftAdapter<T extends GiftItem> {

        /** Fills a new row inflated from ui_item_gift. */
        View createView(View contentView, T gift);

        /** Updates a shown row; gift carries the total so far, lastGift is the one it replaces. */
        View updateView(View contentView, T gift, T lastGift);

        void onGiftStart(T gift);

        void onGiftEnd(T gift);

        /** Plays the in animation of a new row. */
        void animateView(View giftView);

        /** The out animation of a row whose time is up. */
        AnimationSet createAnimation();

        boolean isSameGift(T gift1, T gift2);

        T copyGift(T gift);
    }
}
