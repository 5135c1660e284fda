/*
 * Shows a paged, pull-to-refresh list of users for one album, whose id comes from the launching
 * intent. Each page is fetched by GET with the album id and page number, parsed by Gson, and
 * appended to the beans list, which the adapter reads directly. Pulling down resets to page 1 and
 * clears the list before fetching again; loading more advances the page. Every response, success
 * or failure, ends in onRefresh, which clears isLoading and chooses between the empty prompt,
 * removing the footer, and redrawing the list. Tapping a row opens UserDataActivity with that
 * row's userid.
 */
package com.android.scrawkingdom.works.detail.headView.lover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * 获取"浏览全部"的信息
 * 
 */
public class MoreLoverActivity extends Activity implements LoadingListener {

	private PullDownRefreshView mPullRefreshListView;
	private LoadingHelper loadingHelper;
	private MoreLoverAdapter adapter;
	/**
	 * The adapter holds this same list instance, so addAll and clear here change what it shows
	 * once notifyDataSetChanged runs.
	 */
	private ArrayList<MoreLoverResultBean> beans = new ArrayList<MoreLoverResultBean>();
	/**
	 * Total page count: the ceiling of totaluser / onepageshow, recomputed on each successful
	 * response and compared with page to detect the last page.
	 */
	public int pageCount;
	private int page = 1;
	/**
	 * Set in doRequest and cleared in onRefresh, so a refresh or load-more gesture made while a
	 * request is in flight starts no second request.
	 */
	private boolean isLoading = false;
	/**
	 * True once a load-more has been issued and false again after reset, so the "all loaded" toast
	 * appears only after scrolling for more, not on the first load or a refresh.
	 */
	private boolean isMore = false;
	private int albumid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_common_listview);
		// Falls back to 0 when the extra is missing, and 0 is then sent as the album id.
		albumid = getIntent().getIntExtra("albumid", 0);
		initTitleBar();
		initView();
		doRequest(albumid, page);
	}

	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.works_detail_more);
		ActionBarUtils.initBackBtn(this);
	}

	/** 初始化列表 */
	private void initView() {
		loadingHelper = new LoadingHelper(this,
				findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		adapter = new MoreLoverAdapter(beans, this);
		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.notice_listview);
		mPullRefreshListView
				.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
					@Override
					public void onRefresh() {
						mPullRefreshListView.setOnLoadState(false, true);
						// A pull while loading only resets the load state; it neither clears the
						// list nor refetches.
						if (!isLoading) {
							reset();
							doRequest(albumid, page);
						}
					}
				}, 0);
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				mPullRefreshListView.setOnLoadState(false, false);
				if (!isLoading) {
					// The page advances before the request; onFailure steps it back when the
					// failed page was above 1, so the next try asks for the same page.
					page++;
					doRequest(albumid, page);
					isMore = true;
				}
			}
		});
		// The ListView is taken to be the second child of the refresh view, so this cast depends
		// on that view's child order.
		ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position is used directly as an index into beans.
				MoreLoverResultBean bean = beans.get(position);
				Intent intent = new Intent(MoreLoverActivity.this,
						UserDataActivity.class);
				intent.putExtra("userid", bean.userid);
				MoreLoverActivity.this.startActivity(intent);
			}
		});
	}

	public void doRequest(int albumid, final int mCurrentPage) {
		isLoading = true;
		String mUrl = "http://www.drawing-site.example/api.php?app=work&action=worklove_more";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("albumid", albumid + "");
		params.addQueryStringParameter("page", mCurrentPage + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Any exception while parsing or counting is swallowed: rows added before
						// it stay, and pageCount keeps its previous value.
						String result = responseInfo.result;
						try {
							Gson gson = new Gson();
							MoreLoverBean bean = gson.fromJson(result,
									MoreLoverBean.class);
							beans.addAll(bean.result);
							// Ceiling division, e.g. totaluser 25 and onepageshow 10 gives 2 with
							// remainder 5, so pageCount becomes 3.
							pageCount = bean.totaluser / bean.onepageshow;
							if (bean.totaluser % bean.onepageshow != 0)
								pageCount++;
						} catch (Exception e) {
						}
						// Runs even when parsing failed, so the loading flag and the spinner are
						// always released.
						onRefresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (mCurrentPage > 1)
							page--;
						// The failure message is shown as given; the rows already loaded stay in
						// the list.
						Toast.makeText(MoreLoverActivity.this, msg, Toast.LENGTH_SHORT).show();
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

	/**
	 * Called after each response to end refresh or load-more and to decide the list's footer and
	 * empty state.
	 */
	public void onRefresh() {
		isLoading = false;
		loadingHelper.HideLoading(View.GONE);
		if (mPullRefreshListView.getRefreshState())
			mPullRefreshListView.finishRefreshing();
		mPullRefreshListView.setOnLoadState(false, false);
		mPullRefreshListView.initListFootView(adapter);// 初始化
		// The empty prompt appears only when page 1 returned no rows; an empty later page falls
		// through to the else branch.
		if ((beans == null || beans.size() == 0) && page == 1) {
			loadingHelper.ShowEmptyData();
			mPullRefreshListView.removeListFootView();
		} else {
			// On the last page the footer is removed, e.g. with pageCount 3 once page reaches 3;
			// the toast appears only after a load-more.
			if (beans == null || page == pageCount) {
				if (isMore)
					Toast.makeText(this, R.string.loading_data_finished,
							Toast.LENGTH_SHORT).show();
				mPullRefreshListView.removeListFootView();
			}
			// Posted to a new Handler, so the adapter is notified after the current message
			// finishes rather than in the middle of it.
			new Handler().post(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Retry from the loading helper does nothing.
	 */
	@Override
	public void OnRetryClick() {
	}

	/**
	 * Clears the shared list and notifies at once so the view never holds positions past the
	 * emptied list; the caller then requests page 1.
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
		// Umeng analytics session tracking; onResume and onPause are paired per activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
