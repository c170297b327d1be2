/*
 * Shows a fixed list of five items and marks each one with the about_integral_ok drawable when the
 * matching field of MyApplication.USER holds more than four characters. The fields are mobile
 * phone, invited id, first bar, first QR code and first QR share. All checks run once in init, so
 * the marks reflect USER as it was when the screen opened. MyApplication.USER must be set before
 * this activity starts, or init fails on the first getter call.
 */
package com.dz.basic.miniroots;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.basic.common.MyApplication;

public class AboutIntegralActivity extends Activity {
    private Context context;

    private ImageView goback;

    private TextView info1,info2,info3,info4,info5;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_integral_layout);
        context = this;
        init();
    }

    private void init() {
        goback = (ImageView) findViewById(R.id.about_integral_back);
        info1 = (TextView) findViewById(R.id.about_integral_once1);
        info2 = (TextView) findViewById(R.id.about_integral_once2);
        info3 = (TextView) findViewById(R.id.about_integral_once3);
        info4 = (TextView) findViewById(R.id.about_integral_once4);
        info5 = (TextView) findViewById(R.id.about_integral_once5);

        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // from its minimum size first; the same Drawable instance is shared by all five views.
        Drawable drawable= getResources().getDrawable(R.drawable.about_integral_ok);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // A value counts as done only above four characters: "12345" marks the item, while "1234",
        // "" or null do not.
        if (MyApplication.USER.getMobilPhone()!=null && MyApplication.USER.getMobilPhone().length()>4) {
            info1.setCompoundDrawables(drawable, null, null, null);
        }
        if (MyApplication.USER.getInvitedId()!=null && MyApplication.USER.getInvitedId().length()>4) {
            info2.setCompoundDrawables(drawable, null, null, null);
        }
        if (MyApplication.USER.getFirstGetBar()!=null && MyApplication.USER.getFirstGetBar().length()>4) {
            info3.setCompoundDrawables(drawable, null, null, null);
        }
        if (MyApplication.USER.getFirstGetQRcode()!=null && MyApplication.USER.getFirstGetQRcode().length()>4) {
            info4.setCompoundDrawables(drawable, null, null, null);
        }
        if (MyApplication.USER.getFirstShareQRcode()!=null && MyApplication.USER.getFirstShareQRcode().length()>4) {
            info5.setCompoundDrawables(drawable, null, null, null);
        }


        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
