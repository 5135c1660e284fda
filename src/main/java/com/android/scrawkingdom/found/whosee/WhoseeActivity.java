/*
 * Shows two paged lists of visit records on two tabs, each fetched by HTTP GET and parsed with
 * Gson. Tapping a tab header restyles both headers and shows that tab's FrameLayout. The first
 * time a tab is shown, getListView inflates its list and wires pull-to-refresh and load-more to
 * doRequest. Each list has its own page number, page count, loading flag, load-more flag and
 * result list, and the result list is shared by reference with that list's WhoseeAdapter. A
 * request with which equal to TAG_RIGHT fills the myVisits* fields; any other value fills the
 * visits* fields. doRequest's callbacks append rows and then call onMyVisitsRefresh or
 * onVisitsRefresh, which lower the loading flag and set the footer or the empty prompt.
 */
package com.android.scrawkingdom.found.whosee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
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

public class WhoseeActivity extends Activity implements LoadingListener{
	private View myVisitsView;
	private View visitsView;
	private Context mContext;
	private FrameLayout myVisitsLayout;
	private FrameLayout visitsLayout;
	private PullDownRefreshView myVisitsListView;
	private PullDownRefreshView visitsListView;
	private WhoseeAdapter myVisitsAdapter;
	private WhoseeAdapter visitsAdapter;
	/**
	 * Number of pages for the myvisits request, set in onSuccess as totaluser divided by
	 * onepageshow, rounded up. onMyVisitsRefresh compares myVisitsPage with it to decide when the
	 * footer goes.
	 */
	public int myVisitsPageCount;
	public int visitsPageCount;
	private ArrayList<VisitsResultBean> myVisitsResultBeans = new ArrayList<VisitsResultBean>();
	private ArrayList<VisitsResultBean> visitsResultBeans = new ArrayList<VisitsResultBean>();
	private String myVisitsUrl = "http://www.api.example/api.php?app=faxian&action=myvisits";
	private String visitsUrl = "http://www.api.example/api.php?app=faxian&action=visits";
	/**
	 * Pages start at 1. Load-more adds one before sending, refresh resets to 1, and a failed
	 * request above page 1 steps back by one.
	 */
	private int myVisitsPage = 1;
	private int visitsPage = 1;
	/**
	 * Raised by doRequest and lowered only in the refresh methods. While it is true, the
	 * pull-to-refresh and load-more listeners send nothing, so those gestures never start a second
	 * request for the same list.
	 */
	private boolean myVisitsLoading = false;
	private boolean visitsLoading = false;
	/**
	 * Set once a load-more has been sent, so the end-of-data toast appears only when the user
	 * paged to the end and not when page 1 is already the last. Reset clears it.
	 */
	private boolean isMyVisitsMore = false;
	private boolean isVisitsMore = false;
	/**
	 * Copied into an int when the activity object is created, so a later change to
	 * SystemVal.userid is not seen by this screen.
	 */
	private int userid = SystemVal.userid;
	/**
	 * These are tab tags, not view ids: setChecked and getListView take them, while
	 * setCheckedChanged switches on R.id values.
	 */
	public static final int TAG_LEFT = 1;
	public static final int TAG_RIGHT = 2;
	private int mCurTag = TAG_LEFT;
	private LoadingHelper myVisitsHelper;
	private LoadingHelper visitsHelper;
	private TextView myVisitsText;
	private TextView visitsText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_whosee);
		// mContext is this activity itself.
		mContext = WhoseeActivity.this;
		initTitleBar();
		initView();
		// mCurTag is TAG_LEFT here rather than a view id, so the switch in setCheckedChanged falls
		// to its default branch, which selects the left tab.
		setCheckedChanged(mCurTag);
	}
	
	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.found_whosee);
		ActionBarUtils.initBackBtn(this);
	}
	
	private void initView() {
		myVisitsText = (TextView) findViewById(R.id.left_tv);
		visitsText = (TextView) findViewById(R.id.right_tv);
		myVisitsLayout = (FrameLayout) findViewById(R.id.category_myvisits);
		visitsLayout = (FrameLayout) findViewById(R.id.category_visits);
		
		myVisitsText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheckedChanged(R.id.left_tv);
			}
		});
		visitsText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheckedChanged(R.id.right_tv);
			}
		});
	}
	
	/**
	 * Takes a header view id and styles the chosen header as selected (check background, size 14,
	 * white) and the other as plain (no background, size 12, blue), then shows the matching tab.
	 * Any other value is treated as the left header.
	 */
	private void setCheckedChanged(int checkedId) {
		switch (checkedId) {
		case R.id.left_tv:
			mCurTag = TAG_LEFT;
			myVisitsText.setBackgroundResource(R.drawable.rank_bt_check_bg);
			visitsText.setBackgroundDrawable(null);
			myVisitsText.setTextSize(14);
			myVisitsText.setTextColor(mContext.getResources().getColor(R.color.android_white));
			visitsText.setTextSize(12);
			visitsText.setTextColor(mContext.getResources().getColor(R.color.android_blue));
			break;
		case R.id.right_tv:
			mCurTag = TAG_RIGHT;
			visitsText.setBackgroundResource(R.drawable.rank_bt_check_bg);
			visitsText.setTextSize(14);
			visitsText.setTextColor(mContext.getResources().getColor(R.color.android_white));
			myVisitsText.setTextSize(12);
			myVisitsText.setTextColor(mContext.getResources().getColor(R.color.android_blue));
			myVisitsText.setBackgroundDrawable(null);
			break;
		default:
			mCurTag = TAG_LEFT;
			myVisitsText.setBackgroundResource(R.drawable.rank_bt_check_bg);
			visitsText.setBackgroundDrawable(null);
			myVisitsText.setTextSize(14);
			myVisitsText.setTextColor(mContext.getResources().getColor(R.color.android_white));
			visitsText.setTextSize(12);
			visitsText.setTextColor(mContext.getResources().getColor(R.color.android_blue));
			break;
		}
		setChecked(mCurTag);
	}

	/**
	 * Shows one FrameLayout and hides the other. A tab's list view is built, and its first request
	 * sent, only the first time the tab is shown, so switching back keeps the loaded rows and
	 * sends nothing.
	 */
	public void setChecked(int which){
		if(which==TAG_LEFT){
			visitsLayout.setVisibility(View.GONE);
			myVisitsLayout.setVisibility(View.VISIBLE);
			if(myVisitsView==null){
				// For TAG_LEFT, getListView wires the visits* fields and visitsUrl, so that list
				// is what myVisitsLayout holds.
				myVisitsView=getListView(which);
				myVisitsLayout.removeAllViews();
				myVisitsLayout.addView(myVisitsView);
			}
		}else if(which==TAG_RIGHT){
			visitsLayout.setVisibility(View.VISIBLE);
			myVisitsLayout.setVisibility(View.GONE);
			if(visitsView==null){
				// getListView(TAG_RIGHT) wires the myVisits* fields and myVisitsUrl into the view
				// placed in visitsLayout.
				visitsView= getListView(which);
				visitsLayout.removeAllViews();
				visitsLayout.addView(visitsView);
			}
		}
	}
	
	/**
	 * Inflates a new list view and sends the page request for the tab, then creates that list's
	 * LoadingHelper, gesture listeners and adapter. The request goes out before the adapter field
	 * is assigned, and onSuccess calls notifyDataSetChanged on that adapter, so the callback must
	 * arrive after this method returns.
	 */
	View getListView(final int which){
		View view = LayoutInflater.from(this).inflate(R.layout.found_whosee_list_view, null, false);
		if(which == TAG_RIGHT){
			doRequest(myVisitsUrl, userid, myVisitsPage, which);
			myVisitsHelper = new LoadingHelper(this,view.findViewById(R.id.loading_prompt_linear),view.findViewById(R.id.loading_empty_prompt_linear));
			myVisitsHelper.ShowLoading();
			myVisitsHelper.SetListener(this);
			myVisitsListView = (PullDownRefreshView) view.findViewById(R.id.recommend_listview);
			myVisitsListView.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
				@Override
				public void onRefresh() {
					myVisitsListView.setOnLoadState(false, true);
					// A refresh while a load is running is ignored. Otherwise the page and list
					// are reset first, so page 1 replaces the rows instead of being appended to
					// them.
					if (myVisitsLoading == false) {
						myVisitsReset();
						doRequest(myVisitsUrl, userid, myVisitsPage, which);
					}
				}
			}, 0);
			
			myVisitsListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
				@Override
				public void onLoadMore() {
					myVisitsListView.setOnLoadState(false, false);
					if (myVisitsLoading == false) {
						// The page is advanced before sending. If that request fails, onFailure
						// sets the page back to the requested page minus one.
						myVisitsPage++;
						doRequest(myVisitsUrl, userid, myVisitsPage, which);
						isMyVisitsMore = true;
					}
				}
			});
			
			// The cast expects the ListView to be the second child of the PullDownRefreshView.
			ListView mListView = (ListView)myVisitsListView.getChildAt(1);
			// The adapter holds this same list object, so addAll and clear on the field change
			// what the list shows once notifyDataSetChanged runs.
			myVisitsAdapter = new WhoseeAdapter(myVisitsResultBeans,this);
			mListView.setAdapter(myVisitsAdapter);
		}else{
			doRequest(visitsUrl, userid, visitsPage, which);
			visitsHelper = new LoadingHelper(this,view.findViewById(R.id.loading_prompt_linear),view.findViewById(R.id.loading_empty_prompt_linear));
			visitsHelper.ShowLoading();
			visitsHelper.SetListener(this);
			visitsListView = (PullDownRefreshView) view.findViewById(R.id.recommend_listview);
			visitsListView.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener() {
				@Override
				public void onRefresh() {
					visitsListView.setOnLoadState(false, true);
					if (visitsLoading == false) {
						visitsReset();
						doRequest(visitsUrl, userid, visitsPage, which);
					}
				}
			}, 0);
			
			visitsListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
				@Override
				public void onLoadMore() {
					visitsListView.setOnLoadState(false, false);
					if (visitsLoading == false) {
						visitsPage++;
						doRequest(visitsUrl, userid, visitsPage, which);
						isVisitsMore = true;
					}
				}
			});
			
			ListView mListView = (ListView)visitsListView.getChildAt(1);
			visitsAdapter = new WhoseeAdapter(visitsResultBeans,this);
			mListView.setAdapter(visitsAdapter);
		}
		return view;
	}
	
	/**
	 * Sends userid and page as query parameters. The response is appended to the list selected by
	 * which (2 = myVisits*, else visits*). A failure gives back the page a load-more advanced and
	 * ends the loading as a response does; cancels change no state.
	 */
	public void doRequest(String url,int userid,final int mCurrentPage,final int which) {
		// The flag goes up before sending. Until the refresh method reached from onSuccess or
		// onFailure lowers it, the gesture listeners send nothing.
		if(which==TAG_RIGHT)
			myVisitsLoading = true;
		else
			visitsLoading = true;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userid", String.valueOf(userid));
		params.addQueryStringParameter("page", String.valueOf(mCurrentPage));
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,new RequestCallBack<String>() {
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
						try {
							Gson gson = new Gson();
							FoundVisitsBean bean = gson.fromJson(result, FoundVisitsBean.class);
							// Page count is totaluser / onepageshow, rounded up
							if(which==TAG_RIGHT){
								// Rows are appended and shown before the page count is computed,
								// so an error in the division below still leaves them in the list.
								myVisitsResultBeans.addAll(bean.result);
								myVisitsAdapter.notifyDataSetChanged();
								// Example: totaluser 25 and onepageshow 10 give 25 / 10 = 2, and
								// the remainder of 5 adds one, making 3 pages. An onepageshow of 0
								// throws ArithmeticException, which the catch turns into a
								// failure.
								myVisitsPageCount = bean.totaluser/bean.onepageshow ;
								if(bean.totaluser%bean.onepageshow != 0)
									myVisitsPageCount ++;
								Log.i("---", "pageCount = "+myVisitsPageCount);
								onMyVisitsRefresh();
							}else{
								visitsResultBeans.addAll(bean.result);
								visitsAdapter.notifyDataSetChanged();
								visitsPageCount = bean.totaluser/bean.onepageshow ;
								if(bean.totaluser%bean.onepageshow != 0)
									visitsPageCount ++;
								Log.i("---", "pageCount = "+visitsPageCount);
								onVisitsRefresh();
							}
						} catch (Exception e) {
							// A reply that is not the list (an empty body, an error page) ends as a failure.
							onFailure(null, e.getMessage());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(WhoseeActivity.this, msg, Toast.LENGTH_SHORT).show();
						if(which==TAG_RIGHT){
							// Example: a load-more to page 3 that fails sets the page back to 2,
							// so the next load-more asks for page 3 again. A failed page 1 leaves
							// the page unchanged.
							if(mCurrentPage > 1)
								myVisitsPage = mCurrentPage - 1;
							onMyVisitsRefresh();
						}else{
							if(mCurrentPage > 1)
								visitsPage = mCurrentPage - 1;
							onVisitsRefresh();
						}
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}
				});
	}
	
	/**
	 * Ends a myVisits load: it lowers the loading flag, hides the loading prompt, stops any
	 * pull-to-refresh animation and rebuilds the footer. It then picks the empty prompt, the
	 * end-of-data state or neither.
	 */
	public void onMyVisitsRefresh() {
		if (myVisitsListView != null) {
			myVisitsLoading = false;
			myVisitsHelper.HideLoading(View.GONE);
			if (myVisitsListView.getRefreshState() == true) {
				myVisitsListView.finishRefreshing();
			}
			myVisitsListView.setOnLoadState(false, false);
			myVisitsListView.initListFootView(myVisitsAdapter);
			// No rows while on page 1 shows the empty prompt and stops here. An empty list on a
			// later page falls through to the last-page check.
			if (myVisitsResultBeans == null || myVisitsResultBeans.size() == 0) {
				if (myVisitsPage == 1) {
					myVisitsHelper.ShowEmptyData();
					myVisitsListView.removeListFootView();
					return;
				}
			}
			// On the last page the footer is removed, so no further load-more is offered. For
			// example, with 3 pages this happens once myVisitsPage reaches 3.
			if ((myVisitsResultBeans != null) && (myVisitsPage == myVisitsPageCount)) {
				if(isMyVisitsMore == true)
					Toast.makeText(this, R.string.loading_data_finished, Toast.LENGTH_SHORT).show();
				myVisitsListView.removeListFootView();
			}
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one. The posted refresh runs after the current message finishes.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					myVisitsAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	public void onVisitsRefresh() {
		// Same flow as onMyVisitsRefresh, applied to the visits* fields.
		if (visitsListView != null) {
			visitsLoading = false;
			visitsHelper.HideLoading(View.GONE);
			if (visitsListView.getRefreshState() == true) {
				visitsListView.finishRefreshing();
			}
			visitsListView.setOnLoadState(false, false);
			visitsListView.initListFootView(visitsAdapter);
			if (visitsResultBeans == null || visitsResultBeans.size() == 0) {
				if (visitsPage == 1) {
					visitsHelper.ShowEmptyData();
					visitsListView.removeListFootView();
					return;
				}
			}
			if ((visitsResultBeans != null) && (visitsPage == visitsPageCount)) {
				if(isVisitsMore == true)
					Toast.makeText(this, R.string.loading_data_finished, Toast.LENGTH_SHORT).show();
				visitsListView.removeListFootView();
			}
			Handler handler = new Handler();
			handler.post(new Runnable() {
				public void run() {
					visitsAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * Returns the myVisits list to its page-1 state. The adapter is notified at once because it
	 * reads the very list that was just cleared.
	 */
	private void myVisitsReset() {
		myVisitsPage = 1;
		myVisitsResultBeans.clear();
		myVisitsAdapter.notifyDataSetChanged();
		isMyVisitsMore = false;
	}
	
	private void visitsReset() {
		visitsPage = 1;
		visitsResultBeans.clear();
		visitsAdapter.notifyDataSetChanged();
		isVisitsMore = false;
	}

	/**
	 * Retry taps from either LoadingHelper arrive here and do nothing, so a list reloads only
	 * through pull-to-refresh.
	 */
	@Override
	public void OnRetryClick() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These nulls make onMyVisitsRefresh / onVisitsRefresh ignore responses that arrive
		// after destroy.
		myVisitsListView = null;
		visitsListView = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();  
		// Paired with MobclickAgent.onPause in onPause, so the Umeng session for this screen spans
		// the time it is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
