/*
 * Runs a paged user search. The search button, pull-down refresh and load-more all call doRequest
 * with the keyword and a 1-based page, and each reply is appended to the beans list that
 * SearchAdapter shows directly. The fields page, pageCount, isLoading and isMore are shared
 * between these handlers and the HTTP callbacks. doRequest sets isLoading, and only onRefresh
 * clears it; both callbacks call onRefresh, so a new search, refresh or load-more is ignored while
 * a request is outstanding. Tapping a row opens UserDataActivity for that user's id.
 */
package com.android.scrawkingdom.found.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.android.scrawkingdom.me.UserDataActivity;
import com.android.scrawkingdom.widget.pulldownlist.LoadingHelper;
import com.android.scrawkingdom.widget.pulldownlist.LoadingListener;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/** 搜索用户的Activity */
public class SearchActivity extends Activity implements LoadingListener {

    private PullDownRefreshView mPullRefreshListView;
    
    private LoadingHelper loadingHelper;
    
    /**
     * Result rows for the current keyword. The same list object is handed to SearchAdapter, so
     * clearing or appending here changes what the list shows once notifyDataSetChanged runs.
     */
    private ArrayList<SearchResultBean> beans = new ArrayList<SearchResultBean>();
    
    private Button backBtn;
    
    private Button searchBtn;
    
    private EditText searchTxt;
    
    private SearchAdapter adapter;
    
    /**
     * 1-based number of the page most recently requested. reset sets it to 1, and a load-more
     * raises it before sending.
     */
    private int page = 1;
    
    /**
     * Number of pages from the last parsed reply: totaluser divided by onepageshow, rounded up. It
     * stays 0 until a reply parses.
     */
    public int pageCount;
    
    /**
     * Trimmed text of the last non-empty search; refresh and load-more reuse it.
     */
    private String keyword;
    
    /**
     * True from doRequest until onRefresh; the handlers check it so that only one request runs at
     * a time.
     */
    private boolean isLoading = false;
    
