/*
 * Shows a dialog at the bottom of the screen that lists the options given through
 * setOperationList, with a cancel button below them. show inflates one row per Option, tags the
 * row with its Option and reports clicks to the callback passed in, with 1-pixel lines between
 * rows. setOperationList has to be called before show for any option to appear, and dismiss closes
 * the dialog that show created most recently.
 */
package com.lorvavo.commonui.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.commonui.R;

import java.util.List;

/**
 * 底部操作菜单
 */
public class BottomMenu {
  Context  mContext;
  Dialog dialog;
  LinearLayout ll_operation;
    private List<Option> operationList;
    public BottomMenu(Context mContext){
        this.mContext=mContext;
    }

    public List<Option> getOperationList() {
        return operationList;
    }
    public void setOperationList(List<Option> operationList) {
        this.operationList = operationList;
    }

    public interface OptionCallback{
      public void onOptionClick(Option option);
    }

    /**
     * Holds a label and an id; BottomMenu never reads the id itself, it only reaches the caller
     * through the callback's Option.
     */
    public static class Option{
          String optName;
          int id;
          public Option(String optName,int id){
              this.optName=optName;
              this.id=id;
          }

        public String getOptName() {
            return optName;
        }

        public void setOptName(String optName) {
            this.optName = optName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
    /**
     * Does nothing until show has created a dialog.
     */
    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    public void show(final OptionCallback callback){
        // Each call builds a new dialog and replaces the reference, so dismiss reaches only the
        // newest one.
        dialog =new Dialog(mContext, R.style.BottomMenuDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottommenu, null);
        dialog.setContentView(view);
        LinearLayout ll_operation=view.findViewById(R.id.ll_operation);
       final TextView btn_cancel=view.findViewById(R.id.btn_cancel);
       // A null or empty list still shows the dialog, with only the cancel button.
       if (operationList!=null&&operationList.size()>0){
           for (int i=0;i<operationList.size();i++){
               final Option operation=operationList.get(i);
               View parentView=LayoutInflater.from(mContext).inflate(R.layout.item_bottommenu,null);
               TextView btn_option=parentView.findViewById(R.id.btn_option);
               parentView.setTag(operation);
               btn_option.setText(operation.getOptName());
               btn_option.setBackground(null);
               btn_option.setTextColor(mContext.getResources().getColor(R.color.text_attr_color));
               // The whole row is clickable, and the Option is read back from the row's tag. The
               // dialog stays open after a click, so the callback must call dismiss if the menu
               // should close.
               parentView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       Option option=(Option) view.getTag();
                       if (callback!=null){
                           callback.onOptionClick(option);
                       }
                   }
               });
               ll_operation.addView(parentView);

               View line=new View(mContext);
               // Every row is followed by a 1-pixel line, and the last one is transparent. With
               // three options, the lines after the first two are colored and the one after the
               // third is invisible.
               if (i==operationList.size()-1){
                   line.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                   line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
               }else {
                   line.setBackgroundColor(mContext.getResources().getColor(R.color.color_line));
                   line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
               }
               ll_operation.addView(line);
           }
       }
       btn_cancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               dialog.dismiss();
           }
       });
        // The window is made full width with wrap height on a transparent background and pinned to
        // the bottom; this is done after setContentView and before show.
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable colorDrawable =new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
        window.setBackgroundDrawable(colorDrawable);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

}
