/*
 * Screen for one goods item, chosen by the "goodsId" intent extra. initData asks
 * PhotoFrameDetailsViewModel to load the item, and the LiveData observer fills the image, name,
 * prices, term, HTML introduction and exchange button. Tapping exchange opens a confirm dialog.
 * Confirming lazily creates a GoodsExchangeViewModel and its observer and sends the exchange. Any
 * result from it routes to the "/person/my_exchange" page and closes the dialog.
 */
package com.zentetor.zhenxinhua.module_goods.details;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.widget.dialogfragment.base.IConfirmListener;
import com.noober.background.drawable.DrawableCreator;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.PhotoFrameDetailsBean;
import com.zentetor.zhenxinhua.common_ui.dialog.ConfirmDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.module_goods.R;
import com.zentetor.zhenxinhua.module_goods.databinding.GoodsDetailsBinding;
import com.zentetor.zhenxinhua.module_goods.goods_exchange.GoodsExchangeViewModel;
import com.zzhoujay.richtext.RichText;

public class PhotoFrameDetailsActivity extends MyBaseVmActivity<PhotoFrameDetailsViewModel, GoodsDetailsBinding> {

    private String goodsId;
    /**
     * Holds the most recently shown dialog so the exchange observer can dismiss it.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Created on first confirm; stays null until then.
     */
    private GoodsExchangeViewModel exchangeViewModel;

    @Override
    protected PhotoFrameDetailsViewModel createViewModel() {
        return newViewModel();
    }

    public static void start(Activity context, String goodsId) {
        Intent starter = new Intent(context, PhotoFrameDetailsActivity.class);
        // The extra key must match the one read in initData.
        starter.putExtra("goodsId", goodsId);
        context.startActivity(starter);
    }

    protected PhotoFrameDetailsViewModel newViewModel() {
        return obtainViewModel(PhotoFrameDetailsViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        getCurrentViewModel().getLiveData().observe(this, new Observer<PhotoFrameDetailsBean.DataBean>() {
            @Override
            public void onChanged(@Nullable PhotoFrameDetailsBean.DataBean dataBean) {
                showDetails(dataBean);
            }
        });
    }

    private void showDetails(PhotoFrameDetailsBean.DataBean dataBean) {
        // A null bean leaves the layout as it is.
        if (dataBean != null) {
            // Only the first image URL is shown. An empty list skips loading but still fills the
            // text fields.
            if (!dataBean.getUrls().isEmpty())
                ImageLoader.getInstance().loadImage(this, binding.ivGoods, dataBean.getUrls().get(0));
            binding.tvName.setText(dataBean.getName());
            binding.tvBean.setText(String.valueOf(dataBean.getBean()));
            // The unit price and the total show the same bean value, so the total is for a single
            // item.
            binding.tvTotalBean.setText(String.valueOf(dataBean.getBean()));
            // The term string's format placeholder takes the item's limit data.
            binding.tvTerm.setText(String.format(getString(R.string.goods_exchange_term_), dataBean.getLimit_data()));
            // The introduction arrives as HTML and is rendered as rich text.
            RichText.fromHtml(dataBean.getIntroduce()).into(binding.tvIntroduce);
            // 1 marks an item already exchanged: the button becomes unclickable, gray-toned and
            // relabelled. Any other value gets the gradient "exchange now" look.
            if (dataBean.getIs_exchange()==1) {
                binding.tvExchange.setClickable(false);
                binding.tvExchange.setBackgroundColor(ContextCompat.getColor(this, R.color.font_1));
                binding.tvExchange.setText(getString(R.string.goods_exchanged));
            } else {
                binding.tvExchange.setClickable(true);
                binding.tvExchange.setBackground(new DrawableCreator.Builder()
                        .setGradientColor(Color.parseColor("#1bcdd5"), Color.parseColor("#0ee185")).build());
                binding.tvExchange.setText(getString(R.string.goods_immediately_exchange));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_details;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("goodsId");
            // A missing or empty id loads nothing, so the screen keeps its layout defaults.
            if (!TextUtils.isEmpty(goodsId)) {
                getCurrentViewModel().loadDetails(goodsId);
            }
        }
    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        binding.tvHeadHanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/goods/head_hanger").navigation();
            }
        });
        binding.tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExchangeConfirm();
            }
        });
    }

    private void showExchangeConfirm() {
        // Each tap builds a new dialog and overwrites the field, so only the newest dialog is
        // dismissed on success.
        confirmDialog = ConfirmDialog.newInstance(getString(R.string.goods_exchange_tip));
        confirmDialog.setConfirmListener(new IConfirmListener() {
            @Override
            public void onConfirm() {
                PhotoFrameDetailsActivity.this.requestExchange();
            }
        })
                .showDialog(getSupportFragmentManager());
    }

    private void requestExchange() {
        // Lazy creation keeps one observer however many times the user confirms. Later confirms
        // only send another request.
        if (exchangeViewModel == null) {
            exchangeViewModel = obtainViewModel(GoodsExchangeViewModel.class);
            exchangeViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean dataBean) {
                    ARouter.getInstance().build("/person/my_exchange").navigation();
                    confirmDialog.dismiss();
                }
            });
        }
        exchangeViewModel.exchange(goodsId);
    }
}
