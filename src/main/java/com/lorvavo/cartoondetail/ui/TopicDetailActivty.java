/*
 * Shows one topic thread: a header with the opening post and a paged list of its replies. Users
 * can switch between the two reply filters, like the post or a reply, favorite the topic, write
 * replies, copy, delete or report a reply, jump to a page, and share. Detail and action requests
 * go through CommunityModel or IndexModel. Their results come back to PageResponseHandler, which
 * replaces the list or applies a single action, or to LoadMoreResponseHandler, which appends the
 * next page. Shared state ties these together: `type` is the filter sent with every detail
 * request, `result` is the last full response, `isHasMore` is set from each page's size, and
 * `requestHandle` is the latest request, replaced by each new call. The tab listener is attached
 * only after a delayed measurement of the tab positions, so tab switching never runs before those
 * positions exist.
 */
package com.lorvavo.cartoondetail.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.lorvavo.baselibrary.entity.LoginRes;
import com.lorvavo.baselibrary.ui.BaseListActivity;
import com.lorvavo.baselibrary.utils.BaseUtils;
import com.lorvavo.baselibrary.utils.UserUtils;
import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.adapter.AdapterTopicDetail;
import com.lorvavo.cartoondetail.entity.DeleteReplyRes;
import com.lorvavo.cartoondetail.entity.FavoriteRes;
import com.lorvavo.cartoondetail.entity.MyTopicItem;
import com.lorvavo.cartoondetail.entity.ReplyBean;
import com.lorvavo.cartoondetail.entity.ReportRes;
import com.lorvavo.cartoondetail.entity.ShareBean;
import com.lorvavo.cartoondetail.entity.TopicDetailRes;
import com.lorvavo.cartoondetail.entity.ZanReplyRes;
import com.lorvavo.cartoondetail.entity.ZanTopicRes;
import com.lorvavo.cartoondetail.model.CommunityModel;
import com.lorvavo.cartoondetail.model.IndexModel;
import com.lorvavo.commonui.emojisysytem.ActivityUtil;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.commonui.utils.BottomMenu;
import com.lorvavo.componentlibrary.view.ShareDialog;
import com.lorvavo.httplibrary.model.ANetworkResult;
import com.lorvavo.httplibrary.model.BaseEntity;
import com.lorvavo.httplibrary.model.NetError;
import com.lorvavo.httplibrary.model.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Screen setup comes from the base list activity. This class supplies the top-bar look through the
 * getter overrides and the list behaviour through the load and scroll hooks.
 */
public class TopicDetailActivty extends BaseListActivity implements View.OnClickListener{

