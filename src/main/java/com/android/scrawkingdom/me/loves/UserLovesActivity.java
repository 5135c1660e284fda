/*
 * Lists the works a user has marked as loved, loading them page by page into a pull-down-refresh
 * list with load-more. requestUserLove sets isLoading, fetches one page for userid, appends the
 * items to beans, recomputes pageCount and then calls onRefresh. onRefresh clears isLoading and
 * decides whether to show the footer, the empty prompt or the last-page toast. Pull-to-refresh
 * resets to page 1, and load-more advances page; both are ignored while a request is in flight.
 */
package com.android.scrawkingdom.me.loves;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.android.scrawkingdom.me.works.UserWorksAdapter;
import com.android.scrawkingdom.me.works.UserWorksBean;
import com.android.scrawkingdom.me.works.UserWorksResultBean;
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
 * 我喜欢列表
 */
public class UserLovesActivity extends Activity implements LoadingListener{
	private PullDownRefreshView mPullRefreshListView;
	/**
	 * The list shared with the adapter is cleared and appended to in place, so the adapter always
	 * reads this same instance.
	 */
	private ArrayList<UserWorksResultBean> beans=new ArrayList<UserWorksResultBean>();
	private UserWorksAdapter adapter;
	private int userid;
	/**
	 * page is 1-based. pageCount stays 0 until the first response parses.
	 */
	private int page = 1;
	public int pageCount;
	private boolean isLoading = false;
	/**
	 * Set once a load-more has been issued; only after that does reaching the last page show the
	 * finished toast.
	 */
	private boolean isMore = false;// 加载更多
	private LoadingHelper loadingHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to userid 0 when the extra is missing.
		userid=getIntent().getIntExtra("userid",0);
		setContentView(R.layout.me_userworks);
		initTitleBar();
		initView();
		requestUserLove(userid,page);
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.me_loves);
		ActionBarUtils.initBackBtn(this);
	}

	/** 初始化UI */
	private void initView() {
		adapter=new UserWorksAdapter(beans,this);
		//加载控制
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear),
				findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		//下拉刷新
		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.me_works_listview);
		mPullRefreshListView.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
			@Override
			public void onRefresh() {
				mPullRefreshListView.setOnLoadState(false, true);
				// A refresh that arrives while a request is in flight is dropped, so page and
				// beans stay consistent with that request.
				if (!isLoading) {
					reset();
					requestUserLove(userid, page);
				}
			}
		}, 0);
		//加载更多
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				mPullRefreshListView.setOnLoadState(false, false);
				if (!isLoading) {
					// page is advanced before the request is sent; onFailure steps it back.
					page++;
					requestUserLove(userid, page);
					isMore = true;
				}
			}
		});
		// The ListView is read as the child at index 1 of the pull-down container and gets the
		// adapter here.
		ListView mListView=(ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
	}

	/** 加载用户喜欢的作品 */
	public void requestUserLove(final int userid,final int mCurrentPage) {
		isLoading = true;
		String mUrl="http://www.app.example/api.php?app=user&action=love";
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params = new RequestParams(); 
		params.addQueryStringParameter("userid",userid+"");
		params.addQueryStringParameter("page", mCurrentPage+"");
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params,new RequestCallBack<String>() {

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
				String result=responseInfo.result;
				try{
					Gson gson=new Gson();
					UserWorksBean bean=gson.fromJson(result, UserWorksBean.class);
					//添加数据，刷新列表
					beans.addAll(bean.result);
					adapter.notifyDataSetChanged();
					//记录当前最大页数
					pageCount=bean.totalworks/bean.onepageshow;
					if(bean.totalworks%bean.onepageshow!=0){
						pageCount++;//一个整页，再加个无法凑成整页的页
					}
				}catch(Exception e){
				} 
				onRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				//加载更多失败时退回页码
				page = Math.max(1, mCurrentPage - 1);
				Toast.makeText(UserLovesActivity.this, msg, Toast.LENGTH_SHORT).show();
				onRefresh();
			}
					
		});
	}
	
	
	/** 数据加载完成后更新列表状态 */
	public void onRefresh() {
		// mPullRefreshListView is null only after onDestroy, so a response arriving later skips
		// all of this UI work.
		if (mPullRefreshListView != null) {
			isLoading = false;
			loadingHelper.HideLoading(View.GONE);//使加载界面消失
			Log.i("---", "mPullRefreshListView.getRefreshState() = "
					+ mPullRefreshListView.getRefreshState());
			if (mPullRefreshListView.getRefreshState())
				mPullRefreshListView.finishRefreshing();// 结束刷新动作

			mPullRefreshListView.setOnLoadState(false, false);

			mPullRefreshListView.initListFootView(adapter);

			// An empty first page shows the empty prompt and returns before the last-page check.
			if (beans.size() == 0 && page == 1) {
				loadingHelper.ShowEmptyData();
				mPullRefreshListView.removeListFootView();
				return;
			}
			// The last page is detected by exact equality: on page 3 of 3 the footer is removed,
			// and the toast appears only if a load-more happened.
			if (null == beans|| page == pageCount) {
				if (isMore) {// 当加载了部分才提示是否是最后一页
					Toast.makeText(this, R.string.loading_data_finished, Toast.LENGTH_SHORT).show();
				}
				mPullRefreshListView.removeListFootView();
			}

			// Posting defers this notifyDataSetChanged to a later main-thread message, after the
			// footer changes above.
			new Handler().post(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/** 刷新数据 */
	private void reset() {
		// Returns to the first page and empties the shared list in place. It also clears isMore,
		// so a later last page shows no toast until another load-more.
		page = 1;
		beans.clear();
		adapter.notifyDataSetChanged();
		isMore = false;
	}
	
	@Override
	public void OnRetryClick() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the reference turns onRefresh into a no-op for callbacks that arrive after
		// destruction.
		mPullRefreshListView = null;
	}
	
	/**********************UMeng统计分析**********************************************************/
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
