package com.android.scrawkingdom.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemEvent.EventListener;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.main.bean.MessageBean;
import com.android.scrawkingdom.message.commend.CommendActivity;
import com.android.scrawkingdom.message.fans.FansActivity;
import com.android.scrawkingdom.message.love.LoveActivity;
import com.android.scrawkingdom.message.notice.SystemNoticeAcitivty;
import com.android.scrawkingdom.message.pletter.LetterActivity;
import com.android.scrawkingdom.message.remind.RemindActivity;
import com.google.gson.Gson;
import com.pandaspace.commonutils.HttpUtils;
import com.pandaspace.commonutils.exception.HttpException;
import com.pandaspace.commonutils.http.RequestParams;
import com.pandaspace.commonutils.http.ResponseInfo;
import com.pandaspace.commonutils.http.callback.RequestCallBack;
import com.pandaspace.commonutils.http.client.HttpRequest;

public class MessageFragment extends Fragment implements OnClickListener, EventListener{

	private String FragmentName = "SearchFragment";
    public MessageFragment(){}

    private static MessageFragment mInstance;
    
    private RelativeLayout pletterLayout,commendLayout,remindLayout,loveLayout,fansLayout,noticeLayout;
    private TextView pletterNum,commendNum,remindNum,loveNum,fansNum,noticeNum;
    
