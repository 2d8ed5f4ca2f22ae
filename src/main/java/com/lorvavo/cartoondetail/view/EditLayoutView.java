/*
 * A single editable row with a sequence label, a text field and a delete icon, inflated from
 * item_poll_edit into the view itself. Each constructor runs init, which inflates the layout
 * before ButterKnife binds the three fields, so the fields are usable only once construction
 * finishes. A delete click hands this row to the registered OnDeleteAcitonListener and leaves
 * removal to the listener. PollEditItem carries the same sequence and content pair as plain data.
 */
package com.lorvavo.cartoondetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.cartoon.R;
import com.lorvavo.httplibrary.model.BaseEntity;

/**
 * 问卷调查
 */
public class EditLayoutView extends LinearLayout {

    @BindView(R.id.tv_sequence)
    TextView tv_sequence;//序号

    @BindView(R.id.et_content)
    EditText et_content;//问题

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    public EditLayoutView(Context context) {
        super(context);
        init(context);
    }

    public EditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating must come first, because bind looks the ids up among the inflated children and
        // fails if they are absent.
        inflate(context, R.layout.item_poll_edit, this);
        ButterKnife.bind(this);
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if(onDeleteAcitonListener !=null)
                    onDeleteAcitonListener.onDeleteAction(EditLayoutView.this);
            }
        });
    }

    public void setSequence(String sequence){
        tv_sequence.setText(sequence);
    }

    public String getSequence(){
        return tv_sequence.getText().toString();
    }

    public void setContent(String content){
        et_content.setText(content);
    }

    public String getContent(){
        // Returns the field's current text, including any edits the user made.
        return et_content.getText().toString();
    }

    public void setDeleteAble(boolean enable){
        if(enable){
            iv_delete.setVisibility(VISIBLE);
        }else {
            // INVISIBLE hides the icon but keeps its space, so rows with and without it stay
            // aligned.
            iv_delete.setVisibility(INVISIBLE);
        }
    }

    public static class PollEditItem extends BaseEntity{
        String sequence;
        String content;

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }



    public interface OnDeleteAcitonListener{
        void onDeleteAction(View view);
    }

    OnDeleteAcitonListener onDeleteAcitonListener;

    public OnDeleteAcitonListener getOnDeleteAcitonListener() {
        return onDeleteAcitonListener;
    }

    public void setOnDeleteAcitonListener(OnDeleteAcitonListener onDeleteAcitonListener) {
        this.onDeleteAcitonListener = onDeleteAcitonListener;
    }
}
