/*
 * Shows a comic's pages for reading, either one page at a time in a ViewPager (mode 0) or as a
 * vertical scrolling list (mode 1), both drawn from one flat list of ChapterBean pages held by
 * mDataAdapter. loadDatas requests the anthology, and PageResponseHandler routes the result to
 * buildNormalUI, which flattens every chapter into that list, links any downloaded page files and
 * opens on the chosen chapter or the reading history. The page listener and the scroll callback
 * share prePosition to notice when the reader crosses into another chapter; they then report
 * progress for the page left and request the new chapter's detail, and leaving by back does one
 * last report. A tag can be typed, dragged over a page and sent as x/y ratios of the page size
 * together with the page id, and the tags returned are stored on that page. Other controls set
 * window brightness, switch mode, open the contents, download and share screens.
 */
package com.lorvavo.cartoondetail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestHandle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lorvavo.baselibrary.event.OnListItemCallBack;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.ui.DialogAlertDeafault;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.BrightnessUtils;
import com.lorvavo.baselibrary.utils.FileUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterCartoonRead;
import com.lorvavo.cartoondetail.entity.AddtagRes;
import com.lorvavo.cartoondetail.entity.AnthologyRes;
import com.lorvavo.cartoondetail.entity.AnthologyRes.ChapterBean;
import com.lorvavo.cartoondetail.entity.AnthologyRes.DataBean;
import com.lorvavo.cartoondetail.entity.CartoonItem;
import com.lorvavo.cartoondetail.entity.FavoriteRes;
import com.lorvavo.cartoondetail.entity.ShareBean;
import com.lorvavo.cartoondetail.model.CartoonModel;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.utils.LocalUtils;
import com.lorvavo.cartoondetail.view.DragView;
import com.lorvavo.cartoondetail.viewpage.CartoonReadPagerAdapter;
import com.lorvavo.commonui.usermoduleui.LoginActivity;
import com.lorvavo.componentlibrary.view.ShareDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 漫画阅读
 */
public class CartoonReadActivty extends BaseListActivity implements View.OnClickListener {
    /**
     * List adapter whose data list is the single page list for both modes; buildNormalUI fills it,
     * and it is handed to the pager adapter, so a flat index means the same page in either mode.
     */
    AdapterCartoonRead mDataAdapter;
    @BindView(R.id.vp_main)
    ViewPager vp_main;
    @BindView(R.id.pager_layout)
    RelativeLayout pager_layout;

    @BindView(R.id.ll_directory)
    LinearLayout ll_directory;

    @BindView(R.id.ll_light)
    LinearLayout ll_light;

    @BindView(R.id.ll_mode)
    LinearLayout ll_mode;

    @BindView(R.id.ll_sign_controler)
    LinearLayout ll_sign_controler;

    /**
     * Text of a new tag; the keyboard's Done action hands it to addTag.
     */
    @BindView(R.id.et_sign)
    EditText et_sign;

    @BindView(R.id.iv_right_suffix)
    ImageView iv_right_suffix;

    @BindView(R.id.iv_left_suffix)
    ImageView iv_left_suffix;
    /**
     * Shows the tag text; its view tag holds the ChapterBean page the tag will be attached to, set
     * by reSizePostion or getTagReleativeImagePostion and cleared by btn_close, and requestAddTag
     * sends nothing while it is null.
     */
    @BindView(R.id.tv_tag_content)
    TextView tv_tag_content;


    @BindView(R.id.btn_confirm)
    Button btn_confirm;

    @BindView(R.id.btn_close)
    Button btn_close;

    @BindView(R.id.btn_collection)
    Button btn_collection;

    @BindView(R.id.btn_download)
    Button btn_download;

    @BindView(R.id.btn_share)
    Button btn_share;

    @BindView(R.id.btn_add_sign)
    Button btn_add_sign;

    @BindView(R.id.ll_sign)
    LinearLayout ll_sign;

    /**
     * Cover shown while the tag input is open; tapping it closes the input and brings the action
     * bar back.
     */
    @BindView(R.id.view_fill)
    View view_fill;

    @BindView(R.id.ll_tag_content)
    LinearLayout ll_tag_content;

    /**
     * The tag being dragged; its screen location is what getTagReleativeImagePostion turns into
     * ratios.
     */
    @BindView(R.id.tag_drag_view)
    View tag_drag_view;

    @BindView(R.id.rl_top)
    RelativeLayout rl_top;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @BindView(R.id.rl_light)
    RelativeLayout rl_light;

    @BindView(R.id.ll_actions)
    LinearLayout ll_actions;

    @BindView(R.id.ll_actions_pikcer)
    LinearLayout ll_actions_pikcer;

    /**
     * Window brightness control; its progress is applied live and saved when the thumb is
     * released.
     */
    @BindView(R.id.seekbar)
    SeekBar seekbar;

    /**
     * Area inside which the tag can be dragged; resetDragViewBg sizes it to match the current
     * mode.
     */
    @BindView(R.id.drag_view)
    DragView drag_view;

    /**
     * Pending chapter detail request, kept so a newer one can cancel it and only the last stays
     * pending.
     */
    RequestHandle chapterDetailRequestHandle;

    CartoonReadPagerAdapter pagerAdapter;
    /**
     * Pending progress report, kept so a newer report cancels it.
     */
    RequestHandle progressRequestHandle;

