/*
 * Fills the abstract detail-play binding from an inflated view tree and keeps the two included
 * control bindings in step with it. Construction runs mapBindings over the root, which uses the
 * static include and id tables to put views into a 40-slot array. It then casts those slots into
 * the parent constructor and registers the includes as children. Afterwards, bits in mDirtyFlags
 * record pending work: invalidation sets them and requests a rebind, and executeBindings clears
 * them and forwards execution to the includes.
 */
package com.obvivex.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class PhoneActivityVideoDetailPlayBindingImpl extends PhoneActivityVideoDetailPlayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 40 slots: slot 0 is the root, slot 1 is flVideo, slots 2 and 3 are the includes, and
        // slots 4 to 39 are the 36 views listed by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(40);
        // The three arrays are parallel: the include name at position k lands in slot 2 or 3 and
        // is inflated from the matching layout id, both under slot 1.
        sIncludes.setIncludes(1, 
            new String[] {"mv_media_controler_phone", "mv_media_play_top"},
            new int[] {2, 3},
            new int[] {com.obvivex.app.R.layout.mv_media_controler_phone, com.obvivex.app.R.layout.mv_media_play_top});
        // Maps each view id to the slot that view lands in; every value must agree with the index
        // the private constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.obvivex.app.R.id.detail_content, 4);
        sViewsWithIds.put(com.obvivex.app.R.id.view_line, 5);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_name, 6);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_introduce, 7);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_info, 8);
        sViewsWithIds.put(com.obvivex.app.R.id.ll_source, 9);
        sViewsWithIds.put(com.obvivex.app.R.id.ll_collect, 10);
        sViewsWithIds.put(com.obvivex.app.R.id.iv_collect, 11);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_list, 12);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_list_more, 13);
        sViewsWithIds.put(com.obvivex.app.R.id.recycler_view_trunk, 14);
        sViewsWithIds.put(com.obvivex.app.R.id.fl_ad, 15);
        sViewsWithIds.put(com.obvivex.app.R.id.ctl_info_content, 16);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_name_intro, 17);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_intro_close, 18);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_intro_leader, 19);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_intro_actor, 20);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_intro_type, 21);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_intro_area, 22);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_intro_year, 23);
        sViewsWithIds.put(com.obvivex.app.R.id.view_line_two, 24);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_intro, 25);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_video_intro, 26);
        sViewsWithIds.put(com.obvivex.app.R.id.ctl_ju_ji_content, 27);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_all_ju_ji, 28);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_ju_ji_close, 29);
        sViewsWithIds.put(com.obvivex.app.R.id.rv_ju_ji, 30);
        sViewsWithIds.put(com.obvivex.app.R.id.ctl_source_content, 31);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_source, 32);
        sViewsWithIds.put(com.obvivex.app.R.id.rv_source, 33);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_source_close, 34);
        sViewsWithIds.put(com.obvivex.app.R.id.i_video_view, 35);
        sViewsWithIds.put(com.obvivex.app.R.id.iv_lock, 36);
        sViewsWithIds.put(com.obvivex.app.R.id.iv_loading, 37);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_error_tip, 38);
        sViewsWithIds.put(com.obvivex.app.R.id.tv_speed_playing, 39);
    }
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then narrows it to 0x4,
     * so a bind is pending right after construction.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public PhoneActivityVideoDetailPlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must finish before the private constructor runs, because every parent field
        // is final and is filled from the returned array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private PhoneActivityVideoDetailPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 counts the observed local fields, id 0 for includeControlTop and id 1 for
        // includeControlBottom, as in onFieldChange. Each cast follows the id table: for example,
        // ctlInfoContent comes from slot 16, where R.id.ctl_info_content was mapped.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[16]
            , (ConstraintLayout) bindings[27]
            , (ConstraintLayout) bindings[31]
            , (ConstraintLayout) bindings[4]
            , (FrameLayout) bindings[15]
            , (FrameLayout) bindings[1]
            , (IjkVideoView) bindings[35]
            , (MvMediaControlerPhoneBinding) bindings[2]
            , (MvMediaPlayTopBinding) bindings[3]
            , (ImageView) bindings[11]
            , (ImageView) bindings[37]
            , (ImageView) bindings[36]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[9]
            , (RecyclerView) bindings[14]
            , (RecyclerView) bindings[30]
            , (RecyclerView) bindings[33]
            , (TextView) bindings[28]
            , (TextView) bindings[38]
            , (TextView) bindings[25]
            , (ImageView) bindings[18]
            , (ImageView) bindings[29]
            , (TextView) bindings[32]
            , (ImageView) bindings[34]
            , (TextView) bindings[39]
            , (TextView) bindings[8]
            , (TextView) bindings[26]
            , (TextView) bindings[20]
            , (TextView) bindings[22]
            , (TextView) bindings[19]
            , (TextView) bindings[21]
            , (TextView) bindings[23]
            , (TextView) bindings[7]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[6]
            , (TextView) bindings[17]
            , (View) bindings[5]
            , (View) bindings[24]
            );
        // Clears the marker tag that mapBindings used to find this include parent, leaving the
        // view tag free for app code.
        this.flVideo.setTag(null);
        // Makes the include a child of this binding, so its rebind requests are routed through
        // this one.
        setContainedBinding(this.includeControlBottom);
        setContainedBinding(this.includeControlTop);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can return
        // it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        // Children are invalidated as well, so a full rebind reaches the included views and not
        // just this binding's flags.
        includeControlBottom.invalidateAll();
        includeControlTop.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work means any dirty bit here or pending bindings in either include; the lock
        // matches the writers of mDirtyFlags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeControlBottom.hasPendingBindings()) {
            return true;
        }
        if (includeControlTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every id and stores nothing; this class holds no variable fields.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the same owner to both includes, so lifecycle-aware observation in them follows
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        includeControlBottom.setLifecycleOwner(lifecycleOwner);
        includeControlTop.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids other than 0 and 1 return false, which tells the base class that no rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeControlTop((MvMediaPlayTopBinding) object, fieldId);
            case 1 :
                return onChangeIncludeControlBottom((MvMediaControlerPhoneBinding) object, fieldId);
        }
        return false;
    }
    // Field id 0 means the whole included binding changed.
    private boolean onChangeIncludeControlTop(MvMediaPlayTopBinding includeControlTop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                // Sets bit 0x1 for the top controls; returning true makes the base class request a
                // rebind.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeControlBottom(MvMediaControlerPhoneBinding includeControlBottom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared under the lock; a change arriving during execution schedules
        // another pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Forwards execution to the includes, bottom first and then top, so their views update in
        // the same pass.
        executeBindingsOn(includeControlBottom);
        executeBindingsOn(includeControlTop);
    }
    /* flag mapping
        flag 0 (0x1L): includeControlTop
        flag 1 (0x2L): includeControlBottom
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
