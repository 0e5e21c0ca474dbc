/*
 * Shows the user's country, city, address and contact number from the shared global profile, and
 * lets them be edited in a second panel that cross-fades with the read-only one. The fragment
 * registers itself with ViewController so the personal-data activity can drive it through
 * changeView, changeViews and updateUserProfile. Profile values are copied into both the display
 * labels and the edit widgets, and updateUserProfile writes edits back into that same profile
 * object before sending it, with the entered password, through NetworkController. A country
 * spinner index and a country manager index refer to the same country, so positions pass directly
 * between the two.
 */
package com.renbevia.slotes.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.R;
import com.renbevia.slotes.activities.PersonalDataActivity;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.renbevia.slotes.utils.DialogUtils;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

import java.util.List;

public class AdditionalFragment extends Fragment{

    private TextView country, city, address, contactNumber;
    private EditText editCity, editAddress, editContactNumber, editPassword;
    private Spinner editCountry;
    private UserProfileGlobal newUserprofile;
    private ArrayAdapter<String> countrySpinnerAdapter;
    private List<String> countryNamesList;
    private String countryName = "";
    private LinearLayout savedView;
    private LinearLayout editView;
    private String[] dialingCodes;
    private Button cancelButton;

    public static Fragment newInstance(){
        return new AdditionalFragment();
    }

