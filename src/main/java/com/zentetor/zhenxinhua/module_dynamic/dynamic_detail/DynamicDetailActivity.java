/*
 * Shows one dynamic post and its comments. initData reads the id from the launching Intent and
 * asks DynamicDetailViewModel for the detail; that result fills a header view placed inside the
 * comment list, then loads page 1 of the comments. Likes, follows, reports, comment sending and
 * picture uploads each use their own ViewModel, created on first use and observed once, whose
 * callbacks update the header or a list row. The fields position, isDynamicTarget, targetId and
 * targetType carry the current target from a click to the later ViewModel callback, so a newer
 * click replaces the target of a pending request. handleState re-enables controls on app events,
 * and onBackPressed returns the like state and the number of added comments to the caller.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_detail;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.KeyboardUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.utils.TimeUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.MyRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.drawable.DrawableCreator;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetor.zhenxinhua.common_mvm.comment.add.CommentViewModel;
import com.zentetor.zhenxinhua.common_mvm.comment.select.CommentListViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.add.DynamicLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.delete.DynamicCancelLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.follow.add.FollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.follow.cancel.CancelFollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.report.ReportViewModel;
import com.zentetor.zhenxinhua.common_mvm.report_type.ReportTypeViewModel;
import com.zentetor.zhenxinhua.common_mvm.upload_picture.UploadPictureViewModel;
import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.DynamicDetailBean;
import com.zentetor.zhenxinhua.common_server.bean.FollowBean;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;
import com.zentetor.zhenxinhua.common_server.bean.ReportTypeBean;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.animation.LikeAnimationHelper;
import com.zentetor.zhenxinhua.common_ui.comment_view.CommentView;
import com.zentetor.zhenxinhua.common_ui.dialog.LoadingDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.prohibition_tip.ProhibitionTipDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.impl.ImageLoaderEngine;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_dynamic.R;
import com.zentetor.zhenxinhua.module_dynamic.databinding.DynamicActivityDetailBinding;
import com.zentetor.zhenxinhua.module_dynamic.databinding.DynamicLayoutDetailHeaderBinding;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * describe:动态详情
 */
@Route(path = "/dynamic/detail")
public class DynamicDetailActivity extends MyBaseVmActivity<DynamicDetailViewModel, DynamicActivityDetailBinding>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        LoadMoreListener, CommentView.OnCommentListener {

    /**
     * Binding for the header inflated in initHeader and added above the comments; bindDetail binds
     * nothing while it is null.
     */
    private DynamicLayoutDetailHeaderBinding headerBinding;
    /**
     * Read from the "dynamic_id" extra in initData and sent with every detail, comment and like
     * request for the post itself.
     */
    public String dynamicId;
    /**
     * isLike and isFollow treat 1 as liked or followed and any other value as not. addCommentNum
     * counts comments sent from this screen and is returned on back. position is the comment row
     * last clicked, or -1 for a like on the post itself. uploadedCount counts finished uploads in
     * the current picture batch.
     */
    private int isLike, isFollow, addCommentNum, position, uploadedCount;
    /**
     * True when the pending like acts on the post and false when it acts on a comment row;
     * clickLike uses it to pick targetId, and like and cancelLike use it to pick the type string
     * sent.
     */
    private boolean isDynamicTarget;
    /**
     * publisherId is the post author's id and is used for following. targetId and targetType name
     * what a like or report acts on ("dynamic" or "comment"). commentText keeps the text from
     * onSend until sendComment runs, which may only happen after the uploads finish.
     */
    private String publisherId, targetId, targetType, commentText;

    /**
     * Reused by showResultDialog to show the outcome of a report.
     */
    private LoadingDialog loadingDialog;
    private ReportDialog reportDialog;
    /**
     * Report reasons from the server. They stay null until the first load, so the first report
     * click fetches them and later clicks open the dialog at once.
     */
    private List<ReportTypeBean.DataBean.ListBean> reportTypes;

    /**
     * Holds the comment rows. Its adapter also carries the detail header added in initHeader.
     */
    private MyRecyclerView<CommentListBean.DataBean.CommentBean, CommentAdapter> commentRecyclerView;
    /**
     * Uploaded picture URLs in selection order; each slot is filled by the index that comes back
     * with its upload result.
     */
    private List<String> uploadedImageUrls = new ArrayList<>();
    /**
     * follow background
     */
    private Drawable followBackground, followingBackground;

