/*
 * Connects five toolbar-area views of ChannelDetailActivity to its fields through Butter Knife.
 * bind looks up each view by resource id in the given source and casts it to the field's type, and
 * unbind clears the same fields.
 */
package com.selnero.doctor.twohundredseventy.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.selnero.doctor.twohundredseventy.R;
import com.selnero.doctor.twohundredseventy.views.HeaderView;

public class ChannelDetailActivity$$ViewBinder<T extends ChannelDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the quoted field text names
   * the field in that failure. Each cast targets the field's declared type, for example HeaderView
   * for both header views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
    target.toolbarHeaderView = finder.castView(view, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
    view = finder.findRequiredView(source, R.id.float_header_view, "field 'floatHeaderView'");
    target.floatHeaderView = finder.castView(view, R.id.float_header_view, "field 'floatHeaderView'");
  }

  /**
   * Nulls the same five fields, so the activity holds no references to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.toolbarHeaderView = null;
    target.floatHeaderView = null;
  }
}
