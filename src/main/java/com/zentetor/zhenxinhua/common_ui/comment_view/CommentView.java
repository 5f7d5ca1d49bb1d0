/*
 * Combines a comment text box with a horizontal strip of picture thumbnails that stays hidden
 * until the picture button toggles it. The strip's list mPathList holds picture paths followed by
 * an empty string that marks the add cell. PictureAdapter draws that entry as an add button, and a
 * tap on it becomes onAddPicture; the host answers by passing the chosen paths to addPathList.
 * send hands the text and the real paths to OnCommentListener, or opens the login route when no
 * user id is stored. reset returns the box to its starting state.
 */
package com.zentetor.zhenxinhua.common_ui.comment_view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_ui.R;
import com.zentetor.zhenxinhua.lib_common.bean.PreviewPicBean;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论框+图片视图
 */

public class CommentView extends FrameLayout {

    /**最大图片数量*/
    private static final int MAX_PICTURE_NUM = 9;
    private EditText mContentEt;
    private RecyclerView mPictureRv;
    private PictureAdapter mAdapter;
    /**
     * Picture paths in display order. An entry equal to "" marks the add cell and is always kept
     * last, and it is left out once nine pictures are present; code here finds it with
     * contains("") and removes it as the last item.
     */
    private List<String> mPathList = new ArrayList<>();
    private TextView mSendTv;
    private View mRvBg;
    private ImageView mPicIv;
    /**是否展示图片列表*/
    private boolean isShowPic = false;
    /**
     * Every call to it is guarded by a null check, so without a listener taps on send and on the
     * add cell do nothing beyond the login check.
     */
    private OnCommentListener mOnCommentListener;

    public CommentView(@NonNull Context context) {
        this(context, null);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this FrameLayout itself, so initView can find the child ids
        // with findViewById right afterwards.
        LayoutInflater.from(context).inflate(R.layout.dynamic_layout_comment_view_pic,this);
        initView();
    }

