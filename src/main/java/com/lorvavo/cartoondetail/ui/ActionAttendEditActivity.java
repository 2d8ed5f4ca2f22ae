/*
 * Collects a name and a mobile number to sign up for the item whose int id arrives under the
 * "data" key, then sends them with CommunityModel.attend. initConfigs reads the id, initViews
 * finds the views, and initEvents wires the clear buttons, the submit button and the text-change
 * callbacks that re-check submit. checkRegular validates both fields before the request.
 * PageResponseHandler reports the outcome and, on success, posts an ActionJoinEvent and closes the
 * screen with a result.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baselibrary.callback.ValueChangedListener;
import com.lorvavo.baselibrary.ui.BaseActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.entity.JoinActivityRes;
import com.lorvavo.cartoondetail.event.ActionJoinEvent;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import org.simple.eventbus.EventBus;

public class ActionAttendEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read in initConfigs, saved in onSaveInstanceState, sent with the request and copied into the
     * ActionJoinEvent.
     */
    int id;
    /**
     * Used with String.matches, which must fit the whole string, so only 11 digits starting with 1
     * pass. For example, "13800001111" matches, while "1380000111" (10 digits) and
     * "+8613800001111" do not.
     */
    String reg="1[0-9]{10}$" ;
    TextView btn_submit;

    EditText et_user_name ;
    EditText et_user_mobile;

    LinearLayout ll_clear_username ;
    LinearLayout ll_clear_mobile ;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_action_attend_edit;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_delete;
    }

    @Override
    public String getTitleString() {
        return "";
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
    public boolean isLoginPage() {
        return true;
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // On a fresh start there is no saved state, so the intent's extras take its place. Either
        // bundle must carry an int under "data"; getInt gives 0 when the key is absent.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            savedInstanceState = intent.getExtras();
        }
        id = savedInstanceState.getInt("data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Writes the id under the same "data" key that initConfigs reads back.
        outState.putInt("data", id);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        BaseUtils.hideInputMethod(mContext);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_mobile = (EditText) findViewById(R.id.et_user_mobile);
        ll_clear_username = (LinearLayout) findViewById(R.id.ll_clear_username);
        ll_clear_mobile = (LinearLayout) findViewById(R.id.ll_clear_mobile);
        btn_submit = (TextView) findViewById(R.id.btn_submit);

    }

    @Override
    protected void initEvents() {
        super.initEvents();

        ll_clear_username.setOnClickListener(this);
        ll_clear_mobile.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // setClearAction ties each field to its clear button and reports value changes. Both
        // callbacks re-run setBtnState, so the submit button tracks the two fields together.
        BaseUtils.setClearAction(et_user_name, ll_clear_username, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

        BaseUtils.setClearAction(et_user_mobile, ll_clear_mobile, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

    }

    /**
     * Switches the button off by removing its click listener and showing the forbidden background,
     * and switches it back on only when both fields are non-empty. Before the first reported
     * change the button still has the listener from initEvents, so in that window checkRegular is
     * what stops an empty submit.
     */
    private void setBtnState(){
        boolean enableSupported = true;
        if (TextUtils.isEmpty(et_user_name.getText().toString())) {
            enableSupported = false;
        }
        if (TextUtils.isEmpty(et_user_mobile.getText().toString())) {
            enableSupported = false;
        }

        if (!enableSupported) {
            btn_submit.setBackgroundResource(R.drawable.btn_forbidden);
            btn_submit.setTextColor(getResources().getColor(R.color.white));
            btn_submit.setOnClickListener(null);
        } else {
            btn_submit.setBackgroundResource(R.drawable.btn_normal);
            btn_submit.setTextColor(getResources().getColor(R.color.white));
            btn_submit.setOnClickListener(this);
        }
    }

    protected void requestAttend() {
        showDialog();

        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        // Login info is read only when a token exists. Without one, uid stays "" and the request
        // goes out with it.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid() ;
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        // The handle goes into the inherited requestHandle field. JoinActivityRes is passed as the
        // response class, and onSuccess tests for that type.
        requestHandle = model.attend(uid,
                String.valueOf(id),
                et_user_name.getText().toString(),
                et_user_mobile.getText().toString(),
                  new ResponseHandler(pageResponseHandler, JoinActivityRes.class));
    }

    /**
     * Checks the name first, then the mobile, and stops at the first problem with a toast. An
     * empty field shows its own hint text, a space anywhere is rejected, and the mobile must match
     * reg. Returns true only when every check passes; all other paths end at false.
     */
    private boolean checkRegular() {
        String text = et_user_name.getText().toString();
        if (TextUtils.isEmpty(text)) {
            showToast(et_user_name.getHint().toString());
        } else if (text.contains(" ")) {
            showToast("姓名不允许包含空格");
        } else {

            String mobile = et_user_mobile.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                showToast(et_user_mobile.getHint().toString());
            } else if (mobile.contains(" ")) {
                showToast("手机号不允许包含空格");
            } else {
                if (mobile.matches(reg)) {
                    return true;
                } else {
                    showToast(getString(R.string.str_please_input_valid_mobile));
                    return false;
                    }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // A fast repeat tap is dropped before any branch, so one double tap cannot send the
        // sign-up twice.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.btn_submit) {
            if (checkRegular()) {
                requestAttend();
            }
        } else if (v.getId() == R.id.ll_clear_username) {
            et_user_name.setText("");
        } else if (v.getId() == R.id.ll_clear_mobile) {
            et_user_mobile.setText("");
        }
    }

    /**
     * Turns the attend result into dialog feedback on success or failure. On success, it also
     * sends an event and closes the screen. The network-error callbacks all call onNetError before
     * any toast.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof JoinActivityRes) {
                // Shows the success message, then waits 800 ms before sending the event and
                // closing, so the message is on screen first.
                dialog.onSuccessed("报名成功，我们会在24小时内联系您！");
                if(entity instanceof JoinActivityRes){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Listeners on the default EventBus receive the JoinActivityRes
                            // together with the id it was sent for.
                            ActionJoinEvent actionJoinEvent=new ActionJoinEvent();
                            actionJoinEvent.setJoinActivityRes((JoinActivityRes) entity);
                            actionJoinEvent.setId(id);
                            EventBus.getDefault().post(actionJoinEvent);
                            Intent intent=new Intent();
                            // -1 is Activity.RESULT_OK, so a caller that started this screen for a
                            // result sees success.
                            setResult(-1,intent);
                            finish();
                        }
                    },800);
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            // Shows the msg carried by the failed response in the dialog.
            dialog.onDealFailed(entity.msg);
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            onNetError();
            // A NetError carries its own message to show; any other entity falls back to the
            // generic net_error string.
            if (entity instanceof NetError) {
                showToast(entity.msg);
            } else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity entity) {
            // A timeout gets the same generic net_error toast after onNetError.
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }

}
