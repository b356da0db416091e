/*
 * Carries a seekbar's selected tick through view state saving: the count is written after the
 * superclass state and read back in the same order when CREATOR rebuilds it from a Parcel.
 */
package com.lorrodex.tools.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of SlideSeekbar: the selected tick (count) on top of the view's own state.
 */
public class SlideSeekbarSaveModel extends View.BaseSavedState {
    private int count;

    public SlideSeekbarSaveModel(Parcelable superState) {
        super(superState);
    }

    /**
     * Must read the superclass state first and then count, mirroring writeToParcel; reordering
     * either side would misread the parcel.
     */
    private SlideSeekbarSaveModel(Parcel in) {
        super(in);
        count = in.readInt();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(count);
    }

    public static final Parcelable.Creator<SlideSeekbarSaveModel> CREATOR = new Parcelable.Creator<SlideSeekbarSaveModel>() {
        @Override
        public SlideSeekbarSaveModel createFromParcel(Parcel in) {
            return new SlideSeekbarSaveModel(in);
        }

        @Override
        public SlideSeekbarSaveModel[] newArray(int size) {
            return new SlideSeekbarSaveModel[size];
        }
    };
}
