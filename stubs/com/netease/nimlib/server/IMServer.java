// Stand-in for the IM server, in process: the accounts that are logged in, the chat rooms with their
// members, and what each account receives. The app's IM client (NIMClient) reaches it directly; the
// stand-in room server uses it to open and close chat rooms, to hear who enters and leaves them, and
// to pass room events through to members. What an account that is not the app's receives waits in its
// inbox, where another client (a test, the example) reads it.
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IMServer {
    public static final int OK = 200, NOT_FOUND = 404;
    private static final Map<String, Connection> connections = new HashMap<>();
    private static final Map<String, Map<String, ChatRoomMember>> rooms = new HashMap<>();
    private static final Map<String, List<Object>> inboxes = new HashMap<>();
    private static volatile ChatroomListener chatroomListener;
    private static File store;

    public static synchronized boolean login(String account, String token, Connection connection) {
        if (account == null || account.isEmpty() || token == null || token.isEmpty()) {
            return false;
        }
        connections.put(account, connection);
        return true;
    }

    public static synchronized void logout(String account) {
        connections.remove(account);
    }

    public static void setChatroomListener(ChatroomListener listener) {
        chatroomListener = listener;
    }

    public static synchronized void createChatroom(String roomId) {
        rooms.putIfAbsent(roomId, new LinkedHashMap<>());
    }

    public static synchronized void closeChatroom(String roomId) {
        rooms.remove(roomId);
    }

    public static int enter(String roomId, String account, String nick, String avatar) {
        synchronized (IMServer.class) {
            Map<String, ChatRoomMember> members = rooms.get(roomId);
            if (members == null) {
                return NOT_FOUND;
            }
            members.put(account, new ChatRoomMember(account, nick != null ? nick : account, avatar,
                    System.currentTimeMillis()));
        }
        ChatroomListener listener = chatroomListener;
        if (listener != null) {
            listener.onEnter(roomId, account);
        }
        return OK;
    }

    public static void exit(String roomId, String account) {
        synchronized (IMServer.class) {
            Map<String, ChatRoomMember> members = rooms.get(roomId);
            if (members == null || members.remove(account) == null) {
                return;
            }
        }
        ChatroomListener listener = chatroomListener;
        if (listener != null) {
            listener.onExit(roomId, account);
        }
    }

    public static synchronized void updateNick(String roomId, String account, String nick) {
        ChatRoomMember member = rooms.getOrDefault(roomId, new HashMap<>()).get(account);
        if (member != null) {
            member.nick = nick;
        }
    }

    public static synchronized List<ChatRoomMember> members(String roomId) {
        return new ArrayList<>(rooms.getOrDefault(roomId, new HashMap<>()).values());
    }

    /** Sends a chat-room message from an account in the room to the others, or to its toAccounts only. */
    public static synchronized int send(ChatRoomMessage message, String from) {
        Map<String, ChatRoomMember> members = rooms.get(message.getSessionId());
        ChatRoomMember sender = members == null ? null : members.get(from);
        if (sender == null) {
            return NOT_FOUND;
        }
        message.setSender(from, sender.nick, System.currentTimeMillis());
        List<String> to = message.getToAccounts();
        for (String account : members.keySet()) {
            if (!account.equals(from) && (to == null || to.isEmpty() || to.contains(account))) {
                deliver(account, message.copy());
            }
        }
        return OK;
    }

    /** Sends a custom message from the server to everyone in a chat room. */
    public static synchronized void notify(String roomId, String attachStr) {
        for (String account : rooms.getOrDefault(roomId, new HashMap<>()).keySet()) {
            ChatRoomMessage message = new ChatRoomMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom);
            message.setAttachStr(attachStr);
            message.setSender(null, null, System.currentTimeMillis());
            deliver(account, message);
        }
    }

    public static synchronized void passthrough(String account, String body) {
        deliver(account, body);
    }

    public static synchronized List<Object> inbox(String account) {
        return new ArrayList<>(inboxes.getOrDefault(account, new ArrayList<>()));
    }

    /** The folder that holds the attachments clients upload. */
    public static synchronized File store() throws IOException {
        if (store == null) {
            store = Files.createTempDirectory("im-store").toFile();
        }
        return store;
    }

    private static void deliver(String account, Object item) {
        Connection connection = connections.get(account);
        if (connection == null) {
            inboxes.computeIfAbsent(account, key -> new ArrayList<>()).add(item);
        } else if (item instanceof ChatRoomMessage) {
            connection.onMessage((ChatRoomMessage) item);
        } else {
            connection.onPassthrough((String) item);
        }
    }

    /** The app's client, logged in to an account. */
    public interface Connection {
        void onMessage(ChatRoomMessage message);

        void onPassthrough(String body);
    }

    /** The room server, told who enters and leaves its rooms' chat rooms. */
    public interface ChatroomListener {
        void onEnter(String roomId, String account);

        void onExit(String roomId, String account);
    }
}
