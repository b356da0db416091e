/*
 * Fragment that shows the activity_qrcode layout, inflated without attaching it to the container,
 * and does no further setup in init.
 */
package com.lorrodex.tools.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrodex.tools.R;
import com.lorrodex.tools.base.BaseFragment;

public class QrcodeFragment extends BaseFragment {

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.activity_qrcode, container, false);

        }

        @Override
        public void init() {
        }

}
