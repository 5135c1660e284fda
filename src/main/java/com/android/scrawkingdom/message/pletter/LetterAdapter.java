/*
 * Binds conversation rows to a list item and opens the conversation on tap. getView reuses rows
 * through a ViewHolder stored in the view tag. setViewContent fills in the avatar, name, latest
 * content, time and an unread badge. Tapping a row with unread messages hides its badge, subtracts
 * the count from the global SystemVal.allCount and fires a letter-count event. It then starts
 * LetterDetailActivity with the thread index, name and partner id.
 */
package com.android.scrawkingdom.message.pletter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemEvent;
import com.android.scrawkingdom.data.SystemVal;
import com.android.scrawkingdom.message.pletter.detail.LetterDetailActivity;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class LetterAdapter extends BaseAdapter {

	/**
	 * This is the same list the activity fills, so new rows appear after notifyDataSetChanged
	 * without any setter.
	 */
	private ArrayList<LetterResultBean> resultBeans;
	private Context mContext;
	public LetterAdapter(ArrayList<LetterResultBean> resultBeans,
			Context mContext) {
		super();
		this.resultBeans = resultBeans;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return resultBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return resultBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and searched for child views; recycled rows bring their
		// holder in the tag.
		if (convertView == null) {
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LetterResultBean bean = (LetterResultBean) getItem(position);
		setViewContent(holder, bean,position);
		return convertView;
	}

	protected void setViewContent(ViewHolder holder, LetterResultBean bean,int position) {
		PandaspaceImageLoader.loadImage(holder.messageImage, bean.face,
				R.drawable.image_default);
		holder.messageName.setText(bean.username);
        holder.messageSignature.setText(bean.content);
        holder.messageTime.setText(bean.uptime);
        // The else branch must hide the badge, because a recycled row may still show the count of
        // an earlier row.
        if(bean.newmessage>0){
        	holder.messageCount.setVisibility(View.VISIBLE);
        	holder.messageCount.setText(String.valueOf(bean.newmessage));
        } else {
        	holder.messageCount.setVisibility(View.GONE);
        }
        
        // A new listener is attached on each bind, so a tap always acts on the bean now shown in
        // that row.
        holder.messageItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Setting newmessage to 0 afterward means a second tap doesn't subtract from
				// allCount again.
				if(bean.newmessage>0){
					holder.messageCount.setVisibility(View.GONE);
	            	SystemVal.allCount -= bean.newmessage;
	            	bean.newmessage = 0;
					SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LETTER_COUNT);
				}
				
				Intent intent = new Intent(mContext,LetterDetailActivity.class);
				intent.putExtra("msgindex", bean.msgindex);
				intent.putExtra("username", bean.username);
				// The key "tousrid" must match the key read in LetterDetailActivity.
				intent.putExtra("tousrid", bean.userid);
				mContext.startActivity(intent);
				
			}
		});
        
		
	}

	protected View createItem() {

		return View.inflate(mContext, R.layout.message_letter_item, null);
	}

	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.messageItem = (RelativeLayout)convertView.findViewById(R.id.message_item);
		holder.messageImage = (ImageView)convertView.findViewById(R.id.message_useriamge);
		holder.messageName = (TextView)convertView.findViewById(R.id.message_username);
		holder.messageSignature = (TextView)convertView.findViewById(R.id.message_signature);
		holder.messageTime = (TextView)convertView.findViewById(R.id.message_time);
		holder.messageCount = (TextView)convertView.findViewById(R.id.message_Count);
		return holder;
	}
	
	class ViewHolder {
		RelativeLayout  messageItem;
		ImageView messageImage;
		TextView messageName;
		TextView messageSignature;
		TextView messageTime;
		TextView messageCount;
	}

}
