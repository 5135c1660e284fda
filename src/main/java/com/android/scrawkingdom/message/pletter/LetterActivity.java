/*
 * Shows a paged list of the current user's private-message conversations fetched from the server.
 * onCreate builds the list and requests page 1. Pull-down resets to page 1 and reloads, and
 * load-more advances the page counter. Both go through doRequest, whose callback appends rows to
 * the shared beans list and then calls onRefresh to end the loading state and update the footer
 * and empty views. The isLoading flag is set in doRequest and cleared in onRefresh, so a second
 * request can't start while one is pending.
 */
package com.android.scrawkingdom.message.pletter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.ActionBarUtils;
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

public class LetterActivity extends Activity implements LoadingListener {
	/**
	 * The adapter holds this same list object, so it must be changed in place and never
	 * reassigned, or the adapter would stop seeing loaded rows.
	 */
	private ArrayList<LetterResultBean> beans = new ArrayList<LetterResultBean>();
	/**
	 * A page number counted from 1 and sent to the server; it is incremented before a load-more
	 * request and decremented again if that request fails.
	 */
	private int page = 1;
	private PullDownRefreshView mPullRefreshListView;
	private LetterAdapter adapter;
    /**
     * The total number of pages from the last successful response; onRefresh compares page against
     * it to detect the last page.
     */
    public int pageCount;
    private boolean isLoading = false;
	private LoadingHelper loadingHelper;
	/**
	 * Set only by load-more, so the end-of-data toast appears for user paging but not on the first
	 * load; it stays true until reset.
	 */
	private boolean isMore = false;
	/**
	 * Read once when the activity is created, so later changes to SystemVal.userid are not seen by
	 * this screen.
	 */
	private int userid = SystemVal.userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_common_listview);
		initTitleBar();
		initView();
		doRequest(userid,page);
	}

	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.message_letter_title);
		ActionBarUtils.initBackBtn(this);
	}
	
	private void initView() {
		// The loading prompt stays visible until the first response reaches onRefresh.
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		adapter = new LetterAdapter(beans,this);
		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.notice_listview);
		mPullRefreshListView.setOnRefreshListener(  
				new  PullDownRefreshView.pullToRefreshListener() {  
					public void onRefresh() {  
						mPullRefreshListView.setOnLoadState(false, true);
						// A pull during a pending request starts nothing; the header is closed by
						// that request's onRefresh.
						if(!isLoading){
							// reset empties the list before page 1 arrives, so rows vanish briefly
							// during a refresh.
							reset();
							doRequest(userid,page);
						}
					}  
				},0); 
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				mPullRefreshListView.setOnLoadState(false, false);
				if(!isLoading){
					page++;
					doRequest(userid,page);
					isMore = true;
				}
			}
		});
		
		// Takes the list as child 1 of the pull-down view, which relies on that layout order.
		ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
	}
	
	
	
	/**
	 * Sends a GET for one page of conversations, with userid and page as query parameters.
	 */
	public void doRequest(int userid,int mCurrentPage){
		isLoading = true;
		String mUrl = "http://www.app.example/api.php?app=msg&action=msg_sixin";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", String.valueOf(userid));
		params.addQueryStringParameter("page", String.valueOf(mCurrentPage));
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl,params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				

				String result = responseInfo.result;
				try {
					Gson gson = new Gson();
					LetterBean bean = gson.fromJson(result, LetterBean.class);
            		// Appends, so each load-more page extends the list; a null result throws here
            		// and the catch skips the page-count update.
            		beans.addAll(bean.result);
            		// 总页数
            		pageCount =  bean.totalmessage / bean.onepageshow;
                	if(bean.totalmessage % bean.onepageshow != 0){
            			pageCount++; 
            		}
            		
				} catch (Exception e) {
				}
            	// Runs even after a parse failure, so the loading flag and refresh header are
            	// always reset.
            	onRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the page++ of a failed load-more so the retry asks for the same page;
				// page 1 is never lowered.
				if (mCurrentPage > 1)
					page--;
				Toast.makeText(LetterActivity.this, msg, Toast.LENGTH_SHORT).show();
				onRefresh();
			}
		});
	}
	
	public void onRefresh(){
		if (mPullRefreshListView != null) {

            isLoading = false;
            loadingHelper.HideLoading(View.GONE);
            if (mPullRefreshListView.getRefreshState()) {
                mPullRefreshListView.finishRefreshing();
            }
            mPullRefreshListView.setOnLoadState(false, false);
            mPullRefreshListView.initListFootView(adapter);


            // The screen counts as non-empty when it has rows or has paged past page 1.
            if ((beans != null && beans.size() != 0) || page != 1) {
                // For example, page 5 with pageCount 5 removes the footer; while pageCount is
                // still 0 after failed parses, page never matches and the footer stays.
                if (beans == null || page == pageCount) {
                    // 已经是最后一页
                    if(isMore){
                    	Toast.makeText(this, R.string.loading_data_finished, Toast.LENGTH_SHORT).show();
                    }
                    mPullRefreshListView.removeListFootView();
                }


                // Posting defers the adapter notification to a later pass of the main looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                // 首次加载数据为空
                loadingHelper.ShowEmptyData();
                mPullRefreshListView.removeListFootView();
            }


        }
	}
	
	/**
	 * Also notifies the adapter at once, so the cleared list is drawn before new data arrives.
	 */
	private void reset() {
		page = 1;
		beans.clear();
		adapter.notifyDataSetChanged();
		isMore = false;
	}

	@Override
	public void OnRetryClick() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; this call is paired with the one in onPause.
		MobclickAgent.onResume(LetterActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(LetterActivity.this);
	}


}
