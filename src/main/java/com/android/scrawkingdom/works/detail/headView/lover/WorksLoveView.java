/*
 * Builds one avatar view for a single user. It inflates a fresh item layout, loads the user's face
 * image into it, and on tap opens UserDataActivity with that userid. Each call to getView inflates
 * a new view, with no reuse.
 */
package com.android.scrawkingdom.works.detail.headView.lover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.me.UserDataActivity;
import com.pandaspace.imageloader.PandaspaceImageLoader;

public class WorksLoveView {
	private Context mContext;
	private LayoutInflater mInflater;
	private WorksLoveResultBean bean;
	public WorksLoveView(Context mContext,WorksLoveResultBean mBean){
		this.mContext=mContext;
		this.bean=mBean;
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(){
		// Inflated with no root, so the layout params come from whatever container this view is
		// later added to.
		View convertView=mInflater.inflate(R.layout.works_detail_love_item, null);
		ImageView img1=(ImageView) convertView.findViewById(R.id.love_imageView1);
		try {
			// With a null bean the image stays empty and gets no click listener.
			if(bean!=null){
				try {
					PandaspaceImageLoader.loadImage(
							img1, bean.face, R.color.gray);
				} catch (OutOfMemoryError e) {
					System.gc();
				} 
				img1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,UserDataActivity.class);
						intent.putExtra("userid", bean.userid);
						mContext.startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			// Other exceptions are printed and the view is returned anyway.
			e.printStackTrace();
		}
		return convertView;
	}
}
