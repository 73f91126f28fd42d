/*
 * Collects a broadcast's title, description and audience, which can be public, chosen channels,
 * chosen charities, or "all" of either. It keeps its label views in step with the shared
 * BroadcastSetupModel singleton, and the start menu item validates the input, copies it into that
 * model and adds FragmentRed5Setup_ on top. Channel and charity pickers are added over this
 * fragment, and the RxBus subscription made in onStart rebuilds the labels from the model when an
 * AdminChannelsEvent or AdminCharityEvent arrives. The "all selected" state is held as the tag
 * string "selected" or "unselected" on the two toggle text views, and validation and binding read
 * it back from there.
 */
package com.selmevia.sparrows.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selmevia.sparrows.Base.SparrowApplication;
import com.selmevia.sparrows.Components.CustomView.SparrowProgressDialog;
import com.selmevia.sparrows.Components.autolabelimage.AutoLabelUI;
import com.selmevia.sparrows.Data.rxbus.RxBus;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.R;
import com.selmevia.sparrows.broadcast.channels.FragmentListAdminChannels;
import com.selmevia.sparrows.broadcast.channels.FragmentListAdminChannels_;
import com.selmevia.sparrows.broadcast.charities.BroadcastSetupModel;
import com.selmevia.sparrows.broadcast.charities.ChannelDataModel;
import com.selmevia.sparrows.broadcast.charities.FragmentListAdminCharities;
import com.selmevia.sparrows.broadcast.charities.FragmentListAdminCharities_;
import com.selmevia.sparrows.broadcast.red5setup.FragmentRed5Setup;
import com.selmevia.sparrows.broadcast.red5setup.FragmentRed5Setup_;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.flowables.ConnectableFlowable;

import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_broadcast_setup)
public class FragmentBroadcastSetup extends BackRootFragment {

    @ViewById(R.id.et_broadcast_title)
    AppCompatEditText ETTitle;
    @ViewById(R.id.et_broadcast_description)
    AppCompatEditText ETDescription;
    @ViewById(R.id.check_broadcast_public)
    CheckBox checkBoxPublic;
    @ViewById(R.id.check_broadcast_channels)
    CheckBox checkBoxChannels;
    @ViewById(R.id.check_broadcast_charities)
    CheckBox checkBoxCharities;
    @ViewById(R.id.text_add_channels)
    AppCompatTextView txtAddChannels;
    @ViewById(R.id.text_add_charities)
    AppCompatTextView txtAddCharities;
    @ViewById(R.id.txt_all_channels_selected)
    TextView txtAllChannelsSelected;
    @ViewById(R.id.txt_all_charities_selected)
    TextView txtAllCharitiesSelected;
    @ViewById(R.id.layout_broadcast_channels)
    LinearLayout layoutChannels;
    @ViewById(R.id.layout_broadcast_charities)
    LinearLayout layoutCharities;
    @ViewById(R.id.layout_broadcast_public)
    LinearLayout layoutPublic;
    @ViewById(R.id.label_view_add_charity)
    AutoLabelUI labelAddCharity;
    @ViewById(R.id.label_view_add_channels)
    AutoLabelUI labelAddChannel;
    @ViewById(R.id.frame_add_channels)
    FrameLayout frameChannels;
    @ViewById(R.id.frame_add_charities)
    FrameLayout frameCharities;
    @ViewById(R.id.txt_add_more_charities)
    TextView txtAddMoreCharities;
    @ViewById(R.id.txt_add_more_channels)
    TextView txtAddMoreChannels;
    @ViewById(R.id.scroll_broadcast_setup)
    NestedScrollView ScrollBroadcast;
    @ViewById(R.id.scrollview_add_charity)
    NestedScrollView ScrollAddCharity;
    @ViewById(R.id.scrollview_add_channels)
    NestedScrollView ScrollAddChannels;

    /**
     * Created fresh in every onStart and cleared in onStop, so the bus subscription exists only
     * while the fragment is started.
     */
    private CompositeDisposable _disposables;
    private RxBus _rxBus;
    /**
     * String resource used both in onAttach and in onPrepareOptionsMenu, so the toolbar title is
     * set again each time the menu is prepared.
     */
    int fragmentTitle = R.string.title_broadcast_setup;

