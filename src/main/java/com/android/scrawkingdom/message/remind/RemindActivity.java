/*
 * Shows the current user's reminder messages as a paged list, with pull-down refresh and load-more
 * at the list end. doRequest sends a GET with the user id and page number. On success the JSON is
 * parsed with Gson, the results are appended to the shared beans list that the adapter also reads,
 * and pageCount is derived. onRefresh then ends the widget's loading states, shows the empty
 * prompt or removes the footer, and notifies the adapter. The isLoading flag is set in doRequest
 * and cleared in onRefresh, so neither listener starts a second request while one is pending.
 */
package com.android.scrawkingdom.message.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.android.scrawkingdom.widget.pulldownlist.LoadingHelper;
import com.android.scrawkingdom.widget.pulldownlist.LoadingListener;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView;
import com.android.scrawkingdom.works.detail.WorksDetailActivity;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 提醒页面
 * 
 */
public class RemindActivity extends Activity implements LoadingListener {
	// 提醒消息数据缓存数组
	private ArrayList<RemindResultBean> beans = new ArrayList<RemindResultBean>();
	// 当前页
	private int page = 1;
	// 提醒消息数据适配器
	private RemindAdapter adapter;
	// 提醒列表界限
	public int pageCount;
	/**
	 * List widget whose ListView child shows the rows; its refresh and load-more callbacks drive
	 * all paging.
	 */
	private PullDownRefreshView mPullRefreshListView;
	/**
	 * True from the start of doRequest until onRefresh runs after the response, failure included.
	 */
	private boolean isLoading = false;
	/**
	 * Set once a load-more has been issued; only then does reaching the last page show the
	 * "finished" toast; reset clears it.
	 */
	private boolean isMore = false;
	/**
	 * Read once when the activity instance is created, so a later change to SystemVal.userid is
	 * not seen here.
	 */
	private int userid = SystemVal.userid;
	private LoadingHelper loadingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_common_listview);

		initTitleBar();

		// Must run before the first doRequest, because the response path calls onRefresh, which
		// uses loadingHelper, adapter and the list widget.
		initView();
		// 发送请求
		doRequest(userid, page);

	}

	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.message_remind_title);
		ActionBarUtils.initBackBtn(this);
	}

	private void initView() {
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		// The adapter keeps this same beans instance, so appends and clears made here show up
		// after notifyDataSetChanged.
		adapter = new RemindAdapter(beans, this);

		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.notice_listview);
		mPullRefreshListView
				.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {

					@Override
					public void onRefresh() {
						mPullRefreshListView.setOnLoadState(false, true);
						if (!isLoading) {
							// Pull-down starts over: back to page 1 with an empty list before
							// refetching.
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
					// The page advances before the request; onFailure steps it back when a page
					// above 1 fails, so the next load-more retries the same page.
					page += 1;
					doRequest(userid, page);
					isMore = true;
				}
			}
		});

		// Assumes the ListView is the widget's second child.
		ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position is used directly as an index into beans.
				RemindResultBean bean = beans.get(position);
				String albumid = bean.viewid;
				Intent intent = new Intent(RemindActivity.this,
						WorksDetailActivity.class);
				intent.putExtra("albumid", albumid);
				startActivity(intent);

			}
		});
	}

	public void doRequest(int userid, int mCurrentPage) {
		isLoading = true;
		String mUrl = "http://www.app-server.example/api.php?app=msg&action=tixing_at";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userid + "");
		params.addQueryStringParameter("page", mCurrentPage + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// 解析获取得到的JSON数据
						try {
						Gson gson = new Gson();
						RemindBean bean = gson.fromJson(result,
								RemindBean.class);
						// Results are appended, so pages accumulate in request order.
						beans.addAll(bean.result);
							// Rounds up. For example, totalmessage 25 and onepageshow 10 give 2,
							// and the remainder of 5 raises it to 3.
							pageCount = bean.totalmessage
									/ bean.onepageshow;
							if (bean.totalmessage % bean.onepageshow != 0)
								pageCount += 1;
						} catch (Exception e) {
						}
						// Runs whether or not parsing threw, so the loading state always ends
						// after a response.
						onRefresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Page 1 is never decremented, so page stays at least 1.
						if (mCurrentPage > 1)
							page--;
						Toast.makeText(RemindActivity.this, msg, Toast.LENGTH_SHORT).show();
						onRefresh();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}
				});
	}

	public void onRefresh() {
		// Guards against a response arriving before initView has created the widget.
		if (mPullRefreshListView == null)
			return;
		this.isLoading = false;
		loadingHelper.HideLoading(View.GONE);
		if (mPullRefreshListView.getRefreshState()) {
			mPullRefreshListView.finishRefreshing();
		}
		mPullRefreshListView.setOnLoadState(false, false);
		mPullRefreshListView.initListFootView(adapter);
		// An empty first page shows the empty prompt and drops the footer, so no load-more is
		// offered.
		if ((beans == null || beans.size() == 0) && page == 1) {
			loadingHelper.ShowEmptyData();
			mPullRefreshListView.removeListFootView();
			return;
		}
		// At the last page the footer is removed to stop further load-more. With pageCount 3, this
		// happens once page reaches 3.
		if (beans == null || page == pageCount) {

			if (isMore)
				Toast.makeText(RemindActivity.this,
						R.string.loading_data_finished, Toast.LENGTH_SHORT)
						.show();
			mPullRefreshListView.removeListFootView();
		}
		// The adapter refresh is queued on the looper of the calling thread rather than run
		// inline.
		new Handler().post(new Runnable() {
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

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
		// Paired with MobclickAgent.onPause in onPause so the analytics library can track time
		// spent on this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
