/*
 * Shows followed users (FanFollowRes.DataBean) as rows with a name, an avatar, a gender icon and
 * follow-state buttons, and reports taps through the base adapter's onListItemCallBack. Binding
 * works as in the fan list except for the follow buttons, which depend only on isOwn and on no
 * item field. Image options are built once in the constructor and shared by every row's avatar
 * load.
 */
package com.lorvavo.cartoondetail.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvavo.baselibrary.ui.ListBaseAdapter;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.FanFollowRes;

import java.util.List;

public class AdapterFollowList extends ListBaseAdapter<FanFollowRes.DataBean> {
    Context mContext;
    int itemid;
    /**
     * Read at each bind: true shows only tv_guanzhu_ed on every row, and false hides both buttons.
     */
    public boolean isOwn=false;
    public AdapterFollowList(Context mContext, int itemid) {
        this.mContext=mContext;
        this.itemid=itemid;
        initImageLoadingOption();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(itemid, null);
        return new Holder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
        final FanFollowRes.DataBean item=getItem(position);
        final Holder holder= (Holder) mholder;
        holder.tv_name.setText(item.getUsername());
        // Both visibilities are set on each path, since a recycled holder may carry either state
        // from its previous row.
        if(isOwn) {
            holder.tv_guanzhu.setVisibility(View.GONE);
            holder.tv_guanzhu_ed.setVisibility(View.VISIBLE);
        }else {
            holder.tv_guanzhu.setVisibility(View.GONE);
            holder.tv_guanzhu_ed.setVisibility(View.GONE);
        }
        // The first literal selects the female icon and the second the male icon. Any other value,
        // including null or empty, hides the icon with INVISIBLE, so the row keeps its space.
        if(!TextUtils.isEmpty(item.getGender())&&TextUtils.equals("女",item.getGender())){
            holder.iv_gender.setVisibility(View.VISIBLE);
            holder.iv_gender.setImageResource(R.mipmap.icon_gender_female);
        }else if(!TextUtils.isEmpty(item.getGender())&&TextUtils.equals("男",item.getGender())){
            holder.iv_gender.setVisibility(View.VISIBLE);
            holder.iv_gender.setImageResource(R.mipmap.icon_gender_male);
        }else {
            holder.iv_gender.setVisibility(View.INVISIBLE);
        }
        // A null or empty avatar skips the loader and sets the default header directly; otherwise
        // the stub image shows until the load finishes or fails.
        if(!TextUtils.isEmpty(item.getAvatar())){
            ImageLoader.getInstance().displayImage(item.getAvatar(),holder.iv_header,defaultOptions);
        }else{
            holder.iv_header.setImageResource(R.mipmap.icon_header_defalut);
        }
        // Inner clicks pass the bound item and a code: 1 for tv_guanzhu and 2 for tv_guanzhu_ed.
        // tv_guanzhu is GONE on every path here, so its listener cannot fire.
        holder.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onListItemCallBack!=null){
                    onListItemCallBack.onItemInnerClick(view,item,1);
                }
            }
        });
        holder.tv_guanzhu_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onListItemCallBack!=null){
                    onListItemCallBack.onItemInnerClick(view,item,2);
                }
            }
        });
        // Passes the position captured when this holder was last bound, not a value looked up at
        // click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onListItemCallBack!=null){
                    onListItemCallBack.onItemClick(holder,position);
                }
            }
        });
    }
    @Override
    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onUpdateHolder(holder, position, payloads);
    }

    DisplayImageOptions defaultOptions;

    /**
     * The stub, empty-URI and failure cases share one default image; RGB_565 uses two bytes per
     * pixel and has no alpha channel.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage( R.mipmap.icon_image_default) // resource or drawable
                .showImageForEmptyUri(R.mipmap.icon_image_default) // resource or drawable
                .showImageOnFail(R.mipmap.icon_image_default) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    class Holder extends RecyclerView.ViewHolder {

        View itemView;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.iv_gender)
        ImageView iv_gender;
        @BindView(R.id.tv_guanzhu)
        TextView tv_guanzhu;
        @BindView(R.id.tv_guanzhu_ed)
        TextView tv_guanzhu_ed;
        public Holder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            ButterKnife.bind(this,itemView);
        }
    }
}
