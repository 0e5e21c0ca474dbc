/*
 * Holds a list of UserProfileGlobal entries, whose first element getUserProfileGlobal returns,
 * plus a RegistrationUserProfile field.
 */
package com.renbevia.slotes.controllers.containers;

import com.renbevia.loginregistration.entity.RegistrationUserProfile;
import com.renbevia.loginregistration.entity.UserProfileGlobal;

import java.util.ArrayList;

public class ProfileData {
    private ArrayList<UserProfileGlobal> userProfileGlobalList;

    private RegistrationUserProfile userProfileSettings;

    public ProfileData() {

    }

    public void setUserProfileGlobalList(ArrayList<UserProfileGlobal> userProfileGlobalList) {
        this.userProfileGlobalList = userProfileGlobalList;
    }

    /**
     * Returns null both when no list was set and when the list is empty.
     */
    public UserProfileGlobal getUserProfileGlobal() {
        if (userProfileGlobalList != null && userProfileGlobalList.size() > 0) {
            return userProfileGlobalList.get(0);
        } else {
            return null;
        }
    }

    public ArrayList<UserProfileGlobal> getUserProfileGlobalList() {
        return userProfileGlobalList;
    }

    /**
     * Replaces any earlier list with a new one that holds a single entry built from the id and
     * token.
     */
    public void setNewProfile(String userId, String signInAuthToken) {
        userProfileGlobalList = new ArrayList<>();
        userProfileGlobalList.add(new UserProfileGlobal(userId, signInAuthToken));
    }
}
