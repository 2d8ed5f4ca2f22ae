/*
 * Assigns CommentEditActivty's views by id when it is constructed: the background image, a filler
 * view, two rating bars each with its score text, the content editor and the commit button. Every
 * lookup is required, so a layout missing any of these ids fails at bind time. Typed lookups also
 * check each view's class. unbind sets all eight fields back to null and drops the target.
 */
package com.lorvavo.cartoondetail.ui;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.lorvavo.cartoon.R;

public class CommentEditActivty_ViewBinding<T extends CommentEditActivty> implements Unbinder {
  protected T target;

  public CommentEditActivty_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_bg = finder.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // view_fill uses the untyped lookup, so any View class is accepted for this id.
    target.view_fill = finder.findRequiredView(source, R.id.view_fill, "field 'view_fill'");
    target.bar_star_huafeng = finder.findRequiredViewAsType(source, R.id.bar_star_huafeng, "field 'bar_star_huafeng'", RatingBar.class);
    target.tv_huafeng_fen = finder.findRequiredViewAsType(source, R.id.tv_huafeng_fen, "field 'tv_huafeng_fen'", TextView.class);
    target.bar_star_story = finder.findRequiredViewAsType(source, R.id.bar_star_story, "field 'bar_star_story'", RatingBar.class);
    target.tv_story_fen = finder.findRequiredViewAsType(source, R.id.tv_story_fen, "field 'tv_story_fen'", TextView.class);
    target.et_content = finder.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.btn_commit = finder.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_bg = null;
    target.view_fill = null;
    target.bar_star_huafeng = null;
    target.tv_huafeng_fen = null;
    target.bar_star_story = null;
    target.tv_story_fen = null;
    target.et_content = null;
    target.btn_commit = null;

    this.target = null;
  }
}
