/*
 * Emoji input panel shown below a text field. initViews fills a grid with the Unicode emoji from
 * EmojiParser, a tap on a grid cell writes that emoji into the bound EditText, and the bar's
 * button switches between the soft keyboard and the grid. The host should call bindToEditText and
 * bindToContentView before the user interacts; until then, insertion and keyboard calls do nothing
 * and the height lock is skipped. When switching to the grid, the content view's height is pinned
 * to its current pixel height and restored 200 ms later, so the layout does not jump while the
 * keyboard leaves and the grid appears.
 */
package com.lorvavo.commonui.emoji.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.baselibrary.ui.BaseFragment;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.emojisysytem.parse.EmojiParser;

import org.simple.eventbus.EventBus;

/**
 * 表情面板：一条带表情按钮的栏（emotion view）和其下的表情格子（emotion panel）。
 * A tap on an emoji inserts its Unicode text at the cursor of the bound EditText. The button
 * switches between the keyboard and the panel; the host shows or hides both parts from its
 * keyboard callbacks.
 */
public class EmotionMainFragment extends BaseFragment {

    LinearLayout ll_emotion_bar;
    TextView tv_emotion;
    GridView gv_emotion;

    EditText mEditText;
    View mContentView;
    // the content view's own layout height, put back after the lock
    int mContentHeight;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_emotion_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_emotion_bar = (LinearLayout) mView.findViewById(R.id.ll_emotion_bar);
        tv_emotion = (TextView) mView.findViewById(R.id.tv_emotion);
        gv_emotion = (GridView) mView.findViewById(R.id.gv_emotion);
        // ArrayAdapter with only a layout resource needs item_emotion to be a TextView; each cell
        // shows one emoji string.
        gv_emotion.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_emotion,
                EmojiParser.getInstance(mContext).getEmojiList()));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        gv_emotion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                insertEmoji((String) parent.getItemAtPosition(position));
            }
        });
        tv_emotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gv_emotion.getVisibility() == View.VISIBLE) {
                    // 面板 → 键盘
                    setEmotionPannelVisibility(View.GONE);
                    showSoftInput();
                } else {
                    // 键盘 → 面板: the host's onHidden keeps the panel open after this event
                    lockContentHeight();
                    EventBus.getDefault().post(new InputMethodEvent());
                    hideSoftInput();
                    setEmotionPannelVisibility(View.VISIBLE);
                    unlockContentHeightDelayed();
                }
            }
        });
    }

    /**
     * The content above the fragment; its height is held while the keyboard gives way to the
     * panel, so it does not jump.
     */
    public void bindToContentView(LinearLayout contentView) {
        mContentView = contentView;
    }

    public void bindToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * True while the panel is open: a back press should close it rather than the screen.
     */
    public boolean isInterceptBackPress() {
        // Returns false before initViews has run, because the grid is still null.
        return gv_emotion != null && gv_emotion.getVisibility() == View.VISIBLE;
    }

    /**
     * 表情栏（整个面板）的显示
     */
    public void setEmotionViewVisibility(int visibility) {
        if (mView != null) {
            mView.setVisibility(visibility);
        }
    }

    /**
     * 表情格子的显示
     */
    public void setEmotionPannelVisibility(int visibility) {
        if (gv_emotion != null) {
            gv_emotion.setVisibility(visibility);
        }
    }

    private void insertEmoji(String emoji) {
        if (mEditText == null) {
            return;
        }
        // The selection is -1 when there is no cursor, and clamping it to 0 inserts at the start.
        // min and max put the ends in order because a selection can run backwards; for example,
        // start 5 and end 2 replace the range 2 to 5 with the emoji.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
    }

    private void showSoftInput() {
        if (mEditText != null) {
            mEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEditText, 0);
        }
    }

    private void hideSoftInput() {
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void lockContentHeight() {
        if (mContentView != null) {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            // Saves the layout-param height, which may be a constant such as MATCH_PARENT rather
            // than pixels, and then fixes the height to the measured pixel height.
            mContentHeight = params.height;
            params.height = mContentView.getHeight();
            mContentView.setLayoutParams(params);
        }
    }

    private void unlockContentHeightDelayed() {
        if (mContentView != null) {
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Puts back the value saved by lockContentHeight once the 200 ms have passed,
                    // then asks for a new layout.
                    mContentView.getLayoutParams().height = mContentHeight;
                    mContentView.requestLayout();
                }
            }, 200);
        }
    }
}
