/*
 * Lets the user write text, pick up to nine pictures, upload them and publish a post.
 * selectedPictures feeds the grid and keeps an empty string at the end as the add tile while fewer
 * than nine pictures are chosen; getPictureCount leaves that tile out. The publish button either
 * submits at once or uploads first, and the upload observer calls submitDynamic once every result
 * has arrived. When publishing succeeds, the activity returns result 105 to the fragment that
 * launched it and closes. Picker results come back to onActivityResult under request 101 and are
 * appended before the add tile.
 */
package com.zentetor.zhenxinhua.module_dynamic.publish;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetor.zhenxinhua.common_mvm.upload_picture.UploadPictureViewModel;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.dialog.prohibition_tip.ProhibitionTipDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.bean.PreviewPicBean;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.lib_common.impl.ImageLoaderEngine;
import com.zentetor.zhenxinhua.module_dynamic.R;
import com.zentetor.zhenxinhua.module_dynamic.databinding.DynamicActivityPublishBinding;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发布动态
 *
 */
public class PublishDynamicActivity extends MyBaseVmActivity<BaseViewModel, DynamicActivityPublishBinding> implements BaseQuickAdapter.OnItemChildClickListener {

    private Disposable permissionDisposable;
    /**
     * Picture paths in grid order, with "" as the trailing add tile. After the first picker result
     * it is the adapter's own data list.
     */
    private List<String> selectedPictures = new ArrayList<>(); //选中的图片
    /**
     * Server URLs of the uploaded pictures, kept in the same order as the pictures were sent.
     */
    private List<String> uploadedUrls = new ArrayList<>(); //已上传的图片地址
    private PictureAdapter pictureAdapter;
    /**
     * Counts the upload results received in the current round. It is reset to 0 when a round
     * starts and when it submits.
     */
    private int uploadedCount; //已上传的图片数量
    /**
     * Created on the first upload only, so its live data gets a single observer no matter how
     * often the user taps publish.
     */
    private UploadPictureViewModel uploadViewModel;

