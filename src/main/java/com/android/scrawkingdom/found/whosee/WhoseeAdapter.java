/*
 * Binds each visit record to a list row showing avatar, name, signature, popularity count and
 * time, and opens a user profile when a row is tapped. Rows are recycled, with a ViewHolder kept
 * as each row's tag. The adapter reads a list owned by the caller, so the caller's changes appear
 * after notifyDataSetChanged.
 */
package com.android.scrawkingdom.found.whosee;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.me.UserDataActivity;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class WhoseeAdapter extends BaseAdapter{
	private ArrayList<VisitsResultBean> visitsResultBeans;
	private Context mContext;
	
	/**
	 * Keeps the caller's list reference rather than a copy. mContext also starts activities, so it
	 * needs to be an Activity context; WhoseeActivity passes itself.
	 */
	public WhoseeAdapter(ArrayList<VisitsResultBean> visitsResultBeans,Context mContext) {
		this.visitsResultBeans = visitsResultBeans;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return visitsResultBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return visitsResultBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
		// a row is first inflated.
		if(convertView == null){
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		VisitsResultBean bean = (VisitsResultBean) getItem(position);
		setViewContent(holder, bean, position);
		return convertView;
	}
	
	/**
	 * Starts UserDataActivity with the record's userid as an int extra named userid.
	 */
	protected void onDataItemClick(int position) {
		VisitsResultBean bean = visitsResultBeans.get(position);
		int userid = bean.userid;
		Intent intent = new Intent(mContext,UserDataActivity.class);
		intent.putExtra("userid", userid);
		mContext.startActivity(intent);
	}
	
	protected void setViewContent(ViewHolder holder,VisitsResultBean bean,final int position){
		// Every field is bound again on each call, because a recycled row still shows the record
		// it held before.
		PandaspaceImageLoader.loadImage(holder.userImage, bean.face, R.drawable.image_gary);
		holder.userName.setText(bean.username);
		holder.userSignature.setText(bean.signed);
		// countrenqi is joined with a fixed text suffix.
		holder.userPopularityCount.setText(bean.countrenqi+"人气");
		holder.userTime.setText(bean.addtime);
		// The listener is replaced on every bind, so a recycled row opens the record now at this
		// position.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDataItemClick(position);
			}
		});
	}
	
	protected View createItem(){
		return View.inflate(mContext, R.layout.found_whosee_list_item, null);
	}
	
	protected ViewHolder initHolder(View convertView){
		ViewHolder holder = new ViewHolder();
		holder.layout = (RelativeLayout)convertView.findViewById(R.id.found_layout);
		holder.userImage = (ImageView)convertView.findViewById(R.id.found_useriamge);
		holder.userName = (TextView)convertView.findViewById(R.id.found_username);
		holder.userSignature = (TextView)convertView.findViewById(R.id.found_signature);
		holder.userPopularityCount = (TextView)convertView.findViewById(R.id.found_popularitycount);
		holder.userTime = (TextView)convertView.findViewById(R.id.found_time);
		return holder;
	}
	
	/**
	 * Holds a row's child views so that getView does not look them up again for recycled rows.
	 */
	class ViewHolder{
		RelativeLayout layout;
		ImageView userImage;
		TextView userName;
		TextView userSignature;
		TextView userPopularityCount;
		TextView userTime;
	}

}
