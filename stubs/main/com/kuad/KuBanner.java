// A plain stand-in for the KuAD ad service's banner view: it serves no ad and stays empty.
package com.kuad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class KuBanner extends View {
    public KuBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAPID(String apid) {
    }

    public void setkuADListener(kuADListener listener) {
    }
}
