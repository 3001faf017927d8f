// Stand-in for the RongCloud IM SDK: conversation kinds (only chat rooms are served).
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        CHATROOM
    }
}
