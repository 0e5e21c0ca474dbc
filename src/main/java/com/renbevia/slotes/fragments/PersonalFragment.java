/*
 * Fills six read-only text fields from the global user profile that DataController holds.
 * onCreateView binds the fields, registers the fragment with ViewController and draws once from
 * whatever is stored. Later replies can redraw through setUserProfileData, which posts its writes
 * to the UI thread so it can be called from any thread. setUserProfileSettingsData redraws through
 * the same path.
 */
package com.renbevia.slotes.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;

/**
 * Read-only personal tab: name, user name, e-mail, birth date, currency and account id from the
 * profile (rid 3) and profile settings (rid 4) replies.
 */
public class PersonalFragment extends Fragment {

    /**
     * All six are bound together in onCreateView, so the null check on name alone covers every
     * field.
     */
    private TextView name, userName, email, birthDate, currency, accountId;

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        name = (TextView) view.findViewById(R.id.personal_name_value);
        userName = (TextView) view.findViewById(R.id.personal_user_name_value);
        email = (TextView) view.findViewById(R.id.personal_email_value);
        birthDate = (TextView) view.findViewById(R.id.personal_birth_date_value);
        currency = (TextView) view.findViewById(R.id.personal_currency_value);
        accountId = (TextView) view.findViewById(R.id.personal_id_value);
        ViewController.getViewController().setPersonalFragment(this);
        setUserProfileData();
        return view;
    }

    public void setUserProfileData() {
        // getProfileData() is dereferenced before any check, so it must be non-null when this
        // runs; only the UserProfileGlobal inside it may be missing.
        final UserProfileGlobal profile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        // Returns quietly when no profile has arrived yet, the fragment is detached, or the views
        // do not exist yet. The call from onCreateView covers the last case.
        if (profile == null || getActivity() == null || name == null) {
            return;
        }
        // The profile is final so the Runnable can read it once the UI thread runs it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // First and last name are joined by a single space.
                name.setText(profile.getFirstName() + " " + profile.getLastName());
                userName.setText(profile.getUserName());
                email.setText(profile.getEmail());
                birthDate.setText(profile.getBirthDate());
                currency.setText(profile.getCurrencyName());
                accountId.setText(profile.getId());
            }
        });
    }

    /**
     * The settings reply carries the same fields.
     */
    public void setUserProfileSettingsData() {
        setUserProfileData();
    }
}
