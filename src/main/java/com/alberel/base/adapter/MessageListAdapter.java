/*
 * Binds MessageInfo items to message rows in a ListView, reusing each row's three text views
 * through a ViewHolder kept as the row's tag. getView sets the title and content as given and
 * rewrites the create time from its stored pattern into a year-month-day hour-minute label.
 */
package com.alberel.base.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alberel.bean.MessageInfo;
import com.alberel.truck.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageListAdapter extends BaseAdapter {

    private static final String TAG = "MessageListAdapter";
    private Context mContext;
    private List<MessageInfo> mList;

    /**
     * sdf parses the stored create time and sdf1 formats it for display; as shared
     * SimpleDateFormat fields they tie binding to one thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());

    public MessageListAdapter(Context _context) {

        mContext = _context;
    }

    /**
     * Keeps the caller's list itself; getCount reads it with no null check, so this has to run
     * before the adapter is attached.
     */
    public void setData(List<MessageInfo> _list) {

        mList = _list;
    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public MessageInfo getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and searched with findViewById; later binds read the holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.c_list_item_message, parent, false);

            holder.mMessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.mMessageDate = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.mMessageContent = (TextView) convertView.findViewById(R.id.tv_message_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageInfo mMeesgeInfo = getItem(position);

        if (mMeesgeInfo != null) {

            holder.mMessageTitle.setText(mMeesgeInfo.getMessageTitle());
            holder.mMessageContent.setText(mMeesgeInfo.getMessageContent());

            // A ParseException is logged here instead of stopping the list from binding. The time
            // is cleared first, so a recycled row shows no time of an earlier message.
            holder.mMessageDate.setText("");
            try {

                // A null create time leaves the time blank without attempting a parse.
                if (mMeesgeInfo.getCreateTime() != null) {

                    Date ld = sdf.parse(mMeesgeInfo.getCreateTime());
                    holder.mMessageDate.setText(sdf1.format(ld));
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        return convertView;
    }

    public class ViewHolder {

        TextView mMessageTitle;
        TextView mMessageDate;
        TextView mMessageContent;
    }
}
