// Generated messaging code between the room-kit plugin and Dart, in the shape of Pigeon's Java
// output: data classes that travel as lists of their fields, host APIs that Dart calls, and event
// sinks that call Dart, each on its own "dev.flutter.pigeon.<Api>.<method>" channel.
package com.netease.yunxin.flutter.plugins.roomkit.pigeon;

import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Every type is nested and static, so this one class carries the wire format of every API. The
 * unchecked casts are the decoded lists and maps being read back as the types each method
 * declares.
 */
@SuppressWarnings({"unused", "unchecked"})
public class Pigeon {
  // The asynchronous answer given to host API methods. Through result(reply), success replies
  // [value] and error replies [toString, simple class name, null]. Calling either one ends the
  // Dart caller's wait.
  public interface Result<T> {
    void success(T result);

    void error(Throwable error);
  }

  // Receives the decoded argument list in parameter order, together with the raw reply. bind
  // catches anything it throws.
  private interface Handler {
    void handle(ArrayList<Object> args, BasicMessageChannel.Reply<Object> reply);
  }

  // toList must give the fields in the order fromList reads them, because that order is the whole
  // wire format. fromList throws IndexOutOfBoundsException on a shorter list and ignores any extra
  // entries.
  private interface PigeonData {
    ArrayList<Object> toList();
  }

  // Extends the standard codec with one type id per registered data class, counted from 128 in the
  // order add is called. Each API has its own instance, so one class can carry different ids on
  // different channels.
  private static class PigeonCodec extends StandardMessageCodec {
    /**
     * These are parallel lists: types.get(i) is written under id 128 + i, and readers.get(i) reads
     * that id.
     */
    private final List<Class<?>> types = new ArrayList<>();
    private final List<Function<ArrayList<Object>, Object>> readers = new ArrayList<>();

    /**
     * Returns this, so a codec is built in one chained expression. A class registered twice gets a
     * reader at both ids, but writing always uses the first id.
     */
    PigeonCodec add(Class<?> type, Function<ArrayList<Object>, Object> reader) {
      types.add(type);
      readers.add(reader);
      return this;
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      // Masking makes the signed byte unsigned; for example byte -126 becomes 130, index 2, the
      // third class added. Standard ids below 128 give a negative index and fall through to the
      // standard codec.
      int index = (type & 0xff) - 128;
      // An id past the registered classes also goes to the standard codec, which throws for ids it
      // does not know.
      return index >= 0 && index < readers.size()
          ? readers.get(index).apply((ArrayList<Object>) readValue(buffer)) : super.readValueOfType(type, buffer);
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      // The lookup is by exact runtime class, so only registered classes get an id. Everything
      // else goes to the standard codec, including null and the nested lists that toList produces.
      int index = value == null ? -1 : types.indexOf(value.getClass());
      if (index < 0) {
        super.writeValue(stream, value);
      } else {
        // Writes one id byte and then the field list. 128 + index must stay below 256, so one
        // codec can hold at most 128 classes.
        stream.write(128 + index);
        // The field list goes through this same method. toList has already flattened nested data
        // classes into lists, so they carry no id of their own.
        writeValue(stream, ((PigeonData) value).toList());
      }
    }
  }

  // Each method gets its own channel, named dev.flutter.pigeon. followed by Api.method. All
  // methods of one API share its codec, so argument and reply data classes decode with the same
  // ids.
  private static void bind(BinaryMessenger binaryMessenger, String name, MessageCodec<Object> codec, Object api, Handler handler) {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon." + name, codec);
    // A null api clears the handler, which is how setup unregisters an API. Otherwise the message
    // is cast to the argument list, so a message that is not a list ends in the catch below.
    channel.setMessageHandler(api == null ? null : (message, reply) -> {
      try {
        handler.handle((ArrayList<Object>) message, reply);
      } catch (Throwable exception) {
        // Any throwable, including a ClassCastException from a wrong argument type, is answered as
        // an error reply instead of escaping to the messenger.
        reply.reply(wrapError(exception));
      }
    });
  }

  // Adapts a channel reply to Result by wrapping success and error in the list shapes Dart reads.
  // The host implementation decides when, and on which thread, to call it.
  private static <T> Result<T> result(BasicMessageChannel.Reply<Object> reply) {
    return new Result<T>() {
      public void success(T result) {
        reply.reply(wrap(result));
      }

      public void error(Throwable error) {
        reply.reply(wrapError(error));
      }
    };
  }

  private static <T> void send(BinaryMessenger binaryMessenger, String name, MessageCodec<Object> codec, List<Object> args, java.util.function.Consumer<T> callback) {
    // Copies the arguments into an ArrayList and sends them without waiting. Dart's answer is
    // decoded with the same codec and handed to the callback after an unchecked cast, so the
    // callback's type is not checked here.
    new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon." + name, codec).send(new ArrayList<>(args), reply -> callback.accept((T) reply));
  }

  // A success reply is a one-element list: a SimpleResponse becomes [SimpleResponse] and null
  // becomes [null]. The Object parameter keeps Arrays.asList from spreading an array into several
  // elements.
  private static ArrayList<Object> wrap(Object result) {
    return new ArrayList<>(Arrays.asList(result));
  }

  private static ArrayList<Object> wrapError(Throwable exception) {
    // Builds a three-element error list: the exception's toString, its simple class name and null
    // details. For example, new IllegalStateException("x") gives [java.lang.IllegalStateException:
    // x, IllegalStateException, null].
    return new ArrayList<>(Arrays.asList(exception.toString(), exception.getClass().getSimpleName(), null));
  }

  // The standard codec decodes a Dart int as Integer when it fits in 32 bits and as Long
  // otherwise. Every Long field and argument therefore passes through here; for example Integer 5
  // becomes 5L. A Double would be truncated.
  private static Long toLong(Object value) {
    return value == null ? null : ((Number) value).longValue();
  }

  // Accepts any Number for Double fields and arguments; for example Integer 3 becomes 3.0. Null
  // stays null.
  private static Double toDouble(Object value) {
    return value == null ? null : ((Number) value).doubleValue();
  }

  // Reads one nested data class from its field list. A child sent as null stays null.
  private static <T> T nested(Object list, Function<ArrayList<Object>, T> read) {
    return list == null ? null : read.apply((ArrayList<Object>) list);
  }

  // Maps the elements in order and keeps null as null, so a missing list and an empty list stay
  // distinct across the wire.
  private static <T, R> List<R> mapList(List<T> list, Function<T, R> map) {
    if (list == null) {
      return null;
    }
    List<R> mapped = new ArrayList<>(list.size());
    for (T item : list) {
      mapped.add(map.apply(item));
    }
    return mapped;
  }


  // The common reply of most host methods: code at index 0 and msg at 1. code may arrive as
  // Integer or Long and is normalized by toLong.
  public static final class SimpleResponse implements PigeonData {
    private Long code;
    public Long getCode() { return code; }
    private String msg;
    public String getMsg() { return msg; }
    /**
     * Every builder in this class fills one instance, and build returns that same object each
     * time. Setters called after build therefore change the object already returned.
     */
    public static final class Builder {
      private final SimpleResponse built = new SimpleResponse();
      public Builder setCode(Long value) { built.code = value; return this; }
      public Builder setMsg(String value) { built.msg = value; return this; }
      public SimpleResponse build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(code, msg));
    }

