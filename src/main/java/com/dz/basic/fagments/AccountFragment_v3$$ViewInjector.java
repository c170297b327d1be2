/*
 * Binds the account screen's views into an AccountFragment_v3 and routes their clicks back to it.
 * inject looks up each view by resource id in source, casts it to the field's type and stores it
 * on target. For views whose description names method 'onClick', it also sets a listener that
 * forwards the clicked view to target.onClick. That method then dispatches on the view id. reset
 * drops every field reference so the fragment holds no views once its layout is torn down; the
 * listeners stay on the views themselves.
 */
package com.dz.basic.fagments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dz.basic.miniroots.R;
import com.dz.basic.view.HeaderView;

public class AccountFragment_v3$$ViewInjector
{
    /**
     * Must run after the layout holding these ids exists, because every lookup is required. A
     * missing id makes the finder fail with the given description string, and a view of another
     * class fails at the cast. The order of lookups does not matter, since each field is
     * independent.
     */
    public static void inject(ButterKnife.Finder finder, final AccountFragment_v3 target, Object source)
    {
        // The description text is only used to identify the field and method if this id cannot be
        // found; it has no effect on binding.
        View view = finder.findRequiredView(source, R.id.v3_head, "field 'v3Head' and method 'onClick'");
        target.v3Head = (HeaderView)view;
        // Each listener captures the final target and passes the clicked View through unchanged,
        // so target.onClick can tell the twelve wired views apart by getId().
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        // v3Id gets no listener because it is not in the fragment's @OnClick id list; the same
        // holds for v3Count, v3CountNow, v3Exchange and v3Llmessage.
        target.v3Id = (TextView) finder.findRequiredView(source, R.id.v3_id, "field 'v3Id'");
        view = finder.findRequiredView(source, R.id.v3_name, "field 'v3Name'");
        target.v3Name = (TextView) view;
        view = finder.findRequiredView(source, R.id.v3_complete, "field 'v3Complete' and method 'onClick'");
        target.v3Complete = (TextView) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        target.v3Count = (TextView) finder.findRequiredView(source, R.id.v3_count, "field 'v3Count'");
        view = finder.findRequiredView(source, R.id.v3_count_now, "field 'v3CountNow'");
        target.v3CountNow = (TextView) view;
        view = finder.findRequiredView(source, R.id.v3_exchange, "field 'v3Exchange'");
        target.v3Exchange = (TextView) view;
        view = finder.findRequiredView(source, R.id.v3_llcount, "field 'v3Llcount' and method 'onClick'");
        target.v3Llcount = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        view = finder.findRequiredView(source, R.id.v3_llload, "field 'v3Llload' and method 'onClick'");
        target.v3Llload = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        view = finder.findRequiredView(source, R.id.v3_llgood, "field 'v3Llgood' and method 'onClick'");
        target.v3Llgood = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        view = finder.findRequiredView(source, R.id.v3_llupdata, "field 'v3Llupdata' and method 'onClick'");
        target.v3Llupdata = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        view = finder.findRequiredView(source, R.id.v3_llsetting, "field 'v3Llsetting' and method 'onClick'");
        target.v3Llsetting = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        view = finder.findRequiredView(source, R.id.v3_llcode, "field 'v3Llcode' and method 'onClick'");
        target.v3Llcode = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        view = finder.findRequiredView(source, R.id.v3_llexit, "field 'v3Llexit' and method 'onClick'");
        target.v3Llexit = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        // v3Llmessage is bound only so the fragment can show or hide it by user type; it is not
        // clickable through this binding.
        target.v3Llmessage = (LinearLayout) finder.findRequiredView(source, R.id.v3_llmessage, "field 'v3Llmessage'");
        view = finder.findRequiredView(source, R.id.v3_llrecord, "field 'v3Llrecord' and method 'onClick'");
        target.v3Llrecord = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        view = finder.findRequiredView(source, R.id.v3_llgetcount, "field 'v3Llgetcount' and method 'onClick'");
        target.v3Llgetcount = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
        view = finder.findRequiredView(source, R.id.v3_llchangerecord, "field 'v3Llchangerecord' and method 'onClick'");
        target.v3Llchangerecord = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener()
        {
		     @Override
		     public void onClick(View clicked)
		     {
		         target.onClick(clicked);
		     }
		     });
    }

    /**
     * Only clears the fragment's fields; it does not detach the click listeners. Any fragment code
     * that touches these fields after this call sees null.
     */
    public static void reset(AccountFragment_v3 target)
    {
        target.v3Head = null;
        target.v3Id = null;
        target.v3Name = null;
        target.v3Complete = null;
        target.v3Count = null;
        target.v3CountNow = null;
        target.v3Exchange = null;
        target.v3Llcount = null;
        target.v3Llload = null;
        target.v3Llgood = null;
        target.v3Llupdata = null;
        target.v3Llsetting = null;
        target.v3Llcode = null;
        target.v3Llexit = null;
        target.v3Llmessage = null;
        target.v3Llrecord = null;
        target.v3Llgetcount = null;
        target.v3Llchangerecord = null;
    }
}