    /**
     * Maps a chapter id to the flat index of that chapter's first page, filled by buildNormalUI;
     * for chapters of 3 and 2 pages with ids 5 and 9 it holds {5→0, 9→3}.
     */
    Map<Integer, Integer> chapterIDMap = new HashMap<>();
    /**
     * Flat index of the page last seen, shared by the pager listener and onLrvScrolled to detect a
     * move into another chapter.
     */
    int prePosition;

    /**
     * Last anthology response; showSharePicker reads its share data and does nothing while it is
     * null.
     */
    AnthologyRes result;

    /**
     * Pixel height of the w_6 dimension, the gap added below each page when page heights are
     * computed.
     */
    int lineHeight;
    /**
     * Latest distanceY handed to onLrvScrolled; its remainder against the page height decides
     * which page a tag or report snaps to.
     */
    int listDistanceY;

    /**
     * Comic from the "data" extra; its id goes into every request and into the download folder
     * path.
     */
    CartoonItem cartoonItem;
    /**
     * 0 is the pager reading mode and 1 the vertical scroll mode; ll_mode toggles it.
     */
    int mode;
    /**
     * Chapter to open on, handed by the contents list; -1 opens at the reading history.
     */
    int chapterId;
    /**
     * Id sent with the anthology request; kept across saved state so a restored activity reuses
     * it.
     */
    String uuid;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_cartoon_read;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.black;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return false;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.black;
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
        return R.color.white;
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

