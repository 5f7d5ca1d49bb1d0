/*
 * Shows one comment as a list header with its replies below in a paged list, and lets the user
 * like, reply to or report the comment or any reply. initData reads the ids from the intent and
 * asks CommentDetailViewModel for the detail. When the detail arrives, the header is bound and the
 * first page of replies is requested. Each tap stores its target in shared fields (targetId,
 * likePosition, replyId, commentType, reportObjectType), which the request sent next reads. The
 * list, like, unlike, send, report-type and report view models are each created and observed on
 * first use. Leaving hands the header's like state and the number of replies sent back to the
 * caller.
 */
package com.zentetor.zhenxinhua.comment.detail;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.utils.TimeUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.MyRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentetor.zhenxinhua.comment.detail.child.ChildCommentAdapter;
import com.zentetor.zhenxinhua.comment.detail.child.ChildCommentListViewModel;
import com.zentetor.zhenxinhua.comment.detail.child.ChildCommentViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.add.DynamicLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.delete.DynamicCancelLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.report.ReportViewModel;
import com.zentetor.zhenxinhua.common_mvm.report_type.ReportTypeViewModel;
import com.zentetor.zhenxinhua.common_server.bean.ChildCommentBean;
import com.zentetor.zhenxinhua.common_server.bean.ChildCommentListBean;
import com.zentetor.zhenxinhua.common_server.bean.CommentDetailBean;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;
import com.zentetor.zhenxinhua.common_server.bean.ReportTypeBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.animation.LikeAnimationHelper;
import com.zentetor.zhenxinhua.common_ui.comment_view.CommentView;
import com.zentetor.zhenxinhua.common_ui.dialog.LoadingDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.prohibition_tip.ProhibitionTipDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_message.R;
import com.zentetor.zhenxinhua.module_message.databinding.ActivityCommentDetailBinding;
import com.zentetor.zhenxinhua.module_message.databinding.CommentDetailHeaderBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable through ARouter under this path or through start(); either way initData reads the ids
 * from the intent extras.
 */
