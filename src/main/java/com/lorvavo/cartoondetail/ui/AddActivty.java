/*
 * Offers a choice between a topic editor and a poll editor, over a blurred copy of
 * CartoonApplication.bmp as the background when that bitmap is set. The type, data and value it
 * receives are kept in fields and saved with the instance state. They are passed on unchanged to
 * whichever editor is picked, and this screen then finishes. blur runs a RenderScript Gaussian
 * blur over the bitmap.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.CartoonApplication;

public class AddActivty extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.ll_topic)
    LinearLayout ll_topic;
    @BindView(R.id.ll_vote)
    LinearLayout ll_vote;
    @BindView(R.id.iv_mohu)
    ImageView iv_mohu;
    @BindView(R.id.iv_close)
    ImageView iv_close;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;

    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
    }

    @Override
    public int getTitleColorID() {
        return R.color.text_attr_color;
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public String getTitleString() {
        return "关于";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        Bundle bundle;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        } else {
            bundle = savedInstanceState;
        }
        // The same three keys are written in onSaveInstanceState, so a recreated screen reads them
        // back from the saved bundle instead of the intent.
        id=bundle.getInt("data");
        value=bundle.getString("value");
        type=bundle.getString("type");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("type",type);
        outState.putInt("data", id);
        outState.putString("value", value);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        if(CartoonApplication.bmp!=null) {
            // 25 is the largest radius ScriptIntrinsicBlur accepts, so this is the strongest blur
            // it can give.
            iv_mohu.setBackground(new BitmapDrawable(blur(CartoonApplication.bmp, 25.0f)));
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_topic.setOnClickListener(this);
        ll_vote.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored so a single tap cannot open two editors.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_topic:
                Intent intent=new Intent(mContext, TopicEditActivty.class);
                intent.putExtra("type",type);
                intent.putExtra("data",id);
                intent.putExtra("value",value);
                startActivity(intent);
                // Finishing after starting the editor takes this screen off the back stack, so
                // leaving the editor does not come back here.
                finish();
                break;
            case R.id.ll_vote:
                Intent intent1=new Intent(mContext, PollEditActivty.class);
                intent1.putExtra("type",type);
                intent1.putExtra("data",id);
                intent1.putExtra("value",value);
                startActivity(intent1);
                finish();
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    int id;
    String value;
    String type;
    private Bitmap blur(Bitmap bkg, float radius) {
        Bitmap bitmap = Bitmap.createBitmap(bkg);

        final RenderScript rs = RenderScript.create(this);
        // U8_4 is four 8-bit channels per pixel, the layout of an ARGB_8888 bitmap.
        final ScriptIntrinsicBlur gaussianBlue = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The source is read through allIn and the result written through allOut, which is backed
        // by bitmap; copyTo then moves the blurred pixels into bitmap before the RenderScript
        // context is destroyed.
        final Allocation allIn = Allocation.createFromBitmap(rs, bkg);
        final Allocation allOut = Allocation.createFromBitmap(rs, bitmap);

        gaussianBlue.setRadius(radius);
        gaussianBlue.setInput(allIn);
        gaussianBlue.forEach(allOut);

        allOut.copyTo(bitmap);
        rs.destroy();
        return bitmap;
    }
}
