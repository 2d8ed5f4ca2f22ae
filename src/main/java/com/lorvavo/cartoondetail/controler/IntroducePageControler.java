/*
 * Sends the user's new introduction text and, on success, stores the returned login data and
 * closes the calling activity with a result. onRequestStarted casts its data to a Bundle, shows
 * the progress dialog, and passes the Bundle's "value" string as the fourth argument of
 * UserModel.modify with the other fields null. The inner handler maps each reply to dialog, toast
 * or event actions. It reads mData from the outer class, so the result intent carries the Bundle
 * of the latest start.
 */
package com.lorvavo.cartoondetail.controler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.entity.User;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.model.UserModel;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

public class IntroducePageControler implements PageControler {

    Bundle mData;
    BaseActivity baseActivity;
    /**
     * Only a BaseActivity works as the context; anything else fails this cast.
     */
    public IntroducePageControler(Context mContext){
        baseActivity = (BaseActivity) mContext;
    }

    @Override
    public void onRequestStarted(Object data) {
        this.mData = (Bundle) data;
        // The activity holds one request handle, so any earlier request has cancel called on it
        // before the new one is stored.
        if(baseActivity.requestHandle!=null){
            baseActivity.requestHandle.cancel(true);
        }
        baseActivity.showDialog();
        PageResponseHandler pageResponseHandler=   new PageResponseHandler(baseActivity);
        UserModel model=new UserModel(baseActivity);
        // The uid is read from the saved login info, which must exist, so a user has to be logged
        // in.
        User user= UserUtils.getLoginInfo(baseActivity).getData();
        String value=mData.getString("value");
        baseActivity.requestHandle=model.modify(user.getUid(),null,null,value,new ResponseHandler(pageResponseHandler,LoginRes.class));
    }
    class  PageResponseHandler extends ANetworkResult {
        public PageResponseHandler(Context context) {
            super(context);
        }

        public void onSuccess(BaseEntity o) {
            if(o instanceof LoginRes){
                baseActivity.dialog.onSuccessed("修改成功");
                UserUtils.saveLoginInfo(mContext,JSON.toJSONString(o));
                // After 800 ms, which keeps the success dialog visible, this posts a ModifyEvent
                // and finishes the activity with RESULT_OK and the original extras.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ModifyEvent event=new ModifyEvent();
                        EventBus.getDefault().post(event);
                        Intent intent=new Intent();
                        intent.putExtras(mData);
                        baseActivity.setResult(Activity.RESULT_OK, intent);
                        baseActivity.finish();
                    }
                },800);
            }
        }

        public void onFail(BaseEntity o) {
            // Only a LoginRes failure shows its message in the dialog; other types are ignored.
            if(o instanceof LoginRes){
                baseActivity.dialog.onDealFailed(o.msg);
            }
        }

        public void notNetwork() {
            baseActivity.onNetError();
        }

        /**
         * NetError replies show their own message, and any other type shows the generic network
         * error string.
         */
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            baseActivity.onNetError();
            if(o instanceof NetError){
                baseActivity.showToast(o.msg);
            }else{
                baseActivity.showToast(mContext.getResources().getString(R.string.net_error));
            }
        }

        public void connectionTimeOut(BaseEntity o) {
            baseActivity.onNetError();
            baseActivity.showToast(mContext.getResources().getString(R.string.net_error));
        }
    }
}
