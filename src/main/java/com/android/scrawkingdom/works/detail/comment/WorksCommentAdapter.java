/*
 * Feeds a list of comments to a list widget, one row per comment showing the commenter's face
 * image, name, comment text and time string. A row is inflated only when no recycled view is
 * given. The view holder made for a new row is stored as its tag, so recycled rows skip the view
 * lookups. The constructor keeps the caller's list itself rather than a copy, and getCount and
 * getItem read it on every call.
 */
package com.android.scrawkingdom.works.detail.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class WorksCommentAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Comments in display order; getItem and getCount index straight into this list.
	 */
	private ArrayList<WorksCommentResultBean> resultBeans;

	public WorksCommentAdapter(
			ArrayList<WorksCommentResultBean> resultBeans, Context mContext) {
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

		return 0;
	}

	/**
	 * A recycled convertView is assumed to carry the ViewHolder attached when it was first
	 * inflated here, so every row must come from createItem.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WorksCommentResultBean bean = (WorksCommentResultBean) getItem(position);
		setViewContent(holder, bean, position * 2);
		return convertView;
	}

	protected void setViewContent(ViewHolder holder,
			WorksCommentResultBean bean, int position) {
		PandaspaceImageLoader.loadImage(holder.worksImage, bean.face,
				R.drawable.image_default);
		holder.userName.setText(bean.username);
		holder.worksSignature.setText(bean.content);
		holder.worksTime.setText(bean.addtime);

	}

	class ViewHolder {
		ImageView worksImage;
		TextView userName;
		TextView worksSignature;
		TextView worksTime;
	}

	protected View createItem() {
		return View.inflate(mContext, R.layout.works_detail_commend_item, null);

	}

	/**
	 * Looks up the four row views once per inflated row; an id missing from the row layout leaves
	 * that holder field null.
	 */
	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();

		holder.worksImage = (ImageView) convertView
				.findViewById(R.id.message_useriamge);
		holder.userName = (TextView) convertView
				.findViewById(R.id.message_username);
		holder.worksSignature = (TextView) convertView
				.findViewById(R.id.message_signature);
		holder.worksTime = (TextView) convertView
				.findViewById(R.id.message_time);

		return holder;
	}
}
