/*
 * Shows a paged list of works of one type in a pull-down list, fetching each page with a GET
 * request whose URL comes from WorksRequset.getUrl(mType) and whose page number goes in the query
 * string. Creating the view and pulling down both clear the list and go back to page 1, while
 * load-more moves page forward by one. Each response is appended to mWorks, the list the adapter
 * was built on, and pageCount is worked out from the totals. Both request callbacks end in
 * onRefresh, which clears isLoading, closes the refresh header, and shows the empty prompt or
 * drops the footer on the last page.
 */
package com.android.scrawkingdom.works.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.widget.pulldownlist.LoadingHelper;
import com.android.scrawkingdom.widget.pulldownlist.LoadingListener;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView.onLoadMoreListener;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView.pullToRefreshListener;
import com.android.scrawkingdom.works.addpter.WorksListAdapter;
import com.android.scrawkingdom.works.bean.WorkBean;
import com.android.scrawkingdom.works.bean.WorkResults;
import com.android.scrawkingdom.works.net.WorksRequset;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * Lint is silenced because of the constructor that takes an argument; a fragment made through the
 * no-argument constructor keeps mType at 0.
 */
@SuppressLint("ValidFragment")
public class WorksListViewFragment extends Fragment implements LoadingListener {
	private PullDownRefreshView mPullRefreshListView;
	private WorksListAdapter adapter;
	private LoadingHelper loadingHelper;
	/**
	 * The adapter holds this same list, so it is cleared and filled in place and never replaced.
	 */
	private ArrayList<WorkResults> mWorks = new ArrayList<WorkResults>();
	/**
	 * Page numbers start at 1, and this holds the page most recently asked for.
	 */
	private int page = 1;
	/**
	 * This is set only when a request is actually sent and cleared in onRefresh, so the listeners
	 * skip a new request while one is running.
	 */
	private boolean isLoading = false;
	private int mType;
	/**
	 * It stays 0 until a response parses, and onRefresh compares it with page to spot the last
	 * page.
	 */
	public int pageCount;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public WorksListViewFragment(int type) {
		mType = type;
	}

	public WorksListViewFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.works_views, null);
		initView(view);
		// A view made again lists its works from the first page.
		reset();
		doRequest(mType, page);
		return view;
	}

	private void initView(View parentView) {
		adapter = new WorksListAdapter(mWorks, getActivity());
		loadingHelper = new LoadingHelper(getActivity(),
				parentView.findViewById(R.id.loading_prompt_linear),parentView.findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		mPullRefreshListView = (PullDownRefreshView) parentView
				.findViewById(R.id.pulllistview);
		mPullRefreshListView.setOnRefreshListener(new pullToRefreshListener() {
			@Override
			public void onRefresh() {
				mPullRefreshListView.setOnLoadState(false, true);
				if (!isLoading) {
					reset();
					doRequest(mType,page);
				}
			}
		}, 0);
		mPullRefreshListView
				.setOnLoadMoreListener(new onLoadMoreListener() {
					@Override
					public void onLoadMore() {
						mPullRefreshListView.setOnLoadState(false, false);
						if (!isLoading) {
							// The page is moved on before the request, and onFailure moves it
							// back.
							page += 1;
							doRequest(mType,page);
						}
					}
				});
		ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
	}
	/**
	 * An empty URL sends nothing, so no callback runs and isLoading is left as it was. Inside the
	 * callbacks, page names this parameter, the page that was asked for, and not the field.
	 */
	public void doRequest(int type,int page) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", page+"");
		String url = WorksRequset.getUrl(type);
		if(!TextUtils.isEmpty(url)){
			isLoading = true;
			httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							try {
								Gson gson = new Gson();
								WorkBean bean = gson
										.fromJson(result, WorkBean.class);
								// Results are appended, so page 2 follows page 1, and reset
								// empties the list before a new page 1.
								mWorks.addAll(bean.result);
								adapter.notifyDataSetChanged();
								// The page count is rounded up. For example,
								// 45 works at 10 per page gives 4, and the remainder of 5 raises
								// it to 5. A zero onepageshow throws inside the try and leaves the
								// old value in place.
								pageCount=bean.totalworks/bean.onepageshow;
								if (bean.totalworks%bean.onepageshow!=0) {
									pageCount++;
								}
								Log.i("---", "pageCount = " +pageCount);
								
							} catch (Exception e) {
							}
							// This runs after a parse failure as well as after success.
							onRefresh();
						}


						@Override
						public void onFailure(HttpException error, String msg) {
							// A load-more that failed gives its page back, so it is asked again.
							if (page > 1)
								WorksListViewFragment.this.page--;
							Toast.makeText(mPullRefreshListView.getContext(), msg, Toast.LENGTH_SHORT).show();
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
	}

	@Override
	public void OnRetryClick() {
	
	}

	/**
	 * Both request callbacks call this; it is not the pull listener's onRefresh.
	 */
	public void onRefresh() {
		isLoading = false;
		loadingHelper.HideLoading(View.GONE);
		Log.i("---", "mPullRefreshListView.getRefreshState() = "+mPullRefreshListView.getRefreshState());
		if (mPullRefreshListView.getRefreshState()) {
			mPullRefreshListView.finishRefreshing();
		}
		mPullRefreshListView.setOnLoadState(false, false);
		mPullRefreshListView.initListFootView(adapter);
		// An empty list after page 1 shows the empty prompt and takes the footer away.
		if ((mWorks == null || mWorks.size() == 0) && page == 1) {
			loadingHelper.ShowEmptyData();
			mPullRefreshListView.removeListFootView();
		} else {
			// With pageCount 5, the finished toast and footer removal happen only when page is 5,
			// and they never happen while pageCount is still 0.
			if (mWorks == null || page == pageCount) {
				Toast.makeText(mPullRefreshListView.getContext(), R.string.loading_data_finished,
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.removeListFootView();
			} 
			// The notify is posted to the handler's queue, so it runs after the footer changes
			// above.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	/**
	 * Every page-1 request comes after this, so new results are not added to old ones.
	 */
	private void reset() {
		page=1;
		mWorks.clear();
		adapter.notifyDataSetChanged();
	}
}
