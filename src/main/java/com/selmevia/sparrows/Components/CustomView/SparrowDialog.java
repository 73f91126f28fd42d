/*
 * A dialog fragment with a title, a message and two text buttons; their texts, visibility and
 * message size travel in its arguments bundle. newInstance stores these values, and onViewCreated
 * reads them back, binds them to the inflated layout and fills any gaps with defaults.
 * setPositiveButton and setNegativeButton change the stored texts and keep click listeners in
 * fields, so they take effect only when called before the view is created. A button with no
 * listener simply dismisses the dialog.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selmevia.sparrows.R;

public class SparrowDialog extends DialogFragment {

    TextView title;
    TextView message;
    TextView positive;
    TextView negative;
    View.OnClickListener positiveOnCllick;
    View.OnClickListener negativeOnClick;
    boolean negativeButtonVisibility=true;
    boolean titleTextVisibility=true;


    /**
     * The values go into the arguments bundle rather than fields, so the framework can restore
     * them when it recreates the fragment.
     */
    public static SparrowDialog newInstance(String titleText, String messageText, String positiveText, String negativeText, boolean negativeButtonVisibility, boolean titleTextVisibility, int messageTextSize) {
        SparrowDialog frag = new SparrowDialog();
        Bundle args = new Bundle();
        args.putString("titleText", titleText);
        args.putString("messageText", messageText);
        args.putString("positiveText", positiveText);
        args.putString("negativeText", negativeText);
        args.putBoolean("negativeButtonVisibility", negativeButtonVisibility);
        args.putBoolean("titleTextVisibility", titleTextVisibility);
        args.putInt("messageTextSize",messageTextSize);
        frag.setArguments(args);
        return frag;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_sparrow_dialog, container);
    }

    /**
     * This is the fallback for either button when no listener was set, and it only closes the
     * dialog.
     */
    View.OnClickListener defaultOnclickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These reads assume the fragment came from newInstance; a key missing from the bundle
        // reads as null, false or 0.
        final String titleText=getArguments ().getString ("titleText");
        final String messageText=getArguments ().getString ("messageText");
        final String positiveText=getArguments ().getString ("positiveText");
        final String negativeText=getArguments ().getString ("negativeText");
        final boolean negativeButtonVisibility=getArguments ().getBoolean ("negativeButtonVisibility");
        final boolean titleTextVisibility=getArguments ().getBoolean ("titleTextVisibility");
        final int messageTextSize=getArguments ().getInt ("messageTextSize");

        title=view.findViewById(R.id.dialogTitle);
        message=view.findViewById(R.id.dialogText);
        positive=view.findViewById(R.id.positiveText);
        negative=view.findViewById(R.id.negativeText);

        // The listeners are read only here, so listeners set after the view exists never reach the
        // buttons.
        positive.setOnClickListener(positiveOnCllick!=null?positiveOnCllick:defaultOnclickListener);
        negative.setOnClickListener(negativeOnClick!=null?negativeOnClick:defaultOnclickListener);

        // A null text falls back to the ok and cancel string resources.
        positive.setText(positiveText==null?getActivity().getString (R.string.ok):positiveText);
        negative.setText(negativeText==null?getActivity().getString (R.string.m_cancel):negativeText);

        // A missing title or message shows the literal placeholder text instead.
        title.setText(titleText==null?"Dialog":titleText);
        message.setText(messageText==null?"Message":messageText);

        negative.setVisibility(negativeButtonVisibility?View.VISIBLE:View.GONE);
        title.setVisibility(titleTextVisibility?View.VISIBLE:View.GONE);

        // The button is visible only when a positive text was stored, either through newInstance
        // or through setPositiveButton.
        positive.setVisibility(positiveText!=null?View.VISIBLE:View.GONE);
        // The size is taken in sp units, so 16 gives 16sp text.
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP,messageTextSize);
    }


    /**
     * A null text keeps the stored text, but the listener is always replaced; passing null returns
     * the button to the dismiss fallback.
     */
    public void setPositiveButton(String text, View.OnClickListener positiveOnCllick){
        if(text!=null) getArguments ().putString ("positiveText", text);
        this.positiveOnCllick=positiveOnCllick;
    }

    public void setNegativeButton(String text, View.OnClickListener negativeOnClick){
        if(text!=null) getArguments ().putString ("negativeText", text);
        this.negativeOnClick=negativeOnClick;
    }
}
