/*
 * Shows a paged two-column list of one user's works, whose id comes from the "userid" intent
 * extra. requestUserWorks GETs one page, appends it to the list shared with UserWorksAdapter and
 * recomputes pageCount. Both the success and failure callbacks end in onRefresh, which clears
 * isLoading and picks the empty prompt, the load-more footer or the end-of-data state. Pulling
 * down resets to page 1 and reloads, pulling up requests the next page, and both are ignored while
 * a request is outstanding.
 */
package com.android.scrawkingdom.me.works;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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

public class UserWorksActivity extends Activity implements LoadingListener {
	private PullDownRefreshView mPullRefreshListView;
	/**
	 * The same list object is handed to UserWorksAdapter, so addAll and clear here change what the
	 * adapter shows, and a notifyDataSetChanged must follow them.
	 */
	private ArrayList<UserWorksResultBean> beans = new ArrayList<UserWorksResultBean>();
	private LoadingHelper loadingHelper;
	private UserWorksAdapter adapter;
	private int userid;
	/**
	 * The 1-based page last requested; load-more raises it before the request, and a failed
	 * request lowers it again.
	 */
	private int page = 1;
	/**
	 * Recomputed from each response as totalworks divided by onepageshow, rounded up; onRefresh
	 * compares page with it to decide whether more pages remain.
	 */
	public int pageCount;
	/**
	 * True from the start of a request until onRefresh runs from either callback; pull-down and
	 * load-more do nothing while it is set.
	 */
	private boolean isLoading = false;
	/**
	 * Set once a load-more has been issued and cleared by reset, so the end-of-data toast only
	 * appears after the user has paged further.
	 */
	private boolean isMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_userworks);
		// A missing extra gives user id 0, which is still requested.
		userid = getIntent().getIntExtra("userid", 0);
		initTitleBar();
		initView();
		requestUserWorks(userid, page);
	}

	private void initTitleBar() {
		// 标题及相关
		ActionBarUtils.initTitle(this, R.string.me_works);
		ActionBarUtils.initBackBtn(this);
	}

	private void initView() {
		adapter = new UserWorksAdapter(beans, this);
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.me_works_listview);
		// 下拉让listview刷新
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshItem(),0);
		// 上拉加载更多
		mPullRefreshListView.setOnLoadMoreListener(new LoadMoreItem());
		// The ListView is taken as the refresh view's second child and cast, so the adapter is
		// attached there.
		ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
	}

	public void requestUserWorks(int userid, int mCurrentPage) {
		isLoading = true;
		String mUrl = "http://www.kingdom-api.example/api.php?app=user&action=work";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userid + "");
		params.addQueryStringParameter("page", mCurrentPage + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				// Any exception here, such as a null result list, an empty body or an onepageshow
				// of 0, is swallowed, so onRefresh below still runs and clears isLoading.
				try {
					Gson gson = new Gson();
					UserWorksBean bean = gson.fromJson(result, UserWorksBean.class);
					// data关联
					beans.addAll(bean.result);
					// Ceiling division: 25 works at 10 per page gives 2 with remainder 5, so
					// pageCount becomes 3; 20 works gives exactly 2.
					pageCount = bean.totalworks / bean.onepageshow;
					if ((bean.totalworks % bean.onepageshow) != 0) {
						pageCount = pageCount + 1;
					}
				} catch (Exception e) {
				}

				// Both callbacks end here, so the loading flag, the spinner and the footer are
				// always settled after a response.
				UserWorksActivity.this.onRefresh();
			}

			// The rollback uses the request's own page number: a failed page 3 leaves page at 2,
			// so the next load-more asks for 3 again, and a failed page 1 keeps page at 1.
			@Override
			public void onFailure(HttpException error, String msg) {
				// 加载更多失败时退回页码，下次重新请求该页
				page = Math.max(1, mCurrentPage - 1);
				Toast.makeText(UserWorksActivity.this, msg, Toast.LENGTH_SHORT).show();
				UserWorksActivity.this.onRefresh();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}
		});
	}

	/**
	 * Pull-down discards the loaded list, returns to page 1 and reloads, but only when no request
	 * is running.
	 */
	class PullToRefreshItem implements PullDownRefreshView.pullToRefreshListener {
		@Override
		public void onRefresh() {
			mPullRefreshListView.setOnLoadState(false, true);
			if (isLoading == false) {
				reset();
				requestUserWorks(userid, page);
			}
		}
	}

	/**
	 * Pull-up asks for the next page; page is raised only when no request is running, so repeated
	 * pulls cannot skip pages.
	 */
	class LoadMoreItem implements PullDownRefreshView.onLoadMoreListener {
		@Override
		public void onLoadMore() {
			mPullRefreshListView.setOnLoadState(false, false);
			if (isLoading == false) {
				page++;
				requestUserWorks(userid, page);
				isMore = true;
			}
		}
	}

	/**
	 * Ends a load, unlike PullToRefreshItem.onRefresh, which starts one. An empty list on page 1
	 * shows the empty prompt and drops the footer. While page differs from pageCount the footer
	 * stays for further loading. Otherwise the footer is removed, with a finished toast only after
	 * a load-more; for example, pageCount 3 and page 3 removes it.
	 */
	public void onRefresh() {
		if (mPullRefreshListView != null) {
			isLoading = false;
			loadingHelper.HideLoading(View.GONE);
			if (mPullRefreshListView.getRefreshState()) {
				mPullRefreshListView.finishRefreshing();
			}
			mPullRefreshListView.setOnLoadState(false, false);
			mPullRefreshListView.initListFootView(adapter);
			if ((beans == null || beans.size() == 0) && page == 1) {
				loadingHelper.ShowEmptyData();
				mPullRefreshListView.removeListFootView();
				return;
			} else if (beans != null && page != pageCount) {
				// more pages remain, keep the footer
			} else {
				if (isMore) {
					Toast.makeText(this, R.string.loading_data_finished, Toast.LENGTH_SHORT).show();
				}
				mPullRefreshListView.removeListFootView();
			}
			// The Handler is bound to the current thread's looper, so the adapter refresh runs in
			// a later message, after the footer changes made above.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Clears the shared list and notifies at once, so the old rows disappear before the new first
	 * page arrives.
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
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void OnRetryClick() {

	}
}
