/*
 * Turns each CommendResultBean in the list it was given into a message_letter_item row with
 * avatar, user name, content and time. getView reuses recycled rows. A new row is inflated by
 * createItem, and initHolder looks up its views once and stores them as the row's tag.
 * setViewContent then fills the row for its position.
 */
package com.android.scrawkingdom.message.commend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

public class CommendAdapter extends BaseAdapter{
	
	private ArrayList<CommendResultBean> resultBeans;
	private Context mContext;
	
	public CommendAdapter(ArrayList<CommendResultBean> resultBeans, Context mContext){
		// Keeps the caller's list itself, so the count and items follow whatever the caller adds
		// or clears.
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CommendResultBean bean = (CommendResultBean) getItem(position);
		setViewContent(holder, bean, position);
		
		return convertView;
	}
	
	/**
	 * 设置ViewContent
	 * @param holder
	 * @param bean
	 * @param position
	 */
	protected void setViewContent(ViewHolder holder, CommendResultBean bean, int position) {
			// Loads the avatar from bean.face, with image_gary as the placeholder resource.
			PandaspaceImageLoader.loadImage(holder.messageImage,bean.face,R.drawable.image_gary);
			holder.messageName.setText(bean.username);
			holder.messageSignature.setText(bean.content);
			holder.messageTime.setText(bean.addtime);
	}

	/**
	 * 创建View
	 * @return
	 */
	protected View createItem() {
		// Inflated with a null parent, so the row is not attached here; the ListView attaches the
		// returned view.
		return View.inflate(mContext, R.layout.message_letter_item, null);
	}

	/**
	 * 初始化ViewHolder
	 * @param convertView
	 * @return
	 */
	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.messageImage = (ImageView) convertView.findViewById(R.id.message_useriamge);
		holder.messageName = (TextView) convertView.findViewById(R.id.message_username);
		holder.messageSignature = (TextView) convertView.findViewById(R.id.message_signature);
		holder.messageTime = (TextView) convertView.findViewById(R.id.message_time);
		return holder;
	}
	
	/**
	 * Caches a row's four views; as a non-static inner class, each holder also keeps a reference
	 * to its adapter.
	 */
	class ViewHolder {
		ImageView messageImage;
		TextView messageName;
		TextView messageTime;
		TextView messageSignature;
	}

}
