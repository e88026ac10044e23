/*
 * Turns an inflated view's layout resource ID and root tag into the matching binding class, and
 * converts tag strings back into layout IDs. getDataBinder first maps the resource ID to a local
 * number from 1 to 21 through INTERNAL_LAYOUT_ID_LOOKUP, then a switch on that number checks the
 * view's tag and builds the binding. getLayoutId runs the reverse path through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. The three tables and the
 * switch share no code, so a layout added or removed must be changed in each of them by hand.
 */
package com.obvivex.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvivex.app.databinding.DialogBottomJujiBindingImpl;
import com.obvivex.app.databinding.DialogBottomSpeedBindingImpl;
import com.obvivex.app.databinding.MvMediaControlerPhoneBindingImpl;
import com.obvivex.app.databinding.MvMediaPlayTopBindingImpl;
import com.obvivex.app.databinding.PhoneActivityHistoryCollectBindingImpl;
import com.obvivex.app.databinding.PhoneActivityMainBindingImpl;
import com.obvivex.app.databinding.PhoneActivityMsgBindingImpl;
import com.obvivex.app.databinding.PhoneActivityMsgDetailBindingImpl;
import com.obvivex.app.databinding.PhoneActivitySearchBindingImpl;
import com.obvivex.app.databinding.PhoneActivitySettingsBindingImpl;
import com.obvivex.app.databinding.PhoneActivitySplashBindingImpl;
import com.obvivex.app.databinding.PhoneActivityVideoDetailPlayBindingImpl;
import com.obvivex.app.databinding.PhoneActivityWebBindingImpl;
import com.obvivex.app.databinding.PhoneFragmentMainBindingImpl;
import com.obvivex.app.databinding.PhoneFragmentMainRecBindingImpl;
import com.obvivex.app.databinding.PhoneFragmentMainTypeBindingImpl;
import com.obvivex.app.databinding.PhoneFragmentMineBindingImpl;
import com.obvivex.app.databinding.PopupWindowJujiBindingImpl;
import com.obvivex.app.databinding.PopupWindowScaleBindingImpl;
import com.obvivex.app.databinding.PopupWindowSkipBindingImpl;
import com.obvivex.app.databinding.PopupWindowSpeedBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each lookup method either answers for one of the 21 layouts listed below or returns a neutral
 * value (null or 0). collectDependencies names one further mapper, from the androidx baseAdapters
 * library, that a caller can also consult.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource IDs and values are the local case numbers 1 to 21 used by the
   * switch in getDataBinder. SparseIntArray.get returns 0 for an absent key, so no real entry may
   * use 0; that is why numbering starts at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);
  static {
    // Each number put here must equal the switch case that checks the same layout's tag, for
    // example phone_activity_main is 6 here and case 6 builds PhoneActivityMainBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.dialog_bottom_juji, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.dialog_bottom_speed, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.mv_media_controler_phone, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.mv_media_play_top, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_history_collect, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_main, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_msg, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_msg_detail, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_search, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_settings, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_splash, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_video_detail_play, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_activity_web, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_fragment_main, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_fragment_main_rec, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_fragment_main_type, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.phone_fragment_mine, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.popup_window_juji, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.popup_window_scale, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.popup_window_skip, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvivex.app.R.layout.popup_window_speed, 21);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An ID missing from the table yields 0, which fails the test below and falls through to the
    // final return null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag must already be set before this call; the layout ID alone is not
      // enough to pick a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case accepts only the exact tag "layout/<layout name>_0". Example: layoutId
      // R.layout.popup_window_skip maps to 20, and case 20 accepts tag
      // "layout/popup_window_skip_0" and returns PopupWindowSkipBindingImpl, while a tag such as
      // "layout/popup_window_skip_1" throws with the received tag in the message.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the string literal, so a tag that is not a String simply fails the
          // match and reaches the throw rather than a cast error.
          if ("layout/dialog_bottom_juji_0".equals(tag)) {
            return new DialogBottomJujiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_juji is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialog_bottom_speed_0".equals(tag)) {
            return new DialogBottomSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_speed is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/mv_media_controler_phone_0".equals(tag)) {
            return new MvMediaControlerPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mv_media_controler_phone is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/mv_media_play_top_0".equals(tag)) {
            return new MvMediaPlayTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mv_media_play_top is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/phone_activity_history_collect_0".equals(tag)) {
            return new PhoneActivityHistoryCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_history_collect is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/phone_activity_main_0".equals(tag)) {
            return new PhoneActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_main is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/phone_activity_msg_0".equals(tag)) {
            return new PhoneActivityMsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_msg is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/phone_activity_msg_detail_0".equals(tag)) {
            return new PhoneActivityMsgDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_msg_detail is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/phone_activity_search_0".equals(tag)) {
            return new PhoneActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_search is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/phone_activity_settings_0".equals(tag)) {
            return new PhoneActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_settings is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/phone_activity_splash_0".equals(tag)) {
            return new PhoneActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_splash is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/phone_activity_video_detail_play_0".equals(tag)) {
            return new PhoneActivityVideoDetailPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_video_detail_play is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/phone_activity_web_0".equals(tag)) {
            return new PhoneActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_activity_web is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/phone_fragment_main_0".equals(tag)) {
            return new PhoneFragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_fragment_main is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/phone_fragment_main_rec_0".equals(tag)) {
            return new PhoneFragmentMainRecBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_fragment_main_rec is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/phone_fragment_main_type_0".equals(tag)) {
            return new PhoneFragmentMainTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_fragment_main_type is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/phone_fragment_mine_0".equals(tag)) {
            return new PhoneFragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_fragment_mine is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/popup_window_juji_0".equals(tag)) {
            return new PopupWindowJujiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_window_juji is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/popup_window_scale_0".equals(tag)) {
            return new PopupWindowScaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_window_scale is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/popup_window_skip_0".equals(tag)) {
            return new PopupWindowSkipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_window_skip is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/popup_window_speed_0".equals(tag)) {
            return new PopupWindowSpeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_window_speed is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout ID is not among the 21 entries; every listed ID ends in a
    // return or a throw inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array is answered with null before any lookup, so views[0] below is never
    // read on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view form; an unlisted ID skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, before the HashMap lookup.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/phone_activity_web_0" gives R.layout.phone_activity_web, and an unknown
    // string such as "layout/phone_activity_web_1" gives null from the map, returned as 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class: Java initializes it, and runs the static block below, only when sKeys is
   * first read, which here happens in convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Keys are variable IDs and values are their names; the table has the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);
    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout table read only by getLayoutId; like InnerBrLookup it is
   * initialized on first access rather than when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 21 matches the number of entries, the same count as
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);
    static {
      // Each key must be spelled exactly as the tag tested in the matching switch case of
      // getDataBinder, so that getLayoutId and getDataBinder agree on which tags belong to which
      // layout.
      sKeys.put("layout/dialog_bottom_juji_0", com.obvivex.app.R.layout.dialog_bottom_juji);
      sKeys.put("layout/dialog_bottom_speed_0", com.obvivex.app.R.layout.dialog_bottom_speed);
      sKeys.put("layout/mv_media_controler_phone_0", com.obvivex.app.R.layout.mv_media_controler_phone);
      sKeys.put("layout/mv_media_play_top_0", com.obvivex.app.R.layout.mv_media_play_top);
      sKeys.put("layout/phone_activity_history_collect_0", com.obvivex.app.R.layout.phone_activity_history_collect);
      sKeys.put("layout/phone_activity_main_0", com.obvivex.app.R.layout.phone_activity_main);
      sKeys.put("layout/phone_activity_msg_0", com.obvivex.app.R.layout.phone_activity_msg);
      sKeys.put("layout/phone_activity_msg_detail_0", com.obvivex.app.R.layout.phone_activity_msg_detail);
      sKeys.put("layout/phone_activity_search_0", com.obvivex.app.R.layout.phone_activity_search);
      sKeys.put("layout/phone_activity_settings_0", com.obvivex.app.R.layout.phone_activity_settings);
      sKeys.put("layout/phone_activity_splash_0", com.obvivex.app.R.layout.phone_activity_splash);
      sKeys.put("layout/phone_activity_video_detail_play_0", com.obvivex.app.R.layout.phone_activity_video_detail_play);
      sKeys.put("layout/phone_activity_web_0", com.obvivex.app.R.layout.phone_activity_web);
      sKeys.put("layout/phone_fragment_main_0", com.obvivex.app.R.layout.phone_fragment_main);
      sKeys.put("layout/phone_fragment_main_rec_0", com.obvivex.app.R.layout.phone_fragment_main_rec);
      sKeys.put("layout/phone_fragment_main_type_0", com.obvivex.app.R.layout.phone_fragment_main_type);
      sKeys.put("layout/phone_fragment_mine_0", com.obvivex.app.R.layout.phone_fragment_mine);
      sKeys.put("layout/popup_window_juji_0", com.obvivex.app.R.layout.popup_window_juji);
      sKeys.put("layout/popup_window_scale_0", com.obvivex.app.R.layout.popup_window_scale);
      sKeys.put("layout/popup_window_skip_0", com.obvivex.app.R.layout.popup_window_skip);
      sKeys.put("layout/popup_window_speed_0", com.obvivex.app.R.layout.popup_window_speed);
    }
  }
}
