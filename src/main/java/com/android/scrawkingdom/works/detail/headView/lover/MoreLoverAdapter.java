/*
 * Binds each MoreLoverResultBean to a row with avatar, name, signature, time and popularity count.
 * Row views are reused through a ViewHolder stored as the view's tag. The list it holds is the
 * activity's own list, so rows reflect changes once the activity calls notifyDataSetChanged.
 */
package com.android.scrawkingdom.works.detail.headView.lover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class MoreLoverAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The constructor stores the reference it receives, so this is the caller's live list.
	 */
	private ArrayList<MoreLoverResultBean> resultBeans;

	public MoreLoverAdapter(ArrayList<MoreLoverResultBean> resultBeans,
			Context mContext) {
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
		// Every id is 0; the activity's click handler looks items up by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row and its holder are built only when no recycled view is offered; a recycled view
		// brings its holder back through the tag.
		if (convertView == null) {
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		MoreLoverResultBean bean = (MoreLoverResultBean) getItem(position);
		setViewContent(holder, bean, position);
		return convertView;
	}

	/**
	 * 设置View内容
	 */
	protected void setViewContent(ViewHolder holder,
			MoreLoverResultBean bean, int position) {
		// The default drawable is passed as the placeholder for the avatar.
		PandaspaceImageLoader.loadImage(holder.messageImage, bean.face,
				R.drawable.image_default);
		holder.userName.setText(bean.username);
		holder.messageSignature.setText(bean.signed);
		holder.messageTime.setText(bean.addtime);
		// The count is shown with the fixed suffix "人气" appended, e.g. 12 becomes "12人气".
		holder.userPopularityCount.setText(bean.countrenqi + "人气");
	}

	/**
	 * 创建Itemview
	 */
	protected View createItem() {
		// Inflated with no parent, so the parent's layout params are not applied to the root.
		return View.inflate(mContext, R.layout.message_love_item, null);
	}

	/**
	 * 初始化holder
	 */
	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.messageImage = (ImageView) convertView
				.findViewById(R.id.message_useriamge);
		holder.userName = (TextView) convertView
				.findViewById(R.id.message_username);
		holder.messageSignature = (TextView) convertView
				.findViewById(R.id.message_signature);
		holder.userPopularityCount = (TextView) convertView
				.findViewById(R.id.message_popularitycount);
		holder.messageTime = (TextView) convertView
				.findViewById(R.id.message_time);
		return holder;
	}

	/**
	 * Caches the row's five child views so findViewById runs once per created row.
	 */
	class ViewHolder {
		ImageView messageImage;
		TextView userName;
		TextView messageSignature;
		TextView userPopularityCount;
		TextView messageTime;
	}
}