    /**
     * Request code used for every ReplyEditActivity launch. onActivityResult treats any other
     * request code as a share callback.
     */
    public static final int REQUEST_CODE = 100;
    @BindView(R.id.iv_action)
    ImageView iv_action;
    @BindView(R.id.iv_collection)
    ImageView iv_collection;
    @BindView(R.id.rb_one)
    RadioButton rb_one;
    @BindView(R.id.rb_two)
    RadioButton rb_two;
    @BindView(R.id.rg_maintab)
    RadioGroup rg_maintab;
    @BindView(R.id.iv_tabLine)
    View iv_tabLine;
    @BindView(R.id.tv_mesure)
    TextView tv_mesure;
    @BindView(R.id.btn_pinglun)
    TextView btn_pinglun;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Window coordinates of the two tab buttons: index 0 is rb_one and index 1 is rb_two. They are
     * filled once by the delayed runnable in initEvents. The tab listener reads index [0] of each
     * entry as the x position.
     */
    List<int[]> xys = new ArrayList<>();
    List<Integer> tabids = new ArrayList<>();
    /**
     * Filter values sent as the type argument of each detail request. rb_one selects type_all,
     * rb_two selects type_owner, and the screen starts on type_all.
     */
    String type_all = "2";
    String type_owner = "1";
    String type = type_all;
    /**
     * On a real tab change, this stops the refresh indicator and cancels the pending request, so a
     * late response for the old filter cannot fill the list. It then moves the underline and
     * reloads the list for the new filter.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, final int id) {
            // On a rapid second tap, the group and both buttons are disabled for 200 ms and the
            // method returns without changing type or reloading; the checked tab is set back to it.
            if(BaseUtils.isFastDoubleClick()){//快速点击
                // The listener is removed while the check is restored, so check() does not call
                // back into this method, and is then attached again.
                rg_maintab.setOnCheckedChangeListener(null);
                rg_maintab.check(type_all.equals(type) ? R.id.rb_one : R.id.rb_two);
                rg_maintab.setOnCheckedChangeListener(onCheckedChangeListener);
                rg_maintab.setEnabled(false);
                rb_one.setEnabled(false);
                rb_two.setEnabled(false);
                rg_maintab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rg_maintab.setEnabled(true);
                        rb_one.setEnabled(true);
                        rb_two.setEnabled(true);
                    }
                },200);
                return;
            }
            // requestHandle must already hold a request here. The listener is only attached after
            // initEvents has started the first load.
            lrv_data.refreshComplete();
            requestHandle.cancel(true);

            switch (id){
                case R.id.rb_one:
                    type = type_all;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                    // The underline's left margin is the tab's x position plus half the space left
                    // after the measured text width. Example: tab x 0, tab width 360, text width
                    // 60 gives a margin of 0 + (360-60)/2 = 150.
                    lp.leftMargin = xys.get(0)[0] + (rb_one.getMeasuredWidth()-tv_mesure.getMeasuredWidth())/2;
                    iv_tabLine.setLayoutParams(lp);
                    break;
                case R.id.rb_two:
                    type = type_owner;
                    lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                    lp.leftMargin = xys.get(1)[0]+  (rb_two.getMeasuredWidth()-tv_mesure.getMeasuredWidth())/2;
                    iv_tabLine.setLayoutParams(lp);
                    break;
            }

           // Reloads through the base list, which reaches loadDatas with the newly set type.
           forceRefresh();

        }
    };
    /**
     * List header holding the opening post. It is inflated in initListView and stays GONE until
     * buildHeaderView receives a non-null author.
     */
    View headerView;
    /**
     * Like icon to animate when a like response succeeds. It is set just before each requestZan:
     * to the header icon for the post, or to the tapped row's icon for a reply.
     */
    ImageView iv_zan_click;
    ImageView iv_first;
    ImageView iv_zan;
    ImageView iv_gender;
    ImageView iv_header;
    ImageView iv_tag;
    TextView tv_name;
    TextView tv_time;
    TextView tv_content;
    TextView tv_zan;
    TextView tv_pinglun;
    TextView tv_suject;
    LinearLayout ll_zan;
    LinearLayout ll_pinglun;
    /**
     * True only when the last page loaded held at least 20 replies. onLoadMore uses it to choose
     * between fetching more and showing the end footer.
     */
    boolean isHasMore;
    /**
     * The opening post last shown in the header. The favorite button sends its pid, and a
     * FavoriteRes response flips its favorite flag.
     */
    TopicDetailRes.DataBean.AuthorBean authorBean;
    /**
     * The topic this screen shows, taken from the "data" extra or restored state. Its pid goes
     * into every detail request, so it must be set before the first load.
     */
    MyTopicItem topicItem;
    DisplayImageOptions defaultOptions;
    /**
     * The last full-page response. It is read by the reply buttons, by the page popup for the
     * comment count and by the share picker. It stays null until the first success.
     */
    TopicDetailRes result;
    Animation anim_zan;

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
        return R.color.text_attr_color;
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_6dce4d;
    }

    @Override
    public int getRightBtnResID() {
        return R.mipmap.icon_more;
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
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the share picker. That picker does nothing until a detail response has set
                // result.
                showSharePicker();
            }
        };
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_topicdetaillist;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        tabids.add(R.id.rb_one);
        tabids.add(R.id.rb_two);
        if(savedInstanceState!=null){
            topicItem = (MyTopicItem) savedInstanceState.getSerializable("data");
        }else{
            topicItem = (MyTopicItem) getIntent().getSerializableExtra("data");
        }

    }


    @Override
    protected void initViews() {
        // The @BindView fields are bound first, so they are set before the base class and the rest
        // of this method use them.
        ButterKnife.bind(this);
        super.initViews();

        anim_zan = AnimationUtils.loadAnimation(mContext,R.anim.anim_zan);
        initImageLoadingOption();

        // Measures the tab views before the list is built. The tab listener later relies on their
        // measured widths.
        initTabLineWidth();
        initListView();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btn_pinglun.setOnClickListener(this);
        iv_action.setOnClickListener(this);
        iv_collection.setOnClickListener(this);
        // The 20 ms delay lets the tabs be laid out before their window positions are read. The
        // checked-change listener is attached only inside this runnable, so the tab listener never
        // reads xys before both entries exist.
        rg_maintab.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] xy = new int[2];
                rb_one.getLocationInWindow(xy);
                xys.add(xy);
                xy = new int[2];
                rb_two.getLocationInWindow(xy);
                xys.add(xy);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tabLine.getLayoutParams();
                lp.leftMargin = xys.get(0)[0] + (rb_one.getMeasuredWidth()-tv_mesure.getMeasuredWidth())/2;
                iv_tabLine.setLayoutParams(lp);
                iv_tabLine.setVisibility(View.VISIBLE);
                rg_maintab.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        },20);
       setRefreshing();

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable("data", topicItem);
    }

    private void initTabLineWidth() {
        // measure(0,0) passes an UNSPECIFIED spec, so the measured widths are the views' natural
        // content widths. The underline offset uses these widths.
        tv_mesure.measure(0,0);
        rb_two.measure(0,0);
        // The underline gets a fixed w_30 by w_1 size and a red fill. Only its left margin changes
        // afterwards.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.w_30),getResources().getDimensionPixelSize(R.dimen.w_1));
        iv_tabLine.setLayoutParams(lp);
        iv_tabLine.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
    }

    private void initListView() {
        // The adapter starts with an empty list, so size, add and clear on getmDataList() work
        // before the first response arrives.
        AdapterTopicDetail adapterTopicDetail = new AdapterTopicDetail(mContext,R.layout.item_topic_detail);
        List<ReplyBean> circeItemList = new ArrayList<>();
        adapterTopicDetail.setmDataList(circeItemList);
        setAdapter(adapterTopicDetail,new LinearLayoutManager(mContext, OrientationHelper.VERTICAL,false));
        setPullRefreshEnabled(true);
        // The header is inflated without a parent and starts hidden. Its child views are looked up
        // once here, and buildHeaderView reuses them.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_topic_detail,null);
        headerView.setVisibility(View.GONE);
        addHeaderView(headerView);
        tv_suject = (TextView) headerView.findViewById(R.id.tv_suject);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        iv_gender = (ImageView) headerView.findViewById(R.id.iv_gender);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        iv_first = (ImageView) headerView.findViewById(R.id.iv_first);
        ll_zan = (LinearLayout) headerView.findViewById(R.id.ll_zan);
        tv_zan = (TextView) headerView.findViewById(R.id.tv_zan);
        iv_zan = (ImageView) headerView.findViewById(R.id.iv_zan);
        ll_pinglun = (LinearLayout) headerView.findViewById(R.id.ll_pinglun);
        tv_pinglun = (TextView) headerView.findViewById(R.id.tv_pinglun);

    }

    @Override
    public void onClick(View view) {
        // Taps that follow another tap too quickly are dropped for all three buttons.
        if(BaseUtils.isFastDoubleClick()){//快速点击
            return;
        }
        switch (view.getId()){
            case R.id.iv_collection:
                // Favoriting needs the post loaded. Before the header is built, authorBean is null
                // and the tap does nothing.
                if(authorBean!=null) {
                    favorite(String.valueOf(authorBean.getPid()));
                }
                break;
            case R.id.btn_pinglun:
                // A reply to the opening post needs the loaded author for the editor title and
                // pid. Until then the tap is ignored.
                if(result==null||result.getData()==null||result.getData().getAuthor()==null){
                    break;
                }
                Intent intent = new Intent(mContext,ReplyEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title","回复楼主: "+result.getData().getAuthor().getAuthor());
                bundle.putString("pid",String.valueOf(result.getData().getAuthor().getPid()));
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.iv_action:
                // The page-jump popup is offered only once at least one full page of 20 replies is
                // in the list. With fewer rows, a toast is shown instead.
                if(mDataAdapter.getmDataList().size()<20){
                    showToast("已经没有分页数据了");
                }else{
                    showPopupWindow();
                }

                break;
            default:
                break;

        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        requestHandle = model.detail(uid,""+topicItem.getPid(),type,"","20","1",new ResponseHandler(new PageResponseHandler(mContext), TopicDetailRes.class));
    }

    protected void loadMoreDatas(){

        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        // The next page is worked out from the floor of the last reply in the list, and that
        // reply's cid is also sent. LoadMoreResponseHandler appends the result.
        ReplyBean item = (ReplyBean) mDataAdapter.getmDataList().get(mDataAdapter.getmDataList().size()-1);
        // Integer division: floor 20 gives 20/20+1 = 2, floor 37 gives 37/20+1 = 2, and floor 40
        // gives 3.
        int page = (item.getFloor()/20)+1;
        requestHandle = model.detail(uid,""+topicItem.getPid(),type,""+item.getCid(),"20",String.valueOf(page),new ResponseHandler(new LoadMoreResponseHandler(mContext), TopicDetailRes.class));
    }

    protected void loadMoreDatasByPage(int page){
        // The rows are cleared before the request. The response goes to PageResponseHandler, so
        // the chosen page replaces the list, and its onSuccess dismisses this dialog.
        showDialog();
        mDataAdapter.getmDataList().clear();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }
        requestHandle = model.detail(uid,""+topicItem.getPid(),type,"","20",String.valueOf(page),new ResponseHandler(new PageResponseHandler(mContext), TopicDetailRes.class));
    }

    /**
     * The parameter type ("REPLY" or "THREAD") hides the filter field of the same name. Any
     * in-flight request is cancelled first. data is stored on the handler, so the response can
     * flip the like state of that exact bean.
     */
    protected void requestZan(int id,String type, Object data,Class resClass){
        showDialog();
        if(requestHandle!=null) {
            requestHandle.cancel(true);
        }
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = data;
        requestHandle = model.appreciation(uid,type,String.valueOf(id),new ResponseHandler(pageResponseHandler, resClass));
    }

    /**
     * Favorites the thread with kind "THREAD" and the post's pid. The FavoriteRes branch of the
     * handler flips authorBean's favorite flag and its icon.
     */
    protected void favorite(String id){
        showDialog();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        requestHandle = model.favorite(uid,"THREAD",String.valueOf(id),new ResponseHandler(pageResponseHandler, FavoriteRes.class));

    }

    @Override
    protected void onListItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        super.onListItemClick(viewHolder, position);

    }

    @Override
    protected void onListItemInnerClick(View view,Object data, int tag) {
        super.onListItemInnerClick(view,data, tag);
        ReplyBean item = (ReplyBean) data;
        if(tag==3){
            Intent intent = new Intent(mContext,PeopleCenterActivty.class);
            intent.putExtra("data",String.valueOf(item.getUid()));
            startActivity(intent);
        }
        else if(tag==1) {
            iv_zan_click = (ImageView) view.findViewById(R.id.iv_zan);
            requestZan(item.getCid(),"REPLY", item, ZanReplyRes.class);
        }else if(tag==2) {

            Intent intent = new Intent(mContext,ReplyEditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title","回复"+item.getFloor()+"楼: "+item.getUsername());
            // Reads the loaded result for the thread pid, alongside the tapped reply's cid, uid
            // and name.
            bundle.putString("pid",String.valueOf(result.getData().getAuthor().getPid()));
            bundle.putString("cid",String.valueOf(item.getCid()));
            bundle.putString("authorid",String.valueOf(item.getUid()));
            bundle.putString("author",String.valueOf(item.getUsername()));
            intent.putExtras(bundle);
            startActivityForResult(intent,REQUEST_CODE);
        }else if(tag==4){
            showPickerMenu(item);
        }
    }

    @Override
    protected void onPulldownRefresh() {
        super.onPulldownRefresh();
        loadDatas(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // If the footer is already Loading, a page request is in flight, so repeated scroll-end
        // events do not start another one.
        LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lrv_data);
        if(state== LoadingFooter.State.Loading){
            return;
        }else {
            if(isHasMore) {
                // The footer shows Loading while loadMoreDatas runs. When isHasMore is false, it
                // shows TheEnd and nothing is requested.
                RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data, 20, LoadingFooter.State.Loading, null);
                loadMoreDatas();
            }else{
                RecyclerViewStateUtils.setFooterViewState(mContext, lrv_data,20, LoadingFooter.State.TheEnd, null);
            }
        }
    }

    @Override
    protected void onLrvScrolled(int distanceX, int distanceY) {
        super.onLrvScrolled(distanceX, distanceY);
        // Image loading is paused during scrolling and resumed when scrolling stops. buildUI and
        // buildLoadmoreUI also resume it after new rows are bound.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onLrvStoped() {
        super.onLrvStoped();
        ImageLoader.getInstance().resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                ReplyBean replyBean = (ReplyBean) data.getSerializableExtra("data");
                mDataAdapter.getmDataList().add(replyBean);
                notifyDataSetChanged();
            }
        }else {//分享回调;
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * A null bean hides the header. Otherwise each field is filled, and empty text falls back to
     * "" while an empty avatar falls back to the default icon. The click listeners are replaced on
     * each call, so they always use the latest authorBean.
     */
    private void buildHeaderView(TopicDetailRes.DataBean.AuthorBean bean) {
        authorBean = bean;
        if(authorBean == null){
            headerView.setVisibility(View.GONE);
        }else{

            headerView.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(authorBean.getSubject())){
                tv_suject.setText(ActivityUtil.emoji(mContext, authorBean.getSubject(), mContext.getResources().getDimensionPixelSize(R.dimen.s_22)));
            }else{
                tv_suject.setText("");
            }
            if(!TextUtils.isEmpty(authorBean.getAvatar())){
                ImageLoader.getInstance().displayImage(authorBean.getAvatar(),iv_header,defaultOptions);
            }else{
                iv_header.setImageResource(R.mipmap.icon_header_defalut);
            }
            if(!TextUtils.isEmpty(authorBean.getAuthor())){
                tv_name.setText(authorBean.getAuthor());
            }else{
                tv_name.setText("");
            }
            if(!TextUtils.isEmpty(authorBean.getGender())){
                if(!TextUtils.equals("女",authorBean.getGender())){//只要不是女的就显示为男
                    iv_gender.setImageResource(R.mipmap.icon_gender_male);
                }else{
                    iv_gender.setImageResource(R.mipmap.icon_gender_female);
                }
            }else{
                iv_gender.setImageResource(R.mipmap.icon_gender_male);
            }
            if(!TextUtils.isEmpty(authorBean.getCreateTimeStamp())){
                tv_time.setText(authorBean.getCreateTimeStamp());
            }else{
                tv_time.setText("");
            }

            if(!TextUtils.isEmpty(authorBean.getContent())){
                tv_content.setText(ActivityUtil.emoji(mContext, authorBean.getContent(), mContext.getResources().getDimensionPixelSize(R.dimen.s_13)));
            }else{
                tv_content.setText("");
            }

            if(!TextUtils.isEmpty(authorBean.getImage())){
                iv_first.setVisibility(View.VISIBLE);
                // An image wider than the screen is scaled to screen width while keeping its
                // aspect ratio. Example: 1440x960 on a 1080 screen gives rate 0.75 and height 720.
                // Narrower images keep their own pixel size.
                if(authorBean.getImageWidth()>screenWidth) {
                    float rate = (screenWidth * 1f / authorBean.getImageWidth());
                    int height = (int) (authorBean.getImageHeight() * rate);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, height);
                    iv_first.setLayoutParams(params);
                }else{
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(authorBean.getImageWidth(), authorBean.getImageHeight());
                    iv_first.setLayoutParams(params);
                }
                ImageLoader.getInstance().displayImage(authorBean.getImage(), iv_first, defaultOptions);
            }else{
                iv_first.setVisibility(View.GONE);
            }

            // The like count, like icon, comment count and the bottom-bar favorite icon all come
            // from this bean. A like or favorite response flips them here or through a rebuild.
            tv_zan.setText(String.valueOf(authorBean.getClickGoodCount()));
            if(authorBean.isIsAppreciation()){
                iv_zan.setImageResource(R.mipmap.icon_zan_able);
            }else{
                iv_zan.setImageResource(R.mipmap.icon_zan_diable);
            }
            tv_pinglun.setText(String.valueOf(authorBean.getCommentCount()));
            if(authorBean.isIsFavorite()){
                iv_collection.setImageResource(R.mipmap.icon_collect_en);
            }else{
                iv_collection.setImageResource(R.mipmap.icon_collect_un);
            }

            ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Points iv_zan_click at the header icon, so the ZanTopicRes branch animates
                    // this icon and not a row's icon.
                    iv_zan_click = iv_zan;
                    requestZan(authorBean.getPid(),"THREAD", authorBean, ZanTopicRes.class);
                }
            });
            ll_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,ReplyEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title","回复楼主: "+result.getData().getAuthor().getAuthor());
                    bundle.putString("pid",String.valueOf(result.getData().getAuthor().getPid()));
                    intent.putExtras(bundle);
                    startActivityForResult(intent,REQUEST_CODE);
                }
            });

        }


    }

    /**
     * Stores the response for later reads and resets the footer. A non-empty reply list replaces
     * the rows. An empty one clears them. A missing author leaves the rows untouched. isHasMore
     * becomes true only when 20 or more replies came back.
     */
    private void buildUI(TopicDetailRes result) {
        this.result = result;
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if(result!=null&&result.getData()!=null&&result.getData().getAuthor()!=null) {
            buildHeaderView(result.getData().getAuthor());
            if(result.getData().getReply()!=null&&result.getData().getReply().size()>0) {
                mDataAdapter.setmDataList(result.getData().getReply());
                notifyDataSetChanged();
                if(result.getData().getReply().size()<20){
                    isHasMore = false;
                }else{
                    isHasMore = true;
                }
            }else{
                mDataAdapter.getmDataList().clear();
                notifyDataSetChanged();
                isHasMore = false;
            }
        }else{
            isHasMore = false;
        }
        // Resumes image loading 100 ms later. The loader may still be paused from scrolling, and
        // the new rows need their images.
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        },100);

    }

    /**
     * Appends a further page. An empty or missing page sets the footer to TheEnd and stops further
     * load-more requests.
     */
    private void buildLoadmoreUI(TopicDetailRes result) {
        RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
        if(result!=null&&result.getData()!=null&&result.getData().getReply()!=null&&result.getData().getReply().size()!=0) {
            mDataAdapter.getmDataList().addAll(result.getData().getReply());
            notifyDataSetChanged();
            if(result.getData().getReply().size()<20){
                isHasMore = false;
            }else{
                isHasMore = true;
            }
        }else{
            isHasMore = false;
            RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.TheEnd);
        }
        lrv_data.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().resume();
            }
        },100);
    }

    PopupWindow popupWindow;

    /**
     * Builds the page-jump popup. The page count is the comment count divided by 20, rounded up.
     * Example: 45 comments gives 45/20+1 = 3 pages (1, 2, 3), and 40 comments gives exactly 2. Any
     * popup still showing is dismissed first.
     */
    private void showPopupWindow() {
        if(popupWindow!=null) {
            popupWindow.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.pop_page_list, null);
        TextView tv_start = (TextView) view.findViewById(R.id.tv_start);
        TextView tv_end = (TextView) view.findViewById(R.id.tv_end);
        ListView lv_pagenum = (ListView) view.findViewById(R.id.lv_pagenum);
        final PageNumAdapter pageNumAdapter = new PageNumAdapter();
        List<Integer> list = new ArrayList<>();
        int pagenum = 0;
        if(result.getData().getAuthor().getCommentCount()%20 == 0){
            pagenum = result.getData().getAuthor().getCommentCount()/20;
        }else{
            pagenum = result.getData().getAuthor().getCommentCount()/20+1;
        }

        for(int i=0;i<pagenum;i++){
            list.add(i+1);
        }
        pageNumAdapter.setList(list);
        lv_pagenum.setAdapter(pageNumAdapter);

        // The list height is capped at 75% of the screen only when the layout gives it a fixed
        // height larger than that.
        if(lv_pagenum.getLayoutParams().height>screenHeight*0.75){
            lv_pagenum.getLayoutParams().height = (int) (screenHeight*0.75);
        }
        lv_pagenum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each choice closes the popup and loads that page through loadMoreDatasByPage.
                // Start and end map to the first and last entries of the page list.
                popupWindow.dismiss();
                int page = (int) pageNumAdapter.getList().get(i);
                loadMoreDatasByPage(page);

            }
        });
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                int page = pageNumAdapter.getList().get(0);
                loadMoreDatasByPage(page);

            }
        });
        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                int page = pageNumAdapter.getList().get(pageNumAdapter.getList().size()-1);
                loadMoreDatasByPage(page);
            }
        });

        // The popup is 30% of the screen wide and a third of the screen high. The last argument
        // makes it focusable.
        popupWindow = new PopupWindow(view,screenWidth*30/100,screenHeight/3,true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background drawable lets outside touches dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());


        int[] pos = new int[2];
        iv_action.getLocationOnScreen(pos);
        int[] pos1 = new int[2];
        ll_bottom.getLocationOnScreen(pos1);
        // Centers the popup on iv_action's horizontal center. Example: action x 900, width 60,
        // screen 1080 gives 900 + 30 - 162 = 768.
        int xPos = pos[0]+iv_action.getLayoutParams().width/2-screenWidth*30/100/2;
        ll_bottom.measure(0,0);
        // Places the popup's top so its bottom edge meets the bottom bar. Example: screen 1920,
        // bar 120 gives 1920 - 120 - 640 = 1160.
        int yPos = screenHeight-ll_bottom.getMeasuredHeight()-screenHeight/3;
        popupWindow.showAtLocation(ll_bottom, Gravity.NO_GRAVITY,xPos,yPos);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * The same placeholder image serves while loading, for an empty URI and on failure. Images are
     * cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Page numbers for the popup list. getCount returns 0 until setList is called. getView reuses
     * convertView through its Holder tag, so the row layout is inflated only for new rows.
     */
    class PageNumAdapter extends BaseAdapter{

        List<Integer> list;

        public List<Integer> getList() {
            return list;
        }

        public void setList(List<Integer> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           Holder holder = null;
            if(convertView==null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.item_page, null);
                holder.tv_pagenum = (TextView) convertView.findViewById(R.id.tv_pagenum);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            holder.tv_pagenum.setText(String.valueOf(list.get(position)));
            return convertView;
        }
        class Holder{
            TextView tv_pagenum;
        }
    }

    /**
     * Deletes the reply by its cid. The bean travels with the handler, so the DeleteReplyRes
     * branch can remove that bean from the list.
     */
    protected void deleteReply(ReplyBean replyBean){
        dialog.show();
        CommunityModel model = new CommunityModel(mContext);
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = replyBean;
        requestHandle = model.delete(uid,String.valueOf(replyBean.getCid()),new ResponseHandler(pageResponseHandler, DeleteReplyRes.class));

    }

    /**
     * Reports the reply with kind "COMMENT" and its cid. On success, the handler also removes the
     * reported reply from the list.
     */
    protected void reportReply(ReplyBean replyBean){
        dialog.show();
        IndexModel model = new IndexModel(mContext);
        String uid = "";
        if(!TextUtils.isEmpty(UserUtils.getToken(mContext))) {
            uid = UserUtils.getLoginInfo(mContext).getData().getUid();
        }

        PageResponseHandler pageResponseHandler = new PageResponseHandler(mContext);
        pageResponseHandler.data = replyBean;
        requestHandle = model.reporting(uid,String.valueOf(replyBean.getCid()),"COMMENT",new ResponseHandler(pageResponseHandler, ReportRes.class));

    }

    /**
     * Copy (id 1) is always offered. Delete (id 2) is offered when the reply's uid equals its
     * replyId, and report (id 3) otherwise. The callback matches these ids and closes the menu
     * after any choice.
     */
    private void showPickerMenu(final ReplyBean replyBean) {
        List<BottomMenu.Option> list = new ArrayList<>();
        BottomMenu.Option option = new BottomMenu.Option("复制",1);
        list.add(option);

        if(replyBean.getUid() == replyBean.getReplyId()){
            BottomMenu.Option option1 = new BottomMenu.Option("删除",2);
            list.add(option1);
        }else{
            BottomMenu.Option option1 = new BottomMenu.Option("举报",3);
            list.add(option1);
        }
        final BottomMenu bottomMenu = new BottomMenu(mContext);
        bottomMenu.setOperationList(list);
        bottomMenu.show(new BottomMenu.OptionCallback() {
            @Override
            public void onOptionClick(BottomMenu.Option operation) {
                if(operation.getId() ==1) {
                    // Uses the android.text ClipboardManager, whose setText puts the reply's
                    // message on the clipboard.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(replyBean.getMessage());
                    Toast.makeText(mContext,"复制成功",Toast.LENGTH_LONG).show();
                }else if(operation.getId() == 2){
                    deleteReply(replyBean);
                }else if(operation.getId() == 3){
                    reportReply(replyBean);
                }
                bottomMenu.dismiss();
            }
        });

    }

    /**
     * Handles full-page loads and single actions. onSuccess dispatches on the response class, and
     * data carries the bean the action targets.
     */
    class PageResponseHandler extends ANetworkResult {
        public Object data;
        public PageResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if(o instanceof TopicDetailRes){
                buildUI((TopicDetailRes) o);
                lrv_data.refreshComplete();

            }else if(o instanceof ZanReplyRes){
                ReplyBean replyBean = (ReplyBean) data;
                // Flips the reply's like flag and moves its count in the same direction. Example:
                // count 5, not liked, becomes liked with 6, and a second like response brings it
                // back to 5.
                replyBean.setIsAppreciation(replyBean.isIsAppreciation()?false:true);
                if(replyBean.isIsAppreciation()){
                    replyBean.setClickGoodCount(replyBean.getClickGoodCount()+1);
                }else{
                    replyBean.setClickGoodCount(replyBean.getClickGoodCount()-1);
                }
                notifyDataSetChanged();
                if(iv_zan_click!=null){
                    // The animation starts 50 ms after the list refresh is posted, not
                    // immediately.
                    iv_zan_click.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_zan_click.startAnimation(anim_zan);
                        }
                    },50);

                }

                // Adds the bean's integral to the stored login info, saves it back as JSON and
                // posts a ModifyEvent for subscribers of that event.
                LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                loginRes.getData().setIntegral(loginRes.getData().getIntegral()+replyBean.getIntegral());
                UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                EventBus.getDefault().post(new ModifyEvent());

            }else if(o instanceof ZanTopicRes){
                TopicDetailRes.DataBean.AuthorBean authorBean = (TopicDetailRes.DataBean.AuthorBean) data;
                // Same toggle as for replies, applied to the post. The header is then rebuilt from
                // the updated bean.
                authorBean.setIsAppreciation(authorBean.isIsAppreciation()?false:true);
                if(authorBean.isIsAppreciation()){
                    authorBean.setClickGoodCount(authorBean.getClickGoodCount()+1);
                }else{
                    authorBean.setClickGoodCount(authorBean.getClickGoodCount()-1);
                }
                buildHeaderView(authorBean);
                if(iv_zan_click!=null){
                    iv_zan_click.startAnimation(anim_zan);
                }
                LoginRes loginRes = UserUtils.getLoginInfo(mContext);
                loginRes.getData().setIntegral(loginRes.getData().getIntegral()+authorBean.getIntegral());
               UserUtils.saveLoginInfo(mContext, JSON.toJSONString(loginRes));
                EventBus.getDefault().post(new ModifyEvent());
            }else if(o instanceof FavoriteRes){
                // Flips the activity's authorBean field, not data, because favorite() never sets
                // data.
                authorBean.setIsFavorite(authorBean.isIsFavorite()?false:true);
                if(authorBean.isIsFavorite()){
                    iv_collection.setImageResource(R.mipmap.icon_collect_en);
                }else{
                    iv_collection.setImageResource(R.mipmap.icon_collect_un);
                }
            }else if(o instanceof  DeleteReplyRes){
                dialog.show("删除成功");
                if(data!=null&&data instanceof ReplyBean){
                    mDataAdapter.getmDataList().remove(data);
                    notifyDataSetChanged();
                }
            }else if(o instanceof  ReportRes){
                dialog.show("举报成功");
                if(data!=null&&data instanceof ReplyBean){
                    mDataAdapter.getmDataList().remove(data);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            // A failed detail load shows a toast and stops the pull indicator. Failed actions
            // report through the dialog instead.
            if(o instanceof TopicDetailRes){
                showToast(o.msg);
                lrv_data.refreshComplete();
            }else{
                dialog.onDealFailed(o.msg);
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        /**
         * A NetError carries its own message, and any other response falls back to the generic
         * network-error string.
         */
        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            lrv_data.refreshComplete();
            if(o instanceof NetError){
                showToast(o.msg);
            }else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            showToast(getString(R.string.net_error));
            lrv_data.refreshComplete();
        }
    }

    /**
     * Handles only load-more responses, and success always appends. On failure the footer shows a
     * network error, and tapping it calls loadMoreDatas again, which asks for the same page from
     * the same last reply.
     */
    class LoadMoreResponseHandler extends ANetworkResult {
        public LoadMoreResponseHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(BaseEntity o) {
            dialog.dismiss();
            if(o instanceof TopicDetailRes){
                buildLoadmoreUI((TopicDetailRes) o);
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            if(o instanceof TopicDetailRes){
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data,20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMoreDatas();
                    }
                });
            }
        }

        @Override
        public void notNetwork() {
            onNetError();
        }

        @Override
        public void notNetwork(BaseEntity o) {
            super.notNetwork(o);
            onNetError();
            if(o instanceof TopicDetailRes){
               RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data,20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMoreDatas();
                    }
                });
            }else if(o instanceof NetError){
                // A NetError resets the footer to Normal, so a later scroll can try loading again.
                RecyclerViewStateUtils.setFooterViewState(lrv_data, LoadingFooter.State.Normal);
                showToast(o.msg);
            }else {
                showToast(getString(R.string.net_error));
            }
        }

        @Override
        public void connectionTimeOut(BaseEntity o) {
            onNetError();
            if(o instanceof TopicDetailRes){
                RecyclerViewStateUtils.setFooterViewState((Activity) mContext, lrv_data,20, LoadingFooter.State.NetWorkError, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMoreDatas();
                    }
                });
            }else {
                showToast(getString(R.string.net_error));
            }
        }
    }

    /**
     * Each share outcome shows a toast with the platform name. Error details are only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat","platform"+platform);

            Toast.makeText(mContext,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if(t!=null){
                Log.d("throw","throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Nothing happens before the first detail response. The share content comes from
     * result.getShare(), and each dialog option passes a different platform to share.
     */
    protected void showSharePicker(){
        if(result==null){
            return;
        }
        final ShareBean shareBean = result.getShare();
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
        //设置dialog的宽度为当前手机屏幕的宽度
        shareDialog.getWindow().getAttributes().width = screenWidth;
        //设置显示位置为底部显示
        shareDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        shareDialog.show();
    }

    /**
     * Closes the picker first. Only non-empty title, text, URL and image fields are added to the
     * share action. Results returned from the target app reach onActivityResult and are passed on
     * to the share SDK there.
     */
    private void share(ShareDialog shareDialog, ShareBean shareBean, SHARE_MEDIA share_media) {
        shareDialog.dismiss();

        ShareAction shareAction = new ShareAction(mContext).setPlatform(share_media);

        if(!TextUtils.isEmpty(shareBean.getTitle())) {
            shareAction.withTitle(shareBean.getTitle());
        }
        if(!TextUtils.isEmpty(shareBean.getContent())) {
            shareAction.withText(shareBean.getContent());
        }
        if(!TextUtils.isEmpty(shareBean.getUrl())) {
            shareAction.withTargetUrl(shareBean.getUrl());
        }
        if(!TextUtils.isEmpty(shareBean.getImage())){
            UMImage umImage = new UMImage(mContext,shareBean.getImage());
            shareAction.withMedia(umImage);

        }
        shareAction.setCallback(umShareListener);
        shareAction.share();

    }


}
