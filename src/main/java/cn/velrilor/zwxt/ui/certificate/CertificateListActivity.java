/*
 * Shows the signed-in user's certificates as a paged list and lets the user open one as an image.
 * onCreate builds the views, wires pull-to-refresh, load-more and item clicks, then requests page
 * 1. Every page request goes through loadData, using the inherited currentPage counter shared by
 * the refresh and load-more paths, and hands the result to the inherited loadMore or loadError
 * helpers. Tapping a row stores it in beanLook and shows a one-entry bottom sheet; choosing that
 * entry fetches the certificate, writes it to a PNG file and opens the image preview screen.
 */
package cn.velrilor.zwxt.ui.certificate;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.CertificatesBean;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;
import cn.velrilor.zwxt.entity.PhotoInfos;
import cn.velrilor.zwxt.ui.images.ImagesPreviewActivity;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FileUtils;
import cn.velrilor.zwxt.utils.ImageUtils;
import cn.velrilor.zwxt.view.ActionButtomSheet;
import cn.velrilor.zwxt.view.PtrClassicRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CertificateListActivity extends TitleBaseActivity {

    private ActionButtomSheet actionSheet;
    private List<ButtomSheetEntity> buttomSheetEntities = new ArrayList<>();
    private PtrClassicRefreshLayout ptrFrame;
    private RecyclerView recyclerView;
    private CertificateListAdapter mCertificateListAdapter;
    /**
     * Last tapped row, read later by the bottom sheet's listener, because that sheet and its
     * listener are created once and then reused.
     */
    private CertificatesBean.ListBean beanLook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_list);
        initViews();
        initListener();

        // Page 1 is requested right away; pull-to-refresh later runs this same path.
        queryFirstPage();
    }

    @Override
    protected void initViews() {
        // getExtras() returns null when the Intent carries no extras, so the launching Intent must
        // supply extras holding "title".
        String title = getIntent().getExtras().getString("title");
        setHeaderTitle(title);

        ptrFrame = (PtrClassicRefreshLayout) this.findViewById(R.id.ptrFrame);
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView);

        mCertificateListAdapter = new CertificateListAdapter();
        recyclerView.setAdapter(mCertificateListAdapter);

        // Clearing first keeps the sheet at exactly one entry, code 1001, even if initViews runs
        // again.
        buttomSheetEntities.clear();
        buttomSheetEntities.add(new ButtomSheetEntity(1001, "查看", "#4E8CEE"));
    }

    @Override
    protected void initListener() {
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when the list is scrolled to its top, as judged by the
                // pull-to-refresh library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryFirstPage();
            }
        });

        mCertificateListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                queryNextPage();
            }
        }, recyclerView);

        mCertificateListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CertificatesBean.ListBean bean = (CertificatesBean.ListBean) adapter.getItem(position);
                lookFile(bean);
            }
        });
    }

    /**
     * 开始加载
     */
    public void queryFirstPage() {
        // Resetting the counter makes a refresh restart paging from the first page.
        currentPage = 1;
        loadData();
    }

    public void queryNextPage() {
        // The counter moves before the request, so after page 1 the first load-more asks for page
        // 2.
        currentPage++;
        loadData();
    }

    private void loadData() {
        HttpParams httpParams = new HttpParams();
        // Both values go into the JSON body, for example the configured page size and currentPage
        // 2 for the second page.
        httpParams.put("pageSize", Constants.pageSize);
        httpParams.put("currentPage", currentPage);
        HttpManager.post(HttpApi.getMyCertificatesList).upJson(httpParams).execute(new ProgressDialogCallBack<CertificatesBean>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                // The base callback's own error handling runs before the list's refresh and
                // load-more state is handled.
                super.onError(e);
                loadError(ptrFrame, mCertificateListAdapter, e);
            }

            @Override
            public void onSuccess(CertificatesBean certificatesBean) {
                // Only the list inside the response reaches the adapter.
                loadMore(ptrFrame, recyclerView, mCertificateListAdapter, certificatesBean.getList());
            }
        });
    }

    /**
     * Fetches one certificate by licence number; the success payload's toString() is decoded as
     * base64 into a PNG named by the current time in milliseconds under FileUtils.getFileDir(), so
     * repeated views create new files.
     */
    private void getMyCertificates(String licenseNo) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("licenseNo", licenseNo);

        HttpManager.post(HttpApi.getMyCertificates).upJson(httpParams).execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                String path = FileUtils.getFileDir() + File.separator + System.currentTimeMillis() + ".png";
                String base64Path = ImageUtils.base64ToFile(obj.toString(), path);
                // base64ToFile reports failure with null; the user then gets a toast and no
                // preview opens.
                if (base64Path == null) {
                    toast("证照转换失败");
                } else {
                    // The preview screen takes a list of photos; here it holds one entry, and the
                    // Serializable cast works because ArrayList is Serializable.
                    List<PhotoInfos> photos = new ArrayList<>();//图片信息
                    photos.clear();
                    photos.add(new PhotoInfos(base64Path));

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photos", (Serializable) photos);
                    launchActivity(ImagesPreviewActivity.class, bundle);
                }
            }
        });
    }

    public void lookFile(CertificatesBean.ListBean bean) {
        this.beanLook = bean;

        // The sheet is built on the first tap only; its listener reads beanLook rather than
        // capturing bean, so later taps act on the row just tapped.
        if (actionSheet == null) {
            actionSheet = new ActionButtomSheet(this, false);//new ButtomSheet
            actionSheet.setEntityList(buttomSheetEntities, new BaseQuickAdapter.OnItemClickListener() {//item的数据、item点击
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Closing the sheet before acting keeps it from staying open while the request
                    // runs.
                    actionSheet.dismiss();
                    ButtomSheetEntity obj = (ButtomSheetEntity) adapter.getItem(position);
                    // Only code 1001 is handled; any other code does nothing.
                    switch (obj.getCode()) {
                        case 1001://查看证照
                            getMyCertificates(beanLook.getLicenseNo());
                            break;
                    }
                }
            });
        }
        actionSheet.show();
    }
}
