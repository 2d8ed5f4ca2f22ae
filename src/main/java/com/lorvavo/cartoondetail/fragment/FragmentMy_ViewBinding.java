/*
 * Looks up eighteen views by id in the given source, assigns each to the matching field of a
 * FragmentMy, and sets all those fields back to null on unbind.
 */
package com.lorvavo.cartoondetail.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class FragmentMy_ViewBinding<T extends FragmentMy> implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  public FragmentMy_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: a missing view or a view of the wrong class throws, naming the
    // quoted field, so the source must contain all eighteen ids.
    target.rl_offline = finder.findRequiredViewAsType(source, R.id.rl_offline, "field 'rl_offline'", RelativeLayout.class);
    target.rl_online = finder.findRequiredViewAsType(source, R.id.rl_online, "field 'rl_online'", RelativeLayout.class);
    target.iv_header = finder.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_level = finder.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_info = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.ll_jifen = finder.findRequiredViewAsType(source, R.id.ll_jifen, "field 'll_jifen'", LinearLayout.class);
    target.tv_jifen = finder.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tv_jifen'", TextView.class);
    target.ll_guanzhu = finder.findRequiredViewAsType(source, R.id.ll_guanzhu, "field 'll_guanzhu'", LinearLayout.class);
    target.tv_guanzhu = finder.findRequiredViewAsType(source, R.id.tv_guanzhu, "field 'tv_guanzhu'", TextView.class);
    target.ll_fensi = finder.findRequiredViewAsType(source, R.id.ll_fensi, "field 'll_fensi'", LinearLayout.class);
    target.tv_fensi = finder.findRequiredViewAsType(source, R.id.tv_fensi, "field 'tv_fensi'", TextView.class);
    target.ll_mytopic = finder.findRequiredViewAsType(source, R.id.ll_mytopic, "field 'll_mytopic'", LinearLayout.class);
    target.ll_myvot = finder.findRequiredViewAsType(source, R.id.ll_myvot, "field 'll_myvot'", LinearLayout.class);
    target.ll_mydianping = finder.findRequiredViewAsType(source, R.id.ll_mydianping, "field 'll_mydianping'", LinearLayout.class);
    target.ll_mytag = finder.findRequiredViewAsType(source, R.id.ll_mytag, "field 'll_mytag'", LinearLayout.class);
    target.ll_mycollection = finder.findRequiredViewAsType(source, R.id.ll_mycollection, "field 'll_mycollection'", LinearLayout.class);
    target.ll_setting = finder.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null drops the fragment's references to the views, so it does not hold
    // them after unbind.
    target.rl_offline = null;
    target.rl_online = null;
    target.iv_header = null;
    target.tv_name = null;
    target.tv_level = null;
    target.tv_info = null;
    target.ll_jifen = null;
    target.tv_jifen = null;
    target.ll_guanzhu = null;
    target.tv_guanzhu = null;
    target.ll_fensi = null;
    target.tv_fensi = null;
    target.ll_mytopic = null;
    target.ll_myvot = null;
    target.ll_mydianping = null;
    target.ll_mytag = null;
    target.ll_mycollection = null;
    target.ll_setting = null;

    this.target = null;
  }
}
