package com.valtavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renbevia.slotes.activities.MainActivity;
import com.renbevia.slotes.controllers.DataController;

import org.junit.Test;

public class SignInTest extends AppTestBase {

    @Test
    public void signInReachesLobbyWithProfileName() throws Exception {
        MainActivity lobby = signIn("player1", "Secret123");
        assertTrue(DataController.getInstance().isSignIn());
        assertEquals("player1", DataController.getInstance().getProfileData().getUserProfileGlobal().getUserName());
    }
}
