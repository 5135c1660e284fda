/*
 * Lists follow notifications for the current user, page by page. onCreate sets up the title bar,
 * list and listeners, then asks for page 1. A pull-down empties beans and asks for page 1 again,
 * and reaching the end asks for page + 1. Both paths call doRequest, whose success and failure
 * callbacks each finish in onRefresh, the one place that clears isLoading and updates the header,
 * footer and empty prompt. Tapping a row opens that follower's profile.
 */
package com.android.scrawkingdom.message.fans;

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

public class FansActivity extends Activity implements LoadingListener {

	private PullDownRefreshView mPullRefreshListView;
	private FansAdapter adapter;
	/**
	 * The same list object the FansAdapter reads, so adding or clearing here changes what the list
	 * shows once notified.
	 */
	private ArrayList<FansResultBean> beans = new ArrayList<FansResultBean>();
	/**
	 * The page last asked for, starting at 1; it is compared with pageCount to decide when paging
	 * stops.
	 */
	private int page = 1;
	public int pageCount;
	private LoadingHelper loadingHelper;
	/**
	 * Set in doRequest and cleared in onRefresh; while it is set, pull-down and load-more send
	 * nothing.
	 */
	private boolean isLoading = false;
	/**
	 * True only after a load-more, so the all-loaded toast is not shown on a first or refreshed
	 * load.
	 */
	private boolean isMore = false;
	private int userid = SystemVal.userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_common_listview);

		initTitleBar();
		initView();
		doRequest(userid, page);
	}

	private void initTitleBar() {
		ActionBarUtils.initTitle(FansActivity.this, R.string.message_fans_title);
		ActionBarUtils.initBackBtn(FansActivity.this);
	}

	private void initView() {
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);

		adapter = new FansAdapter(beans, this);
		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.notice_listview);
		mPullRefreshListView.setOnRefreshListener(
				new PullDownRefreshView.pullToRefreshListener() {
					@Override
					public void onRefresh() {
						mPullRefreshListView.setOnLoadState(false, true);
						// Ignored during a request; the pending request's own onRefresh ends the
						// refresh header.
						if (!isLoading) {
							reset();
							doRequest(userid, page);
						}
					}
				}	, 0
				);
		
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				mPullRefreshListView.setOnLoadState(false, false);
				if (!isLoading) {
					// The increment comes first so doRequest asks for the next page; isMore is set
					// afterwards because the request returns asynchronously.
					page++;
					doRequest(userid, page);
					isMore = true;
				}
			}
		});

		// Depends on the ListView being child index 1 of the pull-down view; any other order fails
		// this cast.
		final ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				FansResultBean bean = beans.get(position);
				Intent intent = new Intent(FansActivity.this,
						UserDataActivity.class);
				// Passes the tapped row's int userid; the position maps directly into beans.
				intent.putExtra("userid", bean.userid);
				startActivity(intent);

			}
		});
	};

	/**
	 * 网络请求
	 */
	public void doRequest(int userid, int mCurrentPage) {
		// Every page is appended to beans, so a refresh relies on reset having emptied it first.
		isLoading = true;
		String mUrl = "http://www.appserver.example/api.php?app=msg&action=tixing_follow";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", String.valueOf(userid));
		params.addQueryStringParameter("page", String.valueOf(mCurrentPage));
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						// Any exception here is caught; onRefresh below runs either way, so the
						// screen leaves the loading state.
						try {
							Gson gson = new Gson();
							FansBean bean = gson.fromJson(result,
									FansBean.class);
							beans.addAll(bean.result);

							// Ceiling division: 30 items at 10 per page gives exactly 3 pages,
							// while 31 leaves a remainder of 1, which makes 4.
							pageCount = bean.totalmessage
									/ bean.onepageshow;
							if (bean.totalmessage % bean.onepageshow != 0) {
								pageCount += 1;
							}

						} catch (Exception e) {
						}
						onRefresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the load-more increment so page again names the last page that
						// arrived; page 1 is never lowered to 0.
						if (mCurrentPage > 1)
							page--;
						Toast.makeText(FansActivity.this, msg, Toast.LENGTH_SHORT).show();
						onRefresh();
					}
				});
	}

	public void onRefresh() {
		if (mPullRefreshListView != null) {
			isLoading = false;
			loadingHelper.HideLoading(View.GONE);
			if (mPullRefreshListView.getRefreshState()) {
				mPullRefreshListView.finishRefreshing();
			}
			mPullRefreshListView.setOnLoadState(false, false);
			mPullRefreshListView.initListFootView(adapter);

			// Example: page 1 with no rows shows the empty prompt and drops the footer; page 2 of
			// 2 drops the footer and, because isMore is set, shows the all-loaded toast; page 2 of
			// 5 keeps the footer.
			if (beans != null && beans.size() != 0 || page != 1) {
				if (beans == null || page == pageCount) {
					if (isMore)
						Toast.makeText(this, R.string.loading_data_finished,
								Toast.LENGTH_SHORT).show();
					mPullRefreshListView.removeListFootView();
				}
				// Deferred to the current thread's queue so the notify runs after this method
				// finishes.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();

					}
				});

			} else {
				loadingHelper.ShowEmptyData();
				mPullRefreshListView.removeListFootView();
			}
		}

	}

	/**
	 * Clears the paging state and the shared list before a pull-down asks for page 1 again.
	 */
	private void reset() {
		page = 1;
		beans.clear();
		adapter.notifyDataSetChanged();
		isMore = false;
	}

	@Override
	public void OnRetryClick() {
		// TODO 重新加载按钮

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