    /**
     * Reports the current page, then closes the activity 500 ms later instead of at once; the same
     * steps run on the back key in onKeyDown.
     */
    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int postions[] = getReportPositions();
                reportProgress(postions[0], postions[1]);
                tv_tag_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);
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

    /**
     * Back reports progress and schedules finish after 500 ms; every key, back included, returns
     * false here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int postions[] = getReportPositions();
            reportProgress(postions[0], postions[1]);
            tv_tag_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
        return false;
    }

    /**
     * Saved state wins over intent extras; with neither present bundle stays null and the reads
     * below throw.
     */
    @Override
    protected void initConfigs(Bundle bundle) {
        super.initConfigs(bundle);
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        cartoonItem = (CartoonItem) bundle.getSerializable("data");
        mode = bundle.getInt("mode", 0);
        // chapter_id is not among the keys saved in onSaveInstanceState, so a restored activity
        // gets -1 and opens at the reading history.
        chapterId = bundle.getInt("chapter_id", -1);
        uuid =  bundle.getString("uuid");
        // A missing or empty uuid gets a fresh random one, so the anthology request always carries
        // an id.
        if (TextUtils.isEmpty(uuid)) {
            uuid =  UUID.randomUUID().toString();
        }

        // Read once here and used by getTagReleativeImagePostion; reSizePostion and
        // getReportPositions read the same dimension again.
        lineHeight = mContext.getResources().getDimensionPixelSize(R.dimen.w_6);
    }

    /**
     * Stores the keys initConfigs reads back, so a recreated activity keeps its mode, comic and
     * uuid.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt("mode", mode);
        outState.putSerializable("data", cartoonItem);
        outState.putString("uuid",uuid);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * The views are bound first so later steps can use them; the scroll list starts hidden because
     * the reader opens in pager mode, and the add-tag and collection buttons start hidden.
     */
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        super.initViews();
        initListView();
        lrv_data.setVisibility(View.GONE);

        btn_add_sign.setVisibility(View.GONE);
        btn_collection.setVisibility(View.GONE);
        resetDragViewBg();
    }


    /**
     * In pager mode the drag area is as wide as the screen and 1.4 times as tall, centred,
     * matching one page; with a 1080 px width it is 1080 × 1512. In scroll mode it covers the
     * whole screen, since pages run past its edges.
     */
    private void resetDragViewBg() {
        if (mode == 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 1.4f));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            drag_view.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            drag_view.setLayoutParams(layoutParams);
        }

    }

    /**
     * Wires all controls, then starts loading; the data request is sent last, after every listener
     * that reacts to it is in place.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        btn_collection.setOnClickListener(this);
        btn_download.setOnClickListener(this);
        btn_share.setOnClickListener(this);

        ll_directory.setOnClickListener(this);
        ll_light.setOnClickListener(this);
        ll_mode.setOnClickListener(this);
        ll_sign_controler.setOnClickListener(this);
        btn_add_sign.setOnClickListener(this);


        view_fill.setOnClickListener(this);
        rl_light.setOnClickListener(this);

        // Done with non-empty text hides the keyboard and, 50 ms later, calls addTag; any other
        // action or empty text returns false so the editor handles it as usual.
        et_sign.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty tag is never placed.
                if ((actionId == EditorInfo.IME_ACTION_DONE) && !TextUtils.isEmpty(et_sign.getText().toString())) {
                    InputMethodManager imm = (InputMethodManager) et_sign.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    BaseUtils.hideInputMethod(mContext);

                    // The delay lets the keyboard close before the tag overlay is laid out.
                    et_sign.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addTag(et_sign.getText().toString());
                        }
                    }, 50);
                    return true;
                }
                return false;
            }
        });

        // Brightness changes on every move but is only saved when tracking stops, so one drag
        // writes once.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                BrightnessUtils.setCurWindowBrightness(mContext, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LocalUtils.saveLightInfo(mContext, seekBar.getProgress());
            }
        });

        // Sends the tag text with its position as ratios of the page size, worked out at the
        // moment of the tap.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestAddTag(tv_tag_content.getText().toString(), getTagReleativeImagePostion());
            }
        });

        // Hides the bars, the tag and its action picker, and clears the target page, so a later
        // confirm sends nothing.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_fill.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                rl_top.setVisibility(View.GONE);
                btn_add_sign.setVisibility(View.GONE);
                drag_view.setVisibility(View.GONE);
                ll_actions_pikcer.setVisibility(View.GONE);
                tv_tag_content.setTag(null);
            }
        });

        // Reacts only when the selected page differs from prePosition and belongs to another
        // chapter; it reports the page being left and requests the new chapter's detail. Moving
        // from flat page 2 of chapter 5 to page 3 of chapter 9 reports (5, id of page 2) and
        // fetches chapter 9.
        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position != prePosition) {
                    ChapterBean preBean = mDataAdapter.getmDataList().get(prePosition);
                    ChapterBean curBean = mDataAdapter.getmDataList().get(position);
                    if (preBean.getChapterid() != curBean.getChapterid()) {
                        // Both directions run the same steps.
                        if (prePosition > position) {
                            ChapterBean lastImagebean = mDataAdapter.getmDataList().get(prePosition);
                            reportProgress(lastImagebean.getChapterid(), lastImagebean.getId());
                            getChapterDetail(curBean.getChapterid());
                        } else {
                            ChapterBean lastImagebean = mDataAdapter.getmDataList().get(prePosition);
                            reportProgress(lastImagebean.getChapterid(), lastImagebean.getId());
                            getChapterDetail(curBean.getChapterid());
                        }
                    }
                    // Updated on every page change, even within one chapter, so the next
                    // comparison starts from the page just shown.
                    prePosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The drag listener is set before the data arrives, and saved brightness is restored 300
        // ms later, after the seekbar is laid out.
        initDragView();
        loadDatas(false);
        seekbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                int lightSize = LocalUtils.getLightInfo(mContext);
                seekbar.setProgress(lightSize);
                BrightnessUtils.setCurWindowBrightness(mContext, lightSize);
            }
        }, 300);
    }

    /**
     * Tapping the tag text swaps which side arrow shows; requestAddTag sends 0 when the right
     * arrow is visible and 1 otherwise. Dragging hides the action picker until the drag stops.
     */
    private void initDragView() {
        tv_tag_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iv_left_suffix.isShown()) {
                    iv_left_suffix.setVisibility(View.INVISIBLE);
                    iv_right_suffix.setVisibility(View.VISIBLE);
                } else {
                    iv_left_suffix.setVisibility(View.VISIBLE);
                    iv_right_suffix.setVisibility(View.INVISIBLE);
                }
            }
        });
        drag_view.setOnDragingListener(new DragView.OnDragingListener() {
            @Override
            public void onDragging(View view, int left, int top, int dx, int dy) {
                if (view.getId() == R.id.tag_drag_view) {
                    ll_actions_pikcer.setVisibility(View.INVISIBLE);
                    // The returned ratios are dropped; the call matters for its side effect in
                    // scroll mode, where a tag dragged below the first page switches the target
                    // page.
                    getTagReleativeImagePostion();
                }
            }

            @Override
            public void onDragStoped() {
                ll_actions_pikcer.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Starts with an empty list that buildNormalUI fills; pull to refresh is off because the whole
     * comic is loaded at once.
     */
    private void initListView() {
        AdapterCartoonRead adapterActivityList = new AdapterCartoonRead(mContext, R.layout.item_cartoon_read_ver);
        List<ChapterBean> list = new ArrayList<>();
        adapterActivityList.setmDataList(list);
        setAdapter(adapterActivityList, new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mDataAdapter = adapterActivityList;
        setPullRefreshEnabled(false);
    }

    /**
     * Requests the full anthology with an empty chapter id and the session uuid; the handle goes
     * to requestHandle and the result to PageResponseHandler.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        String uid = "";
        // Without a login token uid stays empty and is sent that way; the same rule is used in
        // every request method here.
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CartoonModel model = new CartoonModel(mContext);
        requestHandle = model.anthology(uid, String.valueOf(cartoonItem.getCartoon_id()), "", uuid, new ResponseHandler(new PageResponseHandler(mContext), AnthologyRes.class));
    }

    /**
     * Called only from btn_collection once a token exists; the response reaches
     * PageResponseHandler as a FavoriteRes, which changes nothing on screen.
     */
    protected void favorite() {
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        requestHandle = model.favorite(uid, "CARTOON", String.valueOf(cartoonItem.getCartoon_id()), new ResponseHandler(pageResponseHandler, FavoriteRes.class));
    }

    /**
     * Sends the last page read for a chapter; nothing is sent for an empty list or for a guest,
     * since the request needs a user id.
     */
    protected void reportProgress(int chapterid, int imageid) {
        // An empty reader has no page to report; its back press only closes it.
        if (mDataAdapter.getmDataList().isEmpty()) {
            return;
        }
        // Any report still pending is cancelled, so only the latest position goes out.
        if (progressRequestHandle != null) {
            progressRequestHandle.cancel(true);
        }
        CartoonModel model = new CartoonModel(mContext);

        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        if (!TextUtils.isEmpty(uid)) {
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            // Each report gets its own random id, unlike loadDatas, which reuses the session uuid.
            progressRequestHandle = model.report(uid, UUID.randomUUID().toString(), String.valueOf(cartoonItem.getCartoon_id()),String.valueOf(chapterid),String.valueOf(imageid), new ResponseHandler(pageResponseHandler, BaseEntity.class));
        }
    }

    /**
     * Requests one chapter by id, even for a guest with an empty uid; any earlier detail request
     * still pending is cancelled first.
     */
    protected void getChapterDetail(int id) {
        if (chapterDetailRequestHandle != null) {
            chapterDetailRequestHandle.cancel(true);
        }
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        CartoonModel model = new CartoonModel(mContext);
        chapterDetailRequestHandle = model.anthology(uid, String.valueOf(cartoonItem.getCartoon_id()), String.valueOf(id), UUID.randomUUID().toString(), new ResponseHandler(new PageResponseHandler(mContext), BaseEntity.class));
    }

    /**
     * Sends a tag for the page held by tv_tag_content; xyPosition is {x ratio, y ratio} from
     * getTagReleativeImagePostion and position is the arrow side, 0 for right.
     */
    protected void requestAddTag(String tagContent, float[] xyPosition) {
        showDialog();
        CartoonModel model = new CartoonModel(mContext);
        String uid = "";
        if (!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // No target page means nothing is sent; the loading dialog shown above is still open at
        // that point.
        if (tv_tag_content.getTag() != null) {
            int position;
            if (iv_right_suffix.isShown()) {
                position = 0;
            } else {
                position = 1;
            }

            ChapterBean chapterBean = (ChapterBean) tv_tag_content.getTag();
            PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
            requestHandle = model.dotags(uid, String.valueOf(cartoonItem.getCartoon_id()), tagContent, String.valueOf(chapterBean.getId()), String.valueOf(xyPosition[0]), String.valueOf(xyPosition[1]), String.valueOf(position), new ResponseHandler(pageResponseHandler, AddtagRes.class));
        }
    }

    /**
     * Hides the reading bars, shows the tag and its action picker, then picks the target page
     * through reSizePostion.
     */
    private void addTag(String value) {
        view_fill.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        rl_top.setVisibility(View.GONE);
        btn_add_sign.setVisibility(View.GONE);
        drag_view.setVisibility(View.VISIBLE);
        tv_tag_content.setText(value);
        ll_actions_pikcer.setVisibility(View.VISIBLE);
        reSizePostion();
    }

    /**
     * A tap on a list page toggles the top and bottom bars together; the add-tag button is hidden
     * either way, since only ll_sign_controler shows it.
     */
    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int postion) {
        super.onListItemClick(viewHolder, postion);
        if (!ll_bottom.isShown() && !rl_top.isShown()) {
            ll_bottom.setVisibility(View.VISIBLE);
            rl_top.setVisibility(View.VISIBLE);
            btn_add_sign.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            btn_add_sign.setVisibility(View.GONE);
        }
    }

    /**
     * 横向显示
     */
    private void showNormalMode() {
        // List positions run one ahead of data indices throughout this code, so the first visible
        // list item minus one is the matching pager page.
        LinearLayoutManager manager = (LinearLayoutManager) lrv_data.getLayoutManager();
        int firstItem = manager.findFirstVisibleItemPosition() - 1;
        vp_main.setCurrentItem(firstItem, false);
        vp_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 50);
        pager_layout.setVisibility(View.VISIBLE);
        lrv_data.setVisibility(View.GONE);
    }

    /**
     * 卷轴
     */
    private void showBookMode() {
        // The pager page plus one is the matching list position, the reverse of showNormalMode.
        int index = vp_main.getCurrentItem() + 1;
        moveToPosition((LinearLayoutManager) lrv_data.getLayoutManager(), lrv_data, index);
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 50);
        pager_layout.setVisibility(View.GONE);
        lrv_data.setVisibility(View.VISIBLE);
    }

    /**
     * 正常模式
     */
    private void buildNormalUI(AnthologyRes result) {
        // Stored before the empty check, so sharing works even when the response has no chapters.
        this.result  = result;
        // With no chapters the pager is never built and the reader stays empty.
        if (result.getData() == null || result.getData().size() == 0) {
            return;
        }
        int total = 0;
        int cur_index = 0;
        FileUtils fileUtils = new FileUtils();
        // Flattens chapters into one page list. Each page records its chapter id, chapter index,
        // index inside the chapter, flat index, chapter title and chapter page count; these drive
        // the title text, chapter change checks and chapterIDMap.
        for (int i = 0; i < result.getData().size(); i++) {
            DataBean dataBean = result.getData().get(i);
            int currentID = -1;
            if (dataBean.isIsView()) {
                currentID = dataBean.getViewChapterId();
            }
            // Recorded before the chapter's pages are counted, so the value is the flat index of
            // its first page.
            chapterIDMap.put(dataBean.getId(), total);
            if (dataBean.getChapterList() != null) {
                for (int j = 0; j < dataBean.getChapterList().size(); j++) {
                    ChapterBean chapterBean = dataBean.getChapterList().get(j);
                    chapterBean.setChapterid(dataBean.getId());
                    chapterBean.setChapterIndex(i);
                    chapterBean.setIndexOfinChapter(j);
                    chapterBean.setIndexOfinList(total);
                    chapterBean.setChapterTitle(dataBean.getTitle());
                    chapterBean.setCount(dataBean.getChapterList().size());
                    // Looks for a downloaded file for page j in Down_Cartoon/<comic id>/<chapter
                    // id>. The prefix ends in "/<j+1>.", so for chapter 37, j = 2 it matches
                    // ".../37/3.jpg" but not ".../37/13.jpg". With no match, or no folder, the
                    // local path stays null.
                    File file = new File(fileUtils.getSDPATH() + "Down_Cartoon/" + cartoonItem.getCartoon_id() + "/" + dataBean.getId());
                    String suff = fileUtils.getSDPATH() + "Down_Cartoon/" + cartoonItem.getCartoon_id() + "/" + dataBean.getId() + "/" + (j + 1) + ".";
                    String filePath = null;
                    if (file.exists() && file.isDirectory() && file.listFiles() != null) {
                        for (File fileItem : file.listFiles()) {
                            if (fileItem.getPath().contains(suff)) {
                                filePath = fileItem.getPath();
                            }
                        }
                    }
                    chapterBean.setLocalPath(filePath);

                    // Only chapters flagged as viewed can set the start page; the page whose id
                    // equals viewChapterId becomes cur_index, and a later match overwrites an
                    // earlier one.
                    if (dataBean.isIsView()) {
                        if (currentID == chapterBean.getId()) {
                            cur_index = total;
                        }
                    }

                    total++;
                }
                // Appends to the shared list, so pages stay in chapter order and flat indexes
                // equal list indexes.
                mDataAdapter.getmDataList().addAll(dataBean.getChapterList());
            }
        }

        pagerAdapter = new CartoonReadPagerAdapter(mContext);
        pagerAdapter.setMeidiaList(mDataAdapter.getmDataList());


        pagerAdapter.setOnListItemCallBack(new OnListItemCallBack() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int postion) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int postion) {

            }

            @Override
            public void onItemInnerClick(View view, Object object, int postion) {
                // Only inner click code 1 from the pager toggles the bars, in the same way
                // onListItemClick does for the list.
                if (postion == 1) {
                    if (!ll_bottom.isShown() && !rl_top.isShown()) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.VISIBLE);
                        btn_add_sign.setVisibility(View.GONE);
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                        rl_top.setVisibility(View.GONE);
                        btn_add_sign.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Keeps two pages on each side of the current one alive in the pager.
        vp_main.setOffscreenPageLimit(2);
        vp_main.setAdapter(pagerAdapter);
        // Sets the title to "<chapter title> <page>/<count>" on each page change, using the
        // 1-based index inside the chapter; the listener added in initEvents still runs alongside
        // this one.
        vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ChapterBean chapterBean = pagerAdapter.getMeidiaList().get(position);
                TextView tv_back = (TextView) findViewById(R.id.tv_back);
                tv_back.setText(chapterBean.getChapterTitle() + " " + (chapterBean.getIndexOfinChapter() + 1) + "/" + chapterBean.getCount());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A chapter handed by the contents list wins over the reading history.
        if (chapterIDMap.containsKey(chapterId)) {
            cur_index = chapterIDMap.get(chapterId);
        }
        // The title is also set by hand, because setCurrentItem to the page already current (0 on
        // a fresh adapter) does not fire onPageSelected. prePosition starts on the opened page, so
        // the progress listener reports no page the user never saw.
        prePosition = cur_index;
        vp_main.setCurrentItem(cur_index);
        ChapterBean chapterBean = pagerAdapter.getMeidiaList().get(cur_index);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText(chapterBean.getChapterTitle() + " " + (chapterBean.getIndexOfinChapter() + 1) + "/" + chapterBean.getCount());

        // Image loading is resumed shortly after the pager is set.
        vp_main.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        }, 50);
        // Requests the detail of the chapter the reader opens on.
        getChapterDetail(chapterBean.getChapterid());
    }

    /**
     * Converts the tag's screen position into ratios of a page, returned as {x, y}. Page height is
     * 1.4 × screen width plus lineHeight; with a width of 1080 and a gap of 12 that is 1524.
     */
    public float[] getTagReleativeImagePostion() {
        int xy[] = new int[2];
        tag_drag_view.getLocationOnScreen(xy);
        // A zero measure spec is UNSPECIFIED, so the measured height is the tag's own wanted
        // height.
        tag_drag_view.measure(0, 0);
        float[] xyPostionRate = {0, 0};
        int itemHeight = (int) (screenWidth * 1.4f + lineHeight);
        if (mode == 0) {
            int marginTop = 0;
            // In pager mode the page is centred, so the top margin is subtracted first: with a
            // screen height of 1920 the margin is 198, and a tag at y 960, x 540 gives y ratio
            // (960 − 198) / 1524 = 0.5 and x ratio 0.5.
            if (screenHeight > itemHeight) {
                marginTop = (screenHeight - itemHeight) / 2;
            }
            xyPostionRate[1] = (xy[1] - marginTop) * 1f / itemHeight;
            xyPostionRate[0] = xy[0] * 1f / screenWidth;
        } else {
            // In scroll mode the first on-screen page is taken to start at the top. A tag whose
            // top lies within its own height of that page's bottom is given the ratio of the
            // lowest spot that still fits: height 60 gives |1524 − 60 − 12| / 1524 ≈ 0.953.
            if ((xy[1] >= itemHeight - tag_drag_view.getMeasuredHeight()) && (xy[1] <= itemHeight)) {
                xyPostionRate[1] = Math.abs(itemHeight - tag_drag_view.getMeasuredHeight() - lineHeight) * 1f / itemHeight;
                xyPostionRate[0] = xy[0] * 1f / screenWidth;
            } else if (xy[1] > itemHeight) {
                xyPostionRate[1] = (xy[1] - itemHeight) * 1f / (itemHeight - lineHeight);
                xyPostionRate[0] = xy[0] * 1f / screenWidth;
                LinearLayoutManager manager = (LinearLayoutManager) lrv_data.getLayoutManager();
                int firstItem = manager.findFirstVisibleItemPosition();
                tv_tag_content.setTag(mDataAdapter.getmDataList().get(firstItem));
            } else {
                // A tag inside the first page is measured against the page height without the gap.
                xyPostionRate[1] = xy[1] * 1f / (itemHeight - lineHeight);
                xyPostionRate[0] = xy[0] * 1f / screenWidth;
            }

            Log.d("getTagReleative===", "y ==" + xyPostionRate[1] + "  x==" + xyPostionRate[0]);
        }
        return xyPostionRate;
    }

    /**
     * Picks the page a new tag belongs to. In pager mode that is the current page; in scroll mode
     * the list is also snapped so one page lines up with the top.
     */
    protected void reSizePostion() {
        if (mode == 0) {
            tv_tag_content.setTag(mDataAdapter.getmDataList().get(vp_main.getCurrentItem()));
        } else {
            LinearLayoutManager manager = (LinearLayoutManager) lrv_data.getLayoutManager();
            Log.d("firstVisibleItem===", "" + manager.findFirstVisibleItemPosition());
            int firstItem = manager.findFirstVisibleItemPosition();
            int itemHeight = (int) (screenWidth * 1.4f + mContext.getResources().getDimensionPixelSize(R.dimen.w_6));
            // A negative distanceY leaves a remainder of zero or less, which takes the second
            // branch. With page height 1524, a remainder of 900 is over half of 1524 (762), so the
            // list moves to the next position and data index firstItem is tagged.
            int extra = listDistanceY % itemHeight;
            if (extra > itemHeight / 2) {
                moveToPosition(manager, lrv_data, firstItem + 1);
                tv_tag_content.setTag(mDataAdapter.getmDataList().get(firstItem));
            } else {
                moveToPosition(manager, lrv_data, firstItem);
                // Otherwise the list snaps back to firstItem and data index firstItem − 1 is
                // tagged, clamped at 0.
                tv_tag_content.setTag(mDataAdapter.getmDataList().get(Math.max(firstItem - 1, 0)));
            }
        }
    }

    /**
     * Returns {chapter id, page id} for the page now being read, or {0, 0} for an empty list.
     * Scroll mode chooses between the top page and the next one by the same half-page rule as
     * reSizePostion, with the one-position list offset removed.
     */
    protected int[] getReportPositions() {
        int[] positions = new int[2];
        if (mDataAdapter.getmDataList().isEmpty()) {
            return positions;
        }
        if (mode == 0) {
            ChapterBean bean = mDataAdapter.getmDataList().get(vp_main.getCurrentItem());
            positions[0] = bean.getChapterid();
            positions[1] = bean.getId();
        } else {
            LinearLayoutManager manager = (LinearLayoutManager) lrv_data.getLayoutManager();
            Log.d("firstVisibleItem===", "" + manager.findFirstVisibleItemPosition());
            // Clamped at 0 so the first list position maps to data index 0.
            int firstItem = Math.max(manager.findFirstVisibleItemPosition() - 1, 0);
            int itemHeight = (int) (screenWidth * 1.4f + mContext.getResources().getDimensionPixelSize(R.dimen.w_6));
            int extra = listDistanceY % itemHeight;
            if (extra > itemHeight / 2) {
                ChapterBean bean;
                if (mDataAdapter.getmDataList().size() > (firstItem + 1)) {
                    bean = mDataAdapter.getmDataList().get(firstItem + 1);
                    positions[0] = bean.getChapterid();
                    positions[1] = bean.getId();
                } else {
                    bean = mDataAdapter.getmDataList().get(firstItem);
                }
            } else {
                ChapterBean bean;
                if (mDataAdapter.getmDataList().size() > (firstItem + 0)) {
                    bean = mDataAdapter.getmDataList().get(firstItem);
                    positions[0] = bean.getChapterid();
                    positions[1] = bean.getId();
                } else {
                    bean = mDataAdapter.getmDataList().get(firstItem);
                    positions[0] = bean.getChapterid();
                    positions[1] = bean.getId();

                }
            }
        }
        return positions;
    }

    /**
     * Brings item n to the top of the list. Items above the visible range and items below it are
     * reached by scrollToPosition.
     */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            // An item already on screen is found by its child index from the first visible item
            // and scrolled up by its top offset, so it sits at the top.
            mRecyclerView.scrollBy(0, top);

        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * Only scroll mode does work here: it keeps the title on the top page, taking one off the list
     * position to get the data index, and reports progress when that page belongs to another
     * chapter than prePosition's.
     */
    @Override
    protected void onLrvScrolled(int distanceX, int distanceY) {
        super.onLrvScrolled(distanceX, distanceY);
        listDistanceY   = distanceY;
        Log.d("distance==", "distanceX=" + distanceX + "  distanceY=" + distanceY);

        if (mode == 0) {
            //normal
        } else {
            LinearLayoutManager manager = (LinearLayoutManager) lrv_data.getLayoutManager();
            int firstItem = manager.findFirstVisibleItemPosition();
            // Clamped at 0, so the first list position shows the first page's title.
            ChapterBean chapterBean = mDataAdapter.getmDataList().get(Math.max(firstItem - 1, 0));
            TextView tv_back = (TextView) findViewById(R.id.tv_back);
            tv_back.setText(chapterBean.getChapterTitle() + " " + (chapterBean.getIndexOfinChapter() + 1) + "/" + chapterBean.getCount());
            // Scroll mode shares prePosition with pager mode and tracks the top item by its flat
            // index. The report carries the chapter id and page id of the page being left.
            if (prePosition != chapterBean.getIndexOfinList()) {
                ChapterBean preBean = mDataAdapter.getmDataList().get(prePosition);
                ChapterBean curBean = chapterBean;
                if (preBean.getChapterid() != curBean.getChapterid()) {
                    reportProgress(preBean.getChapterid(), preBean.getId());
                    getChapterDetail(curBean.getChapterid());
                }
                prePosition = curBean.getIndexOfinList();
            }
        }
    }

    /**
     * Handles the bar and tag controls; taps that come too fast one after another are ignored.
     */
    @Override
    public void onClick(View view) {
        if (!BaseUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                // Closes the tag input: focus and keyboard go first, and 50 ms later the input
                // hides and the top bar and action bar return.
                case R.id.view_fill:
                    et_sign.clearFocus();
                    BaseUtils.hideInputMethod(mContext);
                    ll_actions.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_sign.setVisibility(View.GONE);
                            view_fill.setVisibility(View.GONE);
                            rl_light.setVisibility(View.GONE);

                            ll_actions.setVisibility(View.VISIBLE);
                            rl_top.setVisibility(View.VISIBLE);
                            btn_add_sign.setVisibility(View.GONE);
                        }
                    }, 50);
                    break;
                // A guest is sent to login instead of adding a favorite.
                case R.id.btn_collection://收藏
                    if (TextUtils.isEmpty(UserUtils.getToken(mContext))) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        favorite();
                    }
                    break;
                // Opens chapter selection for download with the comic name, id and cover.
                case R.id.btn_download://下载
                    Intent intent = new Intent(mContext, CartoonChapterSelectActivity.class);
                    intent.putExtra("cartoon_name", cartoonItem.getCartoon_name());
                    intent.putExtra("id", cartoonItem.getCartoon_id());
                    intent.putExtra("cover", cartoonItem.getCover());
                    startActivity(intent);
                    break;
                case R.id.btn_share:
                    showSharePicker();
                    break;
                // Opens the contents list with request code 101; onActivityResult reads the chosen
                // chapter back.
                case R.id.ll_directory://目录
                    Intent intent2 = new Intent(mContext, CartoonChapterActivity.class);
                    intent2.putExtra("data", cartoonItem);
                    intent2.putExtra("isReadPage",true);
                    startActivityForResult(intent2, 101);
                    break;
                case R.id.ll_light://亮度
                    if (rl_light.isShown()) {
                        rl_light.setVisibility(View.GONE);
                    } else {
                        rl_light.setVisibility(View.VISIBLE);
                    }

                    break;
                // Switches mode, resizes the drag area, shows a notice and keeps the same page in
                // view: the scroll notice says to swipe up and down, the pager notice to swipe
                // left and right.
                case R.id.ll_mode://模式
                    if (mode == 1) {
                        mode = 0;
                        resetDragViewBg();
                    new DialogAlertDeafault(mContext, R.style.loading_dialog).show("您将进入普通阅读模式，\n左右滑动开始阅读。",R.mipmap.icon_read_mode_hor);
                        showNormalMode();
                    } else {
                        mode = 1;
                        resetDragViewBg();
                       new DialogAlertDeafault(mContext, R.style.loading_dialog).show("您将进入卷轴阅读模式，\n上下滑动开始阅读。",R.mipmap.icon_read_mode_ver);
                        showBookMode();
                    }
                    break;
                // Unlike a page tap, this toggle also shows the add-tag button with the bars.
                case R.id.ll_sign_controler:
                    if (!ll_bottom.isShown() && !rl_top.isShown()) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        rl_top.setVisibility(View.VISIBLE);
                        btn_add_sign.setVisibility(View.VISIBLE);
                    } else {
                        ll_bottom.setVisibility(View.GONE);
                        rl_top.setVisibility(View.GONE);
                        btn_add_sign.setVisibility(View.GONE);
                    }
                    break;
                // Opens tag input and hides the other bars; focus and the keyboard come 50 ms
                // later, once the input is visible.
                case R.id.btn_add_sign:
                    ll_sign.setVisibility(View.VISIBLE);
                    view_fill.setVisibility(View.VISIBLE);
                    rl_light.setVisibility(View.GONE);
                    ll_actions.setVisibility(View.GONE);
                    rl_top.setVisibility(View.GONE);
                    btn_add_sign.setVisibility(View.GONE);
                    ll_sign.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_sign.requestFocus();
                            BaseUtils.showInputMethod(mContext);
                        }
                    }, 50);
                    break;
            }
        }
    }

    /**
     * Code 101 is the contents list; every other result goes to the share SDK so share callbacks
     * get their result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 101) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == RESULT_OK) {
                // A chapter id missing from chapterIDMap is ignored; a known one jumps to the
                // chapter's first page, plus one in scroll mode for the list offset.
                int id = data.getIntExtra("data", -1);
                if (id != -1) {
                    if (chapterIDMap.containsKey(id)) {
                        if (mode == 0) {
                            vp_main.setCurrentItem(chapterIDMap.get(id));
                        } else {
                            int index = chapterIDMap.get(id) + 1;
                            moveToPosition((LinearLayoutManager) lrv_data.getLayoutManager(), lrv_data, index);
                        }
                        // The title is set here as well, because a list jump does not go through
                        // the pager listener that sets it.
                        ChapterBean chapterBean = pagerAdapter.getMeidiaList().get(chapterIDMap.get(id));
                        TextView tv_back = (TextView) findViewById(R.id.tv_back);
                        tv_back.setText(chapterBean.getChapterTitle() + " " + (chapterBean.getIndexOfinChapter() + 1) + "/" + chapterBean.getCount());
                    }
                }
            }
        }

    }

    /**
     * Needs the anthology response for its share data; before that it does nothing.
     */
    protected void showSharePicker() {
        if (result == null) {
            return;
        }
        // Each share button closes the dialog and shares the same data to its platform.
        ShareBean shareBean = result.getShare();
        final ShareDialog shareDialog = new ShareDialog(mContext, R.style.picker_dialog);
        shareDialog.setListener(new ShareDialog.ShareTypeSelectedListener() {
            @Override
            public void onShareWeixin() {
                share(shareDialog, shareBean, SHARE_MEDIA.WEIXIN);
            }

            @Override
            public void onShareCircle() {
                share(shareDialog, shareBean, SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void onShareQQ() {
                share(shareDialog, shareBean, SHARE_MEDIA.QQ);
            }

            @Override
            public void onShareWeibo() {
                share(shareDialog, shareBean, SHARE_MEDIA.SINA);
            }
        });

        // The dialog fills the screen width and sits at the bottom.
        shareDialog.getWindow().getAttributes().width = screenWidth;
        shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        shareDialog.show();
    }

    /**
     * Only the non-empty fields of shareBean are added, so a missing title, text, link or image is
     * left out of the share.
     */
    private void share(ShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA type) {
        shareDialog.dismiss();
        ShareAction shareAction = new ShareAction(mContext).setPlatform(type);
        if (!TextUtils.isEmpty(shareBean.getTitle())) {
            shareAction.withTitle(shareBean.getTitle());
        }
        if (!TextUtils.isEmpty(shareBean.getContent())) {
            shareAction.withText(shareBean.getContent());
        }

        if (!TextUtils.isEmpty(shareBean.getUrl())) {
            shareAction.withTargetUrl(shareBean.getUrl());
        }

        if (!TextUtils.isEmpty(shareBean.getImage())) {
            UMImage umImage = new UMImage(mContext, shareBean.getImage());
            shareAction.withMedia(umImage);
        }
        shareAction.setCallback(umShareListener);
        shareAction.share();
    }


    /**
     * Shows a toast for the share outcome (success, failure or cancel) with the platform name; a
     * failure also logs the error message when there is one.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shared handler for every request in this activity; it tells results apart by their entity
     * type.
     */
    class PageResponseHandler extends ANetworkResult {

        public PageResponseHandler(Context context) {
            super(context);
        }

        /**
         * The anthology builds the reader, a favorite changes nothing, and an added tag closes the
         * tag UI and stores the returned tags on the target page.
         */
        @Override
        public void onSuccess(BaseEntity o) {
            if (o instanceof AnthologyRes) {
                buildNormalUI((AnthologyRes) o);
            } else if (o instanceof FavoriteRes) {

            } else if (o instanceof AddtagRes) {//add tag
                dialog.onSuccessed("添加成功");
                et_sign.setText("");
                drag_view.setVisibility(View.GONE);
                ll_actions_pikcer.setVisibility(View.GONE);
                btn_add_sign.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);

                ll_sign.setVisibility(View.GONE);
                view_fill.setVisibility(View.GONE);
                rl_light.setVisibility(View.GONE);
                rl_top.setVisibility(View.GONE);
                AddtagRes res = (AddtagRes) o;
                // The target page must still be set here; both adapters are then refreshed so the
                // new tags show in either mode.
                ChapterBean chapterBean = (ChapterBean) tv_tag_content.getTag();
                chapterBean.setTagsList(res.getData());
                pagerAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        }

        /**
         * A failed anthology shows a toast; any other failure is shown through the dialog.
         */
        @Override
        public void onFail(BaseEntity o) {
            if (o instanceof AnthologyRes) {
                showToast(o.msg);
            } else {
                dialog.onDealFailed(o.msg);
            }

        }

        @Override
        public void notNetwork() {
            onNetError();


        }

        /**
         * A NetError carries its own message, and anything else gets the generic network error
         * text.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();

            if (o instanceof NetError) {
                showToast(o.msg);
            } else {
                showToast(getString(R.string.net_error));
            }

        }

        /**
         * A timeout is treated like a lost network, with the generic network error text.
         */
        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
        }
    }
}
