/*
 * Sends a new nickname for the logged-in user and, on success, stores the returned login data and
 * closes the calling activity with a result. onRequestStarted takes a Bundle, shows the progress
 * dialog, and passes the Bundle's "value" string as the second argument of UserModel.modify with
 * the other fields null. The inner handler maps each reply to dialog, toast or event actions. It
 * uses mData from the outer class, so the result intent carries the Bundle of the latest start.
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

public class NamePageControler  implements PageControler{

    Bundle mData;
    BaseActivity baseActivity;
    /**
     * The cast requires the context to be a BaseActivity.
     */
    public NamePageControler(Context mContext){
        baseActivity = (BaseActivity) mContext;
    }

    @Override
    public void onRequestStarted(Object data) {
        this.mData = (Bundle) data;
        // The activity stores a single request handle, so cancel is called on any earlier one
        // before the new request replaces it.
        if(baseActivity.requestHandle!=null){
            baseActivity.requestHandle.cancel(true);
        }
        baseActivity.showDialog();
        PageResponseHandler pageResponseHandler=   new PageResponseHandler(baseActivity);
        UserModel model=new UserModel(baseActivity);
        // The uid comes from stored login info, so this runs only for a logged-in user.
        User user= UserUtils.getLoginInfo(baseActivity).getData();
        String nickName=mData.getString("value");
        baseActivity.requestHandle=model.modify(user.getUid(),nickName,null,null,new ResponseHandler(pageResponseHandler,LoginRes.class));
    }


    class  PageResponseHandler extends ANetworkResult {


        public PageResponseHandler(Context context) {
            super(context);
        }

        public void onSuccess(BaseEntity o) {
            if(o instanceof LoginRes){
                baseActivity.dialog.onSuccessed("修改成功");
                UserUtils.saveLoginInfo(mContext,JSON.toJSONString(o));
                // The 800 ms delay leaves the success dialog showing; then a ModifyEvent is posted
                // and the activity finishes with RESULT_OK and the original extras.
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
            // Failure replies that are not LoginRes are ignored and do not change the dialog.
            if(o instanceof LoginRes){
                baseActivity.dialog.onDealFailed(o.msg);
            }
        }

        public void notNetwork() {
            baseActivity.onNetError();
        }

        /**
         * NetError supplies its own message; other reply types fall back to the generic network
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
