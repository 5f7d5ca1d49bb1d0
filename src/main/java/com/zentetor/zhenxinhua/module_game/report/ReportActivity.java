/*
 * Runs the report screen: choose reported users, attach one to three picture files, write a
 * description and submit. Submit uploads the pictures through UploadPictureViewModel, collects the
 * returned URLs by index and, once every URL is in, sends the report through ReportViewModel. The
 * posted result opens a dialog that closes the activity when dismissed. pictureUris, backed by the
 * picture adapter, holds the chosen paths plus a trailing empty string as the add slot while fewer
 * than three are chosen. A reportId extra, which start never puts, replaces the user grid with a
 * fixed target.
 */
package com.zentetor.zhenxinhua.module_game.report;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zentetor.zhenxinhua.common_mvm.report.ReportViewModel;
import com.zentetor.zhenxinhua.common_mvm.upload_picture.UploadPictureViewModel;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.dialog.LoadingDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.bean.PreviewPicBean;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.lib_common.impl.ImageLoaderEngine;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.ReportBinding;
import com.zentetor.zhenxinhua.module_game.bean.ReportUserBean;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏举报
 */
@Route(path = "/report/activity")
public class ReportActivity extends MyBaseVmActivity<ReportViewModel, ReportBinding> implements BaseQuickAdapter.OnItemChildClickListener {

    private NameAdapter nameAdapter;
    private PictureAdapter pictureAdapter;
    private List<ReportUserBean> reportUsers;
    private String reportTypeId;
    /**
     * Paths behind the picture grid; while fewer than three pictures are chosen, the last entry is
     * an empty string marking the add slot.
     */
    private List<String> pictureUris = new ArrayList<>();

    private UploadPictureViewModel uploadViewModel;
    /**
     * Read only from an intent extra that start does not put; when it is present it is sent as the
     * reported id and the name grid is never built.
     */
    private String reportId;


    /**
     * @param reportUsers 举报用户
     */
    public static void start(Activity activity, String reportTypeId, String reportTypeName, List<ReportUserBean> reportUsers) {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("reportTypeId", reportTypeId);
        intent.putExtra("reportType", reportTypeName);
        // The cast needs the runtime list to implement Serializable, such as an ArrayList; any
        // other list type throws here.
        intent.putExtra("reportName", (Serializable) reportUsers);
        activity.startActivity(intent);
    }

    @Override
    protected ReportViewModel createViewModel() {
        return ViewModelProviders.of(this).get(ReportViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        // Any value posted, including null, is shown as success.
        getCurrentViewModel().getResultData().observe(this, new Observer<DataNullBean.DataBean>() {
            @Override
            public void onChanged(@Nullable DataNullBean.DataBean dataBean) {
                showResultDialog(true, getString(R.string.report_success));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_activity_report;
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            String activityTitle = getIntent().getStringExtra("reportType");
            binding.tvReportType.setText(activityTitle);
            reportTypeId = getIntent().getStringExtra("reportTypeId");
            reportId = getIntent().getStringExtra("reportId");
            // With no reportId, the users passed through start fill a selectable name grid.
            if (TextUtils.isEmpty(reportId)) {
                reportUsers = (List<ReportUserBean>) getIntent().getSerializableExtra("reportName");
                initNameGrid();
            } else {
                // the reported target is fixed: hide the user selection
                binding.selectUserTitle.setVisibility(View.GONE);
                binding.selectUserLayout.setVisibility(View.GONE);
                binding.rvName.setVisibility(View.GONE);
                binding.selectUserLine.setVisibility(View.GONE);
            }
        }

        // Seeds the grid with only the add slot, so the evidence label starts at 0.
        pictureUris.add("");
        initPictureGrid();
        binding.tvPictureEvidence.setText(String.format(getString(R.string.game_picture_evidence), getPictureCount()));
    }

    @Override
    protected void initListener() {
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only real pictures count, so a grid holding just the add slot blocks submit.
                if (getPictureCount() == 0) {
                    ToastUtils.getInstance().showToast(getString(R.string.game_please_upload_picture_evidence));
                } else {
                    showLoading();
                    // The loading state covers both the upload and the report submit that follows
                    // it.
                    uploadPictures();
                }
            }
        });
    }

    private LoadingDialog resultDialog;