    /**
     * 打开动态详情
     * @param fragment 发起跳转的Fragment
     * @param dynamicId 动态id
     */
    public static void start(Fragment fragment, String dynamicId) {
        // The id is stored under the key initData reads.
        Intent intent = new Intent(fragment.getContext(), DynamicDetailActivity.class);
        intent.putExtra("dynamic_id", dynamicId);
        // Request code 10001 lets the calling fragment match the result that onBackPressed sets
        // with code 10002.
        fragment.startActivityForResult(intent, 10001);
    }

    protected DynamicDetailViewModel createViewModel() {
        // ViewModelProviders ties this ViewModel to the activity, so it outlives configuration
        // changes.
        return ViewModelProviders.of(this).get(DynamicDetailViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        viewModel.getResult().observe(this, new Observer<DynamicDetailBean.DataBean>() {
            @Override
            public void onChanged(@Nullable DynamicDetailBean.DataBean dataBean) {
                // Hides the loading dialog shown in initData before the result is checked, so a
                // null result also ends the loading state.
                hideLoading();
                // Comments are only requested after a non-null detail is bound, so the header
                // exists and publisherId is set before any comment row appears.
                if (dataBean != null) {
                    //绑定数据
                    bindDetail(dataBean);
                    //加载评论列表
                    loadComments(1);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_activity_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setColor(this, Color.TRANSPARENT);
        StatusBarUtils.setLightMode(this);
        ARouter.getInstance().inject(this);

        // The list has to be found before initCommentList and initHeader run. The adapter is set
        // in initCommentList before initHeader adds the header to it, so the two calls must keep
        // that order.
        commentRecyclerView = findViewById(R.id.recycler_view);

        //初始化评论列表
        initCommentList();
        //初始化动态详情部分
        initHeader();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // A missing extra gives a null id, which is passed on to the detail request unchanged.
            dynamicId = getIntent().getStringExtra("dynamic_id");
            //显示加载对话框
            showLoading();
            // The result arrives in the observer set up in observeViewModel.
            viewModel.loadDetail(dynamicId);
        }
    }

    @Override
    protected void initListener() {
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View leftView) {
                // Closes without setting a result, unlike onBackPressed, which returns the like
                // state and comment count.
                finish();
            }
        });

        binding.toolbar.setOnClickRightListener(new MyToolbar.OnClickRightListener() {
            @Override
            public void onClick(View rightView) {
                // The target is set before the report types may be fetched, because the dialog's
                // submit callback reads targetId and targetType later.
                targetType = "dynamic";
                targetId = dynamicId;
                // The first click fetches the reasons, and their observer then opens the dialog;
                // later clicks reuse the cached reasons.
                if (reportTypes == null)
                    loadReportTypes();
                else
                    showReportDialog();
            }
        });

        binding.commentView.setOnCommentListener(this);
    }

    /**
     * 初始化评论列表
     */
    private void initCommentList() {
        CommentAdapter adapter = new CommentAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        commentRecyclerView.setRvAdapter(adapter);
        commentRecyclerView.setLoadMoreListener(this);
        // Tapping the empty view does not reload; empty lists just show the no-comment text set
        // below.
        commentRecyclerView.setClickEmptyLoadEnable(false);
        commentRecyclerView.setNoDataView(R.layout.layout_rv_empty);
        ((TextView) commentRecyclerView.getNoDataView().findViewById(R.id.tv_empty)).setText(getString(R.string.ui_no_one_comment));
    }

    /**
     * 初始化动态详情部分
     */
    private void initHeader() {
        // Inflated with the list as parent so it gets list layout params, but not attached, since
        // the adapter adds it as a header view.
        headerBinding = DataBindingUtil.bind(getLayoutInflater()
                .inflate(R.layout.dynamic_layout_detail_header, commentRecyclerView, false));
        // If binding fails, no header is added and bindDetail later does nothing.
        if (headerBinding != null)
            commentRecyclerView.getRvAdapter().addHeaderView(headerBinding.getRoot());
    }

    /**
     * 绑定动态详情数据
     * @param data 数据实体
     */
    private void bindDetail(DynamicDetailBean.DataBean data) {
        String userId;
        if (headerBinding != null) {
            userId = data.getUser_id();
            // Gives the adapter the author id before any comment page arrives, because
            // loadComments runs after bindDetail.
            commentRecyclerView.getRvAdapter().setPublisherId(userId);
            isLike = data.getIs_like();
            isFollow = data.getIs_follow();
            publisherId = data.getUser_id();
            // Hides the follow button when the author is the logged-in user, compared against the
            // "user_id" value in shared preferences.
            headerBinding.tvFollow.setVisibility(TextUtils.equals(userId,
                    SharedPrefUtils.getInstance().getString("user_id"))?View.GONE:View.VISIBLE);
            headerBinding.headView.setHead(data.getUser_avatar_url());
            headerBinding.headView.setHeadHanger(data.getPhoto_frame());
            headerBinding.tvContent.setVisibility(!TextUtils.isEmpty(data.getContent())?View.VISIBLE:View.GONE);
            headerBinding.tvContent.setText(data.getContent());
            headerBinding.tvName.setText(data.getUser_name());
            headerBinding.genderView.setGender(data.getUser_gender());
            headerBinding.genderView.setAge(String.format(getString(R.string.s_after), AgeCalculator.calculateAge(data.getUser_birthday())));
            // ctime is a string of seconds, so it is scaled to milliseconds; "1600000000" becomes
            // 1600000000000. A null or non-numeric value makes Long.parseLong throw
            // NumberFormatException.
            headerBinding.tvTime.setText(TimeUtils.format(Long.parseLong(data.getCtime())*1000));
            headerBinding.tvComment.setText(String.valueOf(data.getComment_num()));
            // isLike was set above, so the icon and colour match the count shown.
            updateLikeState(data.getLike_num());
            refreshFollowButton();

            headerBinding.tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFollow();
                }
            });