    /**
     * Set once a load-more has been sent and cleared by reset. Only then does reaching the last
     * page show the finished toast.
     */
    private boolean isMore = false;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.found_search);
        initView();
    }
    
    /**
     * 初始化View
     * 
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.left_btn);
        searchBtn = (Button) findViewById(R.id.right_btn);
        searchTxt = (EditText) findViewById(R.id.search_txt);
        adapter = new SearchAdapter(beans, SearchActivity.this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the search field as the screen opens.
        imm.showSoftInput(searchTxt, 0);
        loadingHelper = new LoadingHelper(this,
                findViewById(R.id.loading_prompt_linear),
                findViewById(R.id.loading_empty_prompt_linear));
        // The loading prompt stays up until the first reply or failure reaches onRefresh.
        loadingHelper.ShowLoading();
        loadingHelper.SetListener(this);
        mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.search_listview);
        mPullRefreshListView
                .setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
                    
                    @Override
                    public void onRefresh() {
                        mPullRefreshListView.setOnLoadState(false, true);
                        if (!isLoading) {
                            // Refresh starts over at page 1 with the current keyword, dropping the
                            // rows already shown.
                            reset();
                            doRequest(keyword, page);
                        }
                    }
                }, 0);
        
        mPullRefreshListView
                .setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
                    
                    @Override
                    public void onLoadMore() {
                        mPullRefreshListView.setOnLoadState(false, false);
                        if (!isLoading) {
                            // The page number advances before the request is sent; a failed
                            // request gives it back.
                            page++;
                            doRequest(keyword, page);
                            // Records that pages beyond the first were asked for, so onRefresh can
                            // announce the end of the results.
                            isMore = true;
                        }

                    }
                });
        
        // The cast expects the refresh view's second child to be the ListView.
        final ListView mListView = (ListView) mPullRefreshListView
                .getChildAt(1);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(final AdapterView<?> parent,
                    final View view, final int position, final long id) {
                
                // position indexes beans directly, which matches the adapter's rows because both
                // share one list.
                final SearchResultBean bean = beans.get(position);
                final int userid = bean.userid;
                final Intent intent = new Intent(SearchActivity.this,
                        UserDataActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        });
        
        backBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                ActionBarUtils.closeInputMethod(SearchActivity.this);
                finish();
            }
        });
        
        searchBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(final View v) {
                // A new search waits for the reply to the request on its way.
                if (isLoading) {
                    return;
                }
                // Input that is blank or only whitespace trims to empty and starts no search.
                keyword = searchTxt.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    reset();
                    doRequest(keyword, page);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard with HIDE_NOT_ALWAYS so it goes away once the
                    // search is sent.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        
    }
    
    /**
     * Fetches one page for keyword. onSuccess updates the list; onFailure gives back the page a
     * load-more advanced and tells the user. Both end the loading.
     */
    public void doRequest(final String keyword, final int mCurrentPage) {
        isLoading = true;
        final String mUrl = "http://www.app-service.example/api.php?app=search&action=user";
        final HttpUtils httpUtils = new HttpUtils();
        final RequestParams params = new RequestParams();
        // The server takes the keyword and the 1-based page as query parameters.
        params.addQueryStringParameter("keyword", keyword);
        params.addQueryStringParameter("page", String.valueOf(mCurrentPage));
        
        final RequestCallBack<String> callBack = new RequestCallBack<String>() {
            
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                final String result = responseInfo.result;
                // Any failure in parsing or counting, such as a null result list or an onepageshow
                // of 0, skips the remaining steps and leaves pageCount as it was. onRefresh still
                // runs afterwards.
                try {
                    final Gson gson = new Gson();
                    final FoundSearchBean bean = gson.fromJson(result,
                            FoundSearchBean.class);
                    // Rows are appended, so page 1 fills the list that reset emptied and later
                    // pages extend it.
                    beans.addAll(bean.result);
                    adapter.notifyDataSetChanged();
                    // Rounds up. A totaluser of 25 with an onepageshow of 10 gives 25 / 10 = 2,
                    // and the remainder of 5 adds one, so pageCount is 3. A totaluser of 20 gives
                    // exactly 2.
                    pageCount = bean.totaluser / bean.onepageshow;
                    if (bean.totaluser % bean.onepageshow != 0) {
                        pageCount++;
                    }
                }
                catch (final Exception e) {
                }
                
                onRefresh();
                
            }
            
            @Override
            public void onFailure(final HttpException error, final String msg) {
                // Only a load-more raises the page above 1, so this undoes its step. A failed
                // request for page 3 leaves page at 2, and the next load-more asks for 3 again.
                if (mCurrentPage > 1) {
                    page = mCurrentPage - 1;
                }
                // The failure message from the HTTP library is shown as it is.
                Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                onRefresh();
            }
            
            @Override
            public void onLoading(final long total, final long current,
                    final boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
            
            @Override
            public void onCancelled() {
                super.onCancelled();
            }
            
            @Override
            public void onStart() {
                super.onStart();
            }
        };
        httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params, callBack);
    }
    
    /**
     * Updates the footer, the empty prompt and the loading state after a response or a failure.
     */
    public void onRefresh() {
        // If the list view was never found, nothing here runs, and isLoading is not cleared
        // either.
        if (mPullRefreshListView != null) {
            isLoading = false;
            loadingHelper.HideLoading(View.GONE);
            
            // Only a pull-down refresh that is in progress gets closed.
            if (mPullRefreshListView.getRefreshState()) {
                mPullRefreshListView.finishRefreshing();
                
            }
            mPullRefreshListView.setOnLoadState(false, false);
            // 初始化ListView的底部
            mPullRefreshListView.initListFootView(adapter);
            // An empty result for page 1 shows the empty-data prompt and drops the load-more
            // footer.
            if ((beans == null || beans.size() == 0) && page == 1) {
                loadingHelper.ShowEmptyData();
                mPullRefreshListView.removeListFootView();
            }
            else {
                // On the last page the footer is removed. With a pageCount of 3, a load-more that
                // brought page 3 shows the finished toast. A first search whose pageCount is 1
                // removes the footer silently, because isMore is false.
                if (beans == null || page == pageCount) {
                    if (isMore) {
                        // 之前有数据加载
                        Toast.makeText(SearchActivity.this,
                                R.string.loading_data_finished,
                                Toast.LENGTH_SHORT).show();
                    }
                    mPullRefreshListView.removeListFootView();// 移除底部的加载View
                }
                // The adapter refresh is posted to the calling thread's looper, so it runs after
                // this method has returned.
                new Handler().post(new Runnable() {
                    
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
    
    @Override
    public void OnRetryClick() {
    }
    
    /**
     * Starts a fresh result set: page 1, no rows, and isMore false so that a single-page search
     * shows no finished toast.
     */
    private void reset() {
        page = 1;
        beans.clear();
        adapter.notifyDataSetChanged();
        isMore = false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking; this call is paired with the one in onPause.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
}