    @SuppressLint("ClickableViewAccessibility")
    @AfterViews
    public void onCreate(){
        // The resize mode applies to the whole activity window, so the layout shrinks above the
        // keyboard instead of being covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Without this, onCreateOptionsMenu is never called and the start item never appears.
        setHasOptionsMenu(true);

        _rxBus = SparrowApplication.getInstance().getRxBusSingleton();

        // Keep the outer scroll view from stealing touches while the description is scrolled
        ETDescription.setOnTouchListener((view, motionEvent) -> {
            ScrollBroadcast.requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event unconsumed, so the EditText still handles it for
        // scrolling and cursor placement.
        return false;
        });

        // Runs when the last charity label is removed and restores the initial state: the label
        // area is hidden, the first "add" prompt is shown and "add more" is hidden.
        labelAddCharity.setOnLabelsEmptyListener(() -> {
            ScrollAddCharity.setVisibility(View.GONE);
            txtAddCharities.setVisibility(View.VISIBLE);
            txtAddMoreCharities.setVisibility(View.GONE);
        });

        labelAddChannel.setOnLabelsEmptyListener(() -> {
            ScrollAddChannels.setVisibility(View.GONE);
            txtAddChannels.setVisibility(View.VISIBLE);
            txtAddMoreChannels.setVisibility(View.GONE);
        });


        // Label ids are the ChannelDataModel ids given to addLabel in onStart, so removal maps
        // back to the model by id. Only the first match is removed, and the break stops iteration
        // over a list that may just have changed. For example, with labels 7 and 9, removing 9
        // finds index 1 and removes that charity.
        labelAddCharity.setOnRemoveLabelListener((label, position) -> {
            int id = label.getId();
            List<ChannelDataModel> charityDataModels = BroadcastSetupModel.getInstance().getBroadcastCharities();
            for (int i = 0, charityDataModelsSize = charityDataModels.size(); i < charityDataModelsSize; i++) {
                ChannelDataModel charity = charityDataModels.get(i);
                if (id == charity.getId()) {
                    BroadcastSetupModel.getInstance().removeCharity(charity);
                    break;
                }
            }
        });

        // Mirrors the charity removal for channels, matching the label id against each model
        // entry.
        labelAddChannel.setOnRemoveLabelListener((label, position) -> {
            int id = label.getId();
            List<ChannelDataModel> channelDataModels = BroadcastSetupModel.getInstance().getBroadcastChannels();
            for (int i = 0, channelDataModelsSize = channelDataModels.size(); i < channelDataModelsSize; i++) {
                ChannelDataModel channel = channelDataModels.get(i);
                if (id == channel.getId()) {
                    BroadcastSetupModel.getInstance().removeChannel(channel);
                    break;
                }
            }
        });

    }

    /**
     * Called only after validateInputs passes, and it pushes every field to the model in one call.
     * Both toggle views must carry a tag, because toString is called on it.
     */
    private void bindUIToBroadcastData(){
        String broadcastTitle = ETTitle.getText().toString().trim();
        String broadcastDescription = ETDescription.getText().toString().trim();
        boolean publicChecked = checkBoxPublic.isChecked();
        boolean channelsChecked = checkBoxChannels.isChecked();
        boolean charitiesChecked = checkBoxCharities.isChecked();
        boolean isAllChannelsSelected = txtAllChannelsSelected.getTag().toString().equals("selected");
        boolean isAllCharitiesSelected = txtAllCharitiesSelected.getTag().toString().equals("selected");
        BroadcastSetupModel.getInstance().setMandatoryFields(broadcastTitle, broadcastDescription,publicChecked,channelsChecked,charitiesChecked,isAllChannelsSelected,isAllCharitiesSelected);

    }

