/*
 * Binds a list of reminder results to list rows, one row per element, in list order. getView
 * inflates a row only when there is no recycled view to reuse. It caches the row's four child
 * views in a ViewHolder stored as the view's tag, so reused rows skip the findViewById lookups.
 * setViewContent then fills in the avatar, username, message content and time from the bean. The
 * constructor keeps the caller's list by reference, so the caller changes that list and then calls
 * notifyDataSetChanged.
 */
package com.android.scrawkingdom.message.remind;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

/**
 * 提醒消息适配器
 * 
 */
public class RemindAdapter extends BaseAdapter {
	// 上下文
	private Context mContext;
	// 初始化数据源
	private ArrayList<RemindResultBean> resultBeans = null;

	public RemindAdapter(ArrayList<RemindResultBean> resultBeans,
			Context mContext) {
		// Stored by reference, not copied; changes by the owner are seen on the next getCount and
		// getView.
		this.resultBeans = resultBeans;
		this.mContext = mContext;
	}

	/**
	 * 获取列表项数目
	 */
	@Override
	public int getCount() {
		// Tracks the shared list's current size, so the row count changes as the owner adds or
		// clears items.
		return resultBeans.size();
	}

	/**
	 * 获取列表项
	 */
	@Override
	public Object getItem(int position) {
		return resultBeans.get(position);
	}

	/**
	 * 获取列表项索引
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 获取View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no recycled view, a new row is inflated and its holder is attached as the tag.
		// Otherwise the holder built earlier for that view is reused.
		if (convertView == null) {
			convertView = createItem();
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RemindResultBean bean = (RemindResultBean) getItem(position);
		// Every field is rewritten each time, so a recycled row shows nothing left over from its
		// previous position.
		setViewContent(holder, bean, position);

		return convertView;
	}

	/**
	 * ViewHolder类。负责布局中包含的控件
	 */
	class ViewHolder {
		ImageView messageImage;
		TextView messageName;
		TextView messageSignature;
		TextView messageTime;
	}

	/**
	 * 设置相应的控件。相应的数据根据Bean传递
	 * 
	 * @param holder
	 * @param bean
	 * @param position
	 */
	protected void setViewContent(ViewHolder holder, RemindResultBean bean,
			int position) {

		PandaspaceImageLoader.loadImage(holder.messageImage, bean.face,
				R.drawable.image_default);
		holder.messageName.setText(bean.username);
		holder.messageSignature.setText(bean.content);
		holder.messageTime.setText(bean.addtime);
	}

	/**
	 * 创建视图
	 * 
	 * @return
	 */
	protected View createItem() {
		// Inflated with no parent, so the list view assigns the row's layout params when it is
		// added.
		return View.inflate(mContext, R.layout.message_remind_item, null);
	}

	/**
	 * 初始化控件
	 * 
	 * @param convertView
	 * @return
	 */
	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.messageImage = (ImageView) convertView
				.findViewById(R.id.message_useriamge);
		holder.messageName = (TextView) convertView
				.findViewById(R.id.message_username);
		holder.messageSignature = (TextView) convertView
				.findViewById(R.id.message_signature);
		holder.messageTime = (TextView) convertView
				.findViewById(R.id.message_time);
		return holder;
	}
}
