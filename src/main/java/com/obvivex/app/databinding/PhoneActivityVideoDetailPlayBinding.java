/*
 * Declares the typed view holder for the phone_activity_video_detail_play layout. It keeps one
 * public final reference for each view the layout gives an id, plus two nested bindings for the
 * included player control layouts. The abstract class only stores what its constructor receives;
 * PhoneActivityVideoDetailPlayBindingImpl finds the views in the inflated tree and passes them in.
 * Callers get an instance through inflate, which hands the layout id to
 * ViewDataBinding.inflateInternal, and then reach views through the fields instead of calling
 * findViewById.
 */
package com.obvivex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

/**
 * Abstract, so instances come only from inflate or a subclass constructor; every field is set once
 * in the constructor and never changes afterwards.
 */
public abstract class PhoneActivityVideoDetailPlayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout ctlInfoContent;

  @NonNull
  public final ConstraintLayout ctlJuJiContent;

  @NonNull
  public final ConstraintLayout ctlSourceContent;

  @NonNull
  public final ConstraintLayout detailContent;

  @NonNull
  public final FrameLayout flAd;

  /**
   * In the concrete binding this frame is the parent of both included control layouts, so the
   * player controls sit inside it.
   */
  @NonNull
  public final FrameLayout flVideo;

  /**
   * Video player widget from the ijk media example package; this class only holds the reference
   * and does not configure it.
   */
  @NonNull
  public final IjkVideoView iVideoView;

  /**
   * A binding rather than a View: its getRoot() is the included control layout, and its own fields
   * reach the views inside that layout.
   */
  @NonNull
  public final MvMediaControlerPhoneBinding includeControlBottom;

  @NonNull
  public final MvMediaPlayTopBinding includeControlTop;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout llCollect;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final RecyclerView recyclerViewTrunk;

  @NonNull
  public final RecyclerView rvJuJi;

  @NonNull
  public final RecyclerView rvSource;

  @NonNull
  public final TextView tvAllJuJi;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final ImageView tvIntroClose;

  @NonNull
  public final ImageView tvJuJiClose;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final ImageView tvSourceClose;

  @NonNull
  public final TextView tvSpeedPlaying;

  @NonNull
  public final TextView tvVideoInfo;

  @NonNull
  public final TextView tvVideoIntro;

  @NonNull
  public final TextView tvVideoIntroActor;

  @NonNull
  public final TextView tvVideoIntroArea;

  @NonNull
  public final TextView tvVideoIntroLeader;

  @NonNull
  public final TextView tvVideoIntroType;

  @NonNull
  public final TextView tvVideoIntroYear;

  @NonNull
  public final TextView tvVideoIntroduce;

  @NonNull
  public final TextView tvVideoList;

  @NonNull
  public final TextView tvVideoListMore;

  @NonNull
  public final TextView tvVideoName;

  @NonNull
  public final TextView tvVideoNameIntro;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLineTwo;

  /**
   * Arguments are matched to fields by position, so reordering or inserting a parameter without
   * changing the subclass call puts views into the wrong fields.
   */
  protected PhoneActivityVideoDetailPlayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout ctlInfoContent, ConstraintLayout ctlJuJiContent,
      ConstraintLayout ctlSourceContent, ConstraintLayout detailContent, FrameLayout flAd,
      FrameLayout flVideo, IjkVideoView iVideoView,
      MvMediaControlerPhoneBinding includeControlBottom, MvMediaPlayTopBinding includeControlTop,
      ImageView ivCollect, ImageView ivLoading, ImageView ivLock, LinearLayout llCollect,
      LinearLayout llSource, RecyclerView recyclerViewTrunk, RecyclerView rvJuJi,
      RecyclerView rvSource, TextView tvAllJuJi, TextView tvErrorTip, TextView tvIntro,
      ImageView tvIntroClose, ImageView tvJuJiClose, TextView tvSource, ImageView tvSourceClose,
      TextView tvSpeedPlaying, TextView tvVideoInfo, TextView tvVideoIntro,
      TextView tvVideoIntroActor, TextView tvVideoIntroArea, TextView tvVideoIntroLeader,
      TextView tvVideoIntroType, TextView tvVideoIntroYear, TextView tvVideoIntroduce,
      TextView tvVideoList, TextView tvVideoListMore, TextView tvVideoName,
      TextView tvVideoNameIntro, View viewLine, View viewLineTwo) {
    // _localFieldCount sizes the base class's table of observed fields; the concrete binding
    // passes 2, one for each included control binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.ctlInfoContent = ctlInfoContent;
    this.ctlJuJiContent = ctlJuJiContent;
    this.ctlSourceContent = ctlSourceContent;
    this.detailContent = detailContent;
    this.flAd = flAd;
    this.flVideo = flVideo;
    this.iVideoView = iVideoView;
    this.includeControlBottom = includeControlBottom;
    this.includeControlTop = includeControlTop;
    this.ivCollect = ivCollect;
    this.ivLoading = ivLoading;
    this.ivLock = ivLock;
    this.llCollect = llCollect;
    this.llSource = llSource;
    this.recyclerViewTrunk = recyclerViewTrunk;
    this.rvJuJi = rvJuJi;
    this.rvSource = rvSource;
    this.tvAllJuJi = tvAllJuJi;
    this.tvErrorTip = tvErrorTip;
    this.tvIntro = tvIntro;
    this.tvIntroClose = tvIntroClose;
    this.tvJuJiClose = tvJuJiClose;
    this.tvSource = tvSource;
    this.tvSourceClose = tvSourceClose;
    this.tvSpeedPlaying = tvSpeedPlaying;
    this.tvVideoInfo = tvVideoInfo;
    this.tvVideoIntro = tvVideoIntro;
    this.tvVideoIntroActor = tvVideoIntroActor;
    this.tvVideoIntroArea = tvVideoIntroArea;
    this.tvVideoIntroLeader = tvVideoIntroLeader;
    this.tvVideoIntroType = tvVideoIntroType;
    this.tvVideoIntroYear = tvVideoIntroYear;
    this.tvVideoIntroduce = tvVideoIntroduce;
    this.tvVideoList = tvVideoList;
    this.tvVideoListMore = tvVideoListMore;
    this.tvVideoName = tvVideoName;
    this.tvVideoNameIntro = tvVideoNameIntro;
    this.viewLine = viewLine;
    this.viewLineTwo = viewLineTwo;
  }

  /**
   * Uses the app-wide default binding component registered with DataBindingUtil, which is null
   * when none was set.
   */
  @NonNull
  public static PhoneActivityVideoDetailPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneActivityVideoDetailPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must place it, for example with setContentView(binding.getRoot()); without a parent,
    // layout params declared on the XML root are not applied.
    return ViewDataBinding.<PhoneActivityVideoDetailPlayBinding>inflateInternal(inflater, com.obvivex.app.R.layout.phone_activity_video_detail_play, null, false, component);
  }
}
