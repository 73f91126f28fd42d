/*
 * First signup step: it collects a full name and keeps the next button enabled only while the
 * trimmed name is non-empty. On click, the name is stored in a CreateSignup, which is passed as
 * "CreateObj" to SignupViewFlipFragment_. The view setup shows the toolbar and title, asks for the
 * keyboard and applies GlobalMethods.filter to the name field.
 */
package com.selmevia.sparrows.Signup.commonauth;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.selmevia.sparrows.Data.Retrofit.Model.SignUp.CreateSignup;
import com.selmevia.sparrows.Helper.GlobalMethods;
import com.selmevia.sparrows.Home.BackRootFragment;
import com.selmevia.sparrows.KeyBoard.KeyboardVisibilityEvent;
import com.selmevia.sparrows.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_start_signup)
public class SignupFragment extends BackRootFragment {

    /**
     * Latest trimmed name, refreshed on every text change and read when next is clicked.
     */
    private String fullName;

    @ViewById(R.id.button_next)
    Button BtnNext;

    @ViewById(R.id.edit_full_name)
    EditText ETFullName;

    /**
     * Created along with the fragment; it is the object that later signup steps receive and fill.
     */
    private CreateSignup createSignup = new CreateSignup();

    @AfterViews
    void onCreate() {

        afterView();
        displayBackNavigation();
        showToolBar();
        setTitle(getString(R.string.SignUp_title));

        showInputManager();

        // setFilters replaces the field's whole filter array, so this filter is the only one
        // applied.
        ETFullName.setFilters(new InputFilter[]{GlobalMethods.filter});
    }

    private void showInputManager() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        KeyboardVisibilityEvent.showSoftKeyboard(ETFullName, getContext());
    }

    @TextChange({R.id.edit_full_name})
    void onTextChangesOnFullName() {

        // Whitespace-only input such as "   " trims to empty and disables the button.
        fullName = ETFullName.getText().toString().trim();
        if (!fullName.isEmpty()) {
            BtnNext.setEnabled(true);

        } else {
            BtnNext.setEnabled(false);
        }
    }

    @Click(R.id.button_next)
    void onFlipClick() {

        // Stores the name from the most recent text change before the object is handed to the next
        // step.
        createSignup.setFullName(fullName);

        SignupViewFlipFragment_ signupViewFlipFragment_ = new SignupViewFlipFragment_();
        Bundle arguments = new Bundle();
        arguments.putParcelable("CreateObj", createSignup);
        signupViewFlipFragment_.setArguments(arguments);
        replaceStartFragment(signupViewFlipFragment_);

    }


}
