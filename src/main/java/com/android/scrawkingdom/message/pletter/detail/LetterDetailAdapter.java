/*
 * Fills a ListView with the rows of one private-message conversation, taken from the list it is
 * given. getItemViewType sorts each row by whether its userid equals the logged-in
 * SystemVal.userid, and getView inflates the matching layout only when no recycled row is passed
 * in. Each new row's four views are looked up once and kept in a ViewHolder as the row's tag.
 * setViewContent then fills them from the bean on every call.
 */
package com.android.scrawkingdom.message.pletter.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.data.SystemVal;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

/**
 * 私信对话适配器：自己发的在右边，对方发的在左边
 */
public class LetterDetailAdapter extends BaseAdapter {

	/**
	 * Shared with the caller rather than copied. getCount and getItem read it on every call, so
	 * rows added to it show once the adapter is notified.
	 */
	private ArrayList<LetterDetailResultBean> resultBeans;
	private Context mContext;

	public LetterDetailAdapter(ArrayList<LetterDetailResultBean> resultBeans,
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
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover exactly the values 0 and 1 that getItemViewType returns, or the ListView's
		// recycler cannot keep the two layouts apart.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 means the logged-in user's own message, drawn on the right; 0 means the other side's,
		// drawn on the left. E.g. with SystemVal.userid 7, a bean whose userid is 7 gives 1.
		return resultBeans.get(position).userid == SystemVal.userid ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The ListView recycles views per view type, so a view passed in here always comes from
		// the same layout as this position and carries a holder of the right kind.
		if (convertView == null) {
			convertView = createItem(getItemViewType(position));
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LetterDetailResultBean bean = (LetterDetailResultBean) getItem(position);
		setViewContent(holder, bean, position);
		return convertView;
	}

	protected void setViewContent(ViewHolder holder, LetterDetailResultBean bean, int position) {
		// Every field is set on every call, so a recycled row keeps nothing of the message it
		// showed before. image_default is passed to the loader together with the face.
		PandaspaceImageLoader.loadImage(holder.userHead, bean.face,
				R.drawable.image_default);
		holder.sendTime.setText(bean.addtime);
		holder.userName.setText(bean.username);
		holder.chatContent.setText(bean.content);
	}

	protected View createItem(int type) {
		if (type == 1) {
			return View.inflate(mContext, R.layout.message_letter_detail_item_right, null);
		}
		return View.inflate(mContext, R.layout.message_letter_detail_item_left, null);
	}

	protected ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		// Both row layouts must carry these four ids, because one holder type serves both kinds of
		// row.
		holder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
		holder.userHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
		holder.chatContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
		holder.userName = (TextView) convertView.findViewById(R.id.tv_username);
		return holder;
	}

	class ViewHolder {
		TextView sendTime;
		ImageView userHead;
		TextView chatContent;
		TextView userName;
	}

}
