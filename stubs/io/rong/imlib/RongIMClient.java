// Stand-in for the RongCloud IM SDK: a client connection to the chat-room service
// (ChatRoomService, in process). The app uses the default client (getInstance()); more clients,
// made with new RongIMClient(), play the viewers. Callbacks and status changes arrive on the main
// thread; received messages arrive on the service's delivery thread.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongIMClient {

    public enum ErrorCode {
        NOT_INITIALIZED, NOT_CONNECTED, NOT_IN_CHATROOM, MESSAGE_NOT_REGISTERED
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OnReceiveMessageWrapperListener {
        /**
         * left: messages still to come in the same batch (history on joining), 0 for a live one.
         */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED("connected"),
            CONNECTING("connecting"),
            UNCONNECTED("not connected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("kicked offline: the same user connected on another client");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    static RongIMClient instance = new RongIMClient();
    private static String appKey;
    // Message types by tag, shared by every client of the process.
    private static final Map<String, Class<? extends MessageContent>> messageTypes = new ConcurrentHashMap<>();

    static {
        registerMessageType(TextMessage.class);
    }

    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private volatile String userId;
    private volatile OnReceiveMessageWrapperListener receiver;
    private volatile ConnectionStatusListener statusListener;

    public RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(String appKey) {
        RongIMClient.appKey = appKey;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        instance.setReceiver(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        instance.setStatusListener(listener);
    }

    public void setReceiver(OnReceiveMessageWrapperListener listener) {
        receiver = listener;
    }

    public void setStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Connects as the user the token was issued for; the callback may be null.
     */
    public void connect(String token, ConnectCallback callback) {
        if (appKey == null) {
            post(callback, () -> callback.onError(ErrorCode.NOT_INITIALIZED));
            return;
        }
        String user = ChatRoomService.userOf(token);
        if (user == null) {
            post(callback, callback::onTokenIncorrect);
            return;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        ChatRoomService.login(this, user);
        userId = user;
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(callback, () -> callback.onSuccess(user));
    }

    /**
     * Joins the room; its last defMessageCount messages are delivered to the receiver. The
     * callback may be null.
     */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            post(callback, () -> callback.onError(ErrorCode.NOT_CONNECTED));
            return;
        }
        ChatRoomService.join(this, roomId, defMessageCount);
        post(callback, () -> callback.onSuccess());
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            post(callback, () -> callback.onError(ErrorCode.NOT_CONNECTED));
            return;
        }
        ChatRoomService.quit(this, roomId);
        post(callback, callback::onSuccess);
    }

    /**
     * Sends into the room named by the message's target id. On success the message carries this
     * client's user id and the send time. The callback may be null.
     */
    public void sendMessage(Message message, IRongCallback.ISendMessageCallback callback) {
        post(callback, () -> callback.onAttached(message));
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        ErrorCode error = null;
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (tag == null || !messageTypes.containsKey(tag.value())) {
            error = ErrorCode.MESSAGE_NOT_REGISTERED;
        } else {
            long sentTime = ChatRoomService.send(this, message.getTargetId(), tag.value(), message.getContent().encode());
            if (sentTime == 0) {
                error = ErrorCode.NOT_IN_CHATROOM;
            } else {
                message.setSenderUserId(userId);
                message.setSentTime(sentTime);
            }
        }
        ErrorCode result = error;
        post(callback, () -> {
            if (result == null) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, result);
            }
        });
    }

    /**
     * Disconnects and leaves every room.
     */
    public void logout() {
        ChatRoomService.logout(this);
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    /**
     * Called by the service when the same user connects on another client; the service has
     * already taken this client out of its rooms.
     */
    void kicked() {
        setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
    }

    /**
     * Called on the delivery thread: rebuilds the content from its bytes with the type registered
     * for its tag and hands the message to the receiver.
     */
    void receive(String roomId, String senderUserId, long sentTime, String tag, byte[] data, int left) {
        OnReceiveMessageWrapperListener listener = receiver;
        if (listener == null) {
            return;
        }
        MessageContent content;
        try {
            content = messageTypes.get(tag).getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot rebuild " + tag, e);
        }
        Message message = Message.obtain(roomId, Conversation.ConversationType.CHATROOM, content);
        message.setSenderUserId(senderUserId);
        message.setSentTime(sentTime);
        listener.onReceived(message, left, false, false);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        ConnectionStatusListener listener = statusListener;
        post(listener, () -> listener.onChanged(newStatus));
    }

    private static void post(Object callback, Runnable call) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
