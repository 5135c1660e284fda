/*
 * Shows one private-message thread and lets the user reply. Intent extras supply the partner's
 * name, the thread index and the partner's id. doRequest loads pages of messages; pulling down
 * requests the next page and inserts it at the top, and every callback ends in onRefresh.
 * onRefresh clears the loading flag and refreshes the adapter, and only the first load scrolls to
 * the bottom. sendLetter posts a reply and, when the server status is 1, appends a locally built
 * row and scrolls to it.
 */
package com.android.scrawkingdom.message.pletter.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LetterDetailActivity extends Activity implements LoadingListener {
	/**
	 * Rows are kept oldest first: older pages are inserted at index 0, and sent replies are added
	 * at the end. The adapter shares this list.
	 */
	private ArrayList<LetterDetailResultBean> beans = new ArrayList<LetterDetailResultBean>();
	private String msgindex;
	private String title;
	/**
	 * Starts at 1 for the newest page; each pull-down raises it to fetch older messages.
	 */
	private int page = 1;
	private PullDownRefreshView mPullRefreshListView;
	private LetterDetailAdapter adapter;
    public int pageCount;
    private boolean isLoading = false;
	private LoadingHelper loadingHelper;
	private Button sendBtn;
	private EditText sendEdit;
	/**
	 * Is -1 when the intent lacks the extra, and sendLetter would then post -1 as touserid.
	 */
	private int toUserid;
	private ListView mListView;
	private int mSelection;
	/**
	 * Stays true until the first non-empty refresh, which scrolls to the newest message.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_letter_detail);
		title = getIntent().getStringExtra("username");
		msgindex = getIntent().getStringExtra("msgindex");
		toUserid = getIntent().getIntExtra("tousrid", -1);
		initTitleBar();
		initView();
		doRequest(msgindex,page);
	}

	private void initTitleBar() {
		ActionBarUtils.initTitle(this, title);
		ActionBarUtils.initBackBtn(this);
	}
	
	private void initView() {
		loadingHelper = new LoadingHelper(this, findViewById(R.id.loading_prompt_linear), findViewById(R.id.loading_empty_prompt_linear));
		loadingHelper.ShowLoading();
		loadingHelper.SetListener(this);
		adapter = new LetterDetailAdapter(beans,this);
		mPullRefreshListView = (PullDownRefreshView) findViewById(R.id.letter_listview);
		sendEdit = (EditText)findViewById(R.id.message_sendmessage);
		sendBtn = (Button)findViewById(R.id.message_btn_send);
		
		// 下拉加载更早的私信
		mPullRefreshListView.setOnRefreshListener(  
				new  PullDownRefreshView.pullToRefreshListener() {  
					public void onRefresh() {  
						mPullRefreshListView.setOnLoadState(false, true);
						if(!isLoading){
							// The page is raised before the request; a failure or an empty page
							// lowers it again.
							page++;
							doRequest(msgindex,page);
							// Records the row count before the older page arrives; the value is
							// only logged later.
							mSelection = mListView.getCount()-1;
							Log.i("---", "mSelection = "+mSelection);
						}
					}  
				},0); 
		// Left empty, because older messages come from pull-down instead.
		mPullRefreshListView.setOnLoadMoreListener(new PullDownRefreshView.onLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
			}
		});
		
		mListView = (ListView) mPullRefreshListView.getChildAt(1);
		mListView.setAdapter(adapter);
		
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String content = sendEdit.getText().toString();
				// Empty input shows a prompt toast and sends nothing.
				if(!TextUtils.isEmpty(content)){
					sendLetter(SystemVal.userid,toUserid,content);
				}else{
					Toast.makeText(LetterDetailActivity.this, "请输入私信内容", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	
	/**
	 * Sends a GET for one page of the thread, with msgindex and page as query parameters.
	 */
	public void doRequest(String msgindex,int mCurrentPage){
		isLoading = true;
		String mUrl = "http://www.app.example/api.php?app=msg&action=msg_sixin_content";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("msgindex", msgindex);
		params.addQueryStringParameter("page", String.valueOf(mCurrentPage));
		httpUtils.send(HttpRequest.HttpMethod.GET, mUrl,params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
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
					LetterDetailBean bean = gson.fromJson(result, LetterDetailBean.class);
					
					// An empty page means there are no older messages: the page is undone and a
					// toast shown. A null result reaches addAll, which throws and skips the page
					// count.
					if(bean.result!=null && bean.result.size() == 0){
						page--;
						Toast.makeText(LetterDetailActivity.this, "没有更多私信内容了", Toast.LENGTH_SHORT).show();
					}else{
						// 更早的私信插到列表前面
						beans.addAll(0, bean.result);
					}
					
            		// Same ceiling division as the conversation list, e.g. 23 at 10 per page gives
            		// 3; if onepageshow is 0 the throw is caught.
            		pageCount =  bean.totalmessage / bean.onepageshow;
                	if(bean.totalmessage % bean.onepageshow != 0){
            			pageCount++; 
            		}
            		
				} catch (Exception e) {
					
				}
            	// Runs after parse errors too, so the refresh header always closes.
            	onRefresh();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The page is only lowered when it was above 1, so it never drops below 1.
				if (mCurrentPage > 1)
					page--;
				Toast.makeText(LetterDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
				onRefresh();
			}
		});
	}
	
	/**
	 * Posts userid, touserid and content as form-encoded body parameters.
	 */
	public void sendLetter(int userid,int toUserid,final String content){
		String mUrl = "http://www.app.example/api.php?app=add&action=sendsixin_android";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();  
		
		params.addHeader("Content-Type", "application/x-www-form-urlencoded");
		params.addBodyParameter("userid", String.valueOf(userid));
		params.addBodyParameter("touserid", String.valueOf(toUserid));
		params.addBodyParameter("content", String.valueOf(content));
		httpUtils.send(HttpRequest.HttpMethod.POST, mUrl,params, 
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onCancelled() {
				super.onCancelled();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				

				String result = responseInfo.result;
				Log.i("letter", "result = "+result);
				
				try {
					JSONObject jsonObject = new JSONObject(result);
					// optInt gives 0 when status is missing, so a row is added only for an
					// explicit 1.
					int status = jsonObject.optInt("status");
					if(status == 1){
						// The sent reply is built locally from the SystemVal profile fields and a
						// fixed time label instead of reloading the thread.
						LetterDetailResultBean bean = new LetterDetailResultBean();
						bean.addtime = "刚刚";
						bean.content = content;
						bean.userid = SystemVal.userid;
						bean.username = SystemVal.userName;
						bean.face = SystemVal.face;
						beans.add(bean);
						adapter.notifyDataSetChanged();
						sendEdit.setText("");
						mListView.setSelection(mListView.getCount()-1);
					}
						
					// The server message is shown for every status; optString gives an empty
					// string if it is absent.
					String message = jsonObject.optString("message");
					
					Toast.makeText(LetterDetailActivity.this, message, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(LetterDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public void onRefresh(){
		isLoading = false;
        loadingHelper.HideLoading(View.GONE);
        if (mPullRefreshListView.getRefreshState()) {
            mPullRefreshListView.finishRefreshing();
        }
        mPullRefreshListView.setOnLoadState(false, false);
        if (beans == null || beans.size() == 0) {
        	 loadingHelper.ShowEmptyData();
		}else{
			// Posting runs the notification and scroll after the current message, so getCount
			// includes the new rows.
			new Handler().post(new Runnable() {
	            @Override
	            public void run() {
	               adapter.notifyDataSetChanged();
	               // Only the first load jumps to the last row; after later pulls the position is
	               // left to the list view.
	               if(isFirst){
	            	   mListView.setSelection(mListView.getCount()-1);
	            	   isFirst = false;
	               }else{
	            	   Log.i("---", "beans.size() - mSelection = "+(beans.size()-mSelection));
	               }
	            }
			});
		}
       
	}
	
	private void reset() {
		page = 1;
		beans.clear();
	}

	@Override
	public void OnRetryClick() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(LetterDetailActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(LetterDetailActivity.this);
	}



}