    /**
     * Package-private like every fromList. It is reached from the codec readers registered below,
     * and Dart.pigeonLater also calls it reflectively.
     */
    static SimpleResponse fromList(ArrayList<Object> list) {
      SimpleResponse result = new SimpleResponse();
      result.code = toLong(list.get(0));
      result.msg = (String) list.get(1);
      return result;
    }
  }

  // Four version strings, in the order im, rtc, whiteboard, roomKit. RoomKitApi.sdkVersions
  // replies with it synchronously.
  public static final class SDKVersions implements PigeonData {
    private String imVersion;
    public String getImVersion() { return imVersion; }
    private String rtcVersion;
    public String getRtcVersion() { return rtcVersion; }
    private String whiteboardVersion;
    public String getWhiteboardVersion() { return whiteboardVersion; }
    private String roomKitVersion;
    public String getRoomKitVersion() { return roomKitVersion; }
    public static final class Builder {
      private final SDKVersions built = new SDKVersions();
      public Builder setImVersion(String value) { built.imVersion = value; return this; }
      public Builder setRtcVersion(String value) { built.rtcVersion = value; return this; }
      public Builder setWhiteboardVersion(String value) { built.whiteboardVersion = value; return this; }
      public Builder setRoomKitVersion(String value) { built.roomKitVersion = value; return this; }
      public SDKVersions build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(imVersion, rtcVersion, whiteboardVersion, roomKitVersion));
    }

    /**
     * All four are plain casts, so a non-string entry throws ClassCastException while decoding.
     */
    static SDKVersions fromList(ArrayList<Object> list) {
      SDKVersions result = new SDKVersions();
      result.imVersion = (String) list.get(0);
      result.rtcVersion = (String) list.get(1);
      result.whiteboardVersion = (String) list.get(2);
      result.roomKitVersion = (String) list.get(3);
      return result;
    }
  }

  // Five fields at indexes 0 to 4: appKey, useAssetServerConfig, serverConfigJson, extras and
  // reuseIM. It is the only argument of RoomKitApi.initialize.
  public static final class InitializeRequest implements PigeonData {
    private String appKey;
    public String getAppKey() { return appKey; }
    private Boolean useAssetServerConfig;
    public Boolean getUseAssetServerConfig() { return useAssetServerConfig; }
    private String serverConfigJson;
    public String getServerConfigJson() { return serverConfigJson; }
    private Map<String, Object> extras;
    public Map<String, Object> getExtras() { return extras; }
    private Boolean reuseIM;
    public Boolean getReuseIM() { return reuseIM; }
    public static final class Builder {
      private final InitializeRequest built = new InitializeRequest();
      public Builder setAppKey(String value) { built.appKey = value; return this; }
      public Builder setUseAssetServerConfig(Boolean value) { built.useAssetServerConfig = value; return this; }
      public Builder setServerConfigJson(String value) { built.serverConfigJson = value; return this; }
      public Builder setExtras(Map<String, Object> value) { built.extras = value; return this; }
      public Builder setReuseIM(Boolean value) { built.reuseIM = value; return this; }
      public InitializeRequest build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(appKey, useAssetServerConfig, serverConfigJson, extras, reuseIM));
    }

    static InitializeRequest fromList(ArrayList<Object> list) {
      InitializeRequest result = new InitializeRequest();
      result.appKey = (String) list.get(0);
      result.useAssetServerConfig = (Boolean) list.get(1);
      result.serverConfigJson = (String) list.get(2);
      // extras keeps the decoded map as it is. Its values are whatever the standard codec
      // produced, so an int value may be an Integer or a Long.
      result.extras = (Map<String, Object>) list.get(3);
      result.reuseIM = (Boolean) list.get(4);
      return result;
    }
  }

  // Sent to Dart through AuthStatusEventSink as [status, isLoggedIn]. Nothing here requires either
  // field to be set.
  public static final class AuthStatusEvent implements PigeonData {
    private String status;
    public String getStatus() { return status; }
    private Boolean isLoggedIn;
    public Boolean getIsLoggedIn() { return isLoggedIn; }
    public static final class Builder {
      private final AuthStatusEvent built = new AuthStatusEvent();
      public Builder setStatus(String value) { built.status = value; return this; }
      public Builder setIsLoggedIn(Boolean value) { built.isLoggedIn = value; return this; }
      public AuthStatusEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(status, isLoggedIn));
    }

    static AuthStatusEvent fromList(ArrayList<Object> list) {
      AuthStatusEvent result = new AuthStatusEvent();
      result.status = (String) list.get(0);
      result.isLoggedIn = (Boolean) list.get(1);
      return result;
    }
  }

  // Laid out as roomUuid, senderUuid, commandId, data. commandId is the only number and goes
  // through toLong when read.
  public static final class PassThroughMessageEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private String senderUuid;
    public String getSenderUuid() { return senderUuid; }
    private Long commandId;
    public Long getCommandId() { return commandId; }
    private String data;
    public String getData() { return data; }
    public static final class Builder {
      private final PassThroughMessageEvent built = new PassThroughMessageEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setSenderUuid(String value) { built.senderUuid = value; return this; }
      public Builder setCommandId(Long value) { built.commandId = value; return this; }
      public Builder setData(String value) { built.data = value; return this; }
      public PassThroughMessageEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, senderUuid, commandId, data));
    }

    static PassThroughMessageEvent fromList(ArrayList<Object> list) {
      PassThroughMessageEvent result = new PassThroughMessageEvent();
      result.roomUuid = (String) list.get(0);
      result.senderUuid = (String) list.get(1);
      result.commandId = toLong(list.get(2));
      result.data = (String) list.get(3);
      return result;
    }
  }

  // Shared by RoomEventSink and PreviewRoomEventSink, and each codec gives it its own id: 135 in
  // the room sink's codec and 128 in the preview sink's.
  public static final class RtcVirtualBackgroundSourceEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private Boolean enabled;
    public Boolean getEnabled() { return enabled; }
    private Long reason;
    public Long getReason() { return reason; }
    public static final class Builder {
      private final RtcVirtualBackgroundSourceEvent built = new RtcVirtualBackgroundSourceEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setEnabled(Boolean value) { built.enabled = value; return this; }
      public Builder setReason(Long value) { built.reason = value; return this; }
      public RtcVirtualBackgroundSourceEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, enabled, reason));
    }

    static RtcVirtualBackgroundSourceEvent fromList(ArrayList<Object> list) {
      RtcVirtualBackgroundSourceEvent result = new RtcVirtualBackgroundSourceEvent();
      result.roomUuid = (String) list.get(0);
      result.enabled = (Boolean) list.get(1);
      result.reason = toLong(list.get(2));
      return result;
    }
  }

  // Three Long fields plus a string at index 2. The Long fields accept Integer or Long, so a value
  // wider than 32 bits still reads correctly.
  public static final class NERoomVirtualBackgroundSource implements PigeonData {
    private Long backgroundSourceType;
    public Long getBackgroundSourceType() { return backgroundSourceType; }
    private Long color;
    public Long getColor() { return color; }
    private String source;
    public String getSource() { return source; }
    private Long blurDegree;
    public Long getBlurDegree() { return blurDegree; }
    public static final class Builder {
      private final NERoomVirtualBackgroundSource built = new NERoomVirtualBackgroundSource();
      public Builder setBackgroundSourceType(Long value) { built.backgroundSourceType = value; return this; }
      public Builder setColor(Long value) { built.color = value; return this; }
      public Builder setSource(String value) { built.source = value; return this; }
      public Builder setBlurDegree(Long value) { built.blurDegree = value; return this; }
      public NERoomVirtualBackgroundSource build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(backgroundSourceType, color, source, blurDegree));
    }

    /**
     * Its id is 130 in the room RTC codec and 128 in the preview RTC codec, so Dart must encode it
     * for the channel it calls.
     */
    static NERoomVirtualBackgroundSource fromList(ArrayList<Object> list) {
      NERoomVirtualBackgroundSource result = new NERoomVirtualBackgroundSource();
      result.backgroundSourceType = toLong(list.get(0));
      result.color = toLong(list.get(1));
      result.source = (String) list.get(2);
      result.blurDegree = toLong(list.get(3));
      return result;
    }
  }

  // Ordered roomUuid, roomName, templateId, password, initialProperties; templateId is the only
  // number.
  public static final class CreateRoomParams implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private String roomName;
    public String getRoomName() { return roomName; }
    private Long templateId;
    public Long getTemplateId() { return templateId; }
    private String password;
    public String getPassword() { return password; }
    private Map<String, String> initialProperties;
    public Map<String, String> getInitialProperties() { return initialProperties; }
    public static final class Builder {
      private final CreateRoomParams built = new CreateRoomParams();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setRoomName(String value) { built.roomName = value; return this; }
      public Builder setTemplateId(Long value) { built.templateId = value; return this; }
      public Builder setPassword(String value) { built.password = value; return this; }
      public Builder setInitialProperties(Map<String, String> value) { built.initialProperties = value; return this; }
      public CreateRoomParams build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, roomName, templateId, password, initialProperties));
    }

    static CreateRoomParams fromList(ArrayList<Object> list) {
      CreateRoomParams result = new CreateRoomParams();
      result.roomUuid = (String) list.get(0);
      result.roomName = (String) list.get(1);
      result.templateId = toLong(list.get(2));
      result.password = (String) list.get(3);
      // The map cast is unchecked, so a non-string value inside it fails only where it is read as
      // a String.
      result.initialProperties = (Map<String, String>) list.get(4);
      return result;
    }
  }

  // Five Boolean flags read with plain casts. A flag that was not sent is null rather than false.
  public static final class CreateRoomOptions implements PigeonData {
    private Boolean enableRecord;
    public Boolean getEnableRecord() { return enableRecord; }
    private Boolean enableLive;
    public Boolean getEnableLive() { return enableLive; }
    private Boolean enableRtc;
    public Boolean getEnableRtc() { return enableRtc; }
    private Boolean enableChatroom;
    public Boolean getEnableChatroom() { return enableChatroom; }
    private Boolean enableWhiteboard;
    public Boolean getEnableWhiteboard() { return enableWhiteboard; }
    public static final class Builder {
      private final CreateRoomOptions built = new CreateRoomOptions();
      public Builder setEnableRecord(Boolean value) { built.enableRecord = value; return this; }
      public Builder setEnableLive(Boolean value) { built.enableLive = value; return this; }
      public Builder setEnableRtc(Boolean value) { built.enableRtc = value; return this; }
      public Builder setEnableChatroom(Boolean value) { built.enableChatroom = value; return this; }
      public Builder setEnableWhiteboard(Boolean value) { built.enableWhiteboard = value; return this; }
      public CreateRoomOptions build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(enableRecord, enableLive, enableRtc, enableChatroom, enableWhiteboard));
    }

    static CreateRoomOptions fromList(ArrayList<Object> list) {
      CreateRoomOptions result = new CreateRoomOptions();
      result.enableRecord = (Boolean) list.get(0);
      result.enableLive = (Boolean) list.get(1);
      result.enableRtc = (Boolean) list.get(2);
      result.enableChatroom = (Boolean) list.get(3);
      result.enableWhiteboard = (Boolean) list.get(4);
      return result;
    }
  }

  // Six fields, with initialProperties last at index 5. joinRoom takes JoinRoomOptions beside it
  // as its second argument.
  public static final class JoinRoomParams implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private String userName;
    public String getUserName() { return userName; }
    private String avatar;
    public String getAvatar() { return avatar; }
    private String role;
    public String getRole() { return role; }
    private String password;
    public String getPassword() { return password; }
    private Map<String, String> initialProperties;
    public Map<String, String> getInitialProperties() { return initialProperties; }
    public static final class Builder {
      private final JoinRoomParams built = new JoinRoomParams();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setUserName(String value) { built.userName = value; return this; }
      public Builder setAvatar(String value) { built.avatar = value; return this; }
      public Builder setRole(String value) { built.role = value; return this; }
      public Builder setPassword(String value) { built.password = value; return this; }
      public Builder setInitialProperties(Map<String, String> value) { built.initialProperties = value; return this; }
      public JoinRoomParams build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, userName, avatar, role, password, initialProperties));
    }

    static JoinRoomParams fromList(ArrayList<Object> list) {
      JoinRoomParams result = new JoinRoomParams();
      result.roomUuid = (String) list.get(0);
      result.userName = (String) list.get(1);
      result.avatar = (String) list.get(2);
      result.role = (String) list.get(3);
      result.password = (String) list.get(4);
      result.initialProperties = (Map<String, String>) list.get(5);
      return result;
    }
  }

  // Has no fields, so it is written as an empty list after its type id. fromList ignores whatever
  // list it receives.
  public static final class JoinRoomOptions implements PigeonData {
    public static final class Builder {
      private final JoinRoomOptions built = new JoinRoomOptions();
      public JoinRoomOptions build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList());
    }

    static JoinRoomOptions fromList(ArrayList<Object> list) {
      JoinRoomOptions result = new JoinRoomOptions();
      return result;
    }
  }

  // Empty like JoinRoomOptions, but a distinct class with its own id: 134 in the room service
  // codec.
  public static final class PreviewRoomParams implements PigeonData {
    public static final class Builder {
      private final PreviewRoomParams built = new PreviewRoomParams();
      public PreviewRoomParams build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList());
    }

    static PreviewRoomParams fromList(ArrayList<Object> list) {
      PreviewRoomParams result = new PreviewRoomParams();
      return result;
    }
  }

  // Also empty, with id 133 in the same codec. Only the id tells these empty classes apart, so
  // Dart must send the matching one.
  public static final class PreviewRoomOptions implements PigeonData {
    public static final class Builder {
      private final PreviewRoomOptions built = new PreviewRoomOptions();
      public PreviewRoomOptions build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList());
    }

    static PreviewRoomOptions fromList(ArrayList<Object> list) {
      PreviewRoomOptions result = new PreviewRoomOptions();
      return result;
    }
  }

  // The joinRoom reply: code, msg and the room snapshot.
  public static final class JoinRoomResponse implements PigeonData {
    private Long code;
    public Long getCode() { return code; }
    private String msg;
    public String getMsg() { return msg; }
    private RoomSnapshot snapshot;
    public RoomSnapshot getSnapshot() { return snapshot; }
    public static final class Builder {
      private final JoinRoomResponse built = new JoinRoomResponse();
      public Builder setCode(Long value) { built.code = value; return this; }
      public Builder setMsg(String value) { built.msg = value; return this; }
      public Builder setSnapshot(RoomSnapshot value) { built.snapshot = value; return this; }
      public JoinRoomResponse build() { return built; }
    }

    public ArrayList<Object> toList() {
      // The snapshot goes out as its own field list rather than as a RoomSnapshot object, so
      // RoomSnapshot needs no id in the room service codec.
      return new ArrayList<>(Arrays.asList(code, msg, snapshot == null ? null : snapshot.toList()));
    }

    static JoinRoomResponse fromList(ArrayList<Object> list) {
      JoinRoomResponse result = new JoinRoomResponse();
      result.code = toLong(list.get(0));
      result.msg = (String) list.get(1);
      // nested keeps a missing snapshot null; for example [code, msg, null] gives a response
      // without a snapshot.
      result.snapshot = nested(list.get(2), RoomSnapshot::fromList);
      return result;
    }
  }

  // Fifteen fields in a fixed order, from roomUuid at 0 to remainingSeconds at 14. Members are
  // nested field lists, and each one nests its role in turn.
  public static final class RoomSnapshot implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private String roomName;
    public String getRoomName() { return roomName; }
    private String password;
    public String getPassword() { return password; }
    private Long rtcStartTime;
    public Long getRtcStartTime() { return rtcStartTime; }
    private Boolean isRoomLocked;
    public Boolean getIsRoomLocked() { return isRoomLocked; }
    private Map<String, String> properties;
    public Map<String, String> getProperties() { return properties; }
    private RoomMember localMember;
    public RoomMember getLocalMember() { return localMember; }
    private List<RoomMember> remoteMembers;
    public List<RoomMember> getRemoteMembers() { return remoteMembers; }
    private Boolean isChatroomSupported;
    public Boolean getIsChatroomSupported() { return isChatroomSupported; }
    private Boolean isRtcSupported;
    public Boolean getIsRtcSupported() { return isRtcSupported; }
    private Boolean isWhiteboardSupported;
    public Boolean getIsWhiteboardSupported() { return isWhiteboardSupported; }
    private Boolean isLiveSupported;
    public Boolean getIsLiveSupported() { return isLiveSupported; }
    private Boolean isCloudRecordSupported;
    public Boolean getIsCloudRecordSupported() { return isCloudRecordSupported; }
    private String sipCid;
    public String getSipCid() { return sipCid; }
    private Double remainingSeconds;
    public Double getRemainingSeconds() { return remainingSeconds; }
    public static final class Builder {
      private final RoomSnapshot built = new RoomSnapshot();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setRoomName(String value) { built.roomName = value; return this; }
      public Builder setPassword(String value) { built.password = value; return this; }
      public Builder setRtcStartTime(Long value) { built.rtcStartTime = value; return this; }
      public Builder setIsRoomLocked(Boolean value) { built.isRoomLocked = value; return this; }
      public Builder setProperties(Map<String, String> value) { built.properties = value; return this; }
      public Builder setLocalMember(RoomMember value) { built.localMember = value; return this; }
      public Builder setRemoteMembers(List<RoomMember> value) { built.remoteMembers = value; return this; }
      public Builder setIsChatroomSupported(Boolean value) { built.isChatroomSupported = value; return this; }
      public Builder setIsRtcSupported(Boolean value) { built.isRtcSupported = value; return this; }
      public Builder setIsWhiteboardSupported(Boolean value) { built.isWhiteboardSupported = value; return this; }
      public Builder setIsLiveSupported(Boolean value) { built.isLiveSupported = value; return this; }
      public Builder setIsCloudRecordSupported(Boolean value) { built.isCloudRecordSupported = value; return this; }
      public Builder setSipCid(String value) { built.sipCid = value; return this; }
      public Builder setRemainingSeconds(Double value) { built.remainingSeconds = value; return this; }
      public RoomSnapshot build() { return built; }
    }

    public ArrayList<Object> toList() {
      // localMember becomes one nested list at index 6 and remoteMembers a list of member lists at
      // index 7. The whole snapshot is therefore plain lists, maps and scalars.
      return new ArrayList<>(Arrays.asList(roomUuid, roomName, password, rtcStartTime, isRoomLocked, properties,
          localMember == null ? null : localMember.toList(),
          mapList(remoteMembers, RoomMember::toList), isChatroomSupported, isRtcSupported,
          isWhiteboardSupported, isLiveSupported, isCloudRecordSupported, sipCid,
          remainingSeconds));
    }

    static RoomSnapshot fromList(ArrayList<Object> list) {
      RoomSnapshot result = new RoomSnapshot();
      result.roomUuid = (String) list.get(0);
      result.roomName = (String) list.get(1);
      result.password = (String) list.get(2);
      result.rtcStartTime = toLong(list.get(3));
      result.isRoomLocked = (Boolean) list.get(4);
      result.properties = (Map<String, String>) list.get(5);
      result.localMember = nested(list.get(6), RoomMember::fromList);
      // Each remote member is rebuilt from its own list. A null list stays null, and an empty one
      // gives an empty list.
      result.remoteMembers = mapList((List<ArrayList<Object>>) list.get(7), RoomMember::fromList);
      result.isChatroomSupported = (Boolean) list.get(8);
      result.isRtcSupported = (Boolean) list.get(9);
      result.isWhiteboardSupported = (Boolean) list.get(10);
      result.isLiveSupported = (Boolean) list.get(11);
      result.isCloudRecordSupported = (Boolean) list.get(12);
      result.sipCid = (String) list.get(13);
      result.remainingSeconds = toDouble(list.get(14));
      return result;
    }
  }

  // Two strings, nick then avatar. It travels only inside ChatRoomMembersResponse.
  public static final class ChatRoomMember implements PigeonData {
    private String nick;
    public String getNick() { return nick; }
    private String avatar;
    public String getAvatar() { return avatar; }
    public static final class Builder {
      private final ChatRoomMember built = new ChatRoomMember();
      public Builder setNick(String value) { built.nick = value; return this; }
      public Builder setAvatar(String value) { built.avatar = value; return this; }
      public ChatRoomMember build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(nick, avatar));
    }

    static ChatRoomMember fromList(ArrayList<Object> list) {
      ChatRoomMember result = new ChatRoomMember();
      result.nick = (String) list.get(0);
      result.avatar = (String) list.get(1);
      return result;
    }
  }

  // The reply of fetchChatRoomMembers: code, msg, and a list of member lists at index 2.
  public static final class ChatRoomMembersResponse implements PigeonData {
    private Long code;
    public Long getCode() { return code; }
    private String msg;
    public String getMsg() { return msg; }
    private List<ChatRoomMember> chatRoomMembers;
    public List<ChatRoomMember> getChatRoomMembers() { return chatRoomMembers; }
    public static final class Builder {
      private final ChatRoomMembersResponse built = new ChatRoomMembersResponse();
      public Builder setCode(Long value) { built.code = value; return this; }
      public Builder setMsg(String value) { built.msg = value; return this; }
      public Builder setChatRoomMembers(List<ChatRoomMember> value) { built.chatRoomMembers = value; return this; }
      public ChatRoomMembersResponse build() { return built; }
    }

    public ArrayList<Object> toList() {
      // mapList flattens each member, so only the response itself is written with a type id, 128
      // in the chat codec.
      return new ArrayList<>(Arrays.asList(code, msg, mapList(chatRoomMembers, ChatRoomMember::toList)));
    }

    static ChatRoomMembersResponse fromList(ArrayList<Object> list) {
      ChatRoomMembersResponse result = new ChatRoomMembersResponse();
      result.code = toLong(list.get(0));
      result.msg = (String) list.get(1);
      result.chatRoomMembers = mapList((List<ArrayList<Object>>) list.get(2), ChatRoomMember::fromList);
      return result;
    }
  }

  // A one-field wrapper, [roomUuid]; startScreenShare takes it instead of a bare string.
  public static final class StartScreenShareRequest implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    public static final class Builder {
      private final StartScreenShareRequest built = new StartScreenShareRequest();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public StartScreenShareRequest build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid));
    }

    static StartScreenShareRequest fromList(ArrayList<Object> list) {
      StartScreenShareRequest result = new StartScreenShareRequest();
      result.roomUuid = (String) list.get(0);
      return result;
    }
  }

  // Fields at 0 to 5: path, loopCount, sendEnabled, sendVolume, playbackEnabled, playbackVolume.
  // The three numbers go through toLong.
  public static final class CreateAudioMixingOption implements PigeonData {
    private String path;
    public String getPath() { return path; }
    private Long loopCount;
    public Long getLoopCount() { return loopCount; }
    private Boolean sendEnabled;
    public Boolean getSendEnabled() { return sendEnabled; }
    private Long sendVolume;
    public Long getSendVolume() { return sendVolume; }
    private Boolean playbackEnabled;
    public Boolean getPlaybackEnabled() { return playbackEnabled; }
    private Long playbackVolume;
    public Long getPlaybackVolume() { return playbackVolume; }
    public static final class Builder {
      private final CreateAudioMixingOption built = new CreateAudioMixingOption();
      public Builder setPath(String value) { built.path = value; return this; }
      public Builder setLoopCount(Long value) { built.loopCount = value; return this; }
      public Builder setSendEnabled(Boolean value) { built.sendEnabled = value; return this; }
      public Builder setSendVolume(Long value) { built.sendVolume = value; return this; }
      public Builder setPlaybackEnabled(Boolean value) { built.playbackEnabled = value; return this; }
      public Builder setPlaybackVolume(Long value) { built.playbackVolume = value; return this; }
      public CreateAudioMixingOption build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(path, loopCount, sendEnabled, sendVolume, playbackEnabled, playbackVolume));
    }

    static CreateAudioMixingOption fromList(ArrayList<Object> list) {
      CreateAudioMixingOption result = new CreateAudioMixingOption();
      result.path = (String) list.get(0);
      result.loopCount = toLong(list.get(1));
      result.sendEnabled = (Boolean) list.get(2);
      result.sendVolume = toLong(list.get(3));
      result.playbackEnabled = (Boolean) list.get(4);
      result.playbackVolume = toLong(list.get(5));
      return result;
    }
  }

  // Same six fields in the same order as CreateAudioMixingOption, but a separate class with its
  // own id: 128, against 129 for the mixing option in the RTC codec. The two never decode as each
  // other.
  public static final class CreateAudioEffectOption implements PigeonData {
    private String path;
    public String getPath() { return path; }
    private Long loopCount;
    public Long getLoopCount() { return loopCount; }
    private Boolean sendEnabled;
    public Boolean getSendEnabled() { return sendEnabled; }
    private Long sendVolume;
    public Long getSendVolume() { return sendVolume; }
    private Boolean playbackEnabled;
    public Boolean getPlaybackEnabled() { return playbackEnabled; }
    private Long playbackVolume;
    public Long getPlaybackVolume() { return playbackVolume; }
    public static final class Builder {
      private final CreateAudioEffectOption built = new CreateAudioEffectOption();
      public Builder setPath(String value) { built.path = value; return this; }
      public Builder setLoopCount(Long value) { built.loopCount = value; return this; }
      public Builder setSendEnabled(Boolean value) { built.sendEnabled = value; return this; }
      public Builder setSendVolume(Long value) { built.sendVolume = value; return this; }
      public Builder setPlaybackEnabled(Boolean value) { built.playbackEnabled = value; return this; }
      public Builder setPlaybackVolume(Long value) { built.playbackVolume = value; return this; }
      public CreateAudioEffectOption build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(path, loopCount, sendEnabled, sendVolume, playbackEnabled, playbackVolume));
    }

    static CreateAudioEffectOption fromList(ArrayList<Object> list) {
      CreateAudioEffectOption result = new CreateAudioEffectOption();
      result.path = (String) list.get(0);
      result.loopCount = toLong(list.get(1));
      result.sendEnabled = (Boolean) list.get(2);
      result.sendVolume = toLong(list.get(3));
      result.playbackEnabled = (Boolean) list.get(4);
      result.playbackVolume = toLong(list.get(5));
      return result;
    }
  }

  // Ordered title, liveLayout, password, userUuidList, extensionConfig. startLive and updateLive
  // both send it.
  public static final class RoomLiveRequest implements PigeonData {
    private String title;
    public String getTitle() { return title; }
    private Long liveLayout;
    public Long getLiveLayout() { return liveLayout; }
    private String password;
    public String getPassword() { return password; }
    private List<String> userUuidList;
    public List<String> getUserUuidList() { return userUuidList; }
    private String extensionConfig;
    public String getExtensionConfig() { return extensionConfig; }
    public static final class Builder {
      private final RoomLiveRequest built = new RoomLiveRequest();
      public Builder setTitle(String value) { built.title = value; return this; }
      public Builder setLiveLayout(Long value) { built.liveLayout = value; return this; }
      public Builder setPassword(String value) { built.password = value; return this; }
      public Builder setUserUuidList(List<String> value) { built.userUuidList = value; return this; }
      public Builder setExtensionConfig(String value) { built.extensionConfig = value; return this; }
      public RoomLiveRequest build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(title, liveLayout, password, userUuidList, extensionConfig));
    }

    static RoomLiveRequest fromList(ArrayList<Object> list) {
      RoomLiveRequest result = new RoomLiveRequest();
      result.title = (String) list.get(0);
      result.liveLayout = toLong(list.get(1));
      result.password = (String) list.get(2);
      // The decoded list is kept and cast unchecked to List<String>.
      result.userUuidList = (List<String>) list.get(3);
      result.extensionConfig = (String) list.get(4);
      return result;
    }
  }

  // code and msg, then liveInfo nested as its own field list, or null.
  public static final class RoomLiveResponse implements PigeonData {
    private Long code;
    public Long getCode() { return code; }
    private String msg;
    public String getMsg() { return msg; }
    private RoomLiveInfo liveInfo;
    public RoomLiveInfo getLiveInfo() { return liveInfo; }
    public static final class Builder {
      private final RoomLiveResponse built = new RoomLiveResponse();
      public Builder setCode(Long value) { built.code = value; return this; }
      public Builder setMsg(String value) { built.msg = value; return this; }
      public Builder setLiveInfo(RoomLiveInfo value) { built.liveInfo = value; return this; }
      public RoomLiveResponse build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(code, msg, liveInfo == null ? null : liveInfo.toList()));
    }

    static RoomLiveResponse fromList(ArrayList<Object> list) {
      RoomLiveResponse result = new RoomLiveResponse();
      result.code = toLong(list.get(0));
      result.msg = (String) list.get(1);
      result.liveInfo = nested(list.get(2), RoomLiveInfo::fromList);
      return result;
    }
  }

  // Twelve fields, from chatRoomId at 0 to title at 11. liveLayout at 4 and state at 10 are the
  // only numbers.
  public static final class RoomLiveInfo implements PigeonData {
    private String chatRoomId;
    public String getChatRoomId() { return chatRoomId; }
    private String rtmpPullUrl;
    public String getRtmpPullUrl() { return rtmpPullUrl; }
    private String hlsPullUrl;
    public String getHlsPullUrl() { return hlsPullUrl; }
    private String httpPullUrl;
    public String getHttpPullUrl() { return httpPullUrl; }
    private Long liveLayout;
    public Long getLiveLayout() { return liveLayout; }
    private String password;
    public String getPassword() { return password; }
    private List<String> userUuidList;
    public List<String> getUserUuidList() { return userUuidList; }
    private String extensionConfig;
    public String getExtensionConfig() { return extensionConfig; }
    private String pushUrl;
    public String getPushUrl() { return pushUrl; }
    private String taskId;
    public String getTaskId() { return taskId; }
    private Long state;
    public Long getState() { return state; }
    private String title;
    public String getTitle() { return title; }
    public static final class Builder {
      private final RoomLiveInfo built = new RoomLiveInfo();
      public Builder setChatRoomId(String value) { built.chatRoomId = value; return this; }
      public Builder setRtmpPullUrl(String value) { built.rtmpPullUrl = value; return this; }
      public Builder setHlsPullUrl(String value) { built.hlsPullUrl = value; return this; }
      public Builder setHttpPullUrl(String value) { built.httpPullUrl = value; return this; }
      public Builder setLiveLayout(Long value) { built.liveLayout = value; return this; }
      public Builder setPassword(String value) { built.password = value; return this; }
      public Builder setUserUuidList(List<String> value) { built.userUuidList = value; return this; }
      public Builder setExtensionConfig(String value) { built.extensionConfig = value; return this; }
      public Builder setPushUrl(String value) { built.pushUrl = value; return this; }
      public Builder setTaskId(String value) { built.taskId = value; return this; }
      public Builder setState(Long value) { built.state = value; return this; }
      public Builder setTitle(String value) { built.title = value; return this; }
      public RoomLiveInfo build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(chatRoomId, rtmpPullUrl, hlsPullUrl, httpPullUrl, liveLayout, password,
          userUuidList, extensionConfig, pushUrl, taskId, state, title));
    }

    /**
     * Each index here must match its place in toList above. A field moved in one place and not the
     * other shifts every later value.
     */
    static RoomLiveInfo fromList(ArrayList<Object> list) {
      RoomLiveInfo result = new RoomLiveInfo();
      result.chatRoomId = (String) list.get(0);
      result.rtmpPullUrl = (String) list.get(1);
      result.hlsPullUrl = (String) list.get(2);
      result.httpPullUrl = (String) list.get(3);
      result.liveLayout = toLong(list.get(4));
      result.password = (String) list.get(5);
      result.userUuidList = (List<String>) list.get(6);
      result.extensionConfig = (String) list.get(7);
      result.pushUrl = (String) list.get(8);
      result.taskId = (String) list.get(9);
      result.state = toLong(list.get(10));
      result.title = (String) list.get(11);
      return result;
    }
  }

  // Seven fields: config and layout at 0 and 1 are nested lists, followed by lsMode, extraInfo,
  // serverRecordEnabled, taskID and streamURL.
  public static final class RoomLiveStreamTaskInfo implements PigeonData {
    private RoomLiveStreamConfig config;
    public RoomLiveStreamConfig getConfig() { return config; }
    private RoomLiveStreamLayout layout;
    public RoomLiveStreamLayout getLayout() { return layout; }
    private Long lsMode;
    public Long getLsMode() { return lsMode; }
    private String extraInfo;
    public String getExtraInfo() { return extraInfo; }
    private Boolean serverRecordEnabled;
    public Boolean getServerRecordEnabled() { return serverRecordEnabled; }
    private String taskID;
    public String getTaskID() { return taskID; }
    private String streamURL;
    public String getStreamURL() { return streamURL; }
    public static final class Builder {
      private final RoomLiveStreamTaskInfo built = new RoomLiveStreamTaskInfo();
      public Builder setConfig(RoomLiveStreamConfig value) { built.config = value; return this; }
      public Builder setLayout(RoomLiveStreamLayout value) { built.layout = value; return this; }
      public Builder setLsMode(Long value) { built.lsMode = value; return this; }
      public Builder setExtraInfo(String value) { built.extraInfo = value; return this; }
      public Builder setServerRecordEnabled(Boolean value) { built.serverRecordEnabled = value; return this; }
      public Builder setTaskID(String value) { built.taskID = value; return this; }
      public Builder setStreamURL(String value) { built.streamURL = value; return this; }
      public RoomLiveStreamTaskInfo build() { return built; }
    }

    public ArrayList<Object> toList() {
      // A null config or layout is written as null, and nested reads it back as null.
      return new ArrayList<>(Arrays.asList(config == null ? null : config.toList(), layout == null ? null : layout.toList(),
          lsMode, extraInfo, serverRecordEnabled, taskID, streamURL));
    }

    static RoomLiveStreamTaskInfo fromList(ArrayList<Object> list) {
      RoomLiveStreamTaskInfo result = new RoomLiveStreamTaskInfo();
      result.config = nested(list.get(0), RoomLiveStreamConfig::fromList);
      result.layout = nested(list.get(1), RoomLiveStreamLayout::fromList);
      result.lsMode = toLong(list.get(2));
      result.extraInfo = (String) list.get(3);
      result.serverRecordEnabled = (Boolean) list.get(4);
      result.taskID = (String) list.get(5);
      result.streamURL = (String) list.get(6);
      return result;
    }
  }

  // Three numbers, then singleVideoPassthrough at index 3. It travels only nested inside a task
  // info.
  public static final class RoomLiveStreamConfig implements PigeonData {
    private Long audioCodecProfile;
    public Long getAudioCodecProfile() { return audioCodecProfile; }
    private Long channels;
    public Long getChannels() { return channels; }
    private Long audioBitrate;
    public Long getAudioBitrate() { return audioBitrate; }
    private Boolean singleVideoPassthrough;
    public Boolean getSingleVideoPassthrough() { return singleVideoPassthrough; }
    public static final class Builder {
      private final RoomLiveStreamConfig built = new RoomLiveStreamConfig();
      public Builder setAudioCodecProfile(Long value) { built.audioCodecProfile = value; return this; }
      public Builder setChannels(Long value) { built.channels = value; return this; }
      public Builder setAudioBitrate(Long value) { built.audioBitrate = value; return this; }
      public Builder setSingleVideoPassthrough(Boolean value) { built.singleVideoPassthrough = value; return this; }
      public RoomLiveStreamConfig build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(audioCodecProfile, channels, audioBitrate, singleVideoPassthrough));
    }

    static RoomLiveStreamConfig fromList(ArrayList<Object> list) {
      RoomLiveStreamConfig result = new RoomLiveStreamConfig();
      result.audioCodecProfile = toLong(list.get(0));
      result.channels = toLong(list.get(1));
      result.audioBitrate = toLong(list.get(2));
      result.singleVideoPassthrough = (Boolean) list.get(3);
      return result;
    }
  }

  // Nests two levels deep: bgImage at 0 is an image field list, and users at 2 is a list of user
  // field lists. height at 3 comes before width at 4.
  public static final class RoomLiveStreamLayout implements PigeonData {
    private RoomLiveStreamImageInfo bgImage;
    public RoomLiveStreamImageInfo getBgImage() { return bgImage; }
    private Long backgroundColor;
    public Long getBackgroundColor() { return backgroundColor; }
    private List<RoomLiveStreamUserTranscoding> users;
    public List<RoomLiveStreamUserTranscoding> getUsers() { return users; }
    private Long height;
    public Long getHeight() { return height; }
    private Long width;
    public Long getWidth() { return width; }
    public static final class Builder {
      private final RoomLiveStreamLayout built = new RoomLiveStreamLayout();
      public Builder setBgImage(RoomLiveStreamImageInfo value) { built.bgImage = value; return this; }
      public Builder setBackgroundColor(Long value) { built.backgroundColor = value; return this; }
      public Builder setUsers(List<RoomLiveStreamUserTranscoding> value) { built.users = value; return this; }
      public Builder setHeight(Long value) { built.height = value; return this; }
      public Builder setWidth(Long value) { built.width = value; return this; }
      public RoomLiveStreamLayout build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(bgImage == null ? null : bgImage.toList(), backgroundColor,
          mapList(users, RoomLiveStreamUserTranscoding::toList), height, width));
    }

    static RoomLiveStreamLayout fromList(ArrayList<Object> list) {
      RoomLiveStreamLayout result = new RoomLiveStreamLayout();
      result.bgImage = nested(list.get(0), RoomLiveStreamImageInfo::fromList);
      result.backgroundColor = toLong(list.get(1));
      result.users = mapList((List<ArrayList<Object>>) list.get(2), RoomLiveStreamUserTranscoding::fromList);
      result.height = toLong(list.get(3));
      result.width = toLong(list.get(4));
      return result;
    }
  }

  // url, then four numbers: height before width, then x and y.
  public static final class RoomLiveStreamImageInfo implements PigeonData {
    private String url;
    public String getUrl() { return url; }
    private Long height;
    public Long getHeight() { return height; }
    private Long width;
    public Long getWidth() { return width; }
    private Long x;
    public Long getX() { return x; }
    private Long y;
    public Long getY() { return y; }
    public static final class Builder {
      private final RoomLiveStreamImageInfo built = new RoomLiveStreamImageInfo();
      public Builder setUrl(String value) { built.url = value; return this; }
      public Builder setHeight(Long value) { built.height = value; return this; }
      public Builder setWidth(Long value) { built.width = value; return this; }
      public Builder setX(Long value) { built.x = value; return this; }
      public Builder setY(Long value) { built.y = value; return this; }
      public RoomLiveStreamImageInfo build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(url, height, width, x, y));
    }

    static RoomLiveStreamImageInfo fromList(ArrayList<Object> list) {
      RoomLiveStreamImageInfo result = new RoomLiveStreamImageInfo();
      result.url = (String) list.get(0);
      result.height = toLong(list.get(1));
      result.width = toLong(list.get(2));
      result.x = toLong(list.get(3));
      result.y = toLong(list.get(4));
      return result;
    }
  }

  // Nine fields in the order adaption, audioPush, height, width, userUuid, videoPush, x, y,
  // zOrder. Every number goes through toLong.
  public static final class RoomLiveStreamUserTranscoding implements PigeonData {
    private Long adaption;
    public Long getAdaption() { return adaption; }
    private Boolean audioPush;
    public Boolean getAudioPush() { return audioPush; }
    private Long height;
    public Long getHeight() { return height; }
    private Long width;
    public Long getWidth() { return width; }
    private String userUuid;
    public String getUserUuid() { return userUuid; }
    private Boolean videoPush;
    public Boolean getVideoPush() { return videoPush; }
    private Long x;
    public Long getX() { return x; }
    private Long y;
    public Long getY() { return y; }
    private Long zOrder;
    public Long getZOrder() { return zOrder; }
    public static final class Builder {
      private final RoomLiveStreamUserTranscoding built = new RoomLiveStreamUserTranscoding();
      public Builder setAdaption(Long value) { built.adaption = value; return this; }
      public Builder setAudioPush(Boolean value) { built.audioPush = value; return this; }
      public Builder setHeight(Long value) { built.height = value; return this; }
      public Builder setWidth(Long value) { built.width = value; return this; }
      public Builder setUserUuid(String value) { built.userUuid = value; return this; }
      public Builder setVideoPush(Boolean value) { built.videoPush = value; return this; }
      public Builder setX(Long value) { built.x = value; return this; }
      public Builder setY(Long value) { built.y = value; return this; }
      public Builder setZOrder(Long value) { built.zOrder = value; return this; }
      public RoomLiveStreamUserTranscoding build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(adaption, audioPush, height, width, userUuid, videoPush, x, y, zOrder));
    }

    static RoomLiveStreamUserTranscoding fromList(ArrayList<Object> list) {
      RoomLiveStreamUserTranscoding result = new RoomLiveStreamUserTranscoding();
      result.adaption = toLong(list.get(0));
      result.audioPush = (Boolean) list.get(1);
      result.height = toLong(list.get(2));
      result.width = toLong(list.get(3));
      result.userUuid = (String) list.get(4);
      result.videoPush = (Boolean) list.get(5);
      result.x = toLong(list.get(6));
      result.y = toLong(list.get(7));
      result.zOrder = toLong(list.get(8));
      return result;
    }
  }

  // Ordered roomUuid, role, userUuid. The role at index 1 is a nested RoomRole list, and the event
  // sink codec never writes it with an id of its own.
  public static final class MemberRoleChangeEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private RoomRole role;
    public RoomRole getRole() { return role; }
    private String userUuid;
    public String getUserUuid() { return userUuid; }
    public static final class Builder {
      private final MemberRoleChangeEvent built = new MemberRoleChangeEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setRole(RoomRole value) { built.role = value; return this; }
      public Builder setUserUuid(String value) { built.userUuid = value; return this; }
      public MemberRoleChangeEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, role == null ? null : role.toList(), userUuid));
    }

    static MemberRoleChangeEvent fromList(ArrayList<Object> list) {
      MemberRoleChangeEvent result = new MemberRoleChangeEvent();
      result.roomUuid = (String) list.get(0);
      result.role = nested(list.get(1), RoomRole::fromList);
      result.userUuid = (String) list.get(2);
      return result;
    }
  }

  // A general event record reused by six RoomEventSink methods. Its five fields, roomUuid,
  // userUuid, sArg1, arg1 and arg2, carry each method's data, and the two numbers go through
  // toLong.
  public static final class CommonEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private String userUuid;
    public String getUserUuid() { return userUuid; }
    private String sArg1;
    public String getSArg1() { return sArg1; }
    private Long arg1;
    public Long getArg1() { return arg1; }
    private Long arg2;
    public Long getArg2() { return arg2; }
    public static final class Builder {
      private final CommonEvent built = new CommonEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setUserUuid(String value) { built.userUuid = value; return this; }
      public Builder setSArg1(String value) { built.sArg1 = value; return this; }
      public Builder setArg1(Long value) { built.arg1 = value; return this; }
      public Builder setArg2(Long value) { built.arg2 = value; return this; }
      public CommonEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, userUuid, sArg1, arg1, arg2));
    }

    static CommonEvent fromList(ArrayList<Object> list) {
      CommonEvent result = new CommonEvent();
      result.roomUuid = (String) list.get(0);
      result.userUuid = (String) list.get(1);
      result.sArg1 = (String) list.get(2);
      result.arg1 = toLong(list.get(3));
      result.arg2 = toLong(list.get(4));
      return result;
    }
  }

  // roomUuid, full member records at 1, and bare uuids at 2. Either list may be null independently
  // of the other.
  public static final class MembersEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private List<RoomMember> members;
    public List<RoomMember> getMembers() { return members; }
    private List<String> uuids;
    public List<String> getUuids() { return uuids; }
    public static final class Builder {
      private final MembersEvent built = new MembersEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setMembers(List<RoomMember> value) { built.members = value; return this; }
      public Builder setUuids(List<String> value) { built.uuids = value; return this; }
      public MembersEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, mapList(members, RoomMember::toList), uuids));
    }

    static MembersEvent fromList(ArrayList<Object> list) {
      MembersEvent result = new MembersEvent();
      result.roomUuid = (String) list.get(0);
      result.members = mapList((List<ArrayList<Object>>) list.get(1), RoomMember::fromList);
      result.uuids = (List<String>) list.get(2);
      return result;
    }
  }

  // Ordered roomUuid, userUuid, operateUuid, isOn. RoomEventSink sends it for the four on/off
  // member changes.
  public static final class MemberToggleEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private String userUuid;
    public String getUserUuid() { return userUuid; }
    private String operateUuid;
    public String getOperateUuid() { return operateUuid; }
    private Boolean isOn;
    public Boolean getIsOn() { return isOn; }
    public static final class Builder {
      private final MemberToggleEvent built = new MemberToggleEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setUserUuid(String value) { built.userUuid = value; return this; }
      public Builder setOperateUuid(String value) { built.operateUuid = value; return this; }
      public Builder setIsOn(Boolean value) { built.isOn = value; return this; }
      public MemberToggleEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, userUuid, operateUuid, isOn));
    }

    static MemberToggleEvent fromList(ArrayList<Object> list) {
      MemberToggleEvent result = new MemberToggleEvent();
      result.roomUuid = (String) list.get(0);
      result.userUuid = (String) list.get(1);
      result.operateUuid = (String) list.get(2);
      result.isOn = (Boolean) list.get(3);
      return result;
    }
  }

  // roomUuid and a list of message field lists; each message nests its attachment.
  public static final class RoomMessageEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private List<RoomMessage> messages;
    public List<RoomMessage> getMessages() { return messages; }
    public static final class Builder {
      private final RoomMessageEvent built = new RoomMessageEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setMessages(List<RoomMessage> value) { built.messages = value; return this; }
      public RoomMessageEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, mapList(messages, RoomMessage::toList)));
    }

    static RoomMessageEvent fromList(ArrayList<Object> list) {
      RoomMessageEvent result = new RoomMessageEvent();
      result.roomUuid = (String) list.get(0);
      result.messages = mapList((List<ArrayList<Object>>) list.get(1), RoomMessage::fromList);
      return result;
    }
  }

  // roomUuid and a list of type strings. Its sink method is the only one that expects a String
  // back from Dart.
  public static final class WhiteboardShowFileChooserTypeEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private List<String> types;
    public List<String> getTypes() { return types; }
    public static final class Builder {
      private final WhiteboardShowFileChooserTypeEvent built = new WhiteboardShowFileChooserTypeEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setTypes(List<String> value) { built.types = value; return this; }
      public WhiteboardShowFileChooserTypeEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, types));
    }

    static WhiteboardShowFileChooserTypeEvent fromList(ArrayList<Object> list) {
      WhiteboardShowFileChooserTypeEvent result = new WhiteboardShowFileChooserTypeEvent();
      result.roomUuid = (String) list.get(0);
      result.types = (List<String>) list.get(1);
      return result;
    }
  }

  // Ordered roomUuid, userUuid, properties. Four sink methods reuse it for room and member
  // property changes and deletions.
  public static final class PropertyEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private String userUuid;
    public String getUserUuid() { return userUuid; }
    private Map<String, String> properties;
    public Map<String, String> getProperties() { return properties; }
    public static final class Builder {
      private final PropertyEvent built = new PropertyEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setUserUuid(String value) { built.userUuid = value; return this; }
      public Builder setProperties(Map<String, String> value) { built.properties = value; return this; }
      public PropertyEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, userUuid, properties));
    }

    static PropertyEvent fromList(ArrayList<Object> list) {
      PropertyEvent result = new PropertyEvent();
      result.roomUuid = (String) list.get(0);
      result.userUuid = (String) list.get(1);
      result.properties = (Map<String, String>) list.get(2);
      return result;
    }
  }

  // roomUuid and isOn; onRoomLockStateChanged sends it.
  public static final class RoomToggleEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private Boolean isOn;
    public Boolean getIsOn() { return isOn; }
    public static final class Builder {
      private final RoomToggleEvent built = new RoomToggleEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setIsOn(Boolean value) { built.isOn = value; return this; }
      public RoomToggleEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, isOn));
    }

    static RoomToggleEvent fromList(ArrayList<Object> list) {
      RoomToggleEvent result = new RoomToggleEvent();
      result.roomUuid = (String) list.get(0);
      result.isOn = (Boolean) list.get(1);
      return result;
    }
  }

  // roomUuid, a list of per-member volume lists, and totalVolume at index 2.
  public static final class RtcVolumeEvent implements PigeonData {
    private String roomUuid;
    public String getRoomUuid() { return roomUuid; }
    private List<MemberVolumeInfo> volumes;
    public List<MemberVolumeInfo> getVolumes() { return volumes; }
    private Long totalVolume;
    public Long getTotalVolume() { return totalVolume; }
    public static final class Builder {
      private final RtcVolumeEvent built = new RtcVolumeEvent();
      public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
      public Builder setVolumes(List<MemberVolumeInfo> value) { built.volumes = value; return this; }
      public Builder setTotalVolume(Long value) { built.totalVolume = value; return this; }
      public RtcVolumeEvent build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(roomUuid, mapList(volumes, MemberVolumeInfo::toList), totalVolume));
    }

    static RtcVolumeEvent fromList(ArrayList<Object> list) {
      RtcVolumeEvent result = new RtcVolumeEvent();
      result.roomUuid = (String) list.get(0);
      result.volumes = mapList((List<ArrayList<Object>>) list.get(1), MemberVolumeInfo::fromList);
      result.totalVolume = toLong(list.get(2));
      return result;
    }
  }

  // userUuid and volume; it travels only nested in RtcVolumeEvent.
  public static final class MemberVolumeInfo implements PigeonData {
    private String userUuid;
    public String getUserUuid() { return userUuid; }
    private Long volume;
    public Long getVolume() { return volume; }
    public static final class Builder {
      private final MemberVolumeInfo built = new MemberVolumeInfo();
      public Builder setUserUuid(String value) { built.userUuid = value; return this; }
      public Builder setVolume(Long value) { built.volume = value; return this; }
      public MemberVolumeInfo build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(userUuid, volume));
    }

    static MemberVolumeInfo fromList(ArrayList<Object> list) {
      MemberVolumeInfo result = new MemberVolumeInfo();
      result.userUuid = (String) list.get(0);
      result.volume = toLong(list.get(1));
      return result;
    }
  }

  // Ordered superRole, limit, name, params. params nests three optional lists, for audio, video
  // and screen.
  public static final class RoomRole implements PigeonData {
    private Boolean superRole;
    public Boolean getSuperRole() { return superRole; }
    private Long limit;
    public Long getLimit() { return limit; }
    private String name;
    public String getName() { return name; }
    private RoleParams params;
    public RoleParams getParams() { return params; }
    public static final class Builder {
      private final RoomRole built = new RoomRole();
      public Builder setSuperRole(Boolean value) { built.superRole = value; return this; }
      public Builder setLimit(Long value) { built.limit = value; return this; }
      public Builder setName(String value) { built.name = value; return this; }
      public Builder setParams(RoleParams value) { built.params = value; return this; }
      public RoomRole build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(superRole, limit, name, params == null ? null : params.toList()));
    }

    static RoomRole fromList(ArrayList<Object> list) {
      RoomRole result = new RoomRole();
      result.superRole = (Boolean) list.get(0);
      result.limit = toLong(list.get(1));
      result.name = (String) list.get(2);
      result.params = nested(list.get(3), RoleParams::fromList);
      return result;
    }
  }

  // Three nested children, each null when absent: audio at 0, video at 1, screen at 2.
  public static final class RoleParams implements PigeonData {
    private RoleAudioParams audio;
    public RoleAudioParams getAudio() { return audio; }
    private RoleVideoParams video;
    public RoleVideoParams getVideo() { return video; }
    private RoleScreenParams screen;
    public RoleScreenParams getScreen() { return screen; }
    public static final class Builder {
      private final RoleParams built = new RoleParams();
      public Builder setAudio(RoleAudioParams value) { built.audio = value; return this; }
      public Builder setVideo(RoleVideoParams value) { built.video = value; return this; }
      public Builder setScreen(RoleScreenParams value) { built.screen = value; return this; }
      public RoleParams build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(audio == null ? null : audio.toList(), video == null ? null : video.toList(),
          screen == null ? null : screen.toList()));
    }

    static RoleParams fromList(ArrayList<Object> list) {
      RoleParams result = new RoleParams();
      result.audio = nested(list.get(0), RoleAudioParams::fromList);
      result.video = nested(list.get(1), RoleVideoParams::fromList);
      result.screen = nested(list.get(2), RoleScreenParams::fromList);
      return result;
    }
  }

  // Two strings, profile then scenario.
  public static final class RoleAudioParams implements PigeonData {
    private String profile;
    public String getProfile() { return profile; }
    private String scenario;
    public String getScenario() { return scenario; }
    public static final class Builder {
      private final RoleAudioParams built = new RoleAudioParams();
      public Builder setProfile(String value) { built.profile = value; return this; }
      public Builder setScenario(String value) { built.scenario = value; return this; }
      public RoleAudioParams build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(profile, scenario));
    }

    static RoleAudioParams fromList(ArrayList<Object> list) {
      RoleAudioParams result = new RoleAudioParams();
      result.profile = (String) list.get(0);
      result.scenario = (String) list.get(1);
      return result;
    }
  }

  // width, height and fps, all Long. width comes first here, unlike in the live stream classes.
  public static final class RoleVideoParams implements PigeonData {
    private Long width;
    public Long getWidth() { return width; }
    private Long height;
    public Long getHeight() { return height; }
    private Long fps;
    public Long getFps() { return fps; }
    public static final class Builder {
      private final RoleVideoParams built = new RoleVideoParams();
      public Builder setWidth(Long value) { built.width = value; return this; }
      public Builder setHeight(Long value) { built.height = value; return this; }
      public Builder setFps(Long value) { built.fps = value; return this; }
      public RoleVideoParams build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(width, height, fps));
    }

    static RoleVideoParams fromList(ArrayList<Object> list) {
      RoleVideoParams result = new RoleVideoParams();
      result.width = toLong(list.get(0));
      result.height = toLong(list.get(1));
      result.fps = toLong(list.get(2));
      return result;
    }
  }

  // A single videoProfile string.
  public static final class RoleScreenParams implements PigeonData {
    private String videoProfile;
    public String getVideoProfile() { return videoProfile; }
    public static final class Builder {
      private final RoleScreenParams built = new RoleScreenParams();
      public Builder setVideoProfile(String value) { built.videoProfile = value; return this; }
      public RoleScreenParams build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(videoProfile));
    }

    static RoleScreenParams fromList(ArrayList<Object> list) {
      RoleScreenParams result = new RoleScreenParams();
      result.videoProfile = (String) list.get(0);
      return result;
    }
  }

  // Twelve fields, from uuid at 0 to clientType at 11. The role is nested at index 3, and
  // properties at 10 keeps the decoded map.
  public static final class RoomMember implements PigeonData {
    private String uuid;
    public String getUuid() { return uuid; }
    private String name;
    public String getName() { return name; }
    private String avatar;
    public String getAvatar() { return avatar; }
    private RoomRole role;
    public RoomRole getRole() { return role; }
    private Boolean isAudioOn;
    public Boolean getIsAudioOn() { return isAudioOn; }
    private Boolean isVideoOn;
    public Boolean getIsVideoOn() { return isVideoOn; }
    private Boolean isInChatroom;
    public Boolean getIsInChatroom() { return isInChatroom; }
    private Boolean isInRtcChannel;
    public Boolean getIsInRtcChannel() { return isInRtcChannel; }
    private Boolean isSharingScreen;
    public Boolean getIsSharingScreen() { return isSharingScreen; }
    private Boolean isSharingWhiteboard;
    public Boolean getIsSharingWhiteboard() { return isSharingWhiteboard; }
    private Map<String, String> properties;
    public Map<String, String> getProperties() { return properties; }
    private String clientType;
    public String getClientType() { return clientType; }
    public static final class Builder {
      private final RoomMember built = new RoomMember();
      public Builder setUuid(String value) { built.uuid = value; return this; }
      public Builder setName(String value) { built.name = value; return this; }
      public Builder setAvatar(String value) { built.avatar = value; return this; }
      public Builder setRole(RoomRole value) { built.role = value; return this; }
      public Builder setIsAudioOn(Boolean value) { built.isAudioOn = value; return this; }
      public Builder setIsVideoOn(Boolean value) { built.isVideoOn = value; return this; }
      public Builder setIsInChatroom(Boolean value) { built.isInChatroom = value; return this; }
      public Builder setIsInRtcChannel(Boolean value) { built.isInRtcChannel = value; return this; }
      public Builder setIsSharingScreen(Boolean value) { built.isSharingScreen = value; return this; }
      public Builder setIsSharingWhiteboard(Boolean value) { built.isSharingWhiteboard = value; return this; }
      public Builder setProperties(Map<String, String> value) { built.properties = value; return this; }
      public Builder setClientType(String value) { built.clientType = value; return this; }
      public RoomMember build() { return built; }
    }

    public ArrayList<Object> toList() {
      // The role is flattened here too, so a member inside a snapshot nests four levels deep:
      // snapshot, member, role and role params.
      return new ArrayList<>(Arrays.asList(uuid, name, avatar, role == null ? null : role.toList(), isAudioOn, isVideoOn,
          isInChatroom, isInRtcChannel, isSharingScreen, isSharingWhiteboard, properties,
          clientType));
    }

    static RoomMember fromList(ArrayList<Object> list) {
      RoomMember result = new RoomMember();
      result.uuid = (String) list.get(0);
      result.name = (String) list.get(1);
      result.avatar = (String) list.get(2);
      // A member's role may be null, because nested keeps a null entry null.
      result.role = nested(list.get(3), RoomRole::fromList);
      result.isAudioOn = (Boolean) list.get(4);
      result.isVideoOn = (Boolean) list.get(5);
      result.isInChatroom = (Boolean) list.get(6);
      result.isInRtcChannel = (Boolean) list.get(7);
      result.isSharingScreen = (Boolean) list.get(8);
      result.isSharingWhiteboard = (Boolean) list.get(9);
      result.properties = (Map<String, String>) list.get(10);
      result.clientType = (String) list.get(11);
      return result;
    }
  }

  // Eight fields: toAccounts at 2 is a plain string list, time at 5 a Long, and attachment at 7 a
  // nested list or null.
  public static final class RoomMessage implements PigeonData {
    private String uuid;
    public String getUuid() { return uuid; }
    private String type;
    public String getType() { return type; }
    private List<String> toAccounts;
    public List<String> getToAccounts() { return toAccounts; }
    private String fromAccount;
    public String getFromAccount() { return fromAccount; }
    private String fromNick;
    public String getFromNick() { return fromNick; }
    private Long time;
    public Long getTime() { return time; }
    private String content;
    public String getContent() { return content; }
    private RoomMessageAttachment attachment;
    public RoomMessageAttachment getAttachment() { return attachment; }
    public static final class Builder {
      private final RoomMessage built = new RoomMessage();
      public Builder setUuid(String value) { built.uuid = value; return this; }
      public Builder setType(String value) { built.type = value; return this; }
      public Builder setToAccounts(List<String> value) { built.toAccounts = value; return this; }
      public Builder setFromAccount(String value) { built.fromAccount = value; return this; }
      public Builder setFromNick(String value) { built.fromNick = value; return this; }
      public Builder setTime(Long value) { built.time = value; return this; }
      public Builder setContent(String value) { built.content = value; return this; }
      public Builder setAttachment(RoomMessageAttachment value) { built.attachment = value; return this; }
      public RoomMessage build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(uuid, type, toAccounts, fromAccount, fromNick, time, content,
          attachment == null ? null : attachment.toList()));
    }

    static RoomMessage fromList(ArrayList<Object> list) {
      RoomMessage result = new RoomMessage();
      result.uuid = (String) list.get(0);
      result.type = (String) list.get(1);
      result.toAccounts = (List<String>) list.get(2);
      result.fromAccount = (String) list.get(3);
      result.fromNick = (String) list.get(4);
      result.time = toLong(list.get(5));
      result.content = (String) list.get(6);
      result.attachment = nested(list.get(7), RoomMessageAttachment::fromList);
      return result;
    }
  }

  // Nine fields: six strings, then size, width and height as Long.
  public static final class RoomMessageAttachment implements PigeonData {
    private String displayName;
    public String getDisplayName() { return displayName; }
    private String extension;
    public String getExtension() { return extension; }
    private String path;
    public String getPath() { return path; }
    private String thumbPath;
    public String getThumbPath() { return thumbPath; }
    private String md5;
    public String getMd5() { return md5; }
    private String url;
    public String getUrl() { return url; }
    private Long size;
    public Long getSize() { return size; }
    private Long width;
    public Long getWidth() { return width; }
    private Long height;
    public Long getHeight() { return height; }
    public static final class Builder {
      private final RoomMessageAttachment built = new RoomMessageAttachment();
      public Builder setDisplayName(String value) { built.displayName = value; return this; }
      public Builder setExtension(String value) { built.extension = value; return this; }
      public Builder setPath(String value) { built.path = value; return this; }
      public Builder setThumbPath(String value) { built.thumbPath = value; return this; }
      public Builder setMd5(String value) { built.md5 = value; return this; }
      public Builder setUrl(String value) { built.url = value; return this; }
      public Builder setSize(Long value) { built.size = value; return this; }
      public Builder setWidth(Long value) { built.width = value; return this; }
      public Builder setHeight(Long value) { built.height = value; return this; }
      public RoomMessageAttachment build() { return built; }
    }

    public ArrayList<Object> toList() {
      return new ArrayList<>(Arrays.asList(displayName, extension, path, thumbPath, md5, url, size, width, height));
    }

    static RoomMessageAttachment fromList(ArrayList<Object> list) {
      RoomMessageAttachment result = new RoomMessageAttachment();
      result.displayName = (String) list.get(0);
      result.extension = (String) list.get(1);
      result.path = (String) list.get(2);
      result.thumbPath = (String) list.get(3);
      result.md5 = (String) list.get(4);
      result.url = (String) list.get(5);
      result.size = toLong(list.get(6));
      result.width = toLong(list.get(7));
      result.height = toLong(list.get(8));
      return result;
    }
  }

  // Ids for RoomKitApi: InitializeRequest 128, SDKVersions 129, SimpleResponse 130. The Dart side
  // must register the same classes in the same order.
  private static final MessageCodec<Object> ROOM_KIT_API_CODEC = new PigeonCodec()
      .add(InitializeRequest.class, InitializeRequest::fromList)
      .add(SDKVersions.class, SDKVersions::fromList)
      .add(SimpleResponse.class, SimpleResponse::fromList);

  // initialize answers later through its Result, while sdkVersions returns at once and is wrapped
  // straight into the reply.
  public interface RoomKitApi {
    void initialize(InitializeRequest options, Result<SimpleResponse> result);
    SDKVersions sdkVersions();

    static MessageCodec<Object> getCodec() { return ROOM_KIT_API_CODEC; }

    /**
     * Binds every method of the API; passing null for api clears them all.
     */
    static void setup(BinaryMessenger binaryMessenger, RoomKitApi api) {
      bind(binaryMessenger, "RoomKitApi.initialize", getCodec(), api, (args, reply) -> api.initialize((InitializeRequest) args.get(0), result(reply)));
      // An exception thrown by a synchronous method is caught in bind and sent as an error reply.
      bind(binaryMessenger, "RoomKitApi.sdkVersions", getCodec(), api, (args, reply) -> reply.reply(wrap(api.sdkVersions())));
    }
  }

  // Only SimpleResponse needs an id here, 128, because login takes two plain strings.
  private static final MessageCodec<Object> AUTH_SERVICE_API_CODEC = new PigeonCodec()
      .add(SimpleResponse.class, SimpleResponse::fromList);

  // isLoggedIn returns at once and may return null, which reaches Dart as [null].
  public interface AuthServiceApi {
    void login(String account, String token, Result<SimpleResponse> result);
    void logout(Result<SimpleResponse> result);
    Boolean isLoggedIn();

    static MessageCodec<Object> getCodec() { return AUTH_SERVICE_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, AuthServiceApi api) {
      // The argument order is account, then token.
      bind(binaryMessenger, "AuthServiceApi.login", getCodec(), api, (args, reply) -> api.login((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "AuthServiceApi.logout", getCodec(), api, (args, reply) -> api.logout(result(reply)));
      bind(binaryMessenger, "AuthServiceApi.isLoggedIn", getCodec(), api, (args, reply) -> reply.reply(wrap(api.isLoggedIn())));
    }
  }

  // Ids for the room service: CreateRoomOptions 128, CreateRoomParams 129, JoinRoomOptions 130,
  // JoinRoomParams 131, JoinRoomResponse 132, PreviewRoomOptions 133, PreviewRoomParams 134,
  // SimpleResponse 135.
  private static final MessageCodec<Object> ROOM_SERVICE_API_CODEC = new PigeonCodec()
      .add(CreateRoomOptions.class, CreateRoomOptions::fromList)
      .add(CreateRoomParams.class, CreateRoomParams::fromList)
      .add(JoinRoomOptions.class, JoinRoomOptions::fromList)
      .add(JoinRoomParams.class, JoinRoomParams::fromList)
      .add(JoinRoomResponse.class, JoinRoomResponse::fromList)
      .add(PreviewRoomOptions.class, PreviewRoomOptions::fromList)
      .add(PreviewRoomParams.class, PreviewRoomParams::fromList)
      .add(SimpleResponse.class, SimpleResponse::fromList);

  // Each method takes a params object and an options object. The codec has already built both from
  // their ids before the handler runs.
  public interface RoomServiceApi {
    void createRoom(CreateRoomParams params, CreateRoomOptions options, Result<SimpleResponse> result);
    void joinRoom(JoinRoomParams params, JoinRoomOptions options, Result<JoinRoomResponse> result);
    void previewRoom(PreviewRoomParams params, PreviewRoomOptions options, Result<SimpleResponse> result);

    static MessageCodec<Object> getCodec() { return ROOM_SERVICE_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, RoomServiceApi api) {
      // The casts rely on the codec having built the objects from their ids. A plain list in their
      // place throws ClassCastException, which becomes an error reply.
      bind(binaryMessenger, "RoomServiceApi.createRoom", getCodec(), api, (args, reply) -> api.createRoom((CreateRoomParams) args.get(0), (CreateRoomOptions) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomServiceApi.joinRoom", getCodec(), api, (args, reply) -> api.joinRoom((JoinRoomParams) args.get(0), (JoinRoomOptions) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomServiceApi.previewRoom", getCodec(), api, (args, reply) -> api.previewRoom((PreviewRoomParams) args.get(0), (PreviewRoomOptions) args.get(1), result(reply)));
    }
  }

  // Every RoomContextApi argument is a string or a Boolean, so only the reply type needs an id.
  private static final MessageCodec<Object> ROOM_CONTEXT_API_CODEC = new PigeonCodec()
      .add(SimpleResponse.class, SimpleResponse::fromList);

  // Every method takes the room id first and answers with a SimpleResponse through its Result.
  public interface RoomContextApi {
    void changeMemberRole(String roomUuid, String userUuid, String role, Result<SimpleResponse> result);
    void changeMyName(String roomUuid, String name, Result<SimpleResponse> result);
    void handOverMyRole(String roomUuid, String userUuid, Result<SimpleResponse> result);
    void kickMemberOut(String roomUuid, String userUuid, Result<SimpleResponse> result);
    void leaveRoom(String roomUuid, Result<SimpleResponse> result);
    void endRoom(String roomUuid, Boolean isForce, Result<SimpleResponse> result);
    void updateRoomProperty(String roomUuid, String key, String value, String associatedUuid, Result<SimpleResponse> result);
    void deleteRoomProperty(String roomUuid, String key, Result<SimpleResponse> result);
    void updateMemberProperty(String roomUuid, String userUuid, String key, String value, Result<SimpleResponse> result);
    void deleteMemberProperty(String roomUuid, String userUuid, String key, Result<SimpleResponse> result);
    void lockRoom(String roomUuid, Result<SimpleResponse> result);
    void unlockRoom(String roomUuid, Result<SimpleResponse> result);

    static MessageCodec<Object> getCodec() { return ROOM_CONTEXT_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, RoomContextApi api) {
      bind(binaryMessenger, "RoomContextApi.changeMemberRole", getCodec(), api, (args, reply) -> api.changeMemberRole((String) args.get(0), (String) args.get(1), (String) args.get(2), result(reply)));
      bind(binaryMessenger, "RoomContextApi.changeMyName", getCodec(), api, (args, reply) -> api.changeMyName((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomContextApi.handOverMyRole", getCodec(), api, (args, reply) -> api.handOverMyRole((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomContextApi.kickMemberOut", getCodec(), api, (args, reply) -> api.kickMemberOut((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomContextApi.leaveRoom", getCodec(), api, (args, reply) -> api.leaveRoom((String) args.get(0), result(reply)));
      // isForce is cast to Boolean and may arrive as null.
      bind(binaryMessenger, "RoomContextApi.endRoom", getCodec(), api, (args, reply) -> api.endRoom((String) args.get(0), (Boolean) args.get(1), result(reply)));
      // Four strings in the interface's order. An argument list shorter than four throws
      // IndexOutOfBoundsException, which becomes an error reply.
      bind(binaryMessenger, "RoomContextApi.updateRoomProperty", getCodec(), api, (args, reply) -> api.updateRoomProperty((String) args.get(0), (String) args.get(1), (String) args.get(2), (String) args.get(3), result(reply)));
      bind(binaryMessenger, "RoomContextApi.deleteRoomProperty", getCodec(), api, (args, reply) -> api.deleteRoomProperty((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomContextApi.updateMemberProperty", getCodec(), api, (args, reply) -> api.updateMemberProperty((String) args.get(0), (String) args.get(1), (String) args.get(2), (String) args.get(3), result(reply)));
      bind(binaryMessenger, "RoomContextApi.deleteMemberProperty", getCodec(), api, (args, reply) -> api.deleteMemberProperty((String) args.get(0), (String) args.get(1), (String) args.get(2), result(reply)));
      bind(binaryMessenger, "RoomContextApi.lockRoom", getCodec(), api, (args, reply) -> api.lockRoom((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomContextApi.unlockRoom", getCodec(), api, (args, reply) -> api.unlockRoom((String) args.get(0), result(reply)));
    }
  }

  // Ids: ChatRoomMembersResponse 128 and SimpleResponse 129.
  private static final MessageCodec<Object> ROOM_CHAT_CONTROLLER_API_CODEC = new PigeonCodec()
      .add(ChatRoomMembersResponse.class, ChatRoomMembersResponse::fromList)
      .add(SimpleResponse.class, SimpleResponse::fromList);

  public interface RoomChatControllerApi {
    void joinChatroom(String roomUuid, Result<SimpleResponse> result);
    void leaveChatroom(String roomUuid, Result<SimpleResponse> result);
    void sendBroadcastTextMessage(String roomUuid, String message, Result<SimpleResponse> result);
    void sendDirectTextMessage(String roomUuid, String userUuid, String message, Result<SimpleResponse> result);
    /**
     * userUuids arrives as the decoded list and is cast unchecked to strings.
     */
    void sendGroupTextMessage(String roomUuid, List<String> userUuids, String message, Result<SimpleResponse> result);
    void sendImageMessage(String roomUuid, String messageUuid, String imagePath, List<String> userUuids, Result<SimpleResponse> result);
    void sendFileMessage(String roomUuid, String messageUuid, String filePath, List<String> userUuids, Result<SimpleResponse> result);
    void downloadAttachment(String roomUuid, String messageUuid, Result<SimpleResponse> result);
    void cancelDownloadAttachment(String roomUuid, String messageUuid, Result<SimpleResponse> result);
    void fetchChatRoomMembers(String roomUuid, Long queryType, Long limit, Result<ChatRoomMembersResponse> result);

    static MessageCodec<Object> getCodec() { return ROOM_CHAT_CONTROLLER_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, RoomChatControllerApi api) {
      bind(binaryMessenger, "RoomChatControllerApi.joinChatroom", getCodec(), api, (args, reply) -> api.joinChatroom((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomChatControllerApi.leaveChatroom", getCodec(), api, (args, reply) -> api.leaveChatroom((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomChatControllerApi.sendBroadcastTextMessage", getCodec(), api, (args, reply) -> api.sendBroadcastTextMessage((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomChatControllerApi.sendDirectTextMessage", getCodec(), api, (args, reply) -> api.sendDirectTextMessage((String) args.get(0), (String) args.get(1), (String) args.get(2), result(reply)));
      // The list at index 1 goes straight through, so its element types are not checked here.
      bind(binaryMessenger, "RoomChatControllerApi.sendGroupTextMessage", getCodec(), api, (args, reply) -> api.sendGroupTextMessage((String) args.get(0), (List<String>) args.get(1), (String) args.get(2), result(reply)));
      bind(binaryMessenger, "RoomChatControllerApi.sendImageMessage", getCodec(), api, (args, reply) -> api.sendImageMessage((String) args.get(0), (String) args.get(1), (String) args.get(2), (List<String>) args.get(3), result(reply)));
      bind(binaryMessenger, "RoomChatControllerApi.sendFileMessage", getCodec(), api, (args, reply) -> api.sendFileMessage((String) args.get(0), (String) args.get(1), (String) args.get(2), (List<String>) args.get(3), result(reply)));
      bind(binaryMessenger, "RoomChatControllerApi.downloadAttachment", getCodec(), api, (args, reply) -> api.downloadAttachment((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomChatControllerApi.cancelDownloadAttachment", getCodec(), api, (args, reply) -> api.cancelDownloadAttachment((String) args.get(0), (String) args.get(1), result(reply)));
      // queryType and limit go through toLong, because Dart ints may arrive as Integer.
      bind(binaryMessenger, "RoomChatControllerApi.fetchChatRoomMembers", getCodec(), api, (args, reply) -> api.fetchChatRoomMembers((String) args.get(0), toLong(args.get(1)), toLong(args.get(2)), result(reply)));
    }
  }

  // Ids: CreateAudioEffectOption 128, CreateAudioMixingOption 129, NERoomVirtualBackgroundSource
  // 130, SimpleResponse 131, StartScreenShareRequest 132.
  private static final MessageCodec<Object> ROOM_RTC_CONTROLLER_API_CODEC = new PigeonCodec()
      .add(CreateAudioEffectOption.class, CreateAudioEffectOption::fromList)
      .add(CreateAudioMixingOption.class, CreateAudioMixingOption::fromList)
      .add(NERoomVirtualBackgroundSource.class, NERoomVirtualBackgroundSource::fromList)
      .add(SimpleResponse.class, SimpleResponse::fromList)
      .add(StartScreenShareRequest.class, StartScreenShareRequest::fromList);

  public interface RoomRtcControllerApi {
    void switchCamera(String roomUuid, Result<SimpleResponse> result);
    void removeBeautyFilter(String roomUuid, Result<SimpleResponse> result);
    void removeBeautySticker(String roomUuid, Result<SimpleResponse> result);
    void startBeauty(String roomUuid, Result<SimpleResponse> result);
    void stopBeauty(String roomUuid, Result<SimpleResponse> result);
    void joinRtcChannel(String roomUuid, Result<SimpleResponse> result);
    void leaveRtcChannel(String roomUuid, Result<SimpleResponse> result);
    void muteMyAudio(String roomUuid, Result<SimpleResponse> result);
    void unmuteMyAudio(String roomUuid, Result<SimpleResponse> result);
    void muteMyVideo(String roomUuid, Result<SimpleResponse> result);
    void unmuteMyVideo(String roomUuid, Result<SimpleResponse> result);
    void stopScreenShare(String roomUuid, Result<SimpleResponse> result);
    void isSpeakerphoneOn(String roomUuid, Result<SimpleResponse> result);
    void stopAudioDump(String roomUuid, Result<SimpleResponse> result);
    void startRtcChannelMediaRelay(String roomUuid, Result<SimpleResponse> result);
    void stopRtcChannelMediaRelay(String roomUuid, Result<SimpleResponse> result);
    void stopAllEffects(String roomUuid, Result<SimpleResponse> result);
    void stopAudioMixing(String roomUuid, Result<SimpleResponse> result);
    void addBeautyFilter(String roomUuid, String path, Result<SimpleResponse> result);
    void addBeautySticker(String roomUuid, String path, Result<SimpleResponse> result);
    void muteMemberAudio(String roomUuid, String uuid, Result<SimpleResponse> result);
    void unmuteMemberAudio(String roomUuid, String uuid, Result<SimpleResponse> result);
    void muteMemberVideo(String roomUuid, String uuid, Result<SimpleResponse> result);
    void unmuteMemberVideo(String roomUuid, String uuid, Result<SimpleResponse> result);
    void stopMemberScreenShare(String roomUuid, String uuid, Result<SimpleResponse> result);
    void enableBeauty(String roomUuid, Boolean isOpenBeauty, Result<SimpleResponse> result);
    void startScreenShare(StartScreenShareRequest request, Result<SimpleResponse> result);
    void subscribeRemoteVideoStream(String roomUuid, String userUuid, Long streamType, Boolean subscribe, Result<SimpleResponse> result);
    void subscribeRemoteSubStreamVideo(String roomUuid, String userUuid, Boolean subscribe, Result<SimpleResponse> result);
    void setSpeakerphoneOn(String roomUuid, Boolean on, Result<SimpleResponse> result);
    void enableEarBack(String roomUuid, Boolean enable, Long volume, Result<SimpleResponse> result);
    void setAudioMixingPlaybackVolume(String roomUuid, Long volume, Result<SimpleResponse> result);
    void setAudioMixingSendVolume(String roomUuid, Long volume, Result<SimpleResponse> result);
    void setEffectPlaybackVolume(String roomUuid, Long id, Long volume, Result<SimpleResponse> result);
    void setEffectSendVolume(String roomUuid, Long id, Long volume, Result<SimpleResponse> result);
    void stopEffect(String roomUuid, Long id, Result<SimpleResponse> result);
    void startAudioMixing(String roomUuid, CreateAudioMixingOption option, Result<SimpleResponse> result);
    void playEffect(String roomUuid, Long id, CreateAudioEffectOption option, Result<SimpleResponse> result);
    void adjustUserPlaybackSignalVolume(String roomUuid, String userUuid, Long volume, Result<SimpleResponse> result);
    void startAudioDump(String roomUuid, Long type, Result<SimpleResponse> result);
    void enableAudioVolumeIndication(String roomUuid, Boolean enable, Long interval, Result<SimpleResponse> result);
    void enableVirtualBackground(String roomUuid, Boolean enabled, NERoomVirtualBackgroundSource backgroundSource, Result<SimpleResponse> result);
    void setBeautyFilterLevel(String roomUuid, Double level, Result<SimpleResponse> result);
    void setBeautyEffect(String roomUuid, Long beautyType, Double level, Result<SimpleResponse> result);

    static MessageCodec<Object> getCodec() { return ROOM_RTC_CONTROLLER_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, RoomRtcControllerApi api) {
      bind(binaryMessenger, "RoomRtcControllerApi.switchCamera", getCodec(), api, (args, reply) -> api.switchCamera((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.removeBeautyFilter", getCodec(), api, (args, reply) -> api.removeBeautyFilter((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.removeBeautySticker", getCodec(), api, (args, reply) -> api.removeBeautySticker((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.startBeauty", getCodec(), api, (args, reply) -> api.startBeauty((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.stopBeauty", getCodec(), api, (args, reply) -> api.stopBeauty((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.joinRtcChannel", getCodec(), api, (args, reply) -> api.joinRtcChannel((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.leaveRtcChannel", getCodec(), api, (args, reply) -> api.leaveRtcChannel((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.muteMyAudio", getCodec(), api, (args, reply) -> api.muteMyAudio((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.unmuteMyAudio", getCodec(), api, (args, reply) -> api.unmuteMyAudio((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.muteMyVideo", getCodec(), api, (args, reply) -> api.muteMyVideo((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.unmuteMyVideo", getCodec(), api, (args, reply) -> api.unmuteMyVideo((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.stopScreenShare", getCodec(), api, (args, reply) -> api.stopScreenShare((String) args.get(0), result(reply)));
      // isSpeakerphoneOn still answers through Result with a SimpleResponse, not with a bare
      // Boolean.
      bind(binaryMessenger, "RoomRtcControllerApi.isSpeakerphoneOn", getCodec(), api, (args, reply) -> api.isSpeakerphoneOn((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.stopAudioDump", getCodec(), api, (args, reply) -> api.stopAudioDump((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.startRtcChannelMediaRelay", getCodec(), api, (args, reply) -> api.startRtcChannelMediaRelay((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.stopRtcChannelMediaRelay", getCodec(), api, (args, reply) -> api.stopRtcChannelMediaRelay((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.stopAllEffects", getCodec(), api, (args, reply) -> api.stopAllEffects((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.stopAudioMixing", getCodec(), api, (args, reply) -> api.stopAudioMixing((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.addBeautyFilter", getCodec(), api, (args, reply) -> api.addBeautyFilter((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.addBeautySticker", getCodec(), api, (args, reply) -> api.addBeautySticker((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.muteMemberAudio", getCodec(), api, (args, reply) -> api.muteMemberAudio((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.unmuteMemberAudio", getCodec(), api, (args, reply) -> api.unmuteMemberAudio((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.muteMemberVideo", getCodec(), api, (args, reply) -> api.muteMemberVideo((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.unmuteMemberVideo", getCodec(), api, (args, reply) -> api.unmuteMemberVideo((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.stopMemberScreenShare", getCodec(), api, (args, reply) -> api.stopMemberScreenShare((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.enableBeauty", getCodec(), api, (args, reply) -> api.enableBeauty((String) args.get(0), (Boolean) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.startScreenShare", getCodec(), api, (args, reply) -> api.startScreenShare((StartScreenShareRequest) args.get(0), result(reply)));
      // streamType at index 2 is read as a Long, and subscribe at index 3 as a Boolean.
      bind(binaryMessenger, "RoomRtcControllerApi.subscribeRemoteVideoStream", getCodec(), api, (args, reply) -> api.subscribeRemoteVideoStream((String) args.get(0), (String) args.get(1), toLong(args.get(2)), (Boolean) args.get(3), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.subscribeRemoteSubStreamVideo", getCodec(), api, (args, reply) -> api.subscribeRemoteSubStreamVideo((String) args.get(0), (String) args.get(1), (Boolean) args.get(2), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.setSpeakerphoneOn", getCodec(), api, (args, reply) -> api.setSpeakerphoneOn((String) args.get(0), (Boolean) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.enableEarBack", getCodec(), api, (args, reply) -> api.enableEarBack((String) args.get(0), (Boolean) args.get(1), toLong(args.get(2)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.setAudioMixingPlaybackVolume", getCodec(), api, (args, reply) -> api.setAudioMixingPlaybackVolume((String) args.get(0), toLong(args.get(1)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.setAudioMixingSendVolume", getCodec(), api, (args, reply) -> api.setAudioMixingSendVolume((String) args.get(0), toLong(args.get(1)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.setEffectPlaybackVolume", getCodec(), api, (args, reply) -> api.setEffectPlaybackVolume((String) args.get(0), toLong(args.get(1)), toLong(args.get(2)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.setEffectSendVolume", getCodec(), api, (args, reply) -> api.setEffectSendVolume((String) args.get(0), toLong(args.get(1)), toLong(args.get(2)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.stopEffect", getCodec(), api, (args, reply) -> api.stopEffect((String) args.get(0), toLong(args.get(1)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.startAudioMixing", getCodec(), api, (args, reply) -> api.startAudioMixing((String) args.get(0), (CreateAudioMixingOption) args.get(1), result(reply)));
      // Mixes all three kinds of argument: a string, a Long id from toLong and a decoded
      // CreateAudioEffectOption.
      bind(binaryMessenger, "RoomRtcControllerApi.playEffect", getCodec(), api, (args, reply) -> api.playEffect((String) args.get(0), toLong(args.get(1)), (CreateAudioEffectOption) args.get(2), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.adjustUserPlaybackSignalVolume", getCodec(), api, (args, reply) -> api.adjustUserPlaybackSignalVolume((String) args.get(0), (String) args.get(1), toLong(args.get(2)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.startAudioDump", getCodec(), api, (args, reply) -> api.startAudioDump((String) args.get(0), toLong(args.get(1)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.enableAudioVolumeIndication", getCodec(), api, (args, reply) -> api.enableAudioVolumeIndication((String) args.get(0), (Boolean) args.get(1), toLong(args.get(2)), result(reply)));
      // backgroundSource is a data class decoded under id 130, or null.
      bind(binaryMessenger, "RoomRtcControllerApi.enableVirtualBackground", getCodec(), api, (args, reply) -> api.enableVirtualBackground((String) args.get(0), (Boolean) args.get(1), (NERoomVirtualBackgroundSource) args.get(2), result(reply)));
      // level is a Double, so an integer from Dart such as 1 becomes 1.0.
      bind(binaryMessenger, "RoomRtcControllerApi.setBeautyFilterLevel", getCodec(), api, (args, reply) -> api.setBeautyFilterLevel((String) args.get(0), toDouble(args.get(1)), result(reply)));
      bind(binaryMessenger, "RoomRtcControllerApi.setBeautyEffect", getCodec(), api, (args, reply) -> api.setBeautyEffect((String) args.get(0), toLong(args.get(1)), toDouble(args.get(2)), result(reply)));
    }
  }

  // Ids: NERoomVirtualBackgroundSource 128, SimpleResponse 129.
  private static final MessageCodec<Object> PREVIEW_ROOM_RTC_CONTROLLER_API_CODEC = new PigeonCodec()
      .add(NERoomVirtualBackgroundSource.class, NERoomVirtualBackgroundSource::fromList)
      .add(SimpleResponse.class, SimpleResponse::fromList);

  // The preview API acts on no room, so no method takes a room id and argument indexes start at 0.
  public interface PreviewRoomRtcControllerApi {
    void startPreview(Result<SimpleResponse> result);
    void stopPreview(Result<SimpleResponse> result);
    void switchCamera(Result<SimpleResponse> result);
    void removeBeautyFilter(Result<SimpleResponse> result);
    void removeBeautySticker(Result<SimpleResponse> result);
    void startBeauty(Result<SimpleResponse> result);
    void stopBeauty(Result<SimpleResponse> result);
    void addBeautyFilter(String path, Result<SimpleResponse> result);
    void addBeautySticker(String path, Result<SimpleResponse> result);
    void enableBeauty(@Nullable Boolean isOpenBeauty, Result<SimpleResponse> result);
    void enableVirtualBackground(@Nullable Boolean enabled, NERoomVirtualBackgroundSource backgroundSource, Result<SimpleResponse> result);
    void setBeautyEffect(@Nullable Long beautyType, @Nullable Double level, Result<SimpleResponse> result);
    void setBeautyFilterLevel(@Nullable Double level, Result<SimpleResponse> result);

    static MessageCodec<Object> getCodec() { return PREVIEW_ROOM_RTC_CONTROLLER_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, PreviewRoomRtcControllerApi api) {
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.startPreview", getCodec(), api, (args, reply) -> api.startPreview(result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.stopPreview", getCodec(), api, (args, reply) -> api.stopPreview(result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.switchCamera", getCodec(), api, (args, reply) -> api.switchCamera(result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.removeBeautyFilter", getCodec(), api, (args, reply) -> api.removeBeautyFilter(result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.removeBeautySticker", getCodec(), api, (args, reply) -> api.removeBeautySticker(result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.startBeauty", getCodec(), api, (args, reply) -> api.startBeauty(result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.stopBeauty", getCodec(), api, (args, reply) -> api.stopBeauty(result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.addBeautyFilter", getCodec(), api, (args, reply) -> api.addBeautyFilter((String) args.get(0), result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.addBeautySticker", getCodec(), api, (args, reply) -> api.addBeautySticker((String) args.get(0), result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.enableBeauty", getCodec(), api, (args, reply) -> api.enableBeauty((Boolean) args.get(0), result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.enableVirtualBackground", getCodec(), api, (args, reply) -> api.enableVirtualBackground((Boolean) args.get(0), (NERoomVirtualBackgroundSource) args.get(1), result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.setBeautyEffect", getCodec(), api, (args, reply) -> api.setBeautyEffect(toLong(args.get(0)), toDouble(args.get(1)), result(reply)));
      bind(binaryMessenger, "PreviewRoomRtcControllerApi.setBeautyFilterLevel", getCodec(), api, (args, reply) -> api.setBeautyFilterLevel(toDouble(args.get(0)), result(reply)));
    }
  }

  // Only SimpleResponse, with id 128.
  private static final MessageCodec<Object> ROOM_WHITEBOARD_CONTROLLER_API_CODEC = new PigeonCodec()
      .add(SimpleResponse.class, SimpleResponse::fromList);

  public interface RoomWhiteboardControllerApi {
    void startWhiteboardShare(String roomUuid, Result<SimpleResponse> result);
    void stopWhiteboardShare(String roomUuid, Result<SimpleResponse> result);
    void stopMemberWhiteboardShare(String roomUuid, String userUuid, Result<SimpleResponse> result);
    void setEnableDraw(String roomUuid, Boolean enable, Result<SimpleResponse> result);

    static MessageCodec<Object> getCodec() { return ROOM_WHITEBOARD_CONTROLLER_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, RoomWhiteboardControllerApi api) {
      bind(binaryMessenger, "RoomWhiteboardControllerApi.startWhiteboardShare", getCodec(), api, (args, reply) -> api.startWhiteboardShare((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomWhiteboardControllerApi.stopWhiteboardShare", getCodec(), api, (args, reply) -> api.stopWhiteboardShare((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomWhiteboardControllerApi.stopMemberWhiteboardShare", getCodec(), api, (args, reply) -> api.stopMemberWhiteboardShare((String) args.get(0), (String) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomWhiteboardControllerApi.setEnableDraw", getCodec(), api, (args, reply) -> api.setEnableDraw((String) args.get(0), (Boolean) args.get(1), result(reply)));
    }
  }

  private static final MessageCodec<Object> ROOM_RTC_VIDEO_RENDER_CODEC = new PigeonCodec()
      .add(SimpleResponse.class, SimpleResponse::fromList);

  // Renderers are addressed by a Long texture id, which setup reads through toLong.
  public interface RoomRtcVideoRender {
    void createVideoRenderer(String roomUuid, Result<SimpleResponse> result);
    void setupLocalVideoRenderer(Long textureId, Result<SimpleResponse> result);
    void setMirror(Long textureId, Boolean mirror, Result<SimpleResponse> result);
    void setupRemoteSubStreamVideoRenderer(String userUuid, Long textureId, Result<SimpleResponse> result);
    void setupRemoteVideoRenderer(String userUuid, Long textureId, Result<SimpleResponse> result);
    void detachLocalVideoRenderer(Boolean subStream, Long textureId, Result<SimpleResponse> result);
    void detachRemoteVideoRenderer(String userUuid, Boolean subStream, Long textureId, Result<SimpleResponse> result);
    void disposeVideoRenderer(Long textureId, Result<SimpleResponse> result);

    static MessageCodec<Object> getCodec() { return ROOM_RTC_VIDEO_RENDER_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, RoomRtcVideoRender api) {
      bind(binaryMessenger, "RoomRtcVideoRender.createVideoRenderer", getCodec(), api, (args, reply) -> api.createVideoRenderer((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomRtcVideoRender.setupLocalVideoRenderer", getCodec(), api, (args, reply) -> api.setupLocalVideoRenderer(toLong(args.get(0)), result(reply)));
      bind(binaryMessenger, "RoomRtcVideoRender.setMirror", getCodec(), api, (args, reply) -> api.setMirror(toLong(args.get(0)), (Boolean) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomRtcVideoRender.setupRemoteSubStreamVideoRenderer", getCodec(), api, (args, reply) -> api.setupRemoteSubStreamVideoRenderer((String) args.get(0), toLong(args.get(1)), result(reply)));
      bind(binaryMessenger, "RoomRtcVideoRender.setupRemoteVideoRenderer", getCodec(), api, (args, reply) -> api.setupRemoteVideoRenderer((String) args.get(0), toLong(args.get(1)), result(reply)));
      // subStream comes first and the texture id second.
      bind(binaryMessenger, "RoomRtcVideoRender.detachLocalVideoRenderer", getCodec(), api, (args, reply) -> api.detachLocalVideoRenderer((Boolean) args.get(0), toLong(args.get(1)), result(reply)));
      // The remote variant adds the user id in front, which shifts subStream to 1 and the texture
      // id to 2.
      bind(binaryMessenger, "RoomRtcVideoRender.detachRemoteVideoRenderer", getCodec(), api, (args, reply) -> api.detachRemoteVideoRenderer((String) args.get(0), (Boolean) args.get(1), toLong(args.get(2)), result(reply)));
      bind(binaryMessenger, "RoomRtcVideoRender.disposeVideoRenderer", getCodec(), api, (args, reply) -> api.disposeVideoRenderer(toLong(args.get(0)), result(reply)));
    }
  }

  // Ids: RoomLiveRequest 128, RoomLiveResponse 129, RoomLiveStreamTaskInfo 130, SimpleResponse
  // 131.
  private static final MessageCodec<Object> ROOM_LIVE_CONTROLLER_API_CODEC = new PigeonCodec()
      .add(RoomLiveRequest.class, RoomLiveRequest::fromList)
      .add(RoomLiveResponse.class, RoomLiveResponse::fromList)
      .add(RoomLiveStreamTaskInfo.class, RoomLiveStreamTaskInfo::fromList)
      .add(SimpleResponse.class, SimpleResponse::fromList);

  // startLive, updateLive and getLiveInfo answer with a RoomLiveResponse; the other methods answer
  // with a SimpleResponse.
  public interface RoomLiveControllerApi {
    void startLive(String roomUuid, RoomLiveRequest request, Result<RoomLiveResponse> result);
    void stopLive(String roomUuid, Result<SimpleResponse> result);
    void updateLive(String roomUuid, RoomLiveRequest request, Result<RoomLiveResponse> result);
    void getLiveInfo(String roomUuid, Result<RoomLiveResponse> result);
    void addLiveStreamTask(String roomUuid, RoomLiveStreamTaskInfo taskInfo, Result<SimpleResponse> result);
    void updateLiveStreamTask(String roomUuid, RoomLiveStreamTaskInfo taskInfo, Result<SimpleResponse> result);
    void removeLiveStreamTask(String roomUuid, String taskID, Result<SimpleResponse> result);

    static MessageCodec<Object> getCodec() { return ROOM_LIVE_CONTROLLER_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, RoomLiveControllerApi api) {
      bind(binaryMessenger, "RoomLiveControllerApi.startLive", getCodec(), api, (args, reply) -> api.startLive((String) args.get(0), (RoomLiveRequest) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomLiveControllerApi.stopLive", getCodec(), api, (args, reply) -> api.stopLive((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomLiveControllerApi.updateLive", getCodec(), api, (args, reply) -> api.updateLive((String) args.get(0), (RoomLiveRequest) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomLiveControllerApi.getLiveInfo", getCodec(), api, (args, reply) -> api.getLiveInfo((String) args.get(0), result(reply)));
      bind(binaryMessenger, "RoomLiveControllerApi.addLiveStreamTask", getCodec(), api, (args, reply) -> api.addLiveStreamTask((String) args.get(0), (RoomLiveStreamTaskInfo) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomLiveControllerApi.updateLiveStreamTask", getCodec(), api, (args, reply) -> api.updateLiveStreamTask((String) args.get(0), (RoomLiveStreamTaskInfo) args.get(1), result(reply)));
      bind(binaryMessenger, "RoomLiveControllerApi.removeLiveStreamTask", getCodec(), api, (args, reply) -> api.removeLiveStreamTask((String) args.get(0), (String) args.get(1), result(reply)));
    }
  }

  private static final MessageCodec<Object> MESSAGE_SERVICE_API_CODEC = new PigeonCodec()
      .add(SimpleResponse.class, SimpleResponse::fromList);

  public interface MessageServiceApi {
    void sendCustomMessage(String roomUuid, String userUuid, @Nullable Long commandId, String data, Result<SimpleResponse> result);

    static MessageCodec<Object> getCodec() { return MESSAGE_SERVICE_API_CODEC; }

    static void setup(BinaryMessenger binaryMessenger, MessageServiceApi api) {
      bind(binaryMessenger, "MessageServiceApi.sendCustomMessage", getCodec(), api, (args, reply) -> api.sendCustomMessage((String) args.get(0), (String) args.get(1), toLong(args.get(2)), (String) args.get(3), result(reply)));
    }
  }

  // Ids from 128 to 137 in this order: CommonEvent, MemberRoleChangeEvent, MemberToggleEvent,
  // MembersEvent, PropertyEvent, RoomMessageEvent, RoomToggleEvent,
  // RtcVirtualBackgroundSourceEvent, RtcVolumeEvent, WhiteboardShowFileChooserTypeEvent.
  private static final MessageCodec<Object> ROOM_EVENT_SINK_CODEC = new PigeonCodec()
      .add(CommonEvent.class, CommonEvent::fromList)
      .add(MemberRoleChangeEvent.class, MemberRoleChangeEvent::fromList)
      .add(MemberToggleEvent.class, MemberToggleEvent::fromList)
      .add(MembersEvent.class, MembersEvent::fromList)
      .add(PropertyEvent.class, PropertyEvent::fromList)
      .add(RoomMessageEvent.class, RoomMessageEvent::fromList)
      .add(RoomToggleEvent.class, RoomToggleEvent::fromList)
      .add(RtcVirtualBackgroundSourceEvent.class, RtcVirtualBackgroundSourceEvent::fromList)
      .add(RtcVolumeEvent.class, RtcVolumeEvent::fromList)
      .add(WhiteboardShowFileChooserTypeEvent.class, WhiteboardShowFileChooserTypeEvent::fromList);

  // This sink calls into Dart rather than being called by it. Each method sends its argument list
  // on its own channel and hands Dart's answer to the callback.
  public static class RoomEventSink {
    private final BinaryMessenger binaryMessenger;

    public RoomEventSink(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    /**
     * Each sink declares its own Reply interface, which send reaches through the callback::reply
     * method reference.
     */
    public interface Reply<T> {
      void reply(T reply);
    }

    static MessageCodec<Object> getCodec() { return ROOM_EVENT_SINK_CODEC; }

    public void onMemberRoleChanged(MemberRoleChangeEvent eventArg, Reply<Void> callback) {
      // A single event object is sent as a one-element argument list.
      send(binaryMessenger, "RoomEventSink.onMemberRoleChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberNameChanged(CommonEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberNameChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onRtcChannelError(CommonEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRtcChannelError", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onChatroomMessageAttachmentProgress(CommonEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onChatroomMessageAttachmentProgress", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onWhiteboardError(CommonEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onWhiteboardError", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onRoomLiveStateChanged(CommonEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRoomLiveStateChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onRtcAudioOutputDeviceChanged(CommonEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRtcAudioOutputDeviceChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberJoinRoom(MembersEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberJoinRoom", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberLeaveRoom(MembersEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberLeaveRoom", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberJoinRtcChannel(MembersEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberJoinRtcChannel", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberLeaveRtcChannel(MembersEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberLeaveRtcChannel", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberJoinChatroom(MembersEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberJoinChatroom", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberLeaveChatroom(MembersEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberLeaveChatroom", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    /**
     * The only room event that sends two plain strings instead of an event object.
     */
    public void onRoomEnd(String roomUuidArg, String reasonArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRoomEnd", getCodec(), Arrays.asList(roomUuidArg, reasonArg), callback::reply);
    }
    public void onMemberAudioMuteChanged(MemberToggleEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberAudioMuteChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberVideoMuteChanged(MemberToggleEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberVideoMuteChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberScreenShareStateChanged(MemberToggleEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberScreenShareStateChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberWhiteboardShareStateChanged(MemberToggleEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberWhiteboardShareStateChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onReceiveChatroomMessages(RoomMessageEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onReceiveChatroomMessages", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    /**
     * The callback receives Dart's answer through an unchecked cast, so a non-string answer fails
     * only where the callback uses it as a String.
     */
    public void onWhiteboardShowFileChooser(WhiteboardShowFileChooserTypeEvent eventArg, Reply<String> callback) {
      send(binaryMessenger, "RoomEventSink.onWhiteboardShowFileChooser", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onRoomPropertiesChanged(PropertyEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRoomPropertiesChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onRoomPropertiesDeleted(PropertyEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRoomPropertiesDeleted", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberPropertiesChanged(PropertyEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberPropertiesChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onMemberPropertiesDeleted(PropertyEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onMemberPropertiesDeleted", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onRoomLockStateChanged(RoomToggleEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRoomLockStateChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onRtcAudioVolumeIndication(RtcVolumeEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRtcAudioVolumeIndication", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
    public void onRtcVirtualBackgroundSourceEnabled(RtcVirtualBackgroundSourceEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "RoomEventSink.onRtcVirtualBackgroundSourceEnabled", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
  }

  // Only the virtual background event, with id 128.
  private static final MessageCodec<Object> PREVIEW_ROOM_EVENT_SINK_CODEC = new PigeonCodec()
      .add(RtcVirtualBackgroundSourceEvent.class, RtcVirtualBackgroundSourceEvent::fromList);

  // The preview counterpart of RoomEventSink, with a single event.
  public static class PreviewRoomEventSink {
    private final BinaryMessenger binaryMessenger;

    public PreviewRoomEventSink(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    public interface Reply<T> {
      void reply(T reply);
    }

    static MessageCodec<Object> getCodec() { return PREVIEW_ROOM_EVENT_SINK_CODEC; }

    public void onRtcVirtualBackgroundSourceEnabled(RtcVirtualBackgroundSourceEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "PreviewRoomEventSink.onRtcVirtualBackgroundSourceEnabled", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
  }

  // AuthStatusEvent, with id 128.
  private static final MessageCodec<Object> AUTH_STATUS_EVENT_SINK_CODEC = new PigeonCodec()
      .add(AuthStatusEvent.class, AuthStatusEvent::fromList);

  // Sends authentication status changes to Dart on the AuthStatusEventSink.onAuthStatusChanged
  // channel.
  public static class AuthStatusEventSink {
    private final BinaryMessenger binaryMessenger;

    public AuthStatusEventSink(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    public interface Reply<T> {
      void reply(T reply);
    }

    static MessageCodec<Object> getCodec() { return AUTH_STATUS_EVENT_SINK_CODEC; }

    public void onAuthStatusChanged(AuthStatusEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "AuthStatusEventSink.onAuthStatusChanged", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
  }

  // PassThroughMessageEvent, with id 128.
  private static final MessageCodec<Object> MESSAGE_EVENT_SINK_CODEC = new PigeonCodec()
      .add(PassThroughMessageEvent.class, PassThroughMessageEvent::fromList);

  public static class MessageEventSink {
    private final BinaryMessenger binaryMessenger;

    public MessageEventSink(BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }

    public interface Reply<T> {
      void reply(T reply);
    }

    static MessageCodec<Object> getCodec() { return MESSAGE_EVENT_SINK_CODEC; }

    /**
     * Dart's answer is handed to the callback unchecked, as Void.
     */
    public void onReceivePassThroughMessage(PassThroughMessageEvent eventArg, Reply<Void> callback) {
      send(binaryMessenger, "MessageEventSink.onReceivePassThroughMessage", getCodec(), Arrays.asList(eventArg), callback::reply);
    }
  }
}