    /**
     * Sets back navigation and the title on every attach; onPrepareOptionsMenu repeats the same
     * two calls.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        afterView();
        displayBackNavigation();
        setTitle(getString(fragmentTitle));
    }

    /**
     * The start item first validates; on failure validateInputs has already shown a message and
     * nothing else happens. On success the data is bound to the model before the setup fragment is
     * added.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_start_broadcast:
                if(validateInputs()){
                    bindUIToBroadcastData();
                    hideSoftKeyboard();
                    // A fragment that has not yet been added has a null tag, so the back stack
                    // name formats as "null:<count>". For example, with two entries already on the
                    // stack it becomes "null:2".
                    Fragment fragment = new FragmentRed5Setup_();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    int count = fragmentManager.getBackStackEntryCount();
                    transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit,R.anim.zoom_enter, R.anim.zoom_exit);
                    transaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), count));
                    // add rather than replace keeps this fragment and its views alive underneath,
                    // so its state is still there after a pop.
                    transaction.add(R.id.fragment_mainLayout, fragment).commit();
                        }

                        break;
                }
                // Every item, including the handled start item, is also passed to the superclass.
                return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items contributed by other fragments, so only this screen's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.menu_broadcast_setup, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        displayBackNavigation();
        setTitle(getString(fragmentTitle));

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * publish() yields a ConnectableFlowable: subscribing before connect() means no bus event is
     * delivered before the handler is in place. Both disposables go into the same container so
     * that onStop tears down the handler and the upstream connection together.
     */
    @Override
    public void onStart(){
        super.onStart();

        _disposables = new CompositeDisposable();

        ConnectableFlowable<Object> tObservable = _rxBus.asFlowable().publish();
        _disposables.add(tObservable.subscribe(event -> {

            // Labels are rebuilt from the model every time, clear then re-add, so repeated events
            // never duplicate labels. Visibility is switched on only when the list is non-empty;
            // the empty case is left to the empty-labels listener.
            if (event instanceof FragmentListAdminCharities.AdminCharityEvent) {
                labelAddCharity.clear();
                List<ChannelDataModel> charityDataModels = BroadcastSetupModel.getInstance().getBroadcastCharities();
                int charityDataModelsSize = charityDataModels.size();
                if (charityDataModelsSize > 0){
                    ScrollAddCharity.setVisibility(View.VISIBLE);
                    txtAddCharities.setVisibility(View.GONE);
                    labelAddCharity.setVisibility(View.VISIBLE);
                    txtAddMoreCharities.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < charityDataModelsSize; i++) {
                    ChannelDataModel charity = charityDataModels.get(i);
                    int id = charity.getId();
                    String name = charity.getChannelName();
                    // The image URL is a fixed host prefix followed by the image path stored on
                    // the model entry.
                    String imgUrl = "https://media-files.example/" + charity.getChannelImage();
                    labelAddCharity.addLabel(id, name, imgUrl,false);
                }
            }
            else if (event instanceof FragmentListAdminChannels.AdminChannelsEvent) {
                // Same rebuild as the charity branch, applied to the channel labels and their
                // views.
                labelAddChannel.clear();
                List<ChannelDataModel> channelDataModels = BroadcastSetupModel.getInstance().getBroadcastChannels();
                int channelDataModelsSize = channelDataModels.size();
                if (channelDataModelsSize > 0){
                    ScrollAddChannels.setVisibility(View.VISIBLE);
                    txtAddChannels.setVisibility(View.GONE);
                    labelAddChannel.setVisibility(View.VISIBLE);

                    txtAddMoreChannels.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < channelDataModelsSize; i++) {
                    ChannelDataModel channel = channelDataModels.get(i);
                    int id = channel.getId();
                    String name = channel.getChannelName();
                    String imgUrl = "https://media-files.example/" + channel.getChannelImage();
                    labelAddChannel.addLabel(id, name, imgUrl,false);
                }
            }
            else if (event instanceof FragmentRed5Setup.PopFragmentEvent){
                // Pops the top back stack entry, typically the setup fragment added above; the
                // null check skips this when the fragment is no longer attached.
                if (getFragmentManager()!=null){
                    getFragmentManager().popBackStack();
                }
            }
        }));
        _disposables.add(tObservable.connect());
    }

    @Override
    public void onStop(){
        super.onStop();
        // clear() disposes both the subscription and the connection; onStart builds a new
        // container anyway.
        _disposables.clear();
    }

    /**
     * Despite the name, messages are shown through SparrowProgressDialog with the activity and
     * this fragment's root view.
     */
    private void showToast(String message){
        SparrowProgressDialog.show(getActivity(), getView(), message);
    }

    /**
     * All three checks are computed before any message is shown, so validateVisibility always runs
     * and can show its own message as well. For example, an empty title with no audience chosen
     * shows both the title message and the audience message. The title message takes precedence
     * over the description one.
     */
    private boolean validateInputs(){
        String broadcastTitle = ETTitle.getText().toString().trim();
        String broadcastDescription = ETDescription.getText().toString().trim();

        boolean titleValidated = !broadcastTitle.isEmpty();
        boolean descriptionValidated = !broadcastDescription.isEmpty();
        boolean visibilityValidated = validateVisibility();

        if(!titleValidated){
            showToast(getString(R.string.title_cannot_empty));
        }
        else if(!descriptionValidated){
            showToast(getString(R.string.content_cannot_empty));
        }
        return titleValidated && descriptionValidated && visibilityValidated;
    }