            headerBinding.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDynamicTarget = true;
                    // The button stays disabled until the like callback, or a like event in
                    // handleState, turns it back on, which blocks double requests.
                    headerBinding.tvLike.setEnabled(false);
                    // A position of -1 sends the callback down the negative-position branch, which
                    // updates the header instead of a list row.
                    position = -1;
                    // Passes the field isLike, so an unliked post gets like() and a liked one gets
                    // cancelLike().
                    clickLike(isLike);
                }
            });

            headerBinding.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses request code 10001 so onActivityResult can read the "follow_state"
                    // returned from the profile page and refresh the follow button.
                    if (!TextUtils.isEmpty(userId))
                        ARouter.getInstance().build("/person/user_info")
                                .withString("user_id", userId)
                                .navigation(DynamicDetailActivity.this, 10001);
                }
            });

            // Pictures are appended after the text fields, inside llImages in the header.
            addImages(data.getImgs());
        }
    }

    /**
     * 更新点赞状态
     * @param likeNum 点赞数量
     */
    private void updateLikeState(int likeNum) {
        // Reads the isLike field, so callers must update isLike before calling this.
        headerBinding.tvLike.setText(String.valueOf(likeNum));
        headerBinding.tvLike.setVectorDrawableLeft(isLike== 1
                ?R.mipmap.dynamic_liked
                :R.mipmap.dynamic_like);
        headerBinding.tvLike.setTextColor(isLike == 1?Color.parseColor("#F76565"):Color.parseColor("#959595"));
    }

    /**
     * 添加动态图片
     * @param photoList 图片集合
     */
    private void addImages(List<DynamicDetailBean.Img> photoList) {
        // A null list adds no pictures; an empty list simply skips the loop.
        if (photoList == null) return;

        int maxWidth, width, height;
        // Every picture is laid out at the screen width less 24dp.
        maxWidth = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(context, 24);
        RoundedImageView imageView;
        LinearLayout.LayoutParams layoutParams;

        for (int i = 0; i < photoList.size(); i++) {
            DynamicDetailBean.Img photo = photoList.get(i);

            imageView = new RoundedImageView(context);
            imageView.setCornerRadius(DensityUtils.dp2px(context, 5));
            imageView.setBorderWidth(1.0F);
            imageView.setBorderColor(Color.parseColor("#f2f2f2"));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().loadImage(context, imageView, photoList.get(i).getUrl());

            // A width of 0 is replaced by maxWidth, which avoids dividing by zero in the next
            // line.
            width = (photo.getWidth()==0?maxWidth:photo.getWidth());
            // Scales the height to keep the picture's aspect ratio at maxWidth, with integer
            // division. For example, maxWidth 1000 and a 500x250 picture give 1000*250/500 = 500.
            // With a width of 0 the height stays at the picture's own height.
            height = (maxWidth*photo.getHeight())/width;

            layoutParams = new LinearLayout.LayoutParams(maxWidth, height);
            // A 10dp top margin separates each picture from the item above it.
            layoutParams.setMargins(0, DensityUtils.dp2px(context, 10), 0, 0);
            headerBinding.llImages.addView(imageView, layoutParams);
        }
    }

    /**
     * 显示举报弹窗
     */
    private void showReportDialog() {
        // Does nothing until the reasons are loaded; loadReportTypes calls this again once they
        // are.
        if (reportTypes == null) return;
        ArrayList<String> reasons = new ArrayList<>();
        for (ReportTypeBean.DataBean.ListBean listBean : reportTypes)
            reasons.add(listBean.getContent());
        // The dialog is created once and reused, and its reasons are refreshed on each show.
        if (reportDialog == null)
            reportDialog = ReportDialog.newInstance(reasons);
        else
            reportDialog.setReasons(reasons);
        // The submitted index lines up with reportTypes because reasons was built from it in the
        // same order; the bounds check skips any index past the list.
        reportDialog.setListener(new ReportDialog.OnReasonSubmitListener() {
            @Override
            public void onReasonSubmitted(int position) {
                if (position < reportTypes.size())
                    report(reportTypes.get(position).getId());
            }
        });
        reportDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * 加载举报类型
     */
    private void loadReportTypes() {
        // The ViewModel and its observer are set up once; later calls only request the types
        // again.
        if (reportTypeViewModel == null) {
            reportTypeViewModel = obtainViewModel(ReportTypeViewModel.class);
            reportTypeViewModel.getResult().observe(this, new Observer<ReportTypeBean.DataBean>() {
                @Override
                public void onChanged(@Nullable ReportTypeBean.DataBean data) {
                    // Each non-null result replaces the cache and opens the dialog with the new
                    // reasons.
                    if (data != null) {
                        reportTypes = data.getList();
                        showReportDialog();
                    }
                }
            });
        }
        reportTypeViewModel.loadReportTypes();
    }

    /**
     * 举报
     * @param typeId 举报类型id
     */
    private void report(String typeId) {
        if (reportViewModel == null) {
            reportViewModel = obtainViewModel(ReportViewModel.class);
            // Runs on any emitted value, including null: it ends loading, closes the report dialog
            // and shows the success message.
            reportViewModel.getResult().observe(this, new Observer<DataNullBean.DataBean>() {
                @Override
                public void onChanged(@Nullable DataNullBean.DataBean data) {
                    hideLoading();
                    reportDialog.dismiss();
                    showResultDialog(true, getString(R.string.report_success));
                }
            });
        }
        // targetId and targetType were set by the toolbar or row report click that led here.
        showLoading();
        reportViewModel.submitReport(targetId, typeId, targetType, "", "");
    }

    /**
     * 显示结果对话框
     * @param isSuccess 是否成功
     * @param content 显示内容
     */
    private void showResultDialog(boolean isSuccess, String content) {
        // The loading dialog is created on first use and then shown again for each result.
        if (loadingDialog == null)
            loadingDialog =new LoadingDialog(this);
        loadingDialog.setSuccess(isSuccess);
        loadingDialog.setMessage(content);
        loadingDialog.show();
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        //拼接上传成功的图片url数组
        StringBuilder images = new StringBuilder();
        // Joins the URLs with a comma after each one, so ["a","b"] becomes "a,b,"; with no uploads
        // the images string stays empty.
        if (uploadedImageUrls != null && uploadedImageUrls.size() != 0) {
            for (String url : uploadedImageUrls)
                images.append(url).append(",");
            // A later comment without pictures must not send these again.
            uploadedImageUrls.clear();
        }
        if (commentViewModel == null) {
            commentViewModel = obtainViewModel(CommentViewModel.class);
            // The observer is registered once, together with the lazily created ViewModel.
            commentViewModel.getResult().observe(this, new Observer<CommentListBean.DataBean.CommentBean>() {
                @Override
                public void onChanged(@Nullable CommentListBean.DataBean.CommentBean data) {
                    //关闭加载对话框
                    hideLoading();
                    //可以点击（防止重复点击）
                    binding.commentView.setSendTvEnabled(true);
                    //重置评论控件（清空文字和集合）
                    binding.commentView.reset();
                    //添加评论
                    List<CommentListBean.DataBean.CommentBean> list = new ArrayList<>();
                    list.add(data);
                    // The new comment is appended to the end of the loaded rows instead of
                    // reloading the list.
                    commentRecyclerView.addList(list);
                    //关闭软键盘
                    KeyboardUtils.hideSoftInput(DynamicDetailActivity.this);
                    //评论计数加一
                    addCommentNum++;
                    // The count shown is read back from the header text; an empty text counts as
                    // 0, so "5" becomes "6".
                    int num = TextUtils.isEmpty(headerBinding.tvComment.getText().toString())?
                            0:Integer.parseInt(headerBinding.tvComment.getText().toString());
                    headerBinding.tvComment.setText(String.valueOf(++num));
                }
            });
        }
        // commentText was set in onSend. This runs either straight from onSend or from the upload
        // observer once every picture has a URL.
        commentViewModel.submitComment(dynamicId, commentText, images.toString());
    }

    /**
     * 上传图片
     * @param pathList 图片路径
     */
    private void uploadImages(List<String> pathList) {
        // The URL list and the count are emptied before each batch so the first result of the new
        // batch rebuilds the slots at the new size, even after a batch with a failed upload.
        uploadedImageUrls.clear();
        // uploadedCount must be 0 at the start of a batch for the completion check below to work.
        uploadedCount = 0;
        if (uploadPictureViewModel == null) {
            uploadPictureViewModel = obtainViewModel(UploadPictureViewModel.class);
            uploadPictureViewModel.getResult().observe(this, new Observer<UploadPictureBean.DataBean>() {
                @Override
                public void onChanged(@Nullable UploadPictureBean.DataBean data) {
                    // Null results are ignored, so a failed upload never completes the batch.
                    if (data != null) {
                        uploadedCount++;
                        // The first result of a batch makes one empty slot per picture in the
                        // comment view, so results can arrive in any order.
                        if (uploadedImageUrls.size() == 0)
                            for (int i=0; i<binding.commentView.getPathListSize(); i++)
                                uploadedImageUrls.add("");
                        // Places the URL at its own index. For example, with 3 pictures, results
                        // for indexes 2, 0 and 1 fill all three slots, and the third result sends
                        // the comment.
                        uploadedImageUrls.set(data.getIndex(), data.getImg_url());
                        if (uploadedImageUrls.size() == uploadedCount) {
                            uploadedCount = 0;
                            sendComment();
                        }

                    }
                }
            });
        }
        showLoading();
        // When the list holds an empty path, the last entry is removed before uploading.
        if (pathList.contains("")) pathList.remove(pathList.size()-1);
        uploadPictureViewModel.uploadPictures(pathList);
    }

    /**
     * 面板--点击点赞
     * @param isLike isLike
     */
    public void clickLike(int isLike) {
        // Users who are not logged in are sent to the login page and no request is made.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("user_id")))
            ARouter.getInstance().build("/login/index").navigation();
        else {
            if (isDynamicTarget) {
                targetId = dynamicId;
            }
            else {
                // Stops when the stored row no longer exists, for instance after the list changed.
                if (commentRecyclerView.getList().size() <= position) return;
                targetId =  commentRecyclerView.getList().get(position).getId();
                if (TextUtils.isEmpty(targetId)) return;
            }
            // The parameter shadows the field: the post's state for header likes, the row's state
            // for comment likes.
            if (isLike == 1) cancelLike();
            else like();
        }
    }

    /**
     * ViewModel
     */
    private DynamicLikeViewModel dynamicLikeViewModel;
    private DynamicCancelLikeViewModel dynamicCancelLikeViewModel;
    private FollowViewModel followViewModel;
    private CancelFollowViewModel cancelFollowViewModel;
    private UploadPictureViewModel uploadPictureViewModel;
    private ReportTypeViewModel reportTypeViewModel;
    private ReportViewModel reportViewModel;
    private CommentListViewModel commentListViewModel;
    private CommentViewModel commentViewModel;

    /**
     * 点赞(设置已点赞)
     */
    public void like() {
        if (dynamicLikeViewModel == null) {
            // Obtained through ViewModelProviders directly, while the other lazily created
            // ViewModels use obtainViewModel.
            dynamicLikeViewModel = ViewModelProviders.of(this).get(DynamicLikeViewModel.class);
            dynamicLikeViewModel.getResult().observe(this, new Observer<PositionBean.DataBean>() {
                @Override
                public void onChanged(@Nullable PositionBean.DataBean data) {
                    if (data != null) {
                        //更改列表recyclerView对修改对象的数据
                        if (data.getPosition() < 0) {
                            isLike = 1;
                            // The count comes from the header text, so "12" becomes 13. A
                            // non-numeric text makes Integer.parseInt throw.
                            int likeNum = Integer.parseInt(headerBinding.tvLike.getText().toString());
                            updateLikeState(likeNum+1);
                            headerBinding.tvLike.setEnabled(true);

                            if (isLike == 1) {
                                LikeAnimationHelper helper = new LikeAnimationHelper(context);
                                helper.setImageResource(R.mipmap.dynamic_liked);
                                // Plays the like animation on the header button after the count
                                // has been updated.
                                helper.show(headerBinding.tvLike, DensityUtils.dp2px(context, 0));
                            }
                        }
                        else {
                            // Only changes the row if it is not already marked liked; the like
                            // control is re-enabled either way.
                            if (commentRecyclerView.getList().get(data.getPosition()).getIs_like() != 1)
                                commentRecyclerView.getRvAdapter().setLikeState(data.getPosition(), 1);
                            commentRecyclerView.getRvAdapter().enableLike(data.getPosition());
                        }
                    }
                }
            });
        }
        // The position is sent with the request so the result comes back with it and reaches the
        // right branch above.
        dynamicLikeViewModel.likeDynamic(targetId, isDynamicTarget?"dynamic":"comment", position);
    }

    /**
     * 取消赞(设置未点赞)
     */
    public void cancelLike() {
        if (dynamicCancelLikeViewModel == null) {
            dynamicCancelLikeViewModel = obtainViewModel(DynamicCancelLikeViewModel.class);
            dynamicCancelLikeViewModel.getResult().observe(this, new Observer<PositionBean.DataBean>() {
                @Override
                public void onChanged(@Nullable PositionBean.DataBean data) {
                    if (data != null) {
                        //更改列表recyclerView对修改对象的数据
                        if (data.getPosition() < 0) {
                            isLike = 0;
                            int likeNum = Integer.parseInt(headerBinding.tvLike.getText().toString());
                            // The count never goes below 0: 5 becomes 4, while 1 and 0 both become
                            // 0.
                            updateLikeState(likeNum>1?likeNum-1:0);
                            headerBinding.tvLike.setEnabled(true);
                        }
                        else {
                            if (commentRecyclerView.getList().get(data.getPosition()).getIs_like() != 0)
                                commentRecyclerView.getRvAdapter().setLikeState(data.getPosition(), 0);
                            commentRecyclerView.getRvAdapter().enableLike(data.getPosition());
                        }
                    }
                }
            });
        }
        dynamicCancelLikeViewModel.cancelLikeDynamic(targetId, isDynamicTarget?"dynamic":"comment", position);
    }

    /**
     * 点击关注
     */
    public void clickFollow() {
        // Does nothing before the detail has set publisherId.
        if (TextUtils.isEmpty(publisherId)) return;
        // An empty or missing stored user id sends the user to login instead.
        if (!TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("user_id", null))) {
            if (isFollow == 1)
                cancelFollow();
            else
                follow();
        }
        else
            ARouter.getInstance().build("/login/index").navigation();
    }

    /**
     * 关注
     */
    public void follow() {
        if (followViewModel == null) {
            followViewModel = obtainViewModel(FollowViewModel.class);
            followViewModel.getResult().observe(this, new Observer<FollowBean.DataBean>() {
                @Override
                public void onChanged(@Nullable FollowBean.DataBean data) {
                    // Any emitted value, including null, is taken as success and marks the author
                    // as followed.
                    hideLoading();
                    isFollow = 1;
                    refreshFollowButton();
                }
            });
        }

        showLoading();
        followViewModel.followUser(publisherId);
    }

    /**
     * 取消关注
     */
    public void cancelFollow() {
        if (cancelFollowViewModel == null) {
            cancelFollowViewModel = obtainViewModel(CancelFollowViewModel.class);
            cancelFollowViewModel.getResult().observe(this, new Observer<FollowBean.DataBean>() {
                @Override
                public void onChanged(@Nullable FollowBean.DataBean data) {
                    // Any emitted value, including null, is taken as success and marks the author
                    // as not followed.
                    hideLoading();
                    isFollow = 0;
                    refreshFollowButton();
                }
            });
        }

        showLoading();
        cancelFollowViewModel.cancelFollowUser(publisherId);
    }

    /**
     * 更改关注按钮
     */
    private void refreshFollowButton() {
        // Only the value 1 shows the followed style; every other value shows the follow style.
        if (isFollow == 1) {
            headerBinding.tvFollow.setText(getString(R.string.cancel_follow));
            headerBinding.tvFollow.setTextColor(getResources().getColor(R.color.app_theme));
            headerBinding.tvFollow.setVectorDrawableLeft(R.mipmap.ic_cancel_follow);
            headerBinding.tvFollow.setIconColor(getResources().getColor(R.color.app_theme));
            headerBinding.tvFollow.setBackground(createFollowingBackground());
        }
        else {
            headerBinding.tvFollow.setText(getString(R.string.follow));
            headerBinding.tvFollow.setTextColor(getResources().getColor(R.color.white));
            headerBinding.tvFollow.setVectorDrawableLeft(R.mipmap.ic_add_follow);
            headerBinding.tvFollow.setIconColor(getResources().getColor(R.color.white));
            headerBinding.tvFollow.setBackground(createFollowBackground());
        }
    }

    /**
     * 创建--关注背景
     * @return Drawable
     */
    private Drawable createFollowBackground() {
        // Built once and then reused whenever the button switches back to the follow style.
        if (followBackground == null)
            followBackground = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dp2px(this, 2))
                    //渐变角度
                    .setGradientAngle(45)
                    //渐变色
                    .setGradientColor(Color.parseColor("#1bcdd5"),
                            Color.parseColor("#0ee1b1"))
                    .build();
        return followBackground;
    }

    /**
     * 创建--已关注背景
     * @return Drawable
     */
    private Drawable createFollowingBackground() {
        // Built once and then reused on every switch to the followed style.
        if (followingBackground == null)
            followingBackground = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dp2px(this, 2))
                    .setStrokeColor(getResources().getColor(R.color.app_theme))
                    .setStrokeWidth(DensityUtils.dp2px(this, 1)/2)
                    .build();
        return followingBackground;
    }

    /**
     * 加载更多
     *
     * @param page page
     */
    @Override
    public void onLoadMore(int page) {
        // The list supplies the page number; the first page is requested by the detail observer
        // with page 1.
        loadComments(page);
    }

    /**
     * 加载评论列表
     * @param page page
     */
    private void loadComments(int page) {
        // The ViewModel and its observer are created once; every page goes through the same
        // observer.
        if (commentListViewModel == null) {
            commentListViewModel = obtainViewModel(CommentListViewModel.class);
            commentListViewModel.getResult().observe(this, new Observer<CommentListBean.DataBean>() {
                @Override
                public void onChanged(@Nullable CommentListBean.DataBean data) {
                    // Null results leave the current rows unchanged.
                    if (data != null)
                        commentRecyclerView.setList(data.getList());
                }
            });
        }

        commentListViewModel.loadComments(dynamicId, page);
    }

    /**
     * App内事件处理
     *
     * @param event MessageEvent
     */
    @Override
    protected void handleState(MessageEvent event) {
        super.handleState(event);
        // Event types are matched as exact strings; any type not listed here is ignored after the
        // base class has handled it.
        switch (event.getType()) {
            case "DynamicLikeViewModel":
            case "DynamicCancelLikeViewModel":
                // A negative event position re-enables the header like button. Otherwise the row
                // is taken from the field position, not from the event.
                if (event.getPosition() < 0)
                    headerBinding.tvLike.setEnabled(true);
                else
                    commentRecyclerView.getRvAdapter().enableLike(position);
                break;

            case "CommentViewModel":
            case "UploadPictureViewModel":
                // Ends loading and re-enables the send button that onSend disabled.
                hideLoading();
                binding.commentView.setSendTvEnabled(true);
                break;
            case "complete":
                hideLoading();
                break;
            case "prohibition":
                hideLoading();
                // Shows the event's message in a prohibition dialog after loading is hidden.
                ProhibitionTipDialog.newInstance()
                        .setMessage(event.getMessage())
                        .showDialog(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Kept so onDestroy can cancel a permission request that is still pending.
     */
    private Disposable rxPermissionDisposable;

    /**
     * request permissions
     */
    private void requestPermission() {
        // Requests storage and camera access together. RxPermissions emits a single Boolean that
        // is true only when both are granted.
        rxPermissionDisposable = new RxPermissions(this).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted)
                            openPicker();
                        else
                            ToastUtils.getInstance()
                                    .show(getString(R.string.permission_denied_cannot_next_step));
                    }
                });
    }

    /**
     * open picture selector
     */
    public void openPicker() {
        // Picked paths come back in onActivityResult under request code 102.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName()+".fileprovider"))
                .maxSelectable(9 - binding.commentView.getPathListSize())
                .theme(R.style.Matisse_Dracula)
                .gridExpectedSize(DynamicDetailActivity.this.getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoaderEngine())
                .forResult(102);
    }

    /**
     * override onBackPressed（set result）
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller gets the post's final like state and the number of comments added here, with
        // result code 10002.
        intent.putExtra("isLike", isLike);
        intent.putExtra("add_comment_num", addCommentNum);
        setResult(10002, intent);
        finish();
    }

    /**
     * activity result
     * @param requestCode 接收结果码（通知码）
     * @param resultCode 回传结果码
     * @param data 数据（Intent对象）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs the returned Intent, so a result without data is ignored.
        if (data != null) {
            //select picture
            if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
                List<String> pathList = Matisse.obtainPathResult(data);
                if (pathList != null)
                    binding.commentView.addPathList(pathList);
            }
            //从评论详情页面返回
            else if (requestCode == 10011
                    && resultCode == 10010) {
                // Return from the comment detail page: the row stored in position by onItemClick
                // gets that page's like state and added reply count.
                int state = data.getIntExtra("isLike", 0);
                int addReplyCount = data.getIntExtra("add_dynamic_num", 0);
                // The row is only changed when its like state differs from the returned one.
                if (commentRecyclerView.getList().get(position).getIs_like() != state)
                    commentRecyclerView.getRvAdapter().setLikeState(position, state);
                if (addReplyCount != 0)
                    commentRecyclerView.getRvAdapter().addCommentNum(position, addReplyCount);
            }
            //动态详情页面点击头像返回
            else if (requestCode == 10001
                    && resultCode == 10001) {
                // Return from the profile opened by the header avatar, carrying the latest follow
                // state.
                String followState = data.getStringExtra("follow_state");
                updateFollowState(followState);
            }
        }
    }

    /**
     * 更新关注状态
     * @param followState follow_state
     */
    private void updateFollowState(String followState) {
        // A null or empty state leaves the button unchanged.
        if (TextUtils.isEmpty(followState)) return;
        // "follow" and "each_follow" count as followed, and "follow_me" and "no_each_follow" as
        // not; any other value keeps the current isFollow but still redraws the button.
        switch (followState) {
            case "follow":
            case "each_follow": isFollow = 1; break;
            case "follow_me":
            case "no_each_follow": isFollow = 0; break;
        }
        refreshFollowButton();
    }

    /**
     * 点击评论跳转至评论详情
     * @param adapter adapter
     * @param view clicked view
     * @param position position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds and null checks keep a stale or header-shifted position from reading a
        // missing row.
        if (position < commentRecyclerView.getList().size()
                && commentRecyclerView.getList().get(position) != null) {
            String commentId = commentRecyclerView.getList().get(position).getId();
            if (!TextUtils.isEmpty(commentId)) {
                // Stored so onActivityResult can update this row when the detail page returns with
                // code 10010.
                this.position = position;
                ARouter.getInstance().build("/message/comment/detail")
                        .withString("comment_id", commentId)
                        .withString("dynamic_id", dynamicId)
                        .withString("publisher_id", publisherId)
                        .navigation(this, 10011);
            }
        }
    }

    /**
     * RecyclerView -- Adapter 子View点击监听
     * @param adapter Adapter
     * @param view RecyclerView item的所有子视图
     * @param position item的位置
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // The row's like control is disabled before the request; the like callback or handleState
        // turns it back on.
        if (viewId == R.id.tv_like) {
            isDynamicTarget = false;
            this.position = position;
            commentRecyclerView.getRvAdapter().disableLike(this.position);
            // Passes the row's own like state, so a liked comment gets cancelLike() and an unliked
            // one gets like().
            clickLike(commentRecyclerView.getList().get(position).getIs_like());
        } else if (viewId == R.id.iv_avatar) {
            openUserInfo(commentRecyclerView.getList().get(position).getUser_id());
        } else if (viewId == R.id.tv_report) {
            // Sets the report target to this comment before the report types are loaded or the
            // dialog opens.
            targetType = "comment";
            targetId = commentRecyclerView.getList().get(position).getId();
            if (reportTypes == null)
                loadReportTypes();
            else
                showReportDialog();
        }
    }

    /**
     * 查看用户信息
     * @param userId userId
     */
    private void openUserInfo(String userId) {
        // Opened without a request code, so no follow state comes back from comment authors'
        // profiles.
        if (!TextUtils.isEmpty(userId))
            ARouter.getInstance().build("/person/user_info")
                    .withString("user_id", userId)
                    .navigation();
    }

    /**
     * send the comment
     * @param commentStr text
     * @param pathList path list
     */
    @Override
    public void onSend(String commentStr, List<String> pathList) {
        // Checked before the send button is disabled, so a user sent to login can still send
        // later.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("user_id"))) {
            ARouter.getInstance().build("/login/index").navigation();
            return;
        }
        // Stored because sendComment may only run after an asynchronous upload.
        this.commentText = commentStr;
        binding.commentView.setSendTvEnabled(false);
        showLoading();
        // Without pictures the text is sent at once; otherwise uploadImages sends it once every
        // picture has a URL.
        if (pathList.size() == 0) {
            //没有选择图片时，直接上传文字
            sendComment();
        }
        else
            uploadImages(pathList);
    }

    /**
     * 点击添加图片
     */
    @Override
    public void onAddPicture() {
        // Permissions are requested first, and the picker only opens after both are granted.
        requestPermission();
    }

    /**
     * 界面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭获取权限请求
        if (rxPermissionDisposable != null && !rxPermissionDisposable.isDisposed()) {
            rxPermissionDisposable.dispose();
            rxPermissionDisposable = null;
        }
    }
}
