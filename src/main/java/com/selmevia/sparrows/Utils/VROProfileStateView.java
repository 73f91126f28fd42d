/*
 * Custom RelativeLayout that inflates layout_state_profile into itself and shows a profile picture
 * with a small status badge. The picture is loaded through Fresco from a name appended to a fixed
 * base address, and a circular crop with a colored border is applied to its drawee hierarchy. The
 * online, pre-idle and idle setters swap the badge image, while setPending grays the border and
 * clears the badge.
 */
package com.selmevia.sparrows.Utils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selmevia.sparrows.R;

public class VROProfileStateView extends RelativeLayout {
    private SimpleDraweeView imgStateProfile;
    private ImageView imgStateAction;

    public VROProfileStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated root its first child, which the next line
        // relies on by casting getChildAt(0) to LinearLayout.
        inflater.inflate(R.layout.layout_state_profile, this, true);
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        imgStateProfile = (SimpleDraweeView)linearLayout.findViewById(R.id.img_state_profile);
        imgStateAction = (ImageView)linearLayout.findViewById(R.id.img_state_action);
    }
    public VROProfileStateView(Context context) {
        this(context, null);
    }

    public void setRoundBackground(){
        setBackground(UIUtil.getColor(getContext(),R.color.colorPrimary),imgStateProfile);
    }

    public void setOnline(){
        imgStateAction.setImageResource(R.drawable.active_state);
    }

    public void setPreIdle(){
        imgStateAction.setImageResource(R.drawable.pre_ideal_state);
    }

    public void setIdle(){
        imgStateAction.setImageResource(R.drawable.ideal_state);
    }

    public void setPending(){
        setBackground(UIUtil.getColor(getContext(),R.color.color_gray),imgStateProfile);
        // Resource id 0 clears the badge, so no status icon shows while pending.
        imgStateAction.setImageResource(0);
    }

    public void setImage(String mFile){
        // The request asks Fresco to decode at about 100 by 100 pixels and lets a local thumbnail
        // preview show first.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse( "https://images.example/"+mFile))
                .setResizeOptions(new ResizeOptions(100, 100))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(imgStateProfile.getController())
                .setImageRequest(request)
                .build();
        imgStateProfile.setController(controller);
    }

    private void setBackground(int BorderColor, SimpleDraweeView img){
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
        roundingParams.setBorder(BorderColor, 2.0f);
        // Rounding as a circle overrides the 5-pixel corner radius set above, so the image and its
        // 2-pixel border draw as a circle.
        roundingParams.setRoundAsCircle(true);
        img.getHierarchy().setRoundingParams(roundingParams);
    }



}
