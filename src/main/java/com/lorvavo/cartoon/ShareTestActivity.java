/*
 * Test screen whose buttons each trigger one feature of the app, from sharing and third-party
 * platform lookups through UMShareAPI to cache, update, feedback and logout actions. initViews
 * binds the buttons, registers a broadcast receiver and wires every listener; onDestroy
 * unregisters that receiver. Update download progress reaches appUpdateUtils by two routes, the
 * receiver and an EventBus subscriber, and both pass a DownloadEvent to updateProgress. The
 * share-info request shows the shared dialog and reports its outcome through the
 * PageResponseHandlerge inner class.
 */
package com.lorvavo.cartoon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoondetail.ui.ModifyPwdActivty;
import com.lorvavo.commonui.entity.ShareInfoRes;
import com.lorvavo.commonui.evententity.DownloadEvent;
import com.lorvavo.commonui.model.ShareModel;
import com.lorvavo.commonui.usermoduleui.FeedBackActivty;
import com.lorvavo.commonui.utils.AppUpdateUtils;
import com.lorvavo.commonui.utils.CacheUtils;
import com.lorvavo.commonui.utils.LogoutUtils;
import com.lorvavo.commonui.utils.ShareCallBack;
import com.lorvavo.commonui.utils.ShareUtils;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Desc:分享测试
 */
public class ShareTestActivity extends BaseActivity {

    /**
     * Registered in initViews and unregistered in onDestroy; the pair must stay balanced, because
     * unregisterReceiver throws for a receiver that is not registered.
     */
    MyBroadCaseReceiver myBroadCaseReceiver;
    /**
     * Created in initViews; both the receiver and the subscriber call it, so neither should
     * deliver before initViews has run.
     */
    AppUpdateUtils appUpdateUtils;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_sharetest;
    }

    @BindView(R.id.btn_share_weixin)
    Button btn_share_weixin;

    @BindView(R.id.btn_login_weixin)
    Button btn_login_weixin;

    @BindView(R.id.btn_login_qq)
    Button btn_login_qq;

    @BindView(R.id.btn_login_weibo)
    Button btn_login_weibo;



    @Override
    protected void initViews() {
        // Bound first so the four @BindView buttons are set before listeners are attached to them
        // below.
        ButterKnife.bind(this);
        super.initViews();
        myBroadCaseReceiver = new MyBroadCaseReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with the action string "xx" reach the receiver.
        filter.addAction("xx");
        registerReceiver(myBroadCaseReceiver, filter);
        appUpdateUtils = new AppUpdateUtils(mContext);

        findViewById(R.id.btn_emojitest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,EditTextActivity.class);
                startActivity(intent);
            }
        });

        btn_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_login_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWeixinPlatformInfo();
            }
        });
        btn_login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQQPlatformInfo();
            }
        });
        btn_login_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWBPlatformInfo();
            }
        });

        findViewById(R.id.btn_getshareinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getshareinfo();
            }
        });



        findViewById(R.id.btn_share2weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(mContext, SHARE_MEDIA.WEIXIN, new ShareCallBack() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                },"测试一下","我的测试",null,null,null,null,null,null,null,null,null);
            }
        });

        findViewById(R.id.btn_modifypwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ModifyPwdActivty.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.btn_updateapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateUtils.checkUpdate();
            }
        });

        findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedBackActivty.class);
                startActivity(intent);
            }
        });


        // The CacheUtils instance is filled once here and captured by the clear-cache listener, so
        // clearCache runs on the same paths list, text view and dialog set here.
        TextView tv_cache = (TextView) findViewById(R.id.tv_cache);
        List<String> paths  =new ArrayList<>();
        final CacheUtils cacheUtils = new CacheUtils();
        cacheUtils.paths = paths;
        cacheUtils.tv_target = tv_cache;
        cacheUtils.dialog = dialog;
        cacheUtils.setCacheSize();

        findViewById(R.id.btn_clearcache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cacheUtils.clearCache();
            }
        });

        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutUtils logoutUtils = new LogoutUtils();
                // getLoginInfo returns null when no login was saved, and then the button does
                // nothing; otherwise the uid from the stored response is passed to logout along
                // with the dialog.
                LoginRes res = UserUtils.getLoginInfo(mContext);
                if(res!=null){
                    logoutUtils.logout(mContext,res.getData().getUid(),dialog);
                }
            }
        });


        findViewById(R.id.btn_uploadfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    @Subscriber
    private void onEventMainThread(DownloadEvent event){
        appUpdateUtils.updateProgress(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadCaseReceiver);
    }

    /**
     * 获取第三方平台信息
     */
    public void getWeixinPlatformInfo(){
        // The three lookups differ only in platform, WEIXIN, QQ or SINA, and in which listener
        // receives the result.
        UMShareAPI mShareAPI = UMShareAPI.get( this );
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthDataListener);
    }

    public void getQQPlatformInfo(){
        UMShareAPI mShareAPI = UMShareAPI.get( this );
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthDataListener1);
    }

    public void getWBPlatformInfo(){
        UMShareAPI mShareAPI = UMShareAPI.get( this );
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, umAuthDataListener2);
    }


    private UMAuthListener umAuthDataListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    private UMAuthListener umAuthDataListener1 = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    private UMAuthListener umAuthDataListener2 = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };



    private void getshareinfo(){
        // Shown before the request so the handler can end it with onSuccessed or onDealFailed.
        dialog.show();
        ShareModel shareModel = new ShareModel(mContext);
        // The handle is kept in requestHandle; the response is parsed as ShareInfoRes and passed
        // to PageResponseHandlerge.
        requestHandle = shareModel.getshareinfo("","",new ResponseHandler(new PageResponseHandlerge(mContext), ShareInfoRes.class));
    }

    /**
     * An inner, non-static class, so it can reach the activity's dialog, showToast and string
     * resources.
     */
    class PageResponseHandlerge extends ANetworkResult{

        public PageResponseHandlerge(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            // Only a ShareInfoRes updates the dialog; any other entity is ignored.
            if(o instanceof ShareInfoRes){
                dialog.onSuccessed("");
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if(o instanceof ShareInfoRes){
                dialog.onDealFailed(o.msg);
            }
        }
        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            // The base handling runs first, then onNetError, then a toast with the server message
            // for a ShareInfoRes or the generic network error text otherwise.
            super.notNetwork(o);
            onNetError();
            if(o instanceof ShareInfoRes){
                showToast(o.msg);
            }else{
                showToast(getString(R.string.net_error));
            }
        }
        @Override
        public void connectionTimeOut(BaseEntity o) {
            // A timeout is handled like a missing network and shows the generic error text.
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }



    class MyBroadCaseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The DownloadEvent is read as a Serializable extra under "data" and cast before being
            // passed on.
            DownloadEvent downloadEvent =(DownloadEvent) intent.getExtras().getSerializable("data");
            appUpdateUtils.updateProgress(downloadEvent);
        }
    }



}
