// Stand-in for the ad SDK's radio group view (the real SDK is not served); a plain RadioGroup.
package com.anythink.expressad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class FeedbackRadioGroup extends RadioGroup {

    public FeedbackRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
