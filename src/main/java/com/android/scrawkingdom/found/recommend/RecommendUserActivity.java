/*
 * Shows a paged list of recommended users, fetched with a GET request per page and appended to one
 * list that the adapter reads directly. onCreate asks for page 1, a pull-down refresh clears the
 * list and starts again at page 1, and reaching the bottom asks for the next page. Every reply,
 * successful or failed, ends in onRefresh, which clears the loading flag, closes the refresh and
 * footer states, and either redraws the rows or shows the empty prompt. The isLoading flag keeps
 * refresh, load-more and retry from starting a second request while one is still pending.
 */
package com.android.scrawkingdom.found.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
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

public class RecommendUserActivity extends Activity implements LoadingListener {
	private RecommendUserAdapter adapter; // adapter
	/**
	 * The adapter gets this same list object, so rows added or cleared here show in the list after
	 * notifyDataSetChanged.
	 */
	private ArrayList<RecommendResultBean> beans = new ArrayList<RecommendResultBean>(); // data
																							// bean
	private LoadingHelper loadingHelper; // loading help class
	private PullDownRefreshView mPullRefreshListView; // the listView
	private int page = 1; // current page for
							// scroll to the
							// botton
	private boolean isLoading = false; // mark the loading status
	public int pageCount;
	/**
	 * Becomes true after the first load-more and is cleared only by reset.
	 */
	private boolean isMore = false; // mark the request of load more data
	/**
	 * Set when a reply brings no rows; together with isMore it shows the finished toast.
	 */
	private boolean isEnd = false; // mark at the end of the data

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.found_recommenduser);
		initTitleBar();
		initView();

		doRequest(page);
	}

	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.found_recommenduser);
		ActionBarUtils.initBackBtn(this);
	}

	/**
	 * init view
	 */
	private void initView() {
		adapter = new RecommendUserAdapter(beans, this); // init adapter
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);

		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.recommend_listview);
		mPullRefreshListView.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
			@Override
			public void onRefresh() { // refresh
				mPullRefreshListView.setOnLoadState(false, true);
				if (!isLoading) {
					// reset puts page back to 1 and empties the rows first, so the new page 1
					// replaces the old rows instead of adding to them.
					reset();
					doRequest(page);
				}
			}
		}, 0);

		// botton refresh
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			@Override
			public void onLoadMore() { // load more
				mPullRefreshListView.setOnLoadState(false, false);
				if (!isLoading) {
					// The page moves on before the request; onFailure gives it back if the request
					// fails, so a retry asks for the same page again.
					page++;
					doRequest(page);
					isMore = true;
				}
			}
		});

		// The list is taken as the second child of the pull-down view, so this depends on that
		// view's child order.
		ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
	}

	/**
	 * Marks loading and starts an asynchronous GET for the given page; the callback adds the
	 * returned rows to beans or sets isEnd, and then calls onRefresh.
	 */
	public void doRequest(int page) {
		isLoading = true;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// The page goes out as a query value; for example page 3 becomes page=3.
		params.addQueryStringParameter("page", page + "");
		String url = "http://www.drawing-app.example/api.php?app=faxian&action=tjuser";
		if (!TextUtils.isEmpty(url)) {
			httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
				}

				@Override
				public void onCancelled() {
					super.onCancelled();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					// Any exception from parsing or from reading the parsed bean is caught here,
					// which leaves the rows and isEnd unchanged; onRefresh still runs after it.
					try {
						Gson gson = new Gson();
						RecommendBean bean = gson.fromJson(result, RecommendBean.class);
						if (bean.result != null && bean.result.size() > 0) {
							beans.addAll(bean.result);
						} else {
							// A missing or empty result list counts as the end of the data.
							isEnd = true;
						}
					} catch (Exception e) {

					}
					onRefresh();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed load-more gives its page back; the loading ends as on a reply.
					if (page > 1)
						RecommendUserActivity.this.page = page - 1;
					// The toast shows the message text that the failure callback received.
					Toast.makeText(RecommendUserActivity.this, msg, Toast.LENGTH_SHORT).show();
					onRefresh();
				}
			});
		}
	}

	/**
	 * notify the new data
	 */
	public void onRefresh() {
		// Does nothing until initView has found the list view.
		if (mPullRefreshListView != null) {
			// Clearing the flag here is what lets the next refresh, load-more or retry start a
			// request.
			isLoading = false;
			loadingHelper.HideLoading(View.GONE);
			if (mPullRefreshListView.getRefreshState())
				mPullRefreshListView.finishRefreshing(); // end the refresh
			mPullRefreshListView.setOnLoadState(false, false); // refresh end
			mPullRefreshListView.initListFootView(adapter);

			// The empty prompt shows only when page 1 came back with no rows or failed. An empty
			// later page keeps the existing rows.
			if (beans != null && beans.size() != 0 || page != 1) {
				// Only a load-more that came back empty reaches this, for example page 4 with no
				// rows after isMore was set; it shows the toast and drops the footer.
				if (isMore && isEnd) {
					Toast.makeText(this, R.string.loading_data_finished, Toast.LENGTH_SHORT).show();
					mPullRefreshListView.removeListFootView();
				}
				// notifyDataSetChanged is posted to this thread's message queue instead of being
				// called at once.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			} else {
				// Reached only on page 1 with no rows, for example when the first load fails or
				// returns nothing.
				loadingHelper.ShowEmptyData();
				mPullRefreshListView.removeListFootView();
			}
		}
	}

	/**
	 * reset
	 */
	private void reset() {
		page = 1;
		beans.clear();
		// Notifying right after the clear keeps the adapter from drawing rows that are no longer
		// in the list.
		adapter.notifyDataSetChanged();
		// Clearing both flags lets the finished toast show again after a later load-more reaches
		// the end.
		isMore = false;
		isEnd = false;
	}

	/**
	 * retry click when loading failed
	 */
	@Override
	public void OnRetryClick() {
		// Retries the current page, unless a request is still on its way.
		if (!isLoading)
			doRequest(page);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
