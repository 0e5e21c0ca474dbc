/*
 * Applies balance pushes, the rid 0 updates passed in by SocketResponseHandler, to the stored user
 * profile and refreshes the balance view. A lazily created singleton walks the top-level fields of
 * the push and acts only on the one whose name equals BALANCE_SUID, which other code must set
 * first. While BALANCE_SUID is null, no field name equals it and nothing changes. ResponseParser
 * reads that same field path for its presence checks and its conversion.
 */
package com.renbevia.slotes.networker;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.ViewController;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Update {
    @SuppressWarnings("unused")
    private static final String TAG = Update.class.getSimpleName();

    /**
     * Name of the subscription field that carries balance pushes; ResponseParser reads
     * data[BALANCE_SUID].profile with it.
     */
    public static String BALANCE_SUID = null;
    private static Update update = null;

    private ObjectMapper mapper;

    private ResponseParser jsonParser;
    private ViewController viewController;

    private Update() {
        mapper = new ObjectMapper();
        jsonParser = ResponseParser.getInstance();
        viewController = ViewController.getViewController();
    }

    /**
     * Created on the first call; later calls get the same instance.
     */
    public static Update getUpdateParser() {
        if (update == null) {
            update = new Update();
        }
        return update;
    }

    public void parseData(String data) {

        try {

            JsonNode root = mapper.readTree(data);
            Iterator<Map.Entry<String, JsonNode>> nodeIterator = root.fields();
            while (nodeIterator.hasNext()) {
                Map.Entry<String, JsonNode> entry = nodeIterator.next();
                String entryKey = entry.getKey();
                if (entryKey.equals(BALANCE_SUID)) {

                    // Both presence checks re-read the whole push, while the conversion below
                    // works on the field's own value, so all three look at
                    // data[BALANCE_SUID].profile.
                    boolean hasMainBalance = jsonParser.hasJsonFiled(data, "balance");
                    if (hasMainBalance ||
                            jsonParser.hasJsonFiled(data, "casino_balance")) {

                        List<UserProfileGlobal> userProfileGlobal = jsonParser.convertUserProfileGlobalFromProfile(entry.getValue().toString());
                        // A profile that is not a list cannot be read and changes nothing.
                        if (userProfileGlobal == null || userProfileGlobal.isEmpty()) {
                            continue;
                        }
                        // Only the first profile in the push is applied.
                        UserProfileGlobal update = userProfileGlobal.get(0);

                        /*
                          if main balance is enabled, the main and the casino
                          balance are each set when the push carries it
                         */


                        if (DataController.getInstance().getAppConfig().getPayment().isHaveMainBalance()) {

                            // Example: a push holding only casino_balance updates the casino value
                            // and leaves the stored main balance as it was, because hasMainBalance
                            // is false.
                            float balance = update.getBalance();

                            if (update.getCasinoBalance() != null)
                                DataController.getInstance().getProfileData().getUserProfileGlobal().setCasinoBalanceValue(update.getCasinoBalance().getBalance());
                            if (hasMainBalance)
                                DataController.getInstance().getProfileData().getUserProfileGlobal().setBalance(balance);

                        } else {

                            // Without a main balance, the casino balance object is updated in
                            // place when both the stored and the pushed one exist; otherwise the
                            // casino value is set from the pushed top-level balance field.
                            if ((DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoBalance() != null) &&
                                    (update.getCasinoBalance() != null)) {
                                DataController.getInstance().getProfileData().getUserProfileGlobal().getCasinoBalance().setBalance(update.getCasinoBalance().getBalance());

                            } else
                            {
                                DataController.getInstance().getProfileData().getUserProfileGlobal().setCasinoBalanceValue(update.getBalance());

                            }
                        }


                        // Runs after either branch whenever the push carried one of the two
                        // balance fields.
                        viewController.updateBalance();


                    }


                }

            }
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

}
