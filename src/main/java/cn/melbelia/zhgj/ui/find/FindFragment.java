/*
 * Shows a paged list of articles below a banner of ads, and opens the detail text of either in
 * WebViewActivity. init connects the adapter to mData, and getArticte appends one page to that
 * list per request. num is the page number shared by the request, the pull-down handler (which
 * resets it to 1 after clearing) and the pull-up handler (which advances it). getaddata fills the
 * banner. A tap on a list row or a banner item fetches a detail by id and then opens its title and
 * content.
 */
package cn.melbelia.zhgj.ui.find;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.melbelia.zhgj.R;
import cn.melbelia.zhgj.api.Api;
import cn.melbelia.zhgj.dto.AdInfoDetailDto;
import cn.melbelia.zhgj.dto.AdInfoDto;
import cn.melbelia.zhgj.dto.ArticleDetailDto;
import cn.melbelia.zhgj.dto.ArticleInfoDto;
import cn.melbelia.zhgj.widget.BannerView;

import com.library.activity.BaseActivity;
import com.library.activity.BaseFragment;
import com.library.activity.WebViewActivity;
import com.library.adapter.recyclerview.OnItemListener;
import com.library.http.CallBack;
import com.library.utils.StatusBarUtil2;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
    @BindView(R.id.banner)
    BannerView mBanner;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Page number sent with each list request. It starts at 1, pull-down resets it, pull-up
     * increments it, and a failed later page steps it back.
     */
    private int num = 1;
    /**
     * Rows asked for per page; this stays fixed at 15.
     */
    private int size = 15;
    private List<ArticleInfoDto> mData;
    private FindListAdapter mAdapter;

    @Override
    protected int getViewId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtil2.setLightMode(getActivity());
        mData = new ArrayList<>();
        mAdapter = new FindListAdapter(mData);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View view, int position) {
                // Ignores the tap while the list is empty, for example just after a pull-down has
                // cleared it and before the new page arrives.
                if (mData != null && mData.size() > 0) {
                    String id = mData.get(position).getId();
                    getArticteDetail(id);
                }

            }
        });
        // The banner and the first article page are requested one after the other without waiting,
        // so their responses may arrive in either order.
        getaddata();
        num = 1;
        getArticte();
        refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // The list is cleared before the request so that the new page 1 replaces the old
                // rows instead of being appended after them. Notifying at once keeps the
                // RecyclerView from showing rows that are gone.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                num = 1;
                getArticte();
            }

            @Override
            public void onPullUpToRefresh() {
                // num is advanced before the request so that the next page is asked for. For
                // example, once pages 1 and 2 are shown, num becomes 3.
                num++;
              getArticte();
            }
        });

    }

    /**
     * Fetches one article by id and opens its title and content in WebViewActivity, which requires
     * the host activity to be a BaseActivity. A null response does nothing, and no loading
     * indicator is shown for this call.
     */
    private void getArticteDetail(String id) {
        Api.FIND_API.getarticleDetail(id).enqueue(new CallBack<ArticleDetailDto>() {
            @Override
            public void success(ArticleDetailDto response) {
                if (response != null) {
                    String content = response.getContent();
                    String title = response.getTitle();
                    WebViewActivity.startActivity((BaseActivity) getActivity(), title, null, content,false);
                }
            }

            @Override
            public void fail(String code, String errorMsg) {
              showErrorMsg(code,errorMsg);
            }
        });
    }

    /**
     * Requests page num with size rows and appends whatever comes back to mData, so a caller
     * starting over from page 1 must clear mData first. A null or empty page leaves the list
     * unchanged; after a pull-up this is how the end of the data shows.
     */
    private void getArticte() {
        showLoading();
        Api.FIND_API.getarticleList(num,size).enqueue(new CallBack<List<ArticleInfoDto>>() {
            @Override
            public void success(List<ArticleInfoDto> response) {
                    dismissLoading();
                // Stops the pull-down or pull-up animation. The null check covers the view field
                // being unset when the callback runs.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if(response!=null&&response.size()>0){
                    mData.addAll(response);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A failed pull-up page is asked for again on the next pull-up.
                if (num > 1) {
                    // num never drops below 1. For example, a failed page 3 sets num back to 2, so
                    // the next pull-up asks for page 3 again.
                    num--;
                }
                showErrorMsg(code,errorMsg);
            }
        });
    }

    /**
     * Loads the ads into the banner. A non-empty list shows the banner with each ad's image URL in
     * list order, an empty list hides it, and a null response leaves it as it was.
     */
    private void getaddata() {
        showLoading();
        Api.FIND_API.getadList().enqueue(new CallBack<List<AdInfoDto>>() {
            @Override
            public void success(List<AdInfoDto> response) {
                dismissLoading();
                if (response != null) {
                    if (response != null && response.size() > 0) {
                        mBanner.setVisibility(View.VISIBLE);
                        List<String> bannerlist = new ArrayList<>();
                        for (int i = 0;i<response.size();i++){
                            String image = response.get(i).getImage();
                            bannerlist.add(image);
                        }
                        mBanner.setViewUrls(bannerlist);
                        // The listener keeps this response list, so banner position i maps to the
                        // ad at index i. Each tap fetches that ad's detail and opens it the same
                        // way as an article.
                        mBanner.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                AdInfoDto adInfoDto = response.get(position);
                                String id = adInfoDto.getId();
                                Api.FIND_API.getadDetail(id).enqueue(new CallBack<AdInfoDetailDto>() {
                                    @Override
                                    public void success(AdInfoDetailDto response) {
                                        if (response != null) {
                                            String content = response.getContent();
                                            String title = response.getTitle();
                                            WebViewActivity.startActivity((BaseActivity) getActivity(), title, null, content, false);
                                        }
                                    }

                                    @Override
                                    public void fail(String code, String errorMsg) {
                                        showErrorMsg(code,errorMsg);
                                    }
                                });
                            }
                        });
                    }else{
                        mBanner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void fail(String code, String errorMsg) {
                dismissLoading();
                showErrorMsg(code,errorMsg);
            }
        });

    }

    @Override
    protected void firstInit(Bundle savedInstanceState) {

    }

}