    /**
     * Tells callers which panel is currently shown; editView is only assigned in onCreateView, so
     * calling this before the view exists throws a NullPointerException.
     */
    public int getEditViewVisibility() {
        return editView.getVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_additional, container, false);
        // Registering here lets the activity reach this fragment through ViewController once the
        // view exists.
        ViewController.getViewController().setAdditionalFragment(this);
        dialingCodes = DataController.getResources().getStringArray(R.array.dialing_codes);
        country = (TextView) view.findViewById(R.id.country_value);
        city = (TextView) view.findViewById(R.id.city_value);
        address = (TextView) view.findViewById(R.id.address_value);
        contactNumber = (TextView) view.findViewById(R.id.contact_number_value);
        editView = (LinearLayout) view.findViewById(R.id.editable_data);
        savedView = (LinearLayout) view.findViewById(R.id.saved_data);
        editCountry = (Spinner) view.findViewById(R.id.edit_country_value);
        editCity = (EditText) view.findViewById(R.id.edit_city_value);
        editAddress = (EditText) view.findViewById(R.id.edit_addres_value);
        editContactNumber = (EditText) view.findViewById(R.id.edit_contact_number_value);
        editPassword = (EditText) view.findViewById(R.id.edit_password__value);
        // Single-line mode plus a password transformation masks the typed characters instead of
        // showing them.
        editPassword.setSingleLine();
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        countryNamesList = DataController.getInstance().getCountryManager().getCountyNameList();
        // The adapter wraps the country manager's name list, so spinner positions line up with the
        // indices used by getCountryPositionByCountryCode and returnCountryItemByPosition.
        countrySpinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.personal_data_spinner_row, countryNamesList);
        countrySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown_dark);

        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity's edit state is cancelled first, then the panels fade back to the
                // read-only view.
                ViewController.getViewController().getPersonalDataActivity().cancelEdit();
                changeView();
            }
        });
        editCountry.setAdapter(countrySpinnerAdapter);

        ViewController.getViewController().setAdditionalFragment(this);

        // Called after the adapter is attached so setSelection has items to select.
        setUserProfileSettingsData();
        return view;
    }

    /**
     * Reads the global profile and copies each non-null field into both the label and the editor;
     * a null field leaves the previous text in place. Nothing happens if there is no profile or
     * the fragment is detached. The work is posted to the UI thread, so widget updates happen
     * there whichever thread calls this.
     */
    public void setUserProfileSettingsData() {
        final UserProfileGlobal mUserProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();
        if (mUserProfile != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String countryCode = mUserProfile.getCountryCode();
                    // A blank code such as "  " trims to length 0 and is skipped, leaving both
                    // country views unchanged.
                    if (countryCode != null && !countryCode.isEmpty() && countryCode.trim().length() > 0) {
                        int position = DataController.getInstance().getCountryManager().getCountryPositionByCountryCode(countryCode);
                        // A code the manager cannot match (-1) shows the first adapter item in the
                        // label but leaves the spinner selection where it was.
                        if (position != -1) {
                            editCountry.setSelection(position);
                            country.setText(countrySpinnerAdapter.getItem(position));
                        } else {
                            country.setText(countrySpinnerAdapter.getItem(0));
                        }
                    }
                    if (mUserProfile.getCity() != null) {
                        editCity.setText(mUserProfile.getCity());
                        city.setText(mUserProfile.getCity());
                    }
                    if (mUserProfile.getAddress() != null) {
                        editAddress.setText(mUserProfile.getAddress());
                        address.setText(mUserProfile.getAddress());
                    }
                    if (mUserProfile.getPhone() != null) {
                        editContactNumber.setText(mUserProfile.getPhone());
                        contactNumber.setText(mUserProfile.getPhone());
                    }
                    // countryName only records the chosen name; updateUserProfile reads the
                    // spinner's selected position directly.
                    editCountry.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(Spinner parent, View view, int position, long id) {
                            countryName = countrySpinnerAdapter.getItem(position);
                        }
                    });
                }
            });
        }
    }

    /**
     * Cross-fades between the two panels over 500 ms. A GONE edit panel means the switch goes into
     * edit mode; any other visibility switches back to the read-only panel.
     */
    public void changeView() {
        final View showView, hideView;
        final boolean isEditView;

        if (editView.getVisibility()==View.GONE) {
            showView    = editView;
            hideView    = savedView;
            isEditView  = true;
        } else {
            showView    = savedView;
            hideView    = editView;
            isEditView  = false;
        }
        // Alpha is zeroed before the view becomes visible, so it fades in instead of flashing at
        // full opacity.
        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);
        showView.animate().alpha(1f).setDuration(500).setListener(null);
        // The outgoing panel becomes GONE only when its fade ends, so a second call during those
        // 500 ms still sees the old visibility and picks the same direction.
        hideView.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setVisibility(View.GONE);
                // The fragment may have left its screen during the fade.
                if (getActivity() == null)
                    return;
                // Entering edit mode shows the activity's close button; leaving it tells the
                // activity to cancel editing.
                if (isEditView)
                    ((PersonalDataActivity)getActivity()).showHideCloseButton(true);
                else
                    ViewController.getViewController().getPersonalDataActivity().cancelEdit();
            }
        });
    }

    /**
     * Does nothing but show a warning while the password field is empty. Otherwise it writes the
     * edited values into the shared profile object and the labels, so both show the new values
     * before the server answers and whether or not the request succeeds.
     */
    public void updateUserProfile() {
        if (editPassword.getText().toString().isEmpty()) {
            DialogUtils.showWarningDialog(getFragmentManager(), getResources().getString(R.string.fill_password));
        } else {
            UserProfileGlobal mUserProfile = DataController.getInstance().getProfileData().getUserProfileGlobal();

            mUserProfile.setCity(editCity.getText().toString());
            city.setText(editCity.getText().toString());

            mUserProfile.setAddress(editAddress.getText().toString());
            address.setText(editAddress.getText().toString());

            mUserProfile.setPhone(editContactNumber.getText().toString());

            contactNumber.setText(editContactNumber.getText().toString());

            countrySpinnerAdapter.getItem(editCountry.getSelectedItemPosition());
            // The country code comes from the country manager entry at the spinner's selected
            // index, relying on the matching order of adapter and manager.
            mUserProfile.setCountryCode(DataController.getInstance().getCountryManager().returnCountryItemByPosition(editCountry.getSelectedItemPosition()).getCountyCode());

            ((PersonalDataActivity) getActivity()).startLoader();
            // The password is read here for the request and cleared right after, so the next
            // update needs it typed again.
            NetworkController.getNetworkController().updateProfile(mUserProfile, editPassword.getText().toString());
            editPassword.setText("");
        }
    }

    /**
     * Forcing the edit panel visible first makes changeView always take its edit-to-saved branch
     * and fade to the read-only panel.
     */
    public void changeViews() {
        editView.setVisibility(View.VISIBLE);
        changeView();
    }

    @Override
    public void onDestroyView() {
        System.out.println("on: onDestroyView __addd");
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        System.out.println("on: onDestroy __addd");
        super.onDestroy();
    }
}
