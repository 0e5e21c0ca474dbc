/*
 * Handles socket text messages and errors. parseOnMessage reads the envelope, reacts to nonzero
 * result codes and server-side errors with dialogs, reconnects or login resets, and routes good
 * payloads by request id to Update or MessageReceiver. parseOnError reacts to transport failures
 * only while the app is in the foreground, by reconnecting or showing a toast. The effects land in
 * shared singletons (ViewController, NetworkController, DataController); the handler keeps only
 * the references it fetches at construction.
 */
package com.renbevia.slotes.networker;

import android.content.Context;

import com.renbevia.networker.utils.socket.SocketController;
import com.renbevia.networker.validators.ResponseCodeValidator;
import com.renbevia.slotes.R;
import com.renbevia.slotes.controllers.DataController;
import com.renbevia.slotes.controllers.NetworkController;
import com.renbevia.slotes.controllers.ViewController;
import com.sjl.foreground.Foreground;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketResponseHandler {
    private Context context;
    private MessageReceiver receiver;
    private Update updater;
    private ResponseCodeValidator validator;
    private ViewController viewController;

    /**
     * Fetches the collaborating singletons once; the context is passed to the validator and also
     * kept.
     */
    public SocketResponseHandler(Context context) {
        this.context = context;
        receiver = MessageReceiver.getInstance();
        updater = Update.getUpdateParser();
        validator = ResponseCodeValidator.getInstance(context);
        viewController = ViewController.getViewController();

    }

    public void parseOnMessage(String message) {
        try {
            System.out.println("message-" + message);
            JSONObject jobj = new JSONObject(message);
            // A missing code defaults to -1, which is nonzero and so takes the error path.
            int code = jobj.optInt("code", -1);
            int rid = jobj.optInt("rid", -1);
            // Loaders and buttons for this request are reset before the code is checked, so a
            // failed request still releases its UI.
            viewController.disableLoaders(rid);
            viewController.enableButtons(rid, false);

            if (code != 0) {
                String msg = validator.getSwarmCodeinfo(String.valueOf(code));
                // A code with no known message is dropped silently, with no dialog and no login
                // reset.
                if (msg == null) {
                    return;
                }
                // Codes 5, 6, 7 and 12 skip the generic error dialog: 5 reconnects, 12 shows a
                // warning instead, and 6 and 7 show nothing here. Example: code 3 with a known
                // message shows the error dialog and then, for a login rid, resets the login
                // state.
                if (code != 5 && code != 6 && code != 12 && code != 7) {
                       ViewController.getViewController().showErrorDialog(msg);

                }
                if (code == 5) {
                    NetworkController.getNetworkController().reconnectToSocket();
                } else if (code == 12) {
                    ViewController.getViewController().showWarningDialog(msg);
                }
                // An error answering an auto login or a login resets the login state.
                if (rid == RIdValues.USER_AUTO_LOGIN_RID) {
                    DataController.getInstance().initLogOutFirstTime();
                } else if (rid == RIdValues.USER_LOGIN_RID) {
                    DataController.getInstance().initLogOutFirstTime();
                }


                return;
            }

            // A missing data field becomes the text "null", which is still passed to the validator
            // and the handlers below.
            String data = jobj.optString("data", "null");
            // response comes with Basalt code error
            String msg = validator.validateBasaltResponseCode(data);
            if (msg != null) {
                // For a password reset, the server message is replaced with the invalid email text.
                if (rid == RIdValues.RESET_PASSWORD_RID) {
                    msg = DataController.getResources().getString(R.string.invalid_email_address);
                }
                ViewController.getViewController().showErrorDialog(msg);
                return;
            }
            // rid 0 is a subscription push. Requests below GAME_CALLS_START_INDEX go to onReceive,
            // and the rest to the application handler.
            if (rid == 0) {
                /**
                 * It's update response
                 */
                updater.parseData(data);
            } else {

                if (rid < RIdValues.GAME_CALLS_START_INDEX) {
                    receiver.onReceive(data, rid);
                } else {
                    receiver.onReceiveApplicationResponse(data, rid);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void parseOnError(String message, int errorCode) {
        // Errors that arrive while the app is in the background are ignored entirely, so
        // isConnected is not cleared for them either.
        if (Foreground.get().isForeground()) {
            switch (errorCode) {

                // A closed connection reconnects without telling the user.
                case SocketController.ERROR_CONNECTION_CLOSED:
                    NetworkController.getNetworkController().reconnectToSocket();
                    break;
                case SocketController.ERROR_HOST:
                    NetworkController.isConnected = false;
                    // The toast is shown only for host resolution failures. Other ERROR_HOST errors
                    // just mark the connection down.
                    if (message != null && message.contains("java.net.UnknownHostException")) {
                        ViewController.getViewController().showUnknownHostToast();
                    }
                    break;
                // No network clears isConnected, tells the user and starts a reconnect at once.
                case SocketController.ERROR_NO_NETWORK:
                    NetworkController.isConnected = false;
                    if (Foreground.get().isForeground()) {
                        ViewController.getViewController().showNoInternetToast();
                        NetworkController.getNetworkController().reconnectToSocket();
                    }
                    break;

                // Unknown errors only show a message and leave isConnected as it is.
                case SocketController.ERROR_UNKNOWN:
                    ViewController.getViewController().showUnknownException();
                    break;
                // Any other code is ignored.
                default:
                    break;
            }
        }
    }
}
