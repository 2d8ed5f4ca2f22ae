/*
 * Copies references to the read screen's views from an inflated layout into fields of the target
 * activity, and later releases them. The constructor looks up each view by its resource id through
 * the Finder and casts it to the field's type, except for the two fields bound as plain View.
 * unbind sets each of those fields back to null and drops the target reference. The two calls must
 * therefore run once each and in that order, and a second unbind fails.
 */
package com.lorvavo.cartoondetail.ui;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;
import com.lorvavo.cartoondetail.view.DragView;

public class CartoonReadActivty_ViewBinding<T extends CartoonReadActivty> implements Unbinder {
  /**
   * Set once in the constructor and cleared at the end of unbind; a null value here is how unbind
   * detects that the bindings were already released.
   */
  protected T target;

  /**
   * Each required lookup searches source for the id and throws if the view is missing or is not of
   * the requested class; the quoted description names the field in that error. Each field is set
   * independently, so the order of these assignments carries no meaning.
   */
  public CartoonReadActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.pager_layout = finder.findRequiredViewAsType(source, R.id.pager_layout, "field 'pager_layout'", RelativeLayout.class);
    target.vp_main = finder.findRequiredViewAsType(source, R.id.vp_main, "field 'vp_main'", ViewPager.class);
    target.btn_collection = finder.findRequiredViewAsType(source, R.id.btn_collection, "field 'btn_collection'", Button.class);
    target.btn_download = finder.findRequiredViewAsType(source, R.id.btn_download, "field 'btn_download'", Button.class);
    target.btn_share = finder.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", Button.class);
    target.ll_directory = finder.findRequiredViewAsType(source, R.id.ll_directory, "field 'll_directory'", LinearLayout.class);
    target.ll_light = finder.findRequiredViewAsType(source, R.id.ll_light, "field 'll_light'", LinearLayout.class);
    target.ll_mode = finder.findRequiredViewAsType(source, R.id.ll_mode, "field 'll_mode'", LinearLayout.class);
    target.ll_sign_controler = finder.findRequiredViewAsType(source, R.id.ll_sign_controler, "field 'll_sign_controler'", LinearLayout.class);
    target.btn_add_sign = finder.findRequiredViewAsType(source, R.id.btn_add_sign, "field 'btn_add_sign'", Button.class);
    target.ll_sign = finder.findRequiredViewAsType(source, R.id.ll_sign, "field 'll_sign'", LinearLayout.class);
    target.et_sign = finder.findRequiredViewAsType(source, R.id.et_sign, "field 'et_sign'", EditText.class);
    // Bound without a type argument, so any View class is accepted for this field, as it is for
    // tag_drag_view below.
    target.view_fill = finder.findRequiredView(source, R.id.view_fill, "field 'view_fill'");
    target.rl_light = finder.findRequiredViewAsType(source, R.id.rl_light, "field 'rl_light'", RelativeLayout.class);
    target.ll_actions = finder.findRequiredViewAsType(source, R.id.ll_actions, "field 'll_actions'", LinearLayout.class);
    target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.ll_bottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.seekbar = finder.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    // The cast target is the app's own DragView, so the layout element with this id must be that
    // class or a subclass of it.
    target.drag_view = finder.findRequiredViewAsType(source, R.id.drag_view, "field 'drag_view'", DragView.class);
    target.tag_drag_view = finder.findRequiredView(source, R.id.tag_drag_view, "field 'tag_drag_view'");
    target.ll_actions_pikcer = finder.findRequiredViewAsType(source, R.id.ll_actions_pikcer, "field 'll_actions_pikcer'", LinearLayout.class);
    target.btn_close = finder.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", Button.class);
    target.btn_confirm = finder.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.tv_tag_content = finder.findRequiredViewAsType(source, R.id.tv_tag_content, "field 'tv_tag_content'", TextView.class);
    target.iv_left_suffix = finder.findRequiredViewAsType(source, R.id.iv_left_suffix, "field 'iv_left_suffix'", ImageView.class);
    target.iv_right_suffix = finder.findRequiredViewAsType(source, R.id.iv_right_suffix, "field 'iv_right_suffix'", ImageView.class);
    target.ll_tag_content = finder.findRequiredViewAsType(source, R.id.ll_tag_content, "field 'll_tag_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because the first call nulls the target reference at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pager_layout = null;
    target.vp_main = null;
    target.btn_collection = null;
    target.btn_download = null;
    target.btn_share = null;
    target.ll_directory = null;
    target.ll_light = null;
    target.ll_mode = null;
    target.ll_sign_controler = null;
    target.btn_add_sign = null;
    target.ll_sign = null;
    target.et_sign = null;
    target.view_fill = null;
    target.rl_light = null;
    target.ll_actions = null;
    target.rl_top = null;
    target.ll_bottom = null;
    target.seekbar = null;
    target.drag_view = null;
    target.tag_drag_view = null;
    target.ll_actions_pikcer = null;
    target.btn_close = null;
    target.btn_confirm = null;
    target.tv_tag_content = null;
    target.iv_left_suffix = null;
    target.iv_right_suffix = null;
    target.ll_tag_content = null;

    // Dropping the activity reference last lets it be collected and arms the guard above for any
    // repeated call.
    this.target = null;
  }
}
