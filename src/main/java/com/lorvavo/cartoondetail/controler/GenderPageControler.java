/*
 * Sends a profile change for the logged-in user and, on success, stores the returned login data
 * and closes the calling activity with a result. onRequestStarted takes a Bundle, shows the
 * activity's progress dialog, and passes the Bundle's "value" string as the third argument of
 * UserModel.modify with the other fields null. The inner handler turns each reply into dialog,
 * toast or event actions. It reads mData from the outer class, so the result intent carries the
 * Bundle of the latest start.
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

public class GenderPageControler implements PageControler {

    Bundle mData;
    BaseActivity baseActivity;

    /**
     * The context must be a BaseActivity; any other context fails this cast.
     */
    public GenderPageControler(Context mContext) {
        baseActivity = (BaseActivity) mContext;
    }

    @Override
    public void onRequestStarted(Object data) {
        this.mData = (Bundle) data;
        // Keeps one request per activity: cancel is called on the previous handle before the new
        // request replaces it.
        if(baseActivity.requestHandle!=null){
            baseActivity.requestHandle.cancel(true);
        }
        baseActivity.showDialog();
        PageResponseHandler pageResponseHandler=   new PageResponseHandler(baseActivity);
        UserModel model=new UserModel(baseActivity);
        // The uid comes from the stored login info, so a user must be logged in before this runs.
        User user= UserUtils.getLoginInfo(baseActivity).getData();
        String value =mData.getString("value");
        baseActivity.requestHandle=model.modify(user.getUid(),null,value,null,new ResponseHandler(pageResponseHandler,LoginRes.class));
    }


    class  PageResponseHandler extends ANetworkResult{


        public PageResponseHandler(Context context) {
            super(context);
        }

        public void onSuccess(BaseEntity o) {
            if(o instanceof LoginRes){
                baseActivity.dialog.onSuccessed("修改成功");
                UserUtils.saveLoginInfo(mContext,JSON.toJSONString(o));
                // The 800 ms delay keeps the success dialog on screen; after it, a ModifyEvent is
                // posted and the activity finishes with RESULT_OK and the original extras.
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
            // Failure replies of any other type are ignored, and the dialog stays as it is.
            if(o instanceof LoginRes){
                baseActivity.dialog.onDealFailed(o.msg);
            }
        }

        public void notNetwork() {
            baseActivity.onNetError();
        }

        /**
         * A NetError carries its own message; any other reply shows the generic network error
         * string.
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
