/*
 * Shows a paged list of users fetched from the server's user API, with pull-down refresh and
 * pull-up load-more. The user id comes from the "userid" intent extra, and page 1 is requested in
 * onCreate. Each response appends its users to beans, the list the adapter displays, and onRefresh
 * then clears the loading state and decides whether the footer stays. isLoading stops a new
 * request while one is pending. A refresh first resets everything to page 1, and a load-more
 * advances page.
 */
package com.android.scrawkingdom.me.attentions;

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

/**
 *@Description 我的关注
 */
public class UserAttentionsActivity extends Activity implements LoadingListener{

	private UserAttentionAdapter adapter;

	/**
	 * The adapter holds this same list, so it is changed in place with clear and addAll and never
	 * reassigned.
	 */
	private ArrayList<UserFollowResultBean> beans=new ArrayList<UserFollowResultBean>();

	/**
	 * Page number of the last requested page, counted from 1.
	 */
	private int page=1;

	/**
	 * Total number of pages, worked out from the last successful response.
	 */
	public  int pageCount;

	private boolean isLoading=false;
	/**
	 * Set by load-more so that reaching the last page shows a "finished" toast, which a plain
	 * refresh does not.
	 */
	private boolean isMore=false;
	private int userid = SystemVal.userid;


	private PullDownRefreshView mPullRefreshListView;

	private LoadingHelper loadingHelper;

	// The followers' list (UserFansActivity) is this screen with its own layout, list, title and
	// request.
	protected int layoutRes = R.layout.me_userattentions;
	protected int listRes = R.id.me_attention_listview;
	protected int titleRes = R.string.me_attentions;
	protected String action = "follow";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This overrides the SystemVal default; if the extra is absent the id becomes 0.
		userid = getIntent().getIntExtra("userid", 0);
		setContentView(layoutRes);
		initTitleBar();
		initView();
		//请求用户关注列表
		requestUserFollow(userid, page);
	}

	/**
	 * 设置标题
	 */
	private void initTitleBar() {
		ActionBarUtils.initTitle(this, titleRes);
		ActionBarUtils.initBackBtn(this);
	}


	/**
	 * 初始化各控件
	 */
	private void initView() {
		adapter=new UserAttentionAdapter(beans, this);
		//LoadingHelper实现数据不足、网络错误的页面效果
		loadingHelper = new LoadingHelper(this, this.findViewById(R.id.loading_prompt_linear),this.findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		//上拉加载，下拉刷新的列表
		mPullRefreshListView = (PullDownRefreshView) findViewById(listRes);
		mPullRefreshListView.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
			public void onRefresh() {
				mPullRefreshListView.setOnLoadState(false, true);
				if(!isLoading){
					// The reset comes before the request so that the new first page replaces the
					// old rows instead of being appended after them.
					reset();
					requestUserFollow(userid,page);
				}
			}
		},0);

		//设置上拉加载更多的监听
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			public void onLoadMore() {
				mPullRefreshListView.setOnLoadState(false, false);
				if(!isLoading){
					// The page is advanced before the request; the failure callback steps it back.
					page=page+1;
					requestUserFollow(userid, page);
					isMore=true;
				}
			}
		});

		//为ListView添加适配器
		ListView mListView=(ListView)mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
	}


	/**
	 * 请求用户关注内容
	 * @param userid 用户id
	 * @param mCurrentPage 页码
	 */
	public void requestUserFollow(int userid, final int mCurrentPage)
	{
		// This flag is cleared in onRefresh, which both the success and the failure paths call.
		isLoading=true;
		String mUrl = "http://www.app.example/api.php?app=user&action=" + action;
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", userid+"");
		params.addQueryStringParameter("page", mCurrentPage+"");

		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					Gson gson=new Gson();
					UserFollowBean bean=gson.fromJson(result, UserFollowBean.class);
					// Each response is appended, so rows stay in page order across load-mores.
					beans.addAll(bean.result);
					adapter.notifyDataSetChanged();
					//是否可以翻页
					pageCount=bean.totaluser/bean.onepageshow;
					if(bean.totaluser%bean.onepageshow!=0){
						pageCount=pageCount+1;
					}
				} catch (Exception e) {
				}
				// This call sits outside the try, so the loading state clears even when parsing
				// fails.
				onRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed load-more gives its page back, so the next one asks for it again.
				page=Math.max(1, mCurrentPage-1);
				Toast.makeText(UserAttentionsActivity.this, msg, Toast.LENGTH_SHORT).show();
				onRefresh();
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
			public void onStart() {
				super.onStart();
			}
		});
	}



	/**
	 * 刷新列表
	 */
	public void onRefresh() {
		// The view is set to null in onDestroy, so a response that arrives after the screen is
		// gone does nothing.
		if (mPullRefreshListView != null) {
			isLoading=false;
			loadingHelper.HideLoading(View.GONE);
			if (mPullRefreshListView.getRefreshState()) {
				mPullRefreshListView.finishRefreshing();
			}
			mPullRefreshListView.setOnLoadState(false, false);
			mPullRefreshListView.initListFootView(adapter);

			// An empty first page shows the empty-data prompt instead of a footer.
			if ((beans == null || beans.size() ==0) && page == 1) {
				loadingHelper.ShowEmptyData();
				mPullRefreshListView.removeListFootView();
			} else {
				// The last page is reached when page equals pageCount; for example, with 3 pages,
				// after two load-mores page is 3 and the footer is removed.
				if (beans == null  ||page == pageCount) {
					if(isMore){
						Toast.makeText(UserAttentionsActivity.this, R.string.loading_data_finished, Toast.LENGTH_SHORT).show();
					}
					mPullRefreshListView.removeListFootView();
					
				}
				// The notify is posted to run on a later pass of the main loop rather than at
				// once.
				new Handler().post(new Runnable() {
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}


	private void reset(){
		page=1;
		// The shared list is cleared here and the adapter notified, so no stale rows remain shown
		// while page 1 loads.
		beans.clear();
		adapter.notifyDataSetChanged();
		isMore=false;
	}

	@Override
	public void OnRetryClick() {

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing this makes onRefresh skip its work for any callback that arrives later.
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