    /**
     * A value from the publish view model means the post was accepted. The activity stops the
     * spinner, shows a toast and finishes with result 105, which the launching fragment receives
     * for request 104.
     */
    @Override
    protected void observeViewModel() {
        ((PublishDynamicViewModel) getViewModel()).getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
            @Override
            public void onChanged(@Nullable DataNullBean.DataBean dataBean) {
                hideLoading();
                ToastUtils.getInstance().showToast(getString(R.string.dynamic_publish_success));
                Intent intent = new Intent();
                setResult(105, intent);
                finish();
            }
        });
    }

    /**
     * getViewModel is later cast to PublishDynamicViewModel, and that cast only holds because this
     * method returns that type.
     */
    @Override
    protected BaseViewModel createViewModel() {
        return getPublishViewModel();
    }

    protected PublishDynamicViewModel getPublishViewModel() {
        return ViewModelProviders.of(this).get(PublishDynamicViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_activity_publish;
    }

    /**
     * Seeding the add tile before the grid is built makes the first screen show only the add tile.
     */
    @Override
    protected void initData() {
        selectedPictures.add("");
        initPictureGrid();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setTranslucent(this, 0);
        StatusBarUtils.setLightMode(this);
    }

    @Override
    protected void initListener() {
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is hidden by observeViewModel on success, or by handleState when an
                // error or a ban arrives.
                showLoading();
                if (getPictureCount() == 0) {
                    // Leftover URLs from an earlier failed attempt must not be sent with a post
                    // that has no pictures, so they are cleared; submitDynamic then sends an empty
                    // image string.
                    uploadedUrls.clear();
                    submitDynamic();
                } else {
                    uploadPicturesThenSubmit();
                }
            }
        });
    }

    /**
     * Starts the screen for a result under request 104; observeViewModel answers with result 105.
     */
    public static void launch(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), PublishDynamicActivity.class), 104);
    }

    private void initPictureGrid() {
        // The grid spacing is 10 dp, converted to pixels.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(DensityUtils.dp2px(this, 10.0F), 0, 3, 1);
        pictureAdapter = new PictureAdapter(selectedPictures);
        pictureAdapter.setOnItemChildClickListener(this);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.addItemDecoration(itemDecoration);
        binding.recyclerView.setAdapter(pictureAdapter);
    }

    /**
     * Counts the real pictures only. For example, ["a","b",""] gives 2, and nine paths with no add
     * tile give 9.
     */
    private int getPictureCount() {
        return selectedPictures.contains("") ? selectedPictures.size() - 1 : selectedPictures.size();
    }

    /**
     * 开启图片选择器
     */
    private void requestStoragePermission() {
        // The camera permission is requested along with storage because the picker allows capture.
        // The picker opens only when the emitted result is true. The subscription is stored so
        // onDestroy can dispose of it.
        permissionDisposable = new RxPermissions(PublishDynamicActivity.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openPicker();
                        } else {
                            ToastUtils.getInstance().showToast(getString(R.string.permission_denied_cannot_next_step));
                        }
                    }
                });
    }

    /**
     * 选择图片
     */
    public void openPicker() {
        // Opens the picker for the remaining room, for example five more when four are chosen.
        // Captured photos use the "<package>.fileprovider" authority. Results come back under
        // request 101.
        Matisse.from(PublishDynamicActivity.this)
                .choose(MimeType.ofAll())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(9 - getPictureCount())
                .theme(R.style.Matisse_Dracula)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoaderEngine())
                .forResult(101);
    }

    /**
     * Previews only the real pictures. The add tile is always last, so the tapped position indexes
     * the same entries. A null path becomes an empty preview entry, which keeps the positions
     * aligned.
     */
    private void previewPicture(int position) {
        List<PreviewPicBean> list = new ArrayList<>();
        int pictureCount = selectedPictures.contains("") ? selectedPictures.size() - 1 : selectedPictures.size();
        for (int j = 0; j < pictureCount; j++) {
            if (selectedPictures.get(j) == null) {
                list.add(new PreviewPicBean(""));
                continue;
            }
            list.add(new PreviewPicBean(selectedPictures.get(j)));
        }
        GPreviewBuilder.from(this)
                .setData(list)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    /**
     * Sends the trimmed text and the uploaded URLs joined by commas. For example, ["u1","u2"]
     * gives "u1,u2" and an empty list gives "".
     */
    private void submitDynamic() {
        String desc = binding.contentEdit.getText().toString().trim();
        StringBuilder img = new StringBuilder();
        for (int i = 0; i < uploadedUrls.size(); i++) {
            img.append(uploadedUrls.get(i));
            if (i != uploadedUrls.size() - 1)
                img.append(",");
        }
        ((PublishDynamicViewModel) getViewModel()).publishDynamic(desc, img.toString());
    }

    /**
     * Uploads every real picture, then publishes from inside the observer once every index has
     * reported back.
     */
    private void uploadPicturesThenSubmit() {
        // Each publish attempt starts with a fresh URL list and count.
        uploadedUrls.clear();
        uploadedCount = 0;
        if (uploadViewModel == null) {
            uploadViewModel = obtainViewModel(UploadPictureViewModel.class);
            uploadViewModel.getLiveData().observe(this, new Observer<UploadPictureBean.DataBean>() {
                @Override
                public void onChanged(@Nullable UploadPictureBean.DataBean dataBean) {
                    // Each non-null result is one finished picture that carries its index in the
                    // upload list.
                    if (dataBean != null) {
                        uploadedCount++;
                        // The first result of a round fills the list with one "" per picture, so
                        // results that arrive out of order can be placed by index.
                        if (uploadedUrls.size() == 0) {
                            for (int i = 0; i < getPictureCount(); i++) {
                                uploadedUrls.add("");
                            }
                        }
                        uploadedUrls.set(dataBean.getIndex(), dataBean.getImg_url());
                        // The list size is fixed at the picture count, so this fires when that
                        // many results have arrived. For example, with 3 pictures and results for
                        // indexes 2, 0 and 1, the third result sends "u0,u1,u2".
                        if (uploadedUrls.size() == uploadedCount) {
                            // The counter is reset before submitting so that a later round starts
                            // from zero.
                            uploadedCount = 0;
                            submitDynamic();
                        }
                    }
                }
            });
        }
        // A copy, so the grid keeps its add tile if the publish fails.
        List<String> pictureList = new ArrayList<>(pictureAdapter.getData());
        // Only the last entry is removed, which relies on the add tile always being at the end.
        if (pictureList.contains("")) {
            pictureList.remove(pictureList.size() - 1);
        }
        // Positions in this list are the indexes that the results carry back to uploadedUrls.
        uploadViewModel.uploadPictures(pictureList);
    }

    /**
     * Every state event ends the spinner. A "prohibition" event, which PublishDynamicViewModel
     * posts for server code 500, opens the ban dialog with the server message.
     */
    @Override
    protected void handleState(MessageEvent messageEvent) {
        super.handleState(messageEvent);
        hideLoading();
        switch (messageEvent.getType()) {
            case "prohibition":
                //被禁言
                ProhibitionTipDialog.newInstance().setMessage(messageEvent.getMessage()).show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Appends the picked paths. For example, with 2 pictures plus the tile and 3 picked, the tile
     * is removed, 3 paths are added and the tile goes back to the end, giving 5 pictures. If 7 are
     * picked, the total is 9 and no tile is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            List<String> result = Matisse.obtainPathResult(data);
            if (result != null) {
                // The tile is taken out first so new paths go after the existing pictures and the
                // tile ends up last again.
                if (pictureAdapter.getData().contains("")) {
                    pictureAdapter.remove(pictureAdapter.getItemCount() - 1);
                }
                // From here on selectedPictures is the adapter's list, so later removals through
                // the adapter show up in it.
                selectedPictures = pictureAdapter.getData();
                // The count here excludes the tile, which was just removed.
                if (getPictureCount() + result.size() != 9) {
                    result.add("");
                }
                selectedPictures.addAll(result);
                pictureAdapter.replaceData(selectedPictures);
            }
        }
    }

    /**
     * Tapping the add tile asks for permissions and then opens the picker, and tapping a picture
     * previews it. Close buttons only show on real pictures, which arrive only after
     * onActivityResult has made selectedPictures the adapter's list, so the contains check sees
     * the removal. It re-adds the tile, for example when the count goes from nine to eight.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.img) {
            // The bounds check guards against a position that no longer matches the list.
            if (position < selectedPictures.size() && TextUtils.equals(selectedPictures.get(position), "")) {
                requestStoragePermission();
            } else if (position < selectedPictures.size() && !TextUtils.equals(selectedPictures.get(position), "")) {
                previewPicture(position);
            }
        } else if (view.getId() == R.id.iv_close) {
            pictureAdapter.remove(position);
            if (!selectedPictures.contains("")) {
                selectedPictures.add("");
                pictureAdapter.replaceData(selectedPictures);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending permission result from reaching openPicker on a destroyed
        // activity.
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
            permissionDisposable = null;
        }
    }
}