@Route(path = "/message/comment/detail")
public class CommentDetailActivity extends MyBaseVmActivity<CommentDetailViewModel, ActivityCommentDetailBinding> implements
        BaseQuickAdapter.OnItemChildClickListener, LoadMoreListener {

    public String dynamicId;
    public String commentId;
    /**
     * Read from the "publisher_id" extra and null when the launcher did not put it; compared with
     * the header author to show the host tag and handed to the adapter.
     */
    public String publisherId;
    /**
     * Shared by like and report. Each tap overwrites it, so each of these requests goes to
     * whichever item was tapped last.
     */
    private String targetId;
    /**
     * What a send answers: the header comment, or the reply whose reply button was tapped last.
     */
    private String replyId;

    /**
     * 1 means the current user likes the header comment; any other value counts as not liked. It
     * is set from the detail, flipped by like results and returned as "isLike".
     */
    private int likeStatus;
    /**
     * Counts the send results received in this visit; returned to the caller as "add_dynamic_num".
     */
    private int addReplyCount;


    /**
     * The header view is added to this list's adapter, so the rows below it are only the replies.
     */
    private MyRecyclerView<ChildCommentListBean.DataBean.ListBean, ChildCommentAdapter> recyclerView;
    private CommentDetailHeaderBinding headerBinding;

    private ChildCommentListViewModel childListViewModel;
    private DynamicLikeViewModel dynamicLikeViewModel;
    private DynamicCancelLikeViewModel dynamicCancelLikeViewModel;
    private ChildCommentViewModel childCommentViewModel;
    private ReportTypeViewModel reportTypeViewModel;
    private ReportViewModel reportViewModel;
    private ReportDialog reportDialog;
    private LoadingDialog loadingDialog;
    /**
     * Null until the first report tap fetches it. The dialog lists the reasons in this order, so a
     * selected index maps straight back to an entry here.
     */
    private List<ReportTypeBean.DataBean.ListBean> reportTypes;

    /**
     * "comment" when answering the header and "reply" when answering a reply; sent with every
     * submitComment.
     */
    private String commentType = "comment";

    private boolean isHeaderLike;
    /**
     * -1 for the header, otherwise the row's list position. It goes out with the like request and
     * returns as the result or failure position, which routes the update back to the header or to
     * that row.
     */
    private int likePosition;
    /**
     * "comment" for the header and "child_comment" for a reply; sent with the report.
     */
    private String reportObjectType;


    /**
     * The only extras put here are the two ids. finishWithResult answers with result code 10010
     * for this request code 10011.
     */
    public static void start(Activity originActivity, String dynamicId, String commentId) {
        Intent intent = new Intent(originActivity, CommentDetailActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("dynamic_id", dynamicId);
        originActivity.startActivityForResult(intent, 10011);
    }

    /**
     * Scoped to this activity, so the same instance is returned after a configuration change.
     */
    protected CommentDetailViewModel createViewModel() {
        return ViewModelProviders.of(this).get(CommentDetailViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        // The reply list is requested only from here, after the detail arrives. A null detail just
        // hides the loading state and leaves the header empty.
        viewModel.
                getLiveData().
                observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object obj) {
                        handleDetail((CommentDetailBean.DataBean) obj);

                    }

                    private void handleDetail(@Nullable CommentDetailBean.DataBean dataBean) {
                        CommentDetailActivity.this.hideLoading();

                        if (dataBean != null) {
                            // Must be set before bindHeader, because updateLikeCount picks the
                            // icon and colour from it.
                            likeStatus = dataBean.getIs_like();

                            bindHeader(dataBean);
                            loadChildComments(1);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_activity_comment_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // A transparent status bar in light mode, which gives dark status bar icons.
        StatusBarUtils.setColor(this, Color.TRANSPARENT);
        StatusBarUtils.setLightMode(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        recyclerView = findViewById(R.id.recycler_view);


        // Only text is sent: onSend ignores imgUrls, and onAddPicture does nothing.
        binding.commentView
                .hideAddPic();
        binding.commentView.setOnCommentListener(new CommentView.OnCommentListener() {
            @Override
            public void onSend(String content, List<String> imgUrls) {
                sendComment(content);
            }

            @Override
            public void onAddPicture() {

            }
        });

        // The adapter is set in setupRecyclerView, and addHeaderView reads it, so this order is
        // required.
        setupRecyclerView();
        addHeaderView();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            commentId = getIntent().getStringExtra("comment_id");
            dynamicId = getIntent().getStringExtra("dynamic_id");
            publisherId = getIntent().getStringExtra("publisher_id");
            // Until a reply button is tapped, a send answers the header comment, with commentType
            // still "comment".
            replyId = commentId;
            loadDetail();
        }
    }

    @Override
    protected void initListener() {
        // The back arrow ends the screen the same way as the back key, so the caller always gets
        // the result.
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
        // Reports the header comment. The first tap fetches the report types and shows the dialog
        // when they arrive; later taps show it at once.
        binding.toolbar.setOnClickRightListener(new MyToolbar.OnClickRightListener() {
            @Override
            public void onClick(View view) {
                reportObjectType = "comment";
                targetId = commentId;
                if (reportTypes == null) {
                    loadReportTypes();
                } else {
                    showReportDialog();
                }
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setRvAdapter(new ChildCommentAdapter());
        recyclerView.setNoDataView(R.layout.layout_rv_empty);
        recyclerView.setLoadMoreListener(this);
        // Taps on a row's avatar, like, reply or report view arrive in onItemChildClick.
        recyclerView.getRvAdapter().setOnItemChildClickListener(this);
        recyclerView.setClickEmptyLoadEnable(false);
        TextView tvEmpty = recyclerView.getNoDataView().findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(R.string.ui_no_one_comment));
    }

    private void addHeaderView() {
        // The header is inflated against the list for its layout params but not attached to it;
        // the adapter attaches it. If bind returns null, no header is added and bindHeader returns
        // early.
        headerBinding = DataBindingUtil.bind(
                getLayoutInflater().inflate(
                        R.layout.dynamic_layout_comment_detail_header,
                        recyclerView,
                        false));
        if (headerBinding != null) {
            recyclerView.getRvAdapter().addHeaderView(headerBinding.getRoot());
        }
    }


    private void bindHeader(CommentDetailBean.DataBean dataBean) {
        if (headerBinding == null) {
            return;
        }

        // Captured as final so the avatar listener below can use it.
        final String userId = dataBean.getUser_id();

        // The adapter receives the publisher id, the same value compared below for the header's
        // host tag.
        recyclerView.getRvAdapter().setUserId(publisherId);
        headerBinding.avatarView.setHead(dataBean.getUser_avatar_url());
        headerBinding.avatarView.setHeadHanger(dataBean.getPhoto_frame());
        headerBinding.genderAgeView.setGender(dataBean.getUser_gender());
        headerBinding.genderAgeView.setAge(String.format(getString(R.string.s_after), AgeCalculator.calculateAge(dataBean.getUser_birthday())));
        headerBinding.tvName.setText(dataBean.getUser_name());
        // TextUtils.equals is also true when both ids are null, so the tag shows in that case too.
        headerBinding.tvHostTag.setVisibility(TextUtils.equals(publisherId, dataBean.getUser_id()) ? View.VISIBLE : View.GONE);
        headerBinding.tvContent.setText(dataBean.getContent());
        headerBinding.tvContent.setVisibility(!TextUtils.isEmpty(dataBean.getContent()) ? View.VISIBLE : View.GONE);

        // ctime holds seconds as text and is multiplied to milliseconds: "60" becomes 60000. Text
        // that is not a number makes Long.parseLong throw.
        if (!TextUtils.isEmpty(dataBean.getCtime())) {
            headerBinding.tvTime
                    .setText(TimeUtils.formatTime(Long.parseLong(dataBean.getCtime()) * 1000L));
        }

        headerBinding.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserInfo(userId);
            }
        });

        // The like button stays disabled until the like result or a failure event in handleState
        // enables it again.
        headerBinding.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHeaderLike = true;
                likePosition = -1;
                targetId = commentId;
                headerBinding.tvLike.setEnabled(false);
                // Passes the field, so a comment already liked (1) is unliked and any other state
                // is liked.
                toggleLike(likeStatus);
            }
        });

        headerBinding.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points the next send back at the header comment.
                replyId = commentId;
                commentType = "comment";
                binding.commentView.getContentEt().setHint("回复：楼主");
                showKeyboard();
            }
        });


        // likeStatus has already been set from this detail, so the count, icon and colour agree.
        updateLikeCount(dataBean.getLike_num());
        addImages(dataBean.getImgs());
    }

    /**
     * Shows the count and the liked or unliked look. The animation plays whenever likeStatus is 1,
     * including the first bind of a comment that was already liked. Callers must update likeStatus
     * first.
     */
    private void updateLikeCount(int likeCount) {
        headerBinding.tvLike.setText(String.valueOf(likeCount));
        headerBinding.tvLike.setVectorDrawableLeft(likeStatus == 1
                ? R.mipmap.dynamic_liked
                : R.mipmap.dynamic_like);
        headerBinding.tvLike.setTextColor(likeStatus == 1
                ? Color.parseColor("#F76565")
                : Color.parseColor("#959595"));

        if (likeStatus == 1) {
            LikeAnimationHelper likeAnimation = new LikeAnimationHelper(context);
            likeAnimation.setImageResource(R.mipmap.dynamic_liked);
            likeAnimation.show(headerBinding.tvLike, DensityUtils.dp2px(context, 0f));
        }
    }

    /**
     * A null list leaves the image container as the layout has it. An empty list shows it with no
     * children. Each image is as wide as the screen minus 37dp on each side, and its height keeps
     * the image's aspect ratio.
     */
    private void addImages(List<CommentDetailBean.Img> images) {
        if (images != null) {
            headerBinding.llImages.setVisibility(View.VISIBLE);

            int screenWidth = DensityUtils.getScreenWidth(this);
            int imageWidth = screenWidth - DensityUtils.dp2px(context, 37 * 2);
            int imageHeight;

            for (int i = 0, size = images.size(); i < size; i++) {

                CommentDetailBean.Img image = images.get(i);

                RoundedImageView imageView = new RoundedImageView(context);

                imageView.setCornerRadius(DensityUtils.dp2px(context, 5.0F));
                imageView.setBorderWidth(1.0F);
                imageView.setBorderColor(Color.parseColor("#f2f2f2"));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                ImageLoader.getInstance()
                        .loadImage(context, imageView, images.get(i).getUrl());

                // An image with zero width is loaded but never added, which avoids dividing by
                // zero.
                if (image.getWidth() != 0) {
                    // Integer arithmetic, multiplied before dividing. For example, at 858px wide a
                    // 400×300 image gets 300*858/400 = 643px after truncation.
                    imageHeight = image.getHeight() * imageWidth / image.getWidth();
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    lp.setMargins(0, DensityUtils.dp2px(context, 10.0F), 0, 0);
                    headerBinding.llImages.addView(imageView, lp);
                }
            }
        }
    }


    @Override
    public void onLoadMore(int pageNumber) {
        loadChildComments(pageNumber);
    }

    private void loadDetail() {
        showLoading();
        viewModel.loadDetail(commentId);
    }

    /**
     * The observer is attached only once. Later calls just request another page for the same
     * comment.
     */
    private void loadChildComments(int pageNumber) {
        if (childListViewModel == null) {
            childListViewModel = ViewModelProviders.of(this).get(ChildCommentListViewModel.class);
            childListViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object obj) {
                    handleChildComments((ChildCommentListBean.DataBean) obj);
                }

                private void handleChildComments(@Nullable ChildCommentListBean.DataBean dataBean) {
                    // A null response leaves the list unchanged.
                    if (dataBean != null && recyclerView != null) {
                        recyclerView.setList(dataBean.getList());
                    }
                }
            });
        }
        childListViewModel.loadChildComments(commentId, pageNumber);
    }

    /**
     * Does nothing until reportTypes is loaded. The reason labels are built in reportTypes order.
     */
    private void showReportDialog() {

        if (reportTypes != null) {

            ArrayList<String> reportReasons = new ArrayList<>();

            for (ReportTypeBean.DataBean.ListBean bean : reportTypes) {
                reportReasons.add(bean.getContent());
            }

            // The dialog is built once, with the reasons from the first call. Only its listener is
            // replaced on each call.
            if (reportDialog == null) {
                reportDialog = ReportDialog.newInstance(reportReasons);
            }

            reportDialog.setListener(new ReportDialog.OnReasonSubmitListener() {
                @Override
                public void onReasonSubmitted(int selectedReason) {
                    // The index is checked against the list size before it is used.
                    if (selectedReason < reportTypes.size()) {
                        reportComment(reportTypes.get(selectedReason).getId());
                    }
                }
            });
            reportDialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Once types arrive, the dialog opens without another tap. A null response leaves reportTypes
     * null, so the next report tap fetches again.
     */
    private void loadReportTypes() {
        if (reportTypeViewModel == null) {
            reportTypeViewModel = obtainViewModel(ReportTypeViewModel.class);
            reportTypeViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object obj) {
                    handleReportTypes((ReportTypeBean.DataBean) obj);
                }

                private void handleReportTypes(@Nullable ReportTypeBean.DataBean dataBean) {
                    if (dataBean != null) {
                        reportTypes = dataBean.getList();
                        showReportDialog();
                    }
                }
            });
        }
        reportTypeViewModel.loadReportTypes();
    }

    /**
     * The report goes to targetId and reportObjectType as the last report tap set them, with two
     * empty trailing arguments.
     */
    private void reportComment(String reportTypeId) {
        if (reportViewModel == null) {
            reportViewModel = obtainViewModel(ReportViewModel.class);
            reportViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object obj) {
                    handleReportResult((DataNullBean.DataBean) obj);
                }

                // Any value from the report view model, null included, is shown as a success and
                // closes the dialog.
                private void handleReportResult(@Nullable DataNullBean.DataBean dataBean) {
                    hideLoading();
                    reportDialog.dismiss();
                    showResultDialog(true, getString(R.string.report_success));
                }
            });
        }
        showLoading();
        reportViewModel.submitReport(targetId,
                reportTypeId,
                reportObjectType,
                "",
                "");
    }

    /**
     * One LoadingDialog is reused for every result message.
     */
    private void showResultDialog(boolean isSuccess, String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setSuccess(isSuccess);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }


    /**
     * The keyboard hides before anything else. A stored user id counts as being logged in; without
     * one the user is sent to the login route and nothing is sent.
     */
    public void sendComment(String content) {
        hideKeyboard();

        if (!TextUtils.isEmpty(SharedPrefUtils
                .getInstance()
                .getString("user_id", null))) {

            // Send stays disabled until the result arrives or handleState receives a
            // "ChildCommentViewModel" failure.
            binding.commentView.setSendTvEnabled(false);

            if (childCommentViewModel == null) {
                childCommentViewModel = obtainViewModel(ChildCommentViewModel.class);
                childCommentViewModel.getLiveData().observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object obj) {
                        handleChildCommentResult((ChildCommentBean.DataBean) obj);
                    }

                    // The new reply is appended locally instead of reloading the list. A null
                    // result appends nothing, but the count still rises and the input still
                    // resets.
                    private void handleChildCommentResult(@Nullable ChildCommentBean.DataBean dataBean) {

                        binding.commentView.setSendTvEnabled(true);

                        CommentDetailActivity.this.hideLoading();
                        appendChildComment(dataBean);
                        addReplyCount += 1;
                        binding.commentView.reset();
                    }
                });
            }
            showLoading();
            // Sends to replyId with commentType, as the last reply tap left them; by default these
            // are the header comment and "comment".
            childCommentViewModel.submitComment(dynamicId, replyId, content, commentType);
        } else {
            ARouter.getInstance()
                    .build("/login/index")
                    .navigation();
        }
    }

    /**
     * Copies the send result into a list row. Likes start at zero and unliked, because the reply
     * is new.
     */
    private void appendChildComment(ChildCommentBean.DataBean dataBean) {
        if (dataBean != null) {
            ChildCommentListBean.DataBean.ListBean bean = new ChildCommentListBean.DataBean.ListBean();
            bean.setId(dataBean.getId());
            bean.setContent(dataBean.getContent());
            bean.setCtime(dataBean.getCtime());
            bean.setLike_num(0);
            bean.setIs_like(0);
            bean.setType(dataBean.getType());
            bean.setReplyer(dataBean.getReplyer());
            bean.setUser_id(dataBean.getUser_id());
            bean.setUser_name(dataBean.getUser_name());
            bean.setUser_avatar_url(dataBean.getUser_avatar_url());
            bean.setPhoto_frame(dataBean.getPhoto_frame());
            bean.setUser_gender(dataBean.getUser_gender());
            bean.setUser_age(dataBean.getUser_age());
            // the row's age badge is worked out from the birthday, as for the listed replies
            bean.setUser_birthday(dataBean.getUser_birthday());
            List<ChildCommentListBean.DataBean.ListBean> list = new ArrayList<>();

            list.add(bean);

            // The single new row is passed as a one-item list.
            recyclerView.addList(list);
        }
    }

    /**
     * The parameter shadows the field. The header passes likeStatus and a row passes its own
     * is_like; 1 leads to an unlike, anything else to a like.
     */
    private void toggleLike(int likeStatus) {
        if (likeStatus == 1) {
            cancelLike();
        } else {
            like();
        }
    }

    /**
     * A negative result position means the header: likeStatus becomes 1 and the count is the shown
     * text plus one ("7" becomes 8). Otherwise the row at that position is enabled again and
     * marked liked.
     */
    private void like() {
        if (dynamicLikeViewModel == null) {
            dynamicLikeViewModel = ViewModelProviders.of(this).get(DynamicLikeViewModel.class);
            dynamicLikeViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object obj) {
                    handleLikeResult((PositionBean.DataBean) obj);
                }

                private void handleLikeResult(@Nullable PositionBean.DataBean dataBean) {
                    hideLoading();

                    if (dataBean != null) {
                        if (dataBean.getPosition() < 0) {
                            likeStatus = 1;
                            // The count is read back from the label, which updateLikeCount always
                            // fills with a plain number.
                            int likeCount = Integer.parseInt(headerBinding.tvLike.getText().toString()) + 1;
                            updateLikeCount(likeCount);
                            headerBinding.tvLike.setEnabled(true);
                        } else {
                            recyclerView.getRvAdapter().enableLikeButton(dataBean.getPosition());
                            recyclerView.getRvAdapter().updateLikeState(dataBean.getPosition(), 1);
                        }
                    }
                }
            });
        }
        showLoading();
        // The target type is "comment" for a reply row as well as for the header.
        dynamicLikeViewModel.likeDynamic(targetId, "comment", likePosition);
    }

    /**
     * Mirrors like(). The header count goes down by one but never below zero: "5" becomes 4, and
     * "1" or "0" becomes 0.
     */
    private void cancelLike() {
        if (dynamicCancelLikeViewModel == null) {
            dynamicCancelLikeViewModel = ViewModelProviders.of(this).get(DynamicCancelLikeViewModel.class);
            dynamicCancelLikeViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object obj) {
                    handleCancelLikeResult((PositionBean.DataBean) obj);
                }

                private void handleCancelLikeResult(@Nullable PositionBean.DataBean dataBean) {
                    hideLoading();

                    if (dataBean != null) {
                        if (dataBean.getPosition() < 0) {
                            likeStatus = 0;
                            int likeCount = Integer.parseInt(headerBinding.tvLike.getText().toString());
                            if (likeCount > 1) {
                                likeCount -= 1;
                            } else {
                                likeCount = 0;
                            }
                            updateLikeCount(likeCount);
                            headerBinding.tvLike.setEnabled(true);
                        } else {
                            recyclerView.getRvAdapter().enableLikeButton(dataBean.getPosition());
                            recyclerView.getRvAdapter().updateLikeState(dataBean.getPosition(), 0);
                        }
                    }
                }
            });
        }
        showLoading();
        dynamicCancelLikeViewModel.cancelLikeDynamic(targetId, "comment", likePosition);
    }

    /**
     * Each failure event carries the name of the view model that failed, and this undoes what that
     * request had disabled. A like failure with position ≥ 0 enables that row's like button again;
     * otherwise it enables the header's.
     */
    @Override
    protected void handleState(MessageEvent messageEvent) {
        super.handleState(messageEvent);
        switch (messageEvent.getType()) {
            case "DynamicLikeViewModel":
            case "DynamicCancelLikeViewModel":
                hideLoading();
                if (messageEvent.getPosition() >= 0) {
                    recyclerView.getRvAdapter().enableLikeButton(messageEvent.getPosition());
                } else {
                    headerBinding.tvLike.setEnabled(true);
                }
                break;
            case "ChildCommentViewModel":
                hideLoading();
                binding.commentView.setSendTvEnabled(true);
                break;
            // 被禁言时弹出的提示弹窗
            case "prohibition":
                hideLoading();
                ProhibitionTipDialog.newInstance()
                        .setMessage(messageEvent.getMessage())
                        .showDialog(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }


    /**
     * Ends through finishWithResult instead of the default back handling, so the result is always
     * set before closing.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Returns the header's like state and the number of replies sent, so the caller can update its
     * own view.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("isLike", likeStatus);
        intent.putExtra("add_dynamic_num", addReplyCount);
        setResult(10010, intent);
        finish();
    }

    /**
     * Empty or null ids are ignored.
     */
    private void openUserInfo(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            ARouter.getInstance()
                    .build("/person/user_info")
                    .withString("user_id", userId)
                    .navigation();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.iv_avatar) {
            openUserInfo(recyclerView.getList().get(position).getUser_id());
        } else if (viewId == R.id.tv_like) {
            isHeaderLike = false;
            likePosition = position;
            targetId = recyclerView.getList().get(position).getId();
            int likeState = recyclerView.getList().get(position).getIs_like();
            // Disabled until the result or a failure event enables it again by position.
            recyclerView.getRvAdapter().disableLikeButton(likePosition);
            toggleLike(likeState);
        } else if (viewId == R.id.tv_reply) {
            // Later sends answer this reply until another reply button is tapped.
            commentType = "reply";
            replyId = recyclerView.getList().get(position).getId();
            binding.commentView.getContentEt().setHint("回复：" + recyclerView.getList().get(position).getUser_name());
            showKeyboard();
        } else if (viewId == R.id.tv_report) {
            reportObjectType = "child_comment";
            targetId = recyclerView.getList().get(position).getId();
            if (reportTypes == null) {
                loadReportTypes();
            } else {
                showReportDialog();
            }
        }
    }

    /**
     * The input is made focusable and focused before the soft keyboard is forced open on it.
     */
    private void showKeyboard() {
        binding.commentView.getContentEt().setFocusable(true);
        binding.commentView.getContentEt().setFocusableInTouchMode(true);
        binding.commentView.getContentEt().requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(binding.commentView.getContentEt(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The keyboard is closed using the comment input's window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.commentView.getContentEt().getWindowToken(), 0);
        }
    }

}
