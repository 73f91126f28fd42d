/*
 * Concrete subclass that binds the parent fragment's annotated view fields and click handlers.
 * onCreate registers this object with a notifier, and onCreateView inflates
 * frag_organisation_authentication when the parent returns no view. onViewCreated then fires the
 * notifier, so onViewChanged looks up each view by id, attaches the click listeners and finally
 * calls init. onDestroyView nulls every bound field, and FragmentBuilder_ creates instances that
 * carry an argument Bundle.
 */
package com.selmevia.sparrows.Home.Channels.authentication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmevia.sparrows.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrganisationAuthentication_
    extends OrganisationAuthentication
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated fires it so onViewChanged runs once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for the duration of onCreate, so init_ registers
        // with this instance's notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so binding at those times
        // leaves the fields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the layout is inflated only when the parent
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_organisation_authentication, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the bound fields is why the parent checks getView and the individual fields
        // before touching them.
        contentView_ = null;
        etName = null;
        etPhoneNumber = null;
        txtCountryCode = null;
        txtSelectedDocument = null;
        imgClose = null;
        layoutSelectedDocument = null;
        etAddress = null;
        txtAuthDescFirst = null;
        txtAuthDescLast = null;
        LayoutDocsNeeded = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrganisationAuthentication_.FragmentBuilder_ builder() {
        return new OrganisationAuthentication_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, so they search only the current content view.
        etName = ((EditText) hasViews.internalFindViewById(R.id.et_name));
        etPhoneNumber = ((EditText) hasViews.internalFindViewById(R.id.et_phone_number));
        txtCountryCode = ((TextView) hasViews.internalFindViewById(R.id.txt_country_code));
        txtSelectedDocument = ((TextView) hasViews.internalFindViewById(R.id.txt_selected_document));
        imgClose = ((ImageView) hasViews.internalFindViewById(R.id.img_close));
        layoutSelectedDocument = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_selected_document));
        etAddress = ((EditText) hasViews.internalFindViewById(R.id.et_address));
        txtAuthDescFirst = ((TextView) hasViews.internalFindViewById(R.id.txt_auth_desc_first));
        txtAuthDescLast = ((TextView) hasViews.internalFindViewById(R.id.txt_auth_desc_last));
        LayoutDocsNeeded = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_documents_needed));
        View acb_proceed = hasViews.internalFindViewById(R.id.acb_proceed);
        // A listener is attached only when its view exists in the layout; a missing id leaves that
        // action unwired.
        if (txtCountryCode!= null) {
            txtCountryCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routed through the parent's handler so the shared click debounce applies.
                    OrganisationAuthentication_.this.onSelectCountryCode();
                }
            });
        }
        if (acb_proceed!= null) {
            acb_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrganisationAuthentication_.this.proceedClicked();
                }
            });
        }
        if (imgClose!= null) {
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrganisationAuthentication_.this.removeDocument();
                }
            });
        }
        // init runs last, after every field is bound, because it writes into the description
        // views.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrganisationAuthentication_.FragmentBuilder_, OrganisationAuthentication>
    {


        @Override
        public OrganisationAuthentication build() {
            OrganisationAuthentication_ fragment_ = new OrganisationAuthentication_();
            // args is the builder's Bundle, from which init later reads channelId and
            // channelCategory.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
