/*
 * Shows a list of city names and highlights the one matching selectCity. setSelectCity stores the
 * choice and refreshes every row, and onBind compares each row's string with it to pick the label
 * and color.
 */
package com.example.jingpinji.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.jingpinji.R;
import com.sylaren.baseui.adapter.BaseRecyclerAdapter;

/**
 * 发布 选择城市适配器
 */

public class CXPublishAddressAdapter extends BaseRecyclerAdapter<String> {
    public Context mContext;
    public String selectCity;

    public CXPublishAddressAdapter(Context context) {
        // Starting non-null lets onBind call selectCity.equals without a null check, so
        // setSelectCity also needs a non-null value.
        selectCity = "";
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cx_publish_address, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setSelectCity(String selectCity) {
        this.selectCity = selectCity;
        // A full refresh is used because both the previously selected row and the newly selected
        // row must redraw.
        notifyDataSetChanged();
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, String data) {
        if (viewHolder instanceof ViewHolder){
            ViewHolder holder=(ViewHolder) viewHolder;
            // The match is exact and case-sensitive: with selectCity "Beijing", the row "Beijing"
            // shows "Beijing √" in red and every other row shows plain grey text.
            if (selectCity.equals(data)){
                holder.tvCityName.setText(data+" √");
                holder.tvCityName.setTextColor(Color.parseColor("#FA2E22"));
            }else {
                holder.tvCityName.setText(data);
                holder.tvCityName.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    public class ViewHolder extends BaseRecyclerAdapter.Holder {
        TextView tvCityName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCityName=(TextView)itemView.findViewById(R.id.tv_CityName);
        }
    }
}