    private void initView(){
        // Adds the add cell before setPictureRv hands mPathList to the adapter, so the strip first
        // shows a single add button.
        mPathList.add("");
        mContentEt = (EditText) findViewById(R.id.et_content);
        mPictureRv = (RecyclerView) findViewById(R.id.rv_picture);
        mSendTv = (TextView) findViewById(R.id.tv_send);
        mRvBg = findViewById(R.id.v_rv_bg);
        mPicIv = (ImageView) findViewById(R.id.iv_pic);
        mPicIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPic();
            }
        });
        mSendTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        setPictureRv();
    }

    /**
     * 获取输入框
     * return EditText
     */
    public EditText getContentEt() {
        return mContentEt;
    }

    /**
     * Hides the button that toggles the picture strip, leaving a text-only comment box; the
     * strip's own state is left unchanged.
     */
    public void hideAddPic(){
        mPicIv.setVisibility(GONE);
    }
    /**
     * 是否显示图片列表
     * */
    private void showAddPic(){
        // Each tap flips the state, so the strip and its background are shown together and hidden
        // together.
        isShowPic = !isShowPic;
        mPictureRv.setVisibility(isShowPic ? VISIBLE : GONE);
        mRvBg.setVisibility(!isShowPic ? GONE : VISIBLE);
    }
    /**
     * 发送事件
     * */
    public void send(){
        // With no stored user id (null or "") the user is sent to the login route and nothing is
        // sent, even when a listener is set.
        if (!TextUtils.isEmpty( SharedPrefUtils.getInstance().getString("user_id",null))){
            if (mOnCommentListener != null){
                String content = mContentEt.getText().toString();
                // Takes the placeholder off a copy before the list is handed out, so the shown list
                // keeps its add cell whatever becomes of the send. This relies on the placeholder
                // being the last entry.
                List<String> pathList = new ArrayList<>(mPathList);
                if (pathList.contains(""))
                    pathList.remove(pathList.size() - 1);

                // With no text and no pictures nothing is sent.
                if(!TextUtils.isEmpty(content) || pathList.size() > 0){
                    mOnCommentListener.onSend(content,pathList);
                }
            }
        }else {
            ARouter.getInstance().build("/login/index").navigation();
        }
    }
    /**
     * 初始化RV
     * */
    private void setPictureRv(){
        // 6 dp spacing, converted to pixels for the current screen density.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(DensityUtils.dp2px(getContext(),6),0,1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getContext());
        // A horizontal linear layout keeps all thumbnails in one row that scrolls sideways.
        linearLayoutManager.setOrientation( LinearLayoutManager.HORIZONTAL);
        mAdapter = new PictureAdapter( mPathList);
        mAdapter.setOnItemChildClickListener( new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the add cell's image asks the host for pictures, and a tap on a real
                // picture opens the preview at that position. Positions at or beyond the list size
                // are ignored.
                if (view.getId() == R.id.img){
                    if (position < mPathList.size() && TextUtils.equals(mPathList.get(position),"")){
                        if (mOnCommentListener != null)
                            mOnCommentListener.onAddPicture();
                    }else if (position < mPathList.size() && !TextUtils.equals(mPathList.get(position),"")){
                        showPic(position);
                    }
                }else if (view.getId() == R.id.iv_close){
                    // The close button removes that picture. A full list of nine has no add cell,
                    // so one is appended again; for example, nine pictures, close one, gives eight
                    // pictures plus the add cell.
                    mAdapter.remove(position);
                    if (!mPathList.contains("")){
                        mPathList.add("");
                        mAdapter.replaceData(mPathList);
                    }
                }
            }
        });
        mPictureRv.setLayoutManager( linearLayoutManager);
        mPictureRv.addItemDecoration( gridSpacingItemDecoration);
        mPictureRv.setAdapter( mAdapter);

    }

    /**
     * 查看图片
     * */
    private void showPic(int position){
        // Builds preview items from the real paths only. Because the add cell is last, real
        // pictures sit at the same positions in both lists, so position selects the tapped
        // picture.
        List<PreviewPicBean> picList = new ArrayList<>();
        int count = mPathList.contains("") ? mPathList.size() - 1 : mPathList.size();

        for (int i = 0; i < count; i++) {
            picList.add(new PreviewPicBean(mPathList.get(i)));
        }
        // The view's context must be an Activity for this cast.
        com.previewlibrary.GPreviewBuilder.from((Activity) getContext())
                .setData(picList)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(false)
                .setType(com.previewlibrary.GPreviewBuilder.IndicatorType.Number)
                .start();

    }
    /**
     * 添加图片URL数据
     * */
    public void addPathList(List<String> path){
        if (path != null){
            // Takes off the trailing add cell before appending, then points mPathList at the
            // adapter's own data list so that later edits act on the list that is shown.
            mAdapter.remove(mAdapter.getItemCount() - 1);
            mPathList = mAdapter.getData();
            // Example: three pictures plus two new ones makes 5, not 9, so "" is appended to path,
            // which is the caller's own list, and the strip shows five pictures plus the add cell.
            // Seven plus two makes 9, and no add cell is kept.
            if ((mAdapter.getItemCount() + path.size() != MAX_PICTURE_NUM)) {//未达到9张上传图片，添加空数据，用于显示添加按钮
                path.add("");
            }
            mPathList.addAll(path);
            mAdapter.replaceData(mPathList);
        }
    }
    public int getPathListSize(){
        if (mAdapter == null)
            return 0;
        // Counts real pictures only, subtracting one when the add cell is present; returns 0
        // before the adapter exists.
        return mAdapter.getData().contains("") ? mAdapter.getItemCount() - 1 : mAdapter.getItemCount();
    }
    public void setSendTvEnabled(boolean enabled) {
        mSendTv.setEnabled(enabled);
    }

    public void reset() {
        mContentEt.setText("");
        // Clears and refills mPathList in place and only notifies the adapter, so the adapter must
        // be working on this same list object, as addPathList arranges.
        mPathList.clear();
        mPathList.add("");
        mAdapter.notifyDataSetChanged();
        isShowPic = false;
        mPictureRv.setVisibility(GONE);
        mRvBg.setVisibility(GONE);
    }


    public void setOnCommentListener(OnCommentListener listener){
        mOnCommentListener = listener;
    }

    /**
     * onSend receives the text and the picture paths without the add cell. onAddPicture is
     * expected to pick pictures and pass them to addPathList.
     */
    public interface OnCommentListener {
        void onSend(String content, List<String> path);

        void onAddPicture();
    }

}
