/*
 * Builds the works home screen from one GET request whose response holds four lists of works and a
 * list of home ads. The four lists are merged in a fixed order into workBeans, which backs the
 * list adapter, and the ads go into ads, which is handed to the WorksADView shown as the list
 * header. Creating the view and pulling down both call requestFocus, and load-more does nothing.
 * Every response ends in onRefresh, which clears isLoading, closes the refresh header and shows
 * the empty prompt when there are no works.
 */
package com.android.scrawkingdom.works.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.android.scrawkingdom.works.addpter.WorkMainAdapter;
import com.android.scrawkingdom.works.bean.FocusResultBean;
import com.android.scrawkingdom.works.bean.WorkFocusBean;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * 作品---首页的界面
 */
public class WorksMainFragment extends Fragment implements LoadingListener {
	private PullDownRefreshView mPullRefreshListView;
	private WorkMainAdapter adapter;
	private LoadingHelper loadingHelper;
	/**
	 * The works are kept in the order selected, hot, recommended and new, as requestFocus adds
	 * them.
	 */
	private ArrayList<FocusResultBean.WorkBean> workBeans = new ArrayList<FocusResultBean.WorkBean>();
	private ArrayList<FocusResultBean.Homeadv> ads=new ArrayList<FocusResultBean.Homeadv>();
	/**
	 * This is static, so getInstance hands out the same fragment for as long as the class stays
	 * loaded.
	 */
	private static WorksMainFragment mInstance;
	private WorksADView adView;
	private boolean isLoading=false;
	private boolean mLimited;

	/**
	 * Any message refreshes both the ad header and the list, and requestFocus sends one after a
	 * parse.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			adView.notifyChange();
			adapter.notifyDataSetChanged();
		};
	};

	
	public WorksMainFragment(){
		
	}
	
	/**
	 * The first call creates the fragment, and every later call returns that same one.
	 */
	public static Fragment getInstance() {
		if (mInstance == null) {
			mInstance = new WorksMainFragment();
		}
		return mInstance;
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.works_main, null);
		initView(view);
		requestFocus();
		return view;
	}

	private void initView(View parentView) {
		adapter = new WorkMainAdapter(workBeans, getActivity());
		// The ads list is passed in here and later cleared and refilled in place, never replaced.
		adView = new WorksADView(getActivity(), ads);
		loadingHelper = new LoadingHelper(getActivity(),
				parentView.findViewById(R.id.loading_prompt_linear),parentView.findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		mPullRefreshListView = (PullDownRefreshView) parentView
				.findViewById(R.id.works_listview);
		mPullRefreshListView
		.setOnRefreshListener(new pullToRefreshListener() {
			@Override
			public void onRefresh() {
				//当下拉刷新时,底部加载更多归位原始状态
				mPullRefreshListView.setOnLoadState(false, true);
				if(!isLoading){
					reset();
					requestFocus();	
				}
			}
		},0);
		//设置上拉加载事件
		mPullRefreshListView
				.setOnLoadMoreListener(new onLoadMoreListener() {
					@Override
					public void onLoadMore() {
					}
				});
		ListView mListView = (ListView) mPullRefreshListView.getChildAt(1);
		// The header is added before setAdapter because older ListView versions accept headers
		// only before an adapter is set.
		mListView.addHeaderView(adView.getHeadView());
		mListView.setAdapter(adapter);
	}
	/**
	 * The request has no page parameter; one response holds the whole screen, and isLoading is set
	 * before sending.
	 */
	public void requestFocus(){
		isLoading=true;
		String mUrl = "http://www.works-host.example/api.php?app=work&action=apphome";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							Gson gson = new Gson();
							WorkFocusBean bean = gson.fromJson(result, WorkFocusBean.class);
							// The list is cleared first so that a refresh replaces the works
							// rather than adding to them. A null list in the response throws at
							// its addAll, leaving the lists partly filled and sending no handler
							// message.
							workBeans.clear();
							workBeans.addAll(bean.result.selectwork);
							workBeans.addAll(bean.result.hotwork);
							workBeans.addAll(bean.result.recommend);
							workBeans.addAll(bean.result.newwork);
							ads.clear();
							ads.addAll(bean.result.homeadv);
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
						}
						// This runs whether or not parsing succeeded.
						onRefresh();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(mPullRefreshListView.getContext(), msg, Toast.LENGTH_SHORT).show();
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

	@Override
	public void OnRetryClick() {
	
	}
	/**
	 * It ends loading after success, parse failure or network failure alike.
	 */
	public void onRefresh() {
		isLoading=false;
			loadingHelper.HideLoading(View.GONE);
			Log.i("---", "mPullRefreshListView.getRefreshState() = "+mPullRefreshListView.getRefreshState());
			if(mPullRefreshListView.getRefreshState()){
				mPullRefreshListView.finishRefreshing();
			}
			mPullRefreshListView.setOnLoadState(false, false);
			// Only the works list decides whether the empty prompt is shown; ads are not checked.
			if(workBeans==null||workBeans.size()==0){
				loadingHelper.ShowEmptyData();
			}else {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
	}
	/**
	 * The ads are cleared after the adapter is notified, and the ad header is not told until the
	 * handler's next message.
	 */
	private void reset(){
		workBeans.clear();
		adapter.notifyDataSetChanged();
		ads.clear();
	}
}
