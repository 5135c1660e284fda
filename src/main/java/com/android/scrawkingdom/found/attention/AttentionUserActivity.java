/*
 * Shows the works of followed users in a pull-to-refresh list, two per row. doRequest fetches one
 * page, appends it to beans, which the adapter shares, and sets pageCount. Every reply or failure
 * ends in onRefresh, which clears isLoading, hides the loading view and decides on the empty view
 * and list footer. Pull-down resets to page 1 and refetches; load-more advances page first.
 * isLoading keeps a second request from starting while one runs.
 */
package com.android.scrawkingdom.found.attention;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

/** 我的关注 **/
public class AttentionUserActivity extends Activity implements LoadingListener {

	private PullDownRefreshView mPullRefreshListView;
	private LoadingHelper loadingHelper;

	private AttentionUserAdapter adapter;
	private ArrayList<AttentionResultBean> beans = new ArrayList<AttentionResultBean>();
	private int page = 1;// 分页
	private boolean isMore = false;// 是否更多

	private boolean isLoading = false;

	public int pageCount;// 总页数

	/**
	 * Read once when the activity is built, so a later change of SystemVal.userid is not seen
	 * here.
	 */
	private int userid = SystemVal.userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.found_attentionuser);

		initTitleBar();
		initView();
		doRequest(userid, page);

	}

	/** 初始化acitonbar **/
	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.found_attentionuser);
		ActionBarUtils.initBackBtn(this);
	}

	private void initView() {
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);

		adapter = new AttentionUserAdapter(beans, this);

		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.recommend_listview);
		mPullRefreshListView
				.setOnRefreshListener(
						new PullDownRefreshView.pullToRefreshListener() {

							@Override
							public void onRefresh() {
								mPullRefreshListView.setOnLoadState(false, true);
								if (!isLoading) {
									// reset clears beans and sets page to 1 before the request, so
									// the first page replaces the old list rather than adding to
									// it.
									reset();
									doRequest(userid, page);
								}
							}
						}, 0);
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {

			@Override
			public void onLoadMore() {
				mPullRefreshListView.setOnLoadState(false, false);
				if (!isLoading) {
					// The page is advanced before the request and onFailure steps it back; isMore
					// makes onRefresh toast when the last page is reached.
					page = page + 1;
					doRequest(userid, page);
					isMore = true;
				}
			}
		});
		// The list view is taken as the pull view's second child.
		ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
	}

	/**
	 * Sets isLoading, which is cleared only in onRefresh. onRefresh is called from onSuccess and
	 * onFailure.
	 */
	public void doRequest(int userid, int mCurrentPage) {
		isLoading = true;

		String mUrl = "http://www.scrawl.example/api.php?app=faxian&action=followwork";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userid + "");
		params.addQueryStringParameter("page", mCurrentPage + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;

						try {

							Gson gson = new Gson();
							FoundAttentionBean bean = gson.fromJson(result,
									FoundAttentionBean.class);

							// Items are added before the page math, so a null result throws here,
							// and a zero onepageshow throws after the items are kept; either way
							// the exception is dropped, pageCount keeps its old value and
							// onRefresh still runs.
							beans.addAll(bean.result);
							// Rounds up: totalworks 25 with onepageshow 10 gives 2, and the
							// remainder 5 makes it 3.
							pageCount = bean.totalworks / bean.onepageshow;
							if (bean.totalworks % bean.onepageshow != 0) {
								pageCount++;
							}

							if (bean.result != null) {
								bean.result.size();
							}

						} catch (Exception e) {
						}

						onRefresh();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed load-more gives its page back; the loading ends as on a reply.
						if (mCurrentPage > 1) {
							page = mCurrentPage - 1;
						}
						Toast.makeText(AttentionUserActivity.this, msg, Toast.LENGTH_SHORT).show();
						onRefresh();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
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

				});
	}

	/** 下拉刷新完成 **/
	public void onRefresh() {
		// Null after onDestroy, so a reply that arrives later does nothing.
		if (mPullRefreshListView != null) {
			isLoading = false;
			loadingHelper.HideLoading(View.GONE);
			Log.i("---",
					"mPullRefreshListView.getRefreshState() = "
							+ mPullRefreshListView.getRefreshState());
			if (mPullRefreshListView.getRefreshState()) {
				mPullRefreshListView.finishRefreshing();
			}
			mPullRefreshListView.setOnLoadState(false, false);
			mPullRefreshListView.initListFootView(adapter);
			// An empty list shows the empty view only on page 1; an empty later page falls
			// through.
			if (beans == null || beans.size() == 0) {
				if (page == 1) {
					loadingHelper.ShowEmptyData();
					mPullRefreshListView.removeListFootView();
					return;
				}
			}

			// On the last page the list footer is removed; the toast shows only if a load-more
			// happened since the last reset.
			if (beans == null || page == pageCount) {
				if (isMore == true) {
					Toast.makeText(this, R.string.loading_data_finished, Toast.LENGTH_SHORT)
							.show();
				}

				mPullRefreshListView.removeListFootView();
			}
			// The adapter is notified from a posted message, after the current callback has
			// returned.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void reset() {
		isMore = false;
		page = 1;
		beans.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnRetryClick() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPullRefreshListView = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
