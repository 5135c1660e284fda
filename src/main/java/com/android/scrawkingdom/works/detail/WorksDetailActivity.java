/*
 * Shows one work, chosen by the "albumid" intent extra, as a header view above a paged,
 * pull-to-refresh list of comments, with an input box for posting a comment and a share button in
 * the title bar. requestComments fetches one page into the shared beans list, sets isEnd when a
 * page comes back empty, and both its success and failure callbacks end in onRefresh, which clears
 * isLoading and updates the footer and adapter. Pull-down calls reset and asks for page 1 again,
 * load-more increments page first, and both do nothing while isLoading is set. A successful
 * sendComment also resets and reloads from page 1.
 */
package com.android.scrawkingdom.works.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.ActionBarUtils;
import com.android.scrawkingdom.widget.common.WaitingView;
import com.android.scrawkingdom.widget.pulldownlist.LoadingHelper;
import com.android.scrawkingdom.widget.pulldownlist.LoadingListener;
import com.android.scrawkingdom.widget.pulldownlist.PullDownRefreshView;
import com.android.scrawkingdom.works.detail.comment.WorksCommentAdapter;
import com.android.scrawkingdom.works.detail.comment.WorksCommentBean;
import com.android.scrawkingdom.works.detail.comment.WorksCommentResultBean;
import com.android.scrawkingdom.works.detail.headView.WorksDetailHeadView;
import com.android.scrawkingdom.works.detail.share.CustomShareBoard;
import com.android.scrawkingdom.works.detail.share.ShareBean;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WorksDetailActivity extends Activity implements LoadingListener {
	/**
	 * Backs the adapter. requestComments appends to it, reset clears it, and the item click
	 * handler reads it with the list position minus one because of the header row.
	 */
	private ArrayList<WorksCommentResultBean> beans = new ArrayList<WorksCommentResultBean>();
	public int pageCount;
	/**
	 * The 1-based number of the last requested comment page. Load-more raises it before
	 * requesting, a failed request above page 1 lowers it again, and reset sets it back to 1.
	 */
	private int page = 1;
	private PullDownRefreshView mPullRefreshListView;
	private WorksCommentAdapter adapter;
	private LoadingHelper loadingHelper;
	private ListView mListView;
	/**
	 * True from the start of requestComments until onRefresh. Refresh and load-more check it so
	 * overlapping requests cannot advance page twice.
	 */
	private boolean isLoading = false;
	/**
	 * Set when a page returns no comments. onRefresh then tells the user and drops the footer.
	 * Only reset clears it.
	 */
	private boolean isEnd = false;
	private WorksDetailHeadView headView;
	private String albumid;
	private EditText commentTxt;
	private Button send;
	// 自定义分享SDK的操作控制
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/***** 重新设置数据 *****/
	private void reset() {
		page = 1;
		isEnd = false;
		beans.clear();
		// The adapter is notified right after the clear so the list stops showing rows whose beans
		// are gone.
		adapter.notifyDataSetChanged();
	}

	public void OnRetryClick() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.works_detail);
		albumid = getIntent().getStringExtra("albumid");
		initTitleBar();
		initView();
		// initView must run first, because the callbacks use adapter and mPullRefreshListView. The
		// Handler is created on the main thread, so the delayed first request starts from there
		// after 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				requestComments(albumid, page);
			}
		}, 1000);
	}

	private void initTitleBar() {
		ActionBarUtils.initTitle(this, R.string.works_detail);
		ActionBarUtils.initBackBtn(this);
		ActionBarUtils.initRightBtn(this, R.string.works_detail_share, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postShare();
			}
		});

	}
	/**
	 * 分享被点击后的数据填充
	 */
	private void postShare() {
		// getBean is null until the header has its work data, and a click before then does
		// nothing.
		if (headView.getBean() == null)
			return;
		ShareBean share = new ShareBean();
		share.title = headView.getBean().result.workinfo.name;
		share.content = headView.getBean().result.workinfo.username + "："
				+ headView.getBean().result.workinfo.name;
		share.imageUrl = headView.getBean().result.workimages.get(0).pic;
		share.url = "http://www.artsite.example/m.php?app=work&action=view&albumid="
				+ headView.getBean().result.workinfo.albumid;
		share.content = share.content + "\n" + share.url;
		CustomShareBoard shareBoard = new CustomShareBoard(
				WorksDetailActivity.this, share);
		// Anchors the share board to the bottom of the whole window.
		shareBoard.showAtLocation(WorksDetailActivity.this.getWindow()
				.getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void initView() {
		// The header is built before the list, so it can be added as a header row before the
		// adapter is set.
		headView = new WorksDetailHeadView(WorksDetailActivity.this, albumid);
		// The loading prompt stays visible until the first onRefresh hides it.
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);

		adapter = new WorksCommentAdapter(beans, WorksDetailActivity.this);
		commentTxt = (EditText) findViewById(R.id.works_sendmessage);
		send = (Button) findViewById(R.id.works_btn_send);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A SystemVal.userid of 0 is treated as not logged in, and no request is sent.
				if (SystemVal.userid == 0) {
					Toast.makeText(WorksDetailActivity.this, "请登陆后再评论", Toast.LENGTH_SHORT).show();
				} else {
					String content = commentTxt.getText().toString();
					// TextUtils.isEmpty only checks for null or zero length, so text made only of
					// spaces is still sent.
					if (!TextUtils.isEmpty(content)) {
						sendComment(albumid, SystemVal.userid, content);
					} else {
						Toast.makeText(WorksDetailActivity.this, "请输入您的评论内容", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.works_dtail_listview);
		mPullRefreshListView.setOnRefreshListener(new PullDownRefreshView.pullToRefreshListener(){
			@Override
			public void onRefresh() {
				// 异步任务去请求服务器
				mPullRefreshListView.setOnLoadState(false,true);
				// A pull during a running request is ignored, and reset is skipped, so the page in
				// flight is not lost. That request's own onRefresh later closes the pull header.
				if (!isLoading) {
					reset();
					requestComments(albumid, page);
				}
			}

		}, 0);
		// 加载监听
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// 异步任务去请求服务器
				mPullRefreshListView.setOnLoadState(false,false);
				if (!isLoading) {
					// page is advanced before the request. onFailure rolls it back if the request
					// fails.
					page++;
					requestComments(albumid, page);
				}
			}
		});
		// Takes the ListView as child 1 of the pull-refresh view, so this depends on that view's
		// child order.
		mListView = (ListView) mPullRefreshListView.getChildAt(1);
		// The header is added before setAdapter, which older platform versions require.
		mListView.addHeaderView(headView.getView());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 位置0为头部视图，评论从位置1开始
				if (position - 1 >= 0) {
					WorksCommentResultBean bean = beans.get(position - 1);
					String txt = "@" + bean.username;
					commentTxt.setText(txt);
					// Puts the cursor after the "@name" prefix so the user can keep typing.
					commentTxt.setSelection(txt.length());
				}
			}
		});
	}

	public void requestComments(String albumid, int mCurrentPage) {
		isLoading = true;
		String mUrl = "http://www.artsite.example/api.php?app=work&action=workcomment";
		// Empties the static sHttpCache before every page request, so reloads after reset or a new
		// comment are fetched again.
		HttpUtils.sHttpCache.clear();
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("albumid", albumid + "");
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
				try {
					Gson gson = new Gson();
					WorksCommentBean bean = gson.fromJson(result, WorksCommentBean.class);
					// A missing or empty result ends paging. Otherwise the page is appended after
					// the comments already loaded.
					if (bean.result != null && bean.result.size() > 0) {
						beans.addAll(bean.result);
					} else {
						isEnd = true;
					}
				} catch (Exception e) {

				}
				// Runs whether or not parsing succeeded, so isLoading is always cleared after a
				// response.
				onRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Rolls back only pages above 1. For example, a load-more from 2 to 3 that fails
				// sets page back to 2, so the next load-more asks for 3 again.
				if (mCurrentPage > 1)
					page--;
				Toast.makeText(WorksDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
				onRefresh();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}
		});
	}

	public void onRefresh() {
		if (mPullRefreshListView != null) {
			isLoading = false;
			loadingHelper.HideLoading(View.GONE);
			Log.i("---", "mPullRefreshListView.getRefreshState() = " 
			+ mPullRefreshListView.getRefreshState());
			// finishRefreshing is needed only when the pull header is in its refreshing state.
			if (mPullRefreshListView.getRefreshState()) {
				mPullRefreshListView.finishRefreshing();
			}
			mPullRefreshListView.setOnLoadState(false, false);
			mPullRefreshListView.initListFootView(adapter);
			// A first page with no comments shows no footer. Otherwise, once isEnd is set, the
			// footer is removed and the user is told.
			if (beans.size() == 0 && page == 1) {
				mPullRefreshListView.removeListFootView();
			} else {
				if (isEnd) {
					Toast.makeText(this, "没有更多评论内容了哦", Toast.LENGTH_SHORT).show();
					mPullRefreshListView.removeListFootView();
				}
				// Posted to the main thread's queue, so the adapter is notified after this
				// callback has finished.
				new Handler().post(new Runnable() {
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once this is null, onRefresh skips its whole body if a request completes after the
		// activity is destroyed.
		mPullRefreshListView = null;
		headView = null;
		HttpUtils.sHttpCache.clear();
	}

	public void sendComment(final String albumid, final int userid, String content) {
		// The progress view is cancelled on every path below: success, JSON error and failure.
		WaitingView.showProgress(this);
		String mUrl = "http://www.artsite.example/api.php?app=add&action=addcomment";
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		// The comment fields are sent in the POST body as form-urlencoded values.
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("albumid", albumid + "");
		params.addBodyParameter("userid", userid + "");
		params.addBodyParameter("content", content);
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl, params, new RequestCallBack<String>() {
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
				try {
					JSONObject jsonObject = new JSONObject(result);
					int status = jsonObject.optInt("status");
					// Status 1 means the comment was accepted. The list reloads from page 1 so the
					// new comment appears, scrolls to the top and clears the input. The server
					// message is shown whatever the status.
					if (status == 1) {
						// 评论成功
						reset();
						requestComments(albumid, page);
						// 置顶到第一行
						mListView.setSelection(0);
						commentTxt.setText("");
					}
					// 消息提示
					String message = jsonObject.optString("message");
					WaitingView.cancelProgress();
					Toast.makeText(WorksDetailActivity.this, message, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Log.i("WorksDetail", "e = " + e);
					e.printStackTrace();
					WaitingView.cancelProgress();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				WaitingView.cancelProgress();
				Toast.makeText(WorksDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 应用内直接调用授权回调 requestCode - 授权传递的参数之一，用于识别是从哪个平台发起的请求
		 * resultCode - 授权传递的参数之一，用于表示授权返回的状态码 data - 授权传递的参数之一，用于返回授权后的结构化数据
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics session covers the time this screen
		// is in the foreground.
		MobclickAgent.onResume(this); // 友盟数据统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
