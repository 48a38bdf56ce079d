/*
 * Backs the saved-account dropdown: each row shows an account's display name next to a delete
 * icon. The adapter keeps the caller's list reference rather than a copy. Deleting a row removes
 * the account from the stored accounts file and from that shared list, then refreshes the view.
 * The context must be an Activity, because rows are inflated through its LayoutInflater.
 */
package com.aldavio.sdk.gamesdk.module.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldavio.sdk.msdk.model.login.UserInfoBean;
import com.aldavio.sdk.msdk.utils.AccountTools;
import com.aldavio.sdk.msdk.utils.LayoutUtil;

import java.util.List;

public class AccountPopAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Same list object the caller passed in; null is allowed and counts as empty in getCount().
     */
    private List<UserInfoBean> mAccountList;// popuwindow显示账号列表

    public AccountPopAdapter(Context context, List<UserInfoBean> mAccountList){
        this.mContext=context;
        this.mAccountList =mAccountList;
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged(), so the caller must trigger
     * the refresh.
     */
    public void setList(List<UserInfoBean> mAccountList){
        this.mAccountList=mAccountList;
    }

    @Override
    public int getCount() {
        if (null!= mAccountList){
            return mAccountList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null!= mAccountList){
            return mAccountList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // View-holder reuse: child views are looked up only when a row is freshly inflated, and
        // recycled rows take the holder from their tag.
        if(convertView==null){
            // The cast means a non-Activity context fails with ClassCastException when the first
            // row is built.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(
                    LayoutUtil.getIdByName("sim_account_item","layout",mContext), null);
            holder=new ViewHolder();
            holder.name=convertView.findViewById(LayoutUtil.getIdByName("account","id",mContext));
            holder.delete=convertView.findViewById(LayoutUtil.getIdByName("delete","id",mContext));
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Non-focusable children let the row itself keep receiving the list's item clicks.
        holder.name.setFocusable(false);
        holder.name.setText(mAccountList.get(position).getVname());
        holder.delete.setFocusable(false);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row shows vname, but uname identifies the account in the file; the file
                // entry goes first, then the list entry, then the refresh.
                new AccountTools(mContext).delAccountFromFile(mContext, mAccountList.get(position).getUname());
                mAccountList.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Caches a row's two child views so recycled rows skip findViewById.
     */
    public class ViewHolder{
        private TextView name;
        private ImageView delete;
    }
}
