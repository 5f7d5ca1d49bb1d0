/*
 * Collects a feedback type, a text and up to three pictures, then sends them to the server. The
 * picture grid is backed by pictures, whose last entry is an empty-string placeholder drawn as the
 * add tile while fewer than three pictures are chosen. On submit, a form without pictures goes
 * straight to FeedbackViewModel. Otherwise UploadPictureViewModel uploads the paths first, its
 * results fill uploadedUrls in picture order, and the feedback is sent with the URLs joined by
 * commas only once every slot has been counted. A successful submit shows a toast and closes the
 * screen.
 */
package com.zentetor.zhenxinhua.feedback;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetor.zhenxinhua.common_mvm.upload_picture.UploadPictureViewModel;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.bean.PreviewPicBean;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.lib_common.impl.ImageLoaderEngine;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityFeedbackBinding;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends MyBaseVmActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Created on the first upload and scoped to this activity, so its LiveData observer is
     * registered only once however often the user submits.
     */
    private UploadPictureViewModel uploadViewModel;
    private PictureAdapter pictureAdapter;
    /**
     * Kept so onDestroy can dispose of the permission request.
     */
    private Disposable permissionDisposable;

    private List<String> pictures = new ArrayList<>();
    /**
     * Server URLs of the uploaded pictures, one slot per picture, in the order the paths were
     * sent.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * 0 means no type has been chosen yet, and submit refuses it; the three type rows set it to 1,
     * 2 or 3.
     */
    private int selectedType; //选中反馈意见类型
    /**
     * Counts upload results in the current batch. It is reset to 0 when a batch starts and once it
     * completes.
     */
    private int uploadedCount; //图片已上传数量

    @Override
    protected BaseViewModel createViewModel() {
        return getFeedbackViewModel();
    }

    /**
     * createViewModel returns this, so a subclass can hand back its own FeedbackViewModel.
     */
    protected FeedbackViewModel getFeedbackViewModel() {
        return (FeedbackViewModel) obtainViewModel(FeedbackViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        //监听 - 提交意见反馈
        ((FeedbackViewModel) getViewModel()).getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
            @Override
            public void onChanged(@Nullable DataNullBean.DataBean dataBean) {
                //显示成功样式
                ToastUtils.getInstance().showToast("提交意见反馈成功");
                // Any emitted value, null included, counts as success, because FeedbackViewModel
                // sets its liveData only in onSuccess.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_feedback;
    }

    @Override
    protected void initData() {
        //列表末尾默认显示加号图片
        pictures.add("");
        // The placeholder has to be in the list before the adapter is built on it, so the grid
        // opens with a single add tile.
        initRecyclerView();
    }

    private void initRecyclerView() {
        //反馈意见上传图片列表分割线
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(DensityUtils.dp2px(this, 6.0F), 0, 1);

        //反馈意见上传图片列表Adapter
        pictureAdapter = new PictureAdapter(pictures);
        pictureAdapter.setOnItemChildClickListener(this);

        //反馈意见上传图片列表LayoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        ((PersonActivityFeedbackBinding) binding).rvPicture.setLayoutManager(gridLayoutManager);
        ((PersonActivityFeedbackBinding) binding).rvPicture.addItemDecoration(gridSpacingItemDecoration);
        ((PersonActivityFeedbackBinding) binding).rvPicture.setAdapter(pictureAdapter);
    }

    @Override
    protected void initListener() {
        //后退键 - 关闭当前页
        ((PersonActivityFeedbackBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //选择反馈意见类型 - 1
        ((PersonActivityFeedbackBinding) binding).layoutTypeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 1;
                updateTypeSelection();
            }
        });

        //选择反馈意见类型 - 2
        ((PersonActivityFeedbackBinding) binding).layoutTypeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 2;
                updateTypeSelection();
            }
        });

        //选择反馈意见类型 - 3
        ((PersonActivityFeedbackBinding) binding).layoutTypeThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = 3;
                updateTypeSelection();
            }
        });

        //提交意见反馈
        ((PersonActivityFeedbackBinding) binding).btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测有无选择反馈意见类型
                if (selectedType == 0) {
                    //显示错误提示
                    ToastUtils.getInstance().showToast(getString(R.string.person_feedback_select_type));
                    return;
                }

                //检测有无输入反馈意见内容
                if (TextUtils.isEmpty(((PersonActivityFeedbackBinding) binding).etContent.getText().toString())) {
                    //显示错误提示
                    ToastUtils.getInstance().showToast(getString(R.string.person_feedback_input_content));
                    return;
                }

                //检测有无添加图片
                if (getPictureCount() == 0) {
                    //无图反馈，直接反馈意见
                    submitFeedback();
                } else {
                    //先上传图片再反馈意见
                    showLoading();
                    // The feedback itself is sent later, from the upload observer, once every
                    // picture has a URL.
                    uploadPictures();
                }
            }
        });
    }

    //选择反馈意见类型
    private void updateTypeSelection() {
        //更新反馈意见类型勾选
        ((PersonActivityFeedbackBinding) binding).ivTypeOne.setImageResource(R.mipmap.person_select_no);
        ((PersonActivityFeedbackBinding) binding).ivTypeTwo.setImageResource(R.mipmap.person_select_no);
        ((PersonActivityFeedbackBinding) binding).ivTypeThree.setImageResource(R.mipmap.person_select_no);
        // All three marks are cleared above first, so exactly one is checked for a value of 1 to
        // 3, and none for any other value.
        switch (selectedType) {
            case 1:
                ((PersonActivityFeedbackBinding) binding).ivTypeOne.setImageResource(R.mipmap.person_select);
                break;
            case 2:
                ((PersonActivityFeedbackBinding) binding).ivTypeTwo.setImageResource(R.mipmap.person_select);
                break;
            case 3:
                ((PersonActivityFeedbackBinding) binding).ivTypeThree.setImageResource(R.mipmap.person_select);
                break;
        }
    }

    //上传反馈图片
    private void uploadPictures() {
        //清空已上传的图片路径
        uploadedUrls.clear();
        uploadedCount = 0;

        //监听 - 上传图片
        if (uploadViewModel == null) {
            uploadViewModel = ViewModelProviders.of(this).get(UploadPictureViewModel.class);
            uploadViewModel.getLiveData().observe(this, new Observer<UploadPictureBean.DataBean>() {
                @Override
                public void onChanged(@Nullable UploadPictureBean.DataBean dataBean) {
                    // A null result is neither counted nor stored.
                    if (dataBean != null) {
                        //计数图片上传完毕
                        uploadedCount++;

                        //记录已上传的图片地址
                        if (uploadedUrls.size() == 0)
                            for (int i = 0; i < getPictureCount(); i++)
                                uploadedUrls.add("");
                        // Results may arrive in any order, and writing at the index each result
                        // carries keeps the URLs in picture order. Example with three pictures:
                        // the first result builds three empty slots, results at 2, 0 and 1 fill
                        // them, and on the third uploadedCount equals the size, 3, so the feedback
                        // is sent.
                        uploadedUrls.set(dataBean.getIndex(), dataBean.getImg_url());

                        //当组图全部上传成功，开始执行下一步
                        if (uploadedUrls.size() == uploadedCount) {
                            uploadedCount = 0;

                            //提交意见反馈
                            submitFeedback();
                        }
                    }
                }
            });
        }

        //开始上传多张图片
        List<String> paths = new ArrayList<>(pictureAdapter.getData());
        // The add tile is always last, so dropping the last element of this copy leaves only
        // real picture paths; the grid keeps its tile.
        if (paths.contains(""))
            paths.remove(paths.size() - 1);
        uploadViewModel.uploadPictures(paths);
    }

    /**
     * Sends selectedType, the trimmed text and joinUploadedUrls(); the no-picture path reaches
     * this directly, without going through uploadPictures.
     */
    private void submitFeedback() {
        //开启进度条
        showLoading();

        //获取用户输入
        String feedbackContent = ((PersonActivityFeedbackBinding) binding).etContent.getText().toString().trim();

        //提交意见反馈至服务器
        ((FeedbackViewModel) viewModel).submitFeedback(selectedType, feedbackContent, joinUploadedUrls());
    }

    //获取上传完毕的图片路径
    private String joinUploadedUrls() {
        StringBuilder tempURL = new StringBuilder("");
        // Joins the URLs with commas and no trailing separator: [a, b, c] becomes "a,b,c".
        for (int i = 0; i < uploadedUrls.size(); i++) {
            tempURL.append(uploadedUrls.get(i));
            if (i != uploadedUrls.size() - 1)
                tempURL.append(",");
        }
        return tempURL.toString();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // PictureAdapter registers clicks on both child views, and the view id decides between
        // adding or previewing and deleting.
        if (view.getId() == R.id.img) {
            // The placeholder tile opens the picker after the permission check, and a real picture
            // opens the preview at its position; positions outside the list do nothing.
            if (position < pictures.size() && TextUtils.equals(pictures.get(position), "")) {
                //添加图片
                requestPermissions();
            } else if (position < pictures.size() && !TextUtils.equals(pictures.get(position), "")) {
                //预览图片
                openPreview(position);
            }
        } else if (view.getId() == R.id.iv_close) {
            //删除图片
            pictureAdapter.remove(position);

            //列表中没有加号按钮时显示加号按钮
            if (!pictures.contains("")) {
                // A full grid of three has no placeholder, so deleting one picture brings the add
                // tile back at the end.
                pictures.add("");
                pictureAdapter.replaceData(pictures);
            }
        }
    }

    //照片预览
    private void openPreview(int position) {
        List pictureList = new ArrayList<>();
        // The placeholder is always last, so leaving it out keeps each preview index equal to its
        // grid position.
        int size = pictures.contains("") ? pictures.size() - 1 : pictures.size();
        for (int i = 0; i < size; i++)
            pictureList.add(new PreviewPicBean(pictures.get(i)));

        com.previewlibrary.GPreviewBuilder.from(this)
                .setData(pictureList)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(false)
                .setType(com.previewlibrary.GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    //获取有效图片数量
    private int getPictureCount() {
        // Counts real pictures only: [a, b, ""] gives 2, and a full [a, b, c] gives 3.
        return pictures.contains("") ? pictures.size() - 1 : pictures.size();
    }

    /*
     * 检测权限通过，打开相册
     */
    private void requestPermissions() {
        //权限动态申请
        permissionDisposable = new RxPermissions(this).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // RxPermissions' request emits true only when both the storage read and camera
                // permissions are granted.
                if (aBoolean) {
                    openPicker();
                } else {
                    ToastUtils.getInstance().showToast(getString(R.string.permission_denied_cannot_next_step));
                }
            }
        });
    }

    /*
     * 打开相册，选择图片
     */
    public void openPicker() {
        // Request code 101 ties this call to onActivityResult. maxSelectable keeps the total at
        // three or fewer: with one picture already chosen, at most two more can be picked.
        Matisse.from(this).choose(MimeType.ofImage()).countable(true).capture(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(3 - getPictureCount()) //图片张数限制
                .theme(R.style.Matisse_Dracula) //Dracula
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)) //图库列表图片大小
                .restrictOrientation(-1)
                .thumbnailScale(0.85F)
                .imageEngine(new ImageLoaderEngine()) //加载框架对接的engine
                .forResult(101);
    }

    //在ON_DESTROY释放对象
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //废止订阅，回收内存
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            // Disposing ends the permission subscription, so its callback cannot open the picker
            // after the activity is gone.
            permissionDisposable.dispose();
            permissionDisposable = null;
        }
    }

    /**
     * onActivityResult时将选择的图片显示到列表上
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's request code, and only when the user confirmed a choice.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Matisse returns the chosen file paths from the result intent.
            List<String> pathList = Matisse.obtainPathResult(data);
            if (pathList != null) {
                //移除末尾加号图片
                if (pictureAdapter.getData().contains(""))
                    pictureAdapter.remove(pictureAdapter.getItemCount() - 1);

                //获取当前图片列表
                pictures = pictureAdapter.getData();

                //图片总数没有达到3的时候，在列表末尾显示加号图片
                if (getPictureCount() + pathList.size() != 3) {
                    // Example: with a grid of [a, ""] and two new paths, the placeholder is
                    // removed and 1 + 2 = 3, so no tile is added and the grid becomes [a, b, c];
                    // with one new path, 1 + 1 = 2, and the grid becomes [a, b, ""].
                    pathList.add("");
                }

                //合并添加的图片
                pictures.addAll(pathList);
                pictureAdapter.replaceData(pictures);
            }
        }
    }
}
