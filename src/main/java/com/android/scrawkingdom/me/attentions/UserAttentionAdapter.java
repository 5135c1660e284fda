/*
 * Binds the followed-user list to list rows. Each new row inflates me_userattention_item once and
 * keeps its views in a ViewHolder stored as the view's tag. A recycled row reuses that holder and
 * is refilled from the bean at its position. The adapter keeps the caller's own ArrayList rather
 * than a copy, so the owner's clears and additions show after notifyDataSetChanged. Tapping a row
 * opens UserDataActivity with that user's id in the "userid" extra.
 */
package com.android.scrawkingdom.me.attentions;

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

/**
 *@Description 用户简单信息
 */
public class UserAttentionAdapter extends BaseAdapter{

	private ArrayList<UserFollowResultBean> resultBeans;
	private Context mContext;
	public UserAttentionAdapter(ArrayList<UserFollowResultBean> resultBeans,Context mContext) {
		this.resultBeans=resultBeans;
		this.mContext=mContext;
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
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Only a fresh row is inflated and tagged, so findViewById runs once per row view, not
			// on every scroll.
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserFollowResultBean dataBean = (UserFollowResultBean) getItem(position);
		setViewContent(holder, dataBean, position);
		return convertView;
	}

	/**
	 * 页面展示自定义类
	 */
	class ViewHolder {
		RelativeLayout layout;
		ImageView userImage;
		TextView userName;
		TextView userSignature;
		TextView userPopularityCount;
		TextView userTime;
	}

	/**
	 * 列表点击事件
	 * 
	 * @param position
	 */
	protected void onDataItemClick(int position) {
		
		// The position is the one captured at the row's last bind, and it indexes the current
		// list.
		UserFollowResultBean bean = resultBeans.get(position);
		int userid = bean.userid;
		Intent intent = new Intent(mContext, UserDataActivity.class);
		intent.putExtra("userid", userid);
		mContext.startActivity(intent);
	}

	/**
	 * 设置显示内容
	 * 
	 * @param holder
	 * @param dataBean
	 * @param position
	 */
	protected void setViewContent(final ViewHolder holder,
			final UserFollowResultBean dataBean, final int position) {

		//>>加载用户头像
		PandaspaceImageLoader.loadImage(holder.userImage, dataBean.face, R.drawable.image_gary);
		holder.userName.setText(dataBean.username);
		holder.userSignature.setText(dataBean.signed);
		// The count is joined with a suffix, so a count of 12 shows as "12人气".
		holder.userPopularityCount.setText(dataBean.countrenqi+"人气");
		holder.userTime.setText(dataBean.addtime);
		// A new listener is set on every bind, so a recycled row opens the user now at this
		// position, not the one it first showed.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDataItemClick(position);
			}
		});

	}

	/**
	 * 初始化各组件
	 * 
	 * @param convertView
	 * @return
	 */
	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.layout=(RelativeLayout) convertView.findViewById(R.id.found_layout);
		holder.userImage = (ImageView) convertView.findViewById(R.id.found_useriamge);
		holder.userName = (TextView) convertView.findViewById(R.id.found_username);
		holder.userSignature = (TextView) convertView.findViewById(R.id.found_signature);
		holder.userPopularityCount = (TextView) convertView.findViewById(R.id.found_popularitycount);
		holder.userTime = (TextView) convertView.findViewById(R.id.found_time);
		return holder;
	}

	/**
	 * 创建自定义视图
	 * 
	 * @return
	 */
	protected View createItem() {
		// With no parent given, the row is inflated without a parent's layout params.
		return View.inflate(mContext, R.layout.me_userattention_item, null);
	}
	
	
}