    /**
     * A checked group with nothing selected fails at once with its own message. Otherwise the
     * result is true if public is checked or any checked group is valid. For example, with
     * channels checked, "all" unselected and no channels in the model, the channel message shows
     * and the result is false; with only public checked, the result is true; with nothing checked,
     * the audience message shows.
     */
    private boolean validateVisibility(){
        boolean isPublicChecked = checkBoxPublic.isChecked();
        boolean isChannelChecked = checkBoxChannels.isChecked();
        boolean isCharityChecked = checkBoxCharities.isChecked();
        boolean channelsValidated = false;
        boolean charitiesValidated = false;
        if(isChannelChecked){
            channelsValidated = validateChannelVisibility();
            if(!channelsValidated){
                hideSoftKeyboard();
                showToast(getString(R.string.code_choose_channel));
                return false;
            }
        }
        if(isCharityChecked){
            charitiesValidated = validateCharityVisibility();
            if(!charitiesValidated){
                hideSoftKeyboard();
                showToast(getString(R.string.code_choose_charity));
                return false;
            }
        }
        boolean result = isPublicChecked || channelsValidated || charitiesValidated;
        if(!result){
            hideSoftKeyboard();
            showToast(getString(R.string.code_choose_audience));
        }
        return result;
    }

    /**
     * True only when the channels box is checked and either the "all" tag is "selected" or the
     * model holds at least one channel.
     */
    private boolean validateChannelVisibility(){
        boolean isChannelChecked = checkBoxChannels.isChecked();
        boolean isAllChannelSelected = txtAllChannelsSelected.getTag().toString().equals("selected");
        boolean result = isAllChannelSelected || BroadcastSetupModel.getInstance().getBroadcastChannels().size()!=0;
        return isChannelChecked && result;
    }

    /**
     * Charity counterpart of validateChannelVisibility, with the same rule applied to the charity
     * box, tag and list.
     */
    private boolean validateCharityVisibility(){
        boolean isCharityChecked = checkBoxCharities.isChecked();
        boolean isAllCharitySelected = txtAllCharitiesSelected.getTag().toString().equals("selected");
        boolean result = isAllCharitySelected || BroadcastSetupModel.getInstance().getBroadcastCharities().size()!=0;
        return isCharityChecked && result;
    }

    /**
     * The tag is flipped first and then read, so the flags below describe the new state. Selecting
     * "all" checks the channel box if needed and hides both the picker frame and "add more", while
     * chosen channels stay in the model. For example, with the box unchecked and the tag
     * "unselected", a click sets the tag to "selected", checks the box and hides the frame.
     * Unselecting with the box checked shows the frame again, with "add more" only if the model
     * has channels.
     */
    @Click(R.id.txt_all_channels_selected)
    public void onSelectAllChannelsClicked(){

        toggleSelectedAllView(txtAllChannelsSelected);
        boolean isChannelChecked = checkBoxChannels.isChecked();
        boolean isChannelUnselected = txtAllChannelsSelected.getTag().toString().equals("unselected");
        if(!isChannelChecked && !isChannelUnselected){
            checkBoxChannels.setChecked(true);
        }
        if(isChannelUnselected && isChannelChecked){
            frameChannels.setVisibility(View.VISIBLE);
        }
        if(!isChannelUnselected){
            frameChannels.setVisibility(View.GONE);
        }
        if(!isChannelUnselected){
            txtAddMoreChannels.setVisibility(View.GONE);
        }else if(BroadcastSetupModel.getInstance().getBroadcastChannels().size() > 0){
            txtAddMoreChannels.setVisibility(View.VISIBLE);
        }else{
            txtAddMoreChannels.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as the channel handler, applied to the charity checkbox, frame and "add more"
     * text.
     */
    @Click(R.id.txt_all_charities_selected)
    public void onSelectAllCharitiesClicked(){

        toggleSelectedAllView(txtAllCharitiesSelected);
        boolean isCharityChecked = checkBoxCharities.isChecked();
        boolean isCharityUnselected = txtAllCharitiesSelected.getTag().toString().equals("unselected");
        if(!isCharityChecked && !isCharityUnselected){
            checkBoxCharities.setChecked(true);
        }
        if(isCharityUnselected && isCharityChecked){
            frameCharities.setVisibility(View.VISIBLE);
        }
        if(!isCharityUnselected){
            frameCharities.setVisibility(View.GONE);
        }
        if(!isCharityUnselected){
            txtAddMoreCharities.setVisibility(View.GONE);
        }else if (BroadcastSetupModel.getInstance().getBroadcastCharities().size() > 0){
            txtAddMoreCharities.setVisibility(View.VISIBLE);
        }else{
            txtAddMoreCharities.setVisibility(View.GONE);
        }
    }

    /**
     * The whole row is the click target, so it flips the checkbox itself.
     */
    @Click(R.id.layout_broadcast_public)
    public void onPublicLayoutClicked(){
        hideSoftKeyboard();
        boolean isChecked = checkBoxPublic.isChecked();
        checkBoxPublic.setChecked(!isChecked);
    }

    /**
     * The branches use the state from before the flip on the last line. Unchecking hides the
     * picker and resets the "all" toggle to its unselected look and tag, but it does not clear the
     * model's channels. Checking shows the picker, plus "add more" when the model already has
     * channels.
     */
    @Click(R.id.layout_broadcast_channels)
    public void onChannelsLayoutClicked(){
        hideSoftKeyboard();
        boolean isChecked = checkBoxChannels.isChecked();
        if(isChecked){
            frameChannels.setVisibility(View.GONE);
            txtAllChannelsSelected.setTextColor(ContextCompat.getColor(getContext(), R.color.black_opacity_38));
            txtAllChannelsSelected.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_rounded_circle_with_stream_grey_border));
            txtAllChannelsSelected.setTag("unselected");
            txtAddMoreChannels.setVisibility(View.GONE);
        }
        else{
            frameChannels.setVisibility(View.VISIBLE);
            if(BroadcastSetupModel.getInstance().getBroadcastChannels().size()>0){
                txtAddMoreChannels.setVisibility(View.VISIBLE);
            }
            else{
                txtAddMoreChannels.setVisibility(View.GONE);
            }
        }
        checkBoxChannels.setChecked(!isChecked);
    }