    public static Fragment getInstance() {
        if (mInstance == null) {
            mInstance = new MessageFragment();
        }
        return mInstance;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemEvent.addListener(SystemEvent.EVENT_TYPE_LOGIN, this);
        SystemEvent.addListener(SystemEvent.EVENT_TYPE_LETTER_COUNT, this);
    }
    
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.fragment_message, null);
    	initView(v);
    	requestMessage(SystemVal.userid);
        return v;
    }

	private void initView(View v) {
		((TextView)v.findViewById(R.id.title_txt)).setText(R.string.message_title);
		pletterNum = (TextView) v.findViewById(R.id.message_pletter_num);
		commendNum = (TextView) v.findViewById(R.id.message_commend_num);
		remindNum = (TextView) v.findViewById(R.id.message_remind_num);
		loveNum = (TextView) v.findViewById(R.id.message_love_num);
		fansNum = (TextView) v.findViewById(R.id.message_fans_num);
		noticeNum = (TextView) v.findViewById(R.id.message_notice_num);
		
		pletterLayout = (RelativeLayout) v.findViewById(R.id.message_pletter_layout);
		pletterLayout.setOnClickListener(this);
		commendLayout = (RelativeLayout) v.findViewById(R.id.message_commend_layout);
		commendLayout.setOnClickListener(this);
		remindLayout = (RelativeLayout) v.findViewById(R.id.message_remind_layout);
		remindLayout.setOnClickListener(this);
		loveLayout = (RelativeLayout) v.findViewById(R.id.message_love_layout);
		loveLayout.setOnClickListener(this);
		fansLayout = (RelativeLayout) v.findViewById(R.id.message_fans_layout);
		fansLayout.setOnClickListener(this);
		noticeLayout = (RelativeLayout) v.findViewById(R.id.message_notice_layout);
		noticeLayout.setOnClickListener(this);
	}
	
	public void requestMessage(int userid){
		String mUrl = "http://www.app.example/api.php?app=msg&action=msg_index";
    	HttpUtils httpUtils = new HttpUtils();
	    RequestParams params = new RequestParams();
	    params.addQueryStringParameter("userid", userid+"");
	    httpUtils.send(HttpRequest.HttpMethod.GET, mUrl ,params , new RequestCallBack<String>() {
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
	            Gson gson = new Gson();
	            MessageBean bean = gson.fromJson(result, MessageBean.class);
	            if(pletterNum != null){
	            	if(bean.result.sixin > 0){
		            	pletterNum.setBackgroundResource(R.drawable.message_red_bg);
		            }else{
		            	pletterNum.setBackgroundResource(R.drawable.message_text_bg);
		            }
		            pletterNum.setText(bean.result.sixin+"");
		            if(bean.result.comment > 0){
		            	commendNum.setBackgroundResource(R.drawable.message_red_bg);
		            }else{
		            	commendNum.setBackgroundResource(R.drawable.message_text_bg);
		            }
		            commendNum.setText(bean.result.comment+"");
		            if(bean.result.at > 0){
		            	remindNum.setBackgroundResource(R.drawable.message_red_bg);
		            }else{
		            	remindNum.setBackgroundResource(R.drawable.message_text_bg);
		            }
		            remindNum.setText(bean.result.at+"");
		            if(bean.result.love > 0){
		            	loveNum.setBackgroundResource(R.drawable.message_red_bg);
		            }else{
		            	loveNum.setBackgroundResource(R.drawable.message_text_bg);
		            }
		            loveNum.setText(bean.result.love+"");
		            if(bean.result.follow > 0){
		            	fansNum.setBackgroundResource(R.drawable.message_red_bg);
		            }else{
		            	fansNum.setBackgroundResource(R.drawable.message_text_bg);
		            }
		            fansNum.setText(bean.result.follow+"");
		            if(bean.result.system > 0){
		            	noticeNum.setBackgroundResource(R.drawable.message_red_bg);
		            }else{
		            	noticeNum.setBackgroundResource(R.drawable.message_text_bg);
		            }
		            noticeNum.setText(bean.result.system+"");
	            }
	        }


	        @Override
	        public void onFailure(HttpException error, String msg) {
	        }
	    });
	}

	@Override
	public void onClick(View v) {
		HttpUtils.sHttpCache.clear();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.message_pletter_layout:
			SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LETTER_CLICK);
			intent.setClass(getActivity(), LetterActivity.class);
			break;
		case R.id.message_commend_layout:
			SystemVal.allCount = SystemVal.allCount - SystemVal.commendCount;
			SystemVal.commendCount = 0;
			SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LETTER_COUNT);
			intent.setClass(getActivity(), CommendActivity.class);
			break;
		case R.id.message_remind_layout:
			SystemVal.allCount = SystemVal.allCount - SystemVal.remindCount;
			SystemVal.remindCount = 0;
			SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LETTER_COUNT);
			intent.setClass(getActivity(), RemindActivity.class);
			break;
		case R.id.message_love_layout:
			SystemVal.allCount = SystemVal.allCount - SystemVal.loveCount;
			SystemVal.loveCount = 0;
			SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LETTER_COUNT);
			intent.setClass(getActivity(), LoveActivity.class);
			break;
		case R.id.message_fans_layout:
			SystemVal.allCount = SystemVal.allCount - SystemVal.fansCount;
			SystemVal.fansCount = 0;
			SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LETTER_COUNT);
			intent.setClass(getActivity(), FansActivity.class);
			break;
		case R.id.message_notice_layout:
			SystemVal.allCount = SystemVal.allCount - SystemVal.noticeCount;
			SystemVal.noticeCount = 0;
			SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LETTER_COUNT);
			intent.setClass(getActivity(), SystemNoticeAcitivty.class);
			break;

		default:
			break;
		}
		getActivity().startActivity(intent);
	}

	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
	
    @Override
	public void onEvent(int eventType, Intent data) {
		if (eventType == SystemEvent.EVENT_TYPE_LOGIN) {// 通知展示消息
			requestMessage(SystemVal.userid);
		} else if (eventType == SystemEvent.EVENT_TYPE_LETTER_COUNT) {// 通知具体的消息消息
			pletterNum.setText(SystemVal.letterCount + "");
			if (SystemVal.letterCount > 0) {
				pletterNum.setBackgroundResource(
						R.drawable.message_red_bg);
			} else {
				pletterNum.setBackgroundResource(
						R.drawable.message_text_bg);
			}
			if (SystemVal.commendCount > 0) {
				commendNum.setBackgroundResource(
						R.drawable.message_red_bg);
			} else {
				commendNum.setBackgroundResource(
						R.drawable.message_text_bg);
			}
			commendNum.setText(SystemVal.commendCount + "");
			
			if (SystemVal.remindCount > 0) {
				remindNum.setBackgroundResource(
						R.drawable.message_red_bg);
			} else {
				remindNum.setBackgroundResource(
						R.drawable.message_text_bg);
			}
			remindNum.setText(SystemVal.remindCount + "");
			
			if (SystemVal.loveCount > 0) {
				loveNum.setBackgroundResource(
						R.drawable.message_red_bg);
			} else {
				loveNum.setBackgroundResource(
						R.drawable.message_text_bg);
			}
			loveNum.setText(SystemVal.loveCount + "");
			
			if (SystemVal.fansCount > 0) {
				fansNum.setBackgroundResource(
						R.drawable.message_red_bg);
			} else {
				fansNum.setBackgroundResource(
						R.drawable.message_text_bg);
			}
			fansNum.setText(SystemVal.fansCount + "");
			
			if (SystemVal.noticeCount > 0) {
				noticeNum.setBackgroundResource(
						R.drawable.message_red_bg);
			} else {
				noticeNum.setBackgroundResource(
						R.drawable.message_text_bg);
			}
			noticeNum.setText(SystemVal.noticeCount + "");
		} 
	}

}
