/*
 * Binds the user-search rows to list items; each row shows the avatar loaded from face, the name,
 * the signature and the popularity count. getView inflates a row only when no recycled view is
 * passed in, stores its subviews in a ViewHolder tag, and then fills it through setViewContent.
 * The list the adapter reads belongs to the caller, so it shows whatever the caller has put there
 * once notifyDataSetChanged is called.
 */
package com.android.scrawkingdom.found.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.scrawkingdom.R;
import com.android.scrawkingdom.me.UserDataActivity;
import com.pandaspace.imageloader.PandaspaceImageLoader;

import java.util.ArrayList;

/******************************************
 * 搜索结果的Adapter
 * 
 *****************************************/
public class SearchAdapter extends BaseAdapter {
    
    private ArrayList<SearchResultBean> resultBeans;
    
    private Context mContext;
    
    /**
     * Keeps the reference, not a copy; getCount and getItem read the caller's list on every call.
     */
    public SearchAdapter(final ArrayList<SearchResultBean> resultBeans,
            final Context mContext) {
        this.resultBeans = resultBeans;
        this.mContext = mContext;
    }
    
    @Override
    public int getCount() {
        return resultBeans.size();
    }
    
    @Override
    public SearchResultBean getItem(final int position) {
        return resultBeans.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // Every row reports the id 0.
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView,
            final ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is nothing to recycle, so a new row is inflated and its
        // holder is attached as the tag. A recycled row reuses its stored holder.
        if (convertView == null) {
            convertView = createItem();
            holder = initHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final SearchResultBean b = getItem(position);
        
        setViewContent(holder, b, position);
        return convertView;
    }
    
    /**
     * 事件处理
     * 
     * @param v
     * @param position
     */
    protected void onDataItemClick(final View v, final int position) {
        // Opens the profile of the user at position, passing the userid as the "userid" extra, as
        // the activity's own row tap does.
        final SearchResultBean bean = resultBeans.get(position);
        final int userid = bean.userid;
        final Intent intent = new Intent(mContext, UserDataActivity.class);
        intent.putExtra("userid", userid);
        mContext.startActivity(intent);
    }
    
    /**
     * Caches the row's subviews so that the lookups happen once per inflated row.
     */
    class ViewHolder {
        ImageView userImage;
        
        TextView userName;
        
        TextView userSignature;
        
        TextView userPopularityCount;// 人气
    }
    
    protected void setViewContent(final ViewHolder holder,
            final SearchResultBean b, final int position) {
        // The grey placeholder drawable is passed along with the face address.
        PandaspaceImageLoader.loadImage(holder.userImage, b.face,
                R.drawable.image_gary);
        holder.userName.setText(b.username);
        holder.userSignature.setText(b.signed);
        // Shows the count followed by the popularity suffix; for example, 12 becomes "12人气".
        holder.userPopularityCount.setText(b.countrenqi + "人气");
    }
    
    protected View createItem() {
        return View.inflate(mContext, R.layout.found_whosee_list_item, null);
    }
    
    protected ViewHolder initHolder(final View contentView) {
        final ViewHolder holder = new ViewHolder();
        holder.userImage = (ImageView) contentView
                .findViewById(R.id.found_useriamge);
        holder.userName = (TextView) contentView.findViewById(R.id.found_username);
        holder.userSignature = (TextView) contentView
                .findViewById(R.id.found_signature);
        holder.userPopularityCount = (TextView) contentView
                .findViewById(R.id.found_popularitycount);
        return holder;
    }
    
}