    /**
     * Charity counterpart of the channel row handler, in the same order with the same reset on
     * uncheck.
     */
    @Click(R.id.layout_broadcast_charities)
    public void onCharitiesLayoutClicked(){
        hideSoftKeyboard();
        boolean isChecked = checkBoxCharities.isChecked();
        if(isChecked){
            frameCharities.setVisibility(View.GONE);
            txtAllCharitiesSelected.setTextColor(ContextCompat.getColor(getContext(), R.color.black_opacity_38));
            txtAllCharitiesSelected.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_rounded_circle_with_stream_grey_border));
            txtAllCharitiesSelected.setTag("unselected");
            txtAddMoreCharities.setVisibility(View.GONE);
        }else{
            frameCharities.setVisibility(View.VISIBLE);
            if(BroadcastSetupModel.getInstance().getBroadcastCharities().size()>0){
                txtAddMoreCharities.setVisibility(View.VISIBLE);
            }
            else{
                txtAddMoreCharities.setVisibility(View.GONE);
            }
        }
        checkBoxCharities.setChecked(!isChecked);
    }

    /**
     * Both the first "add" prompt and "add more" open the picker, added over this fragment with
     * the same animations and back stack naming as the start item. Because add keeps this fragment
     * started, its bus subscription stays live while the picker is on top.
     */
    @Click({R.id.text_add_channels, R.id.txt_add_more_channels})
    public void onAddChannelsClicked(){

        Fragment fragment = new FragmentListAdminChannels_();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        int count = fragmentManager.getBackStackEntryCount();
        transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit,R.anim.zoom_enter, R.anim.zoom_exit);
        transaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), count));
        transaction.add(R.id.fragment_mainLayout, fragment).commit();
    }

    /**
     * Opens the charity picker in the same way as the channel picker.
     */
    @Click({R.id.text_add_charities, R.id.txt_add_more_charities})
    public void onAddCharitiesClicked(){
            Fragment fragment = new FragmentListAdminCharities_();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            int count = fragmentManager.getBackStackEntryCount();
            transaction.setCustomAnimations(R.anim.zoom_enter, R.anim.zoom_exit,R.anim.zoom_enter, R.anim.zoom_exit);
            transaction.addToBackStack(String.format(Locale.US, "%s:%d", fragment.getTag(), count));
            transaction.add(R.id.fragment_mainLayout, fragment).commit();
    }

    /**
     * The tag is the toggle's only state. "unselected" becomes a white-on-blue "selected" and the
     * reverse restores the grey look; any other tag value leaves the view unchanged, and a missing
     * tag fails on toString.
     */
    private void toggleSelectedAllView(TextView textViewSelected) {
        String selected = textViewSelected.getTag().toString();
        if(selected.equals("unselected")){
            textViewSelected.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            textViewSelected.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_rounded_corner_blue));
            textViewSelected.setTag("selected");
        }else if (selected.equals("selected")){
            textViewSelected.setTextColor(ContextCompat.getColor(getContext(), R.color.black_opacity_38));
            textViewSelected.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_rounded_circle_with_stream_grey_border));
            textViewSelected.setTag("unselected");
        }
    }

}
