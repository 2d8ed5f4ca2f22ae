/*
 * Runs a confirmed logout. logout stores the caller's context and progress dialog, then shows a
 * confirm dialog; on confirmation it sends the server logout request for the given uid through
 * UserModel. PageResponseHandler receives the result. On success it removes the saved token and,
 * after a delay, opens LoginActivity, finishes the current Activity and sends a broadcast;
 * failures and network errors close or update the progress dialog and may show a toast. The
 * context must be an Activity, since it is cast to one for sizing the dialog and finishing, and
 * the progress dialog must be non-null because every result path uses it.
 */
package com.lorvavo.commonui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.lorvavo.baselibrary.ui.DialogMedical;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.model.UserModel;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

public class LogoutUtils {

    DialogMedical dialogMedical;
    Context context;

    public void logout(final Context mContext, String uid, DialogMedical medical) {
        this.dialogMedical = medical;
        context = mContext;
        showConfirmLeaveDialog(mContext, uid);
    }

    private void showConfirmLeaveDialog(final Context mContext, final String uid) {
        final UserConfirmDialog dialog = new UserConfirmDialog(mContext, R.style.picker_dialog);
        dialog.setData(mContext.getString(R.string.logout_confirm));
        dialog.setBtnTilte(mContext.getString(R.string.cancel), mContext.getString(R.string.logout));
        dialog.setOnUserConfirmListener(new UserConfirmDialog.OnUserConfirmListener() {
            @Override
            public void onUserConfirm(UserConfirmDialog menuDialog) {
                dialog.dismiss();
                // The progress dialog appears only after the confirm dialog closes and stays up
                // until one of the handler callbacks updates or dismisses it.
                dialogMedical.show();
                UserModel modifyPasswordModel = new UserModel(mContext);
                modifyPasswordModel.logout(uid,
                        new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));

            }

            @Override
            public void onUserCancel(UserConfirmDialog menuDialog) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
        // Sizing is applied after show(), with 0.65 as the factor passed to BaseUtils.
        BaseUtils.setDialogSize((Activity) context, dialog, 0.65f);
    }

    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context mContext) {
            super(mContext);
        }

        /**
         * The token is removed at once, but leaving the screen waits 800 ms, so the success
         * message is on screen before LoginActivity opens.
         */
        public void onSuccess(BaseEntity entity) {
            dialogMedical.onSuccessed("退出成功");
            UserUtils.removeToken(mContext);
            // new Handler() binds to the Looper of the thread running this callback, so this code
            // has to run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The start happens before finish(), so the new screen is launched while the
                    // old Activity still exists; the broadcast goes out last.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    Intent goHomeIntent = new Intent("com.xindaodoctor.tokenlost");
                    mContext.sendBroadcast(goHomeIntent);
                }
            }, 800);
        }

        /**
         * The server's msg from the failed entity is shown in the progress dialog's failure state.
         */
        public void onFail(BaseEntity entity) {
            dialogMedical.onDealFailed(entity.msg);

        }

        public void notNetwork() {
            dialogMedical.dismiss();
        }

        public void notNetwork(BaseEntity entity) {
            super.notNetwork(entity);
            dialogMedical.dismiss();
            // A NetError carries its own message and shows that; any other entity falls back to
            // the generic net_error string.
            if (entity instanceof NetError) {
                Toast.makeText(context, entity.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }

        public void connectionTimeOut(BaseEntity entity) {
            dialogMedical.dismiss();
            Toast.makeText(context, context.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }
    }
}
