/*
 * Wraps the app's socket client in a single shared instance that sends chat requests and turns
 * each acknowledgement into model objects. The requests cover listing chats, paging messages,
 * sending and deleting messages, marking chats seen, creating and viewing chats, and updating
 * status. Each method passes an Ack to the matching SocketClient call, and the Ack reads args[0]
 * as a JSONObject and checks its "statusCode". On 200 it parses body.data with Gson; otherwise it
 * keeps the server's message or falls back to a localized string. Methods given an activity handle
 * the reply on its UI thread, while the others call back directly from inside the ack.
 */
package com.selmelia.pandasocial.socket;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmelia.pandasocial.App;
import com.selmelia.pandasocial.R;
import com.selmelia.pandasocial.model.ServerResponse;
import com.selmelia.pandasocial.model.chat.Chat;
import com.selmelia.pandasocial.model.chat.CreateChat;
import com.selmelia.pandasocial.model.chat.Message;
import com.selmelia.pandasocial.model.event.RestServiceResponse;
import com.selmelia.pandasocial.model.params.CreateChatParams;
import com.selmelia.pandasocial.utils.AppLog;
import com.selmelia.pandasocial.utils.ResourceUtils;

import io.socket.client.Ack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatController {

    private static final String TAG = "ChatController";
    /**
     * Lazily created by getInstance and kept for the life of the process.
     */
    private static ChatController instance;
    /**
     * Taken from App once, when the instance is built, so App must already hold a socket client at
     * the first getInstance call. Later changes in App are not picked up here.
     */
    private SocketClient mSocketClient;

    /**
     * Synchronized so that concurrent first calls still build only one instance.
     */
    public static synchronized ChatController getInstance() {
        if (instance == null) {
            instance = new ChatController();
        }
        return instance;
    }

    private ChatController() {
        instance = this;
        mSocketClient = App.getInstance().getSocketClient();
    }

    /**
     * The callback gets a ServerResponse<List<Chat>> whose data is the parsed list on 200. On a
     * non-200 code or any exception inside the try, the data is an empty list and the message is
     * filled in. The callback runs inside the ack, not on a UI thread.
     */
    public void getChats(final onSocketDataReceive callback) {
        mSocketClient.getChats(new Ack() {
            @Override
            public void call(Object... args) {
                AppLog.d(TAG, "getChats Response = >" + args.toString());

                JSONObject jsonData = (JSONObject) args[0];
                ServerResponse<List<Chat>> serverResponse = new ServerResponse<>();
                try {
                    int statusCode = jsonData.getInt("statusCode");
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds Chat objects instead of generic maps.
                        Type listType = new TypeToken<ArrayList<Chat>>() {
                        }.getType();

                        List<Chat> listChats =
                                gson.fromJson(jsonData.getJSONObject("body").getJSONArray("data").toString(),
                                        listType);
                        // Unread counts in App are refreshed from the full list before the
                        // callback fires, and only when the request succeeded.
                        App.getInstance().setUnreadCount(listChats);
                        serverResponse.setData(listChats);
                    } else {
                        serverResponse.setData(new ArrayList<Chat>());
                        serverResponse.setMessage(jsonData.getString("message"));
                    }
                } catch (Exception e) {
                    serverResponse.setData(new ArrayList<Chat>());
                    serverResponse.setMessage(ResourceUtils.getString(App.getContext(),
                            R.string.something_went));
                }
                if (callback != null) callback.onChatResponse(serverResponse);
            }
        });
    }

    /**
     * Skip and limit are passed straight to the socket request for paging. The result is a
     * RestServiceResponse whose code is 200 on success, the server's own code on a non-200 reply,
     * or 2 when parsing throws.
     */
    public void loadMoreMessages(String chatId, int skip, int limit, final onSocketDataReceive callback) {
        mSocketClient.loadMoreMessages(chatId, skip, limit, new Ack() {
            @Override
            public void call(Object... args) {
                JSONObject jsonData = (JSONObject) args[0];

                RestServiceResponse<ServerResponse<List<Message>>> responseCallback = new RestServiceResponse<>();
                ServerResponse<List<Message>> serverResponse = new ServerResponse<>();

                try {
                    int statusCode = jsonData.getInt("statusCode");
                    if (statusCode == 200) {
                        responseCallback.setResponseCode(200);

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<Message>>() {
                        }.getType();

                        List<Message> listMessages =
                                gson.fromJson(jsonData.getJSONObject("body").getJSONArray("data").toString(), listType);
                        serverResponse.setData(listMessages);
                        responseCallback.setBody(serverResponse);
                    } else {
                        // Here the server message goes both into the outer response-code message
                        // and into the inner ServerResponse, and an empty list is attached as the
                        // body.
                        responseCallback.setResponseCode(statusCode);
                        responseCallback.setResponseCodeMessage(jsonData.getString("message"));
                        serverResponse.setData(new ArrayList<>());
                        serverResponse.setMessage(jsonData.getString("message"));
                        responseCallback.setBody(serverResponse);
                    }
                } catch (Exception e) {
                    // Code 2 marks a local parse failure. In this path no body is attached to
                    // responseCallback, unlike the non-200 path.
                    responseCallback.setResponseCode(2);
                    serverResponse.setData(new ArrayList<>());
                    serverResponse.setMessage(ResourceUtils.getString(App.getContext(),
                            R.string.something_went));
                    responseCallback.setResponseCodeMessage(ResourceUtils.getString(App.getContext(),
                            R.string.something_went));
                }
                // Runs after every outcome, so the raw reply is always logged before the callback.
                AppLog.d(TAG, "load more Response = >" + jsonData.toString());
                if (callback != null) callback.onChatResponse(responseCallback);
            }
        });
    }

    /**
     * Only the Message object is sent to the socket. The callback fires only on status 200, on the
     * activity's UI thread, with a Message parsed from body.data.Message. Any other code or an
     * exception produces no callback, only a log entry.
     */
    public void sendMessage(final AppCompatActivity activity, final Message message, String chatId, int localId,
                            final onSocketDataReceive callback) {
        HashMap<String, Object> map = new HashMap();
        map.put("messageBody", message);
        map.put("chatId", chatId);
        map.put("localId", localId);

        mSocketClient.sendMessage(message, new Ack() {
            @Override
            public void call(final Object... args) {
                // The reply is moved onto the UI thread so the callback can update views directly;
                // the activity passed in must still be alive to run it.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonData = (JSONObject) args[0];
                            AppLog.d(TAG, "call: " + jsonData);
                            int statusCode = jsonData.getInt("statusCode");
                            if (statusCode == 200) {
                                JSONObject jsonData1 = jsonData.getJSONObject("body").getJSONObject("data").getJSONObject("Message");
                                Message msgData = new Gson().fromJson(jsonData1.toString(), Message.class);
                                // Copies the server-assigned id onto the caller's own Message
                                // instance, so the local copy can be matched with the stored one
                                // afterwards.
                                message.setId(msgData.getId());
                                // Parses the JSON a second time, so the callback receives a
                                // separate object from msgData.
                                callback.onChatResponse(new Gson().fromJson(jsonData1.toString(), Message.class));
                            }
                        } catch (Exception e) {
                            AppLog.e(TAG, e.getMessage(), e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the message object on the delete event. This method takes no callback, so callers
     * receive no result.
     */
    public void deleteMessage(final AppCompatActivity activity, final Message message, String chatId, int localId) {
        HashMap<String, Object> map = new HashMap();
        map.put("messageBody", message);
        map.put("chatId", chatId);
        map.put("localId", localId);

        mSocketClient.deleteMessage(message, new Ack() {
            @Override
            public void call(final Object... args) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            }
        });
    }

    /**
     * Same request as sendMessage but without a callback. On status 200 its only effect is writing
     * the server id into the passed Message in place.
     */
    public void sendMessageForFile(final AppCompatActivity activity, final Message message, String chatId, int localId) {
        HashMap<String, Object> map = new HashMap();
        map.put("messageBody", message);
        map.put("chatId", chatId);
        map.put("localId", localId);

        mSocketClient.sendMessage(message, new Ack() {
            @Override
            public void call(final Object... args) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            JSONObject jsonData = (JSONObject) args[0];
                            Log.d(TAG, "call: " + jsonData);
                            int statusCode = jsonData.getInt("statusCode");
                            if (statusCode == 200) {
                                JSONObject jsonData1 = jsonData.getJSONObject("body").getJSONObject("data").getJSONObject("Message");
                                Message msgData = new Gson().fromJson(jsonData1.toString(), Message.class);
                                message.setId(msgData.getId());
                            }
                        } catch (Exception e) {
                            AppLog.e(TAG, e.getMessage(), e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps the chat id in a map for the seen event; the reply is only logged.
     */
    public void chatSeen(String chatId) {
        HashMap<String, String> map = new HashMap();
        map.put("chatId", chatId);
        mSocketClient.seenChat(map, new Ack() {
            @Override
            public void call(Object... args) {
                AppLog.d(TAG, "getChats Response = >" + args.toString());
                JSONObject jsonData = (JSONObject) args[0];
                Log.d(TAG, "call: " + jsonData);
            }
        });
    }

    /**
     * Builds a CreateChat with type "group" or "individual" from params.isGroup(), plus the member
     * ids and the name taken from params. The reply is handled on the UI thread of
     * params.getActivity2().
     */
    public void createChat(final CreateChatParams params) {
        CreateChat create = new CreateChat();
        if (params.isGroup()) {
            create.setType("group");
        } else {
            create.setType("individual");
        }
        create.setUserchats(params.getIds());
        create.setName(params.getName());
        mSocketClient.addChat(create, new Ack() {
            @Override
            public void call(final Object... args) {
                params.getActivity2().runOnUiThread(new Runnable() {
                    public void run() {
                        JSONObject jsonData = (JSONObject) args[0];
                        Log.i(TAG, "call: " + jsonData);
                        ServerResponse<Chat> response = new ServerResponse<>();
                        try {
                            int statusCode = jsonData.getInt("statusCode");
                            if (statusCode == 200) {
                                // On success the message is read from body.message, not from a
                                // top-level field.
                                String message = jsonData.getJSONObject("body").getString("message");
                                String chatData = jsonData.getJSONObject("body").getJSONObject("data").toString();
                                response.setData(new Gson().fromJson(chatData, Chat.class));
                                response.setMessage(message);
                            } else {
                                response.setMessage(jsonData.getJSONObject("message").toString());
                                // Failed creation is signalled to the callback by null data
                                // together with a message.
                                response.setData(null);
                            }
                        } catch (Exception e) {
                            AppLog.e(TAG, e.getMessage(), e);
                            response.setMessage(ResourceUtils.getString(App.getContext(), R.string.something_went));
                            response.setData(null);
                        }
                        AppLog.d(TAG, "getChats Response = >" + jsonData.toString());
                        if (params.getCallback() != null)
                            params.getCallback().onChatResponse(response);
                    }
                });
            }
        });
    }

    /**
     * Works like loadMoreMessages but for one chat. Data is never null: an empty Chat is set on a
     * non-200 reply and on an exception. In this method the exception path also attaches the body,
     * and the callback runs inside the ack.
     */
    public void viewChat(String id, final onSocketDataReceive callBack) {
        mSocketClient.viewChat(id, new Ack() {
            @Override
            public void call(Object... args) {
                JSONObject jsonData = (JSONObject) args[0];
                RestServiceResponse<ServerResponse<Chat>> responseCallback = new RestServiceResponse<>();
                ServerResponse<Chat> serverResponse = new ServerResponse<>();
                try {
                    int statusCode = jsonData.getInt("statusCode");
                    if (statusCode == 200) {
                        responseCallback.setResponseCode(200);
                        Chat chat = new Gson().fromJson(jsonData.getJSONObject("body").getJSONObject("data").toString(),
                                Chat.class);
                        serverResponse.setData(chat);
                        responseCallback.setBody(serverResponse);
                    } else {
                        responseCallback.setResponseCode(statusCode);
                        responseCallback.setResponseCodeMessage(jsonData.getString("message"));
                        serverResponse.setData(new Chat());
                        serverResponse.setMessage(jsonData.getString("message"));
                        responseCallback.setBody(serverResponse);
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, e.getMessage(), e);
                    responseCallback.setResponseCode(2);
                    serverResponse.setData(new Chat());
                    serverResponse.setMessage(ResourceUtils.getString(App.getContext(),
                            R.string.something_went));
                    responseCallback.setResponseCodeMessage(ResourceUtils.getString(App.getContext(),
                            R.string.something_went));
                    responseCallback.setBody(serverResponse);
                }
                AppLog.d(TAG, "Response = >" + jsonData);
                if (callBack != null) {
                    // Serializes the whole wrapped response with Gson, so the log shows exactly
                    // what the callback receives.
                    AppLog.d(TAG, "Call back = >" + new Gson().toJson(responseCallback));
                    callBack.onChatResponse(responseCallback);
                }
            }
        });
    }

    /**
     * Sends the given id on the status event; the reply is only logged.
     */
    public void updateUserStatus(String id, final onSocketDataReceive receive) {
        mSocketClient.updateStatus(id, new Ack() {
            @Override
            public void call(Object... args) {
                JSONObject jsonData = (JSONObject) args[0];
                AppLog.d(TAG, new Gson().toJson(jsonData));
            }
        });
    }

    /**
     * The type argument is not fixed by callers here, so what each method delivers differs: a
     * ServerResponse of a chat list from getChats, a RestServiceResponse from loadMoreMessages and
     * viewChat, a Message from sendMessage, and a ServerResponse<Chat> from createChat.
     */
    public interface onSocketDataReceive<T> {
        void onChatResponse(T response);
    }
}
