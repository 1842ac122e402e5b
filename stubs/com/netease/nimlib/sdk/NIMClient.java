// Stand-in for the IM SDK's client, a small working replacement in process: it logs an account in to
// the stand-in IM server (com.netease.nimlib.server.IMServer), enters and leaves chat rooms, sends
// messages, uploads and downloads attachments in chunks with progress, and delivers what the server
// sends to the registered observers on the main looper.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve;
import com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData;
import com.netease.nimlib.server.IMServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class NIMClient {
    private static final int CHUNK = 8 * 1024, CHUNK_MILLIS = 10, NOT_LOGGED_IN = 403, BAD_FILE = 414, ABORTED = 400;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final ExecutorService worker = Executors.newCachedThreadPool();
    private static final Services services = new Services();
    private static File storageRoot;
    private static boolean initialized;
    private static volatile String account;
    private static volatile StatusCode status = StatusCode.UNLOGIN;

    public static String getSDKVersion() {
        return "9.19.0";
    }

    /**
     * Reads nothing but sdkStorageRootPath, and loginInfo is ignored, so no automatic login
     * happens, unlike the SDK, which logs in with a LoginInfo given here.
     */
    public static void config(Context context, Object loginInfo, SDKOptions options) {
        storageRoot = new File(options.sdkStorageRootPath != null ? options.sdkStorageRootPath
                : context.getCacheDir().getPath());
    }

    /**
     * Only sets the flag reported to init observers; unlike the SDK's, it starts nothing.
     */
    public static void initSDK() {
        initialized = true;
    }

    /**
     * Every service is the one Services object, so asking for an interface it does not implement
     * throws ClassCastException, where the SDK returns a working service.
     */
    public static <T> T getService(Class<T> type) {
        return type.cast(services);
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static String getCurrentAccount() {
        return account;
    }

    private static void setStatus(StatusCode code) {
        status = code;
        services.online.notify(code);
    }

    /** Copies an attachment in chunks, at the pace of a network, reporting progress under the message's uuid. */
    private static boolean transfer(File from, File to, String uuid, Call<?> call, MessageDigest md5) {
        to.getParentFile().mkdirs();
        long total = from.length(), done = 0;
        byte[] chunk = new byte[CHUNK];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            for (int n; (n = in.read(chunk)) > 0; ) {
                if (call.aborted) {
                    return false;
                }
                out.write(chunk, 0, n);
                if (md5 != null) {
                    md5.update(chunk, 0, n);
                }
                done += n;
                services.progress.notify(new AttachmentProgress(uuid, done, total));
                Thread.sleep(CHUNK_MILLIS);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static class Services implements AuthService, AuthServiceObserver, ChatRoomService,
            ChatRoomServiceObserver, SdkLifecycleObserver, PassthroughServiceObserve, IMServer.Connection {
        final Observers<StatusCode> online = new Observers<>();
        final Observers<List<ChatRoomMessage>> received = new Observers<>();
        final Observers<ChatRoomMessage> messageStatus = new Observers<>();
        final Observers<AttachmentProgress> progress = new Observers<>();
        final Observers<PassthroughNotifyData> passthrough = new Observers<>();

        @Override
        public InvocationFuture<LoginInfo> login(LoginInfo info) {
            Call<LoginInfo> call = new Call<>();
            if (IMServer.login(info.account, info.token, this)) {
                account = info.account;
                setStatus(StatusCode.LOGINED);
                call.success(info);
            } else {
                setStatus(StatusCode.PWD_ERROR);
                call.failed(302);
            }
            return call;
        }

        @Override
        public void logout() {
            if (account != null) {
                IMServer.logout(account);
                account = null;
                setStatus(StatusCode.UNLOGIN);
            }
        }

        @Override
        public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
            Call<EnterChatRoomResultData> call = new Call<>();
            int code = account == null ? NOT_LOGGED_IN : IMServer.enter(data.roomId, account, data.nick, null);
            if (code == IMServer.OK) {
                call.success(new EnterChatRoomResultData(data.roomId));
            } else {
                call.failed(code);
            }
            return call;
        }

        @Override
        public void exitChatRoom(String roomId) {
            IMServer.exit(roomId, account);
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            Call<Void> call = new Call<>();
            String from = account;
            worker.execute(() -> {
                FileAttachment attachment = message.getAttachment();
                if (attachment != null && !upload(message, attachment, call)) {
                    call.failed(BAD_FILE);
                    return;
                }
                int code = IMServer.send(message, from);
                if (code == IMServer.OK) {
                    call.success(null);
                } else {
                    call.failed(code);
                }
            });
            return call;
        }

        private boolean upload(ChatRoomMessage message, FileAttachment attachment, Call<?> call) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                File stored = new File(IMServer.store(), message.getUuid() + "/" + attachment.displayName);
                if (!transfer(new File(attachment.pathForSave), stored, message.getUuid(), call, md5)) {
                    return false;
                }
                attachment.md5 = String.format("%032x", new BigInteger(1, md5.digest()));
                attachment.url = Uri.fromFile(stored).toString();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public AbortableFuture<Void> downloadAttachment(ChatRoomMessage message, boolean thumb) {
            FileAttachment attachment = message.getAttachment();
            if (attachment == null || attachment.url == null) {
                return null;
            }
            Call<Void> call = new Call<>();
            worker.execute(() -> {
                File from = new File(Uri.parse(attachment.url).getPath());
                if (transfer(from, new File(attachment.pathForSave), message.getUuid(), call, null)) {
                    message.setAttachStatus(AttachStatusEnum.transferred);
                    messageStatus.notify(message);
                    call.success(null);
                } else {
                    message.setAttachStatus(AttachStatusEnum.fail);
                    call.failed(call.aborted ? ABORTED : BAD_FILE);
                }
            });
            return call;
        }

        @Override
        public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                      Map<String, Object> notifyExtension) {
            Call<Void> call = new Call<>();
            IMServer.updateNick(roomId, account, update.nick);
            call.success(null);
            return call;
        }

        @Override
        public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time,
                                                                       int limit) {
            Call<List<ChatRoomMember>> call = new Call<>();
            boolean descending = type == MemberQueryType.GUEST_DESC;
            Comparator<ChatRoomMember> order = Comparator.comparingLong(member -> member.enterTime);
            call.success(IMServer.members(roomId).stream()
                    .filter(member -> time <= 0 || (descending ? member.enterTime < time : member.enterTime > time))
                    .sorted(descending ? order.reversed() : order)
                    .limit(limit)
                    .collect(Collectors.toList()));
            return call;
        }

        @Override
        public void onMessage(ChatRoomMessage message) {
            FileAttachment attachment = message.getAttachment();
            if (attachment != null) {
                attachment.pathForSave = new File(storageRoot, "attachment/" + message.getUuid() + "/"
                        + attachment.displayName).getPath();
            }
            received.notify(Collections.singletonList(message));
        }

        @Override
        public void onPassthrough(String body) {
            passthrough.notify(new PassthroughNotifyData(body));
        }

        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            online.set(observer, register);
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            received.set(observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
            messageStatus.set(observer, register);
        }

        @Override
        public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
            progress.set(observer, register);
        }

        @Override
        public void observePassthroughNotify(Observer<PassthroughNotifyData> observer, boolean register) {
            passthrough.set(observer, register);
        }

        @Override
        public void observeMainProcessInitCompleteResult(Observer<Boolean> observer, boolean register) {
            if (register) {
                main.post(() -> observer.onEvent(initialized));
            }
        }
    }

    private static class Observers<T> {
        private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

        void set(Observer<T> observer, boolean register) {
            if (register) {
                observers.add(observer);
            } else {
                observers.remove(observer);
            }
        }

        void notify(T event) {
            main.post(() -> {
                for (Observer<T> observer : observers) {
                    observer.onEvent(event);
                }
            });
        }
    }

    /**
     * onException is never called; only onSuccess and onFailed reach the callback, unlike the SDK,
     * which reports thrown errors through onException.
     */
    private static class Call<T> implements AbortableFuture<T> {
        private volatile RequestCallback<T> callback;
        volatile boolean aborted;

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }

        void success(T value) {
            main.post(() -> {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            });
        }

        void failed(int code) {
            main.post(() -> {
                if (callback != null) {
                    callback.onFailed(code);
                }
            });
        }
    }
}
