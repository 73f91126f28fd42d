/*
 * Shows a full-width text banner that slides down into the top of a parent view group and slides
 * back up when hidden. The nested Builder collects the parent, message, colours, slide distance,
 * duration and interpolators, starting from defaults, and build() passes it to the constructor.
 * The constructor creates the text view, attaches this layout to the parent at once and prepares
 * both animations. The text stays invisible until show() makes it visible and starts the slide-in;
 * hide() starts the slide-out and detaches the whole layout when it ends. The isVisible flag gates
 * both calls, so repeated show or hide calls do nothing.
 */
package com.selmevia.sparrows.Components.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Utils.DisplayUtils;

public class DropDownMessageView extends LinearLayout {
    private TextView textView;
    private String warningMessage;
    private int animationLength;
    private int height;
    private int backgroundColor;
    private int foregroundColor;
    private Interpolator interpolatorIn;
    private Interpolator interpolatorOut;
    private ViewGroup parent;
    private Animation slideIn;
    private Animation slideOut;
    /**
     * Becomes true as soon as the slide-in starts and false as soon as the slide-out starts, not
     * when either animation ends.
     */
    boolean isVisible = false;

    /**
     * The fields must be copied first, because addWarningView reads the message and colours,
     * setUpLayoutParams needs the parent, and initializeAnimation reads the height and duration.
     */
    public DropDownMessageView(final Builder builder) {
        super(builder.context);
        this.warningMessage = builder.warningMessage;
        this.backgroundColor = builder.backgroundColor;
        this.foregroundColor = builder.foregroundColor;
        this.height = builder.height;
        this.interpolatorIn = builder.interpolatorIn;
        this.interpolatorOut = builder.interpolatorOut;
        this.animationLength = builder.animationLength;
        this.parent = builder.parent;
        addWarningView();
        setUpLayoutParams();
        initializeAnimation();
    }

    private void addWarningView(){
        textView = new TextView(getContext());
        textView.setText(warningMessage);
        textView.setBackgroundColor (DisplayUtils.getColor (getContext (),backgroundColor));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setTypeface(Typeface.SANS_SERIF);
        textView.setPadding(0, 20, 0, 20);
        // Starts invisible so nothing shows until show() runs, even though the layout is already
        // attached to the parent during construction.
        textView.setVisibility(View.INVISIBLE);
        textView.setTextColor (DisplayUtils.getColor (getContext (),foregroundColor));

        LayoutParams paramsT = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height places the text below the status bar area.
        paramsT.setMargins(0, GlobalMethods.getStatusBarHeight(getContext()),0,0);
        textView.setLayoutParams(paramsT);


        addView(textView);
    }

    private void setUpLayoutParams(){
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Attaching here means that building the view already adds it to the parent, and
        // bringChildToFront draws it above the parent's other children.
        parent.addView(this);
        parent.bringChildToFront(this);
    }

    private void initializeAnimation(){
        // Offsets are in pixels: with the default height of 60, the text starts 60 px above its
        // laid-out position and moves down to 0 over animationLength ms (500 by default); slideOut
        // runs the same path in reverse.
        slideIn = new TranslateAnimation(0, 0, -height, 0);
        slideIn.setDuration(animationLength);
        slideOut = new TranslateAnimation(0, 0, 0, -height);
        slideOut.setDuration(animationLength);
        // The Builder defaults both interpolators to linear, so these are null only when a caller
        // passes null, and the animation then keeps its own default.
        if(interpolatorIn != null){
            slideIn.setInterpolator(interpolatorIn);
        }
        if(interpolatorOut != null){
            slideOut.setInterpolator(interpolatorOut);
        }
    }

    public void show(){
        if (!isVisible) {
            textView.setVisibility(View.VISIBLE);
            textView.startAnimation(slideIn);
            isVisible = true;
        }
    }

    /**
     * The text is replaced even when the banner is already showing; only the visibility change and
     * the animation are skipped then.
     */
    public void show(String message){
        textView.setText(message);
        if (!isVisible) {
            textView.setVisibility(View.VISIBLE);
            textView.startAnimation(slideIn);
            isVisible = true;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    public void hide(){
        if (!isVisible) {
            return;
        }
        // Each call sets a new listener, replacing the one set by any earlier hide().
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The layout is removed only after the animation ends, so the slide-out stays on
                // screen while it runs.
                textView.setVisibility(View.GONE);
                parent.removeView(DropDownMessageView.this);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This is cleared before the animation starts, so a second hide() during the slide-out
        // returns early instead of restarting it.
        isVisible = false;
        textView.startAnimation(slideOut);
    }

    public static class Builder{
        private Context context;
        private ViewGroup parent;
        private String warningMessage;
        private int animationLength;
        private int height;
        private int backgroundColor;
        private int foregroundColor;
        private Interpolator interpolatorIn;
        private Interpolator interpolatorOut;

        /**
         * The defaults are a placeholder message, a 60 px slide distance, 500 ms duration, linear
         * interpolators, a white background and black text; each setter returns the builder for
         * chaining.
         */
        public Builder(Context context, ViewGroup parent){
            this.context = context;
            this.parent = parent;
            this.warningMessage = "My Message";
            this.height = 60;
            this.animationLength = 500;
            this.interpolatorIn = new LinearInterpolator();
            this.interpolatorOut = new LinearInterpolator();
            this.backgroundColor = Color.WHITE;
            this.foregroundColor = Color.BLACK;
        }

        public Builder interpolatorIn(Interpolator interpolatorIn){
            this.interpolatorIn = interpolatorIn;
            return this;
        }
        public Builder interpolatorOut(Interpolator interpolatorOut){
            this.interpolatorOut = interpolatorOut;
            return this;
        }
        public Builder animationLength(int animationLength){
            this.animationLength = animationLength;
            return this;
        }
        /**
         * Sets the distance both animations travel, not the size of the text view.
         */
        public Builder textHeight(int height){
            this.height = height;
            return this;
        }
        public Builder message (String warningMessage){
            this.warningMessage = warningMessage;
            return this;
        }
        public Builder foregroundColor(int foregroundColor){
            this.foregroundColor = foregroundColor;
            return this;
        }
        public Builder backgroundColor(int backgroundColor){
            this.backgroundColor = backgroundColor;
            return this;
        }
        public DropDownMessageView build(){
            return new DropDownMessageView(this);
        }
    }
}