    private void showResultDialog(boolean isSuccess, String msg) {
        if (resultDialog == null) {
            resultDialog = new LoadingDialog(this);
        }
        // The listener is set on each call and finishes the activity whenever the dialog is
        // dismissed; isSuccess only decides whether the dialog can be cancelled.
        resultDialog.setOnDismissListener(new LoadingDialog.DismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        resultDialog.setCancelable(isSuccess);
        resultDialog.setMessage(msg);
        resultDialog.show();
    }

    private void initPictureGrid() {
        int space = DensityUtils.dpToPx(this, 6);
        // Five columns with 6 dp spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(space, 0, 1);

        pictureAdapter = new PictureAdapter(pictureUris);
        pictureAdapter.setOnItemChildClickListener(this);

        binding.rvPicture.setLayoutManager(layoutManager);
        binding.rvPicture.addItemDecoration(decoration);
        binding.rvPicture.setAdapter(pictureAdapter);
    }

    private List<Integer> selectedPositions = new ArrayList<>();

    private void initNameGrid() {

        int space = DensityUtils.dpToPx(this, 17);
        // Three columns with 17 dp spacing.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(space, 0, 1);
        nameAdapter = new NameAdapter(reportUsers);
        nameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This list is toggled together with the adapter's own list; it is the one
                // getReportUserIds reads at submit.
                if (selectedPositions.contains(position)) {
                    // The index found with indexOf is removed, so the value itself is never
                    // mistaken for an index.
                    selectedPositions.remove(selectedPositions.indexOf(Integer.valueOf(position)));
                    nameAdapter.deselectItem(position, binding.rvName);
                } else {
                    selectedPositions.add(position);
                    nameAdapter.selectItem(position, binding.rvName);
                }
            }
        });
        binding.rvName.setLayoutManager(layoutManager);
        binding.rvName.addItemDecoration(decoration);
        binding.rvName.setAdapter(nameAdapter);

    }

    private int getPictureCount() {
        // The add slot is not a picture: ["a", "b", ""] gives 2, ["a", "b", "c"] gives 3.
        return pictureUris.contains("") ? pictureUris.size() - 1 : pictureUris.size();
    }

    private Disposable permissionDisposable;

    private void requestStoragePermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        // RxPermissions emits one Boolean that is true only when both storage read and camera are
        // granted.
        permissionDisposable = rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean hasPermission) throws Exception {
                        if (hasPermission) {
                            //拍照或相册
                            openPicker();
                        } else {
                            ToastUtils.getInstance().showToast(getString(R.string.permission_denied_cannot_next_step));
                        }
                    }
                });
    }

    public void openPicker() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".fileprovider"))
                .maxSelectable(3 - getPictureCount()/*最多可选图片数*/)
                .theme(R.style.Matisse_Dracula)
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoaderEngine())
                .forResult(101);
    }

    private void previewPicture(int position) {

        List<PreviewPicBean> previewPicBeens = new ArrayList<>();
        // Only real pictures are previewed; the add slot sits at the end, so position indexes this
        // list directly.
        int count = pictureUris.contains("") ? pictureUris.size() - 1 : pictureUris.size();
        for (int i = 0; i < count; i++) {
            previewPicBeens.add(new PreviewPicBean(pictureUris.get(i)));
        }
        com.previewlibrary.GPreviewBuilder.from(this)
                .setData(previewPicBeens)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setDrag(false)
                .setType(com.previewlibrary.GPreviewBuilder.IndicatorType.Number)
                .start();

    }


    private void submitReport() {
        String reportContent = binding.etContent.getText().toString().trim();
        // Called from the upload observer once every URL has arrived; the target type sent is the
        // literal "user".
        viewModel.submitReport(getReportUserIds(), reportTypeId, "user", reportContent, joinUploadedUrls());
    }


    /**
     * Joins URLs in their stored order with commas: ["u1", "u2"] gives "u1,u2", and an empty list
     * gives an empty string.
     */
    private String joinUploadedUrls() {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < uploadedUrls.size(); i++) {
            sb.append(uploadedUrls.get(i));
            if (i != uploadedUrls.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Without reportId, each selected position maps to that user's id in click order, so
     * selections [2, 0] give "id2,id0"; positions past the list or null users are skipped.
     */
    private String getReportUserIds() {
        StringBuilder sb = new StringBuilder("");
        if (TextUtils.isEmpty(reportId)) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                int position = selectedPositions.get(i);
                if (reportUsers.size() <= position || reportUsers.get(position) == null) {
                    continue;
                }
                sb.append(reportUsers.get(position).getUserId());
                if (i != selectedPositions.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        } else {
            return reportId;
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.img) {
            // Tapping the add slot asks for permissions and then opens the picker; tapping a real
            // picture previews it from that index.
            if (position < pictureUris.size() && TextUtils.equals(pictureUris.get(position), "")) {
                requestStoragePermission();
            } else if (position < pictureUris.size() && !TextUtils.equals(pictureUris.get(position), "")) {
                previewPicture(position);
            }
        } else if (view.getId() == R.id.iv_close) {
            pictureAdapter.remove(position);
            // A full grid of three has no add slot, so one is appended after a removal: ["a", "b",
            // "c"] minus "b" becomes ["a", "c", ""].
            if (!pictureUris.contains("")) {
                pictureUris.add("");
                pictureAdapter.replaceData(pictureUris);
            }
            binding.tvPictureEvidence.setText(String.format(getString(R.string.game_picture_evidence), getPictureCount()));
        }

    }

    /**
     * Number of upload results received for the current submit, compared against the size of
     * uploadedUrls.
     */
    private int uploadedCount;
    //上传的结果
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * 上传图片
     */
    private void uploadPictures() {
        // Cleared so that URLs and counts from an earlier submit do not mix with this one.
        uploadedUrls.clear();
        uploadedCount = 0;
        // The view model and its observer are created once; later submits reuse that observer,
        // which is why the counters are reset above.
        if (uploadViewModel == null) {
            uploadViewModel = ViewModelProviders.of(this).get(UploadPictureViewModel.class);
            uploadViewModel.getResultData().observe(this, new Observer<UploadPictureBean.DataBean>() {
                @Override
                public void onChanged(@Nullable UploadPictureBean.DataBean dataBean) {
                    if (dataBean != null) {
                        uploadedCount++;
                        // The first result sizes the list to the picture count with empty entries,
                        // so each URL can be stored at its index in whatever order results arrive.
                        if (uploadedUrls.size() == 0) {
                            for (int i = 0; i < getPictureCount(); i++) {
                                uploadedUrls.add("");
                            }
                        }
                        uploadedUrls.set(dataBean.getIndex(), dataBean.getImg_url());
                        // All uploads are in once the count equals the number of slots: with three
                        // pictures, the third result calls submitReport.
                        if (uploadedUrls.size() == uploadedCount) {
                            uploadedCount = 0;
                            submitReport();
                        }
                    }
                }
            });
        }
        // A copy of the adapter data is taken, and the add slot, which is last, is dropped so only
        // real paths are uploaded.
        List<String> pictures = new ArrayList<>(pictureAdapter.getData());
        if (pictures.contains("")) {
            pictures.remove(pictures.size() - 1);
        }
        uploadViewModel.uploadPictures(pictures);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code passed by openPicker.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            List<String> uris = Matisse.obtainPathResult(data);

            if (uris != null) {
                // The add slot is removed first so the new paths are appended after the existing
                // pictures rather than after the slot.
                if (pictureAdapter.getData().contains("")) {
                    pictureAdapter.remove(pictureAdapter.getItemCount() - 1);
                }
                // pictureUris now refers to the adapter's own list, so the count and later edits
                // read the same data the grid shows.
                pictureUris = pictureAdapter.getData();
                // With the slot gone the count equals the list size; a new add slot is appended
                // unless the total reaches three: 1 existing plus 2 picked gives 3, so no slot,
                // while 1 plus 1 gives 2 and a slot.
                boolean canAddMoreItem = (uris.size() + getPictureCount()) != 3;
                if (canAddMoreItem) {
                    //add the placeholder item for adding pictures
                    uris.add("");
                }
                pictureUris.addAll(uris);
                pictureAdapter.replaceData(pictureUris);
                binding.tvPictureEvidence.setText(String.format(getString(R.string.game_picture_evidence), getPictureCount()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing keeps a late permission result from opening the picker after the activity is
        // destroyed.
        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
            permissionDisposable = null;
        }
    }
}
