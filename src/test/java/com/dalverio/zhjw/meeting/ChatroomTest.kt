/*
 * Robolectric tests for RoomChatControllerApi, called through dart.pigeon with positional
 * arguments. Other users are OtherClient instances that call the server's HTTP paths, and what
 * they received is read from IMServer.inbox. Replies are lists that begin with a code and a
 * message, 0 for success and -1 for a refused request. Pushed events are read with awaitEvent,
 * which waits, or events, which reads what has arrived so far.
 */
package com.dalverio.zhjw.meeting

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage
import com.netease.nimlib.server.IMServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class ChatroomTest : RoomFixture() {
  /**
   * Varargs become a list in order, matching the API's positional parameters.
   */
  private fun chat(method: String, vararg arguments: Any?) = dart.pigeon("RoomChatControllerApi", method, arguments.toList())

  /**
   * Sets the nick to "Nick <user>", which the message and member checks below expect.
   */
  private fun OtherClient.enter(room: String) = call("POST", "im/chatrooms/$room/enter", mapOf("nick" to "Nick $user"))

  /**
   * Keeps only chatroom messages; the inbox can also hold other items, such as the raw strings
   * checked in RoomContextTest.
   */
  private fun inbox(client: OtherClient) = IMServer.inbox(client.user).filterIsInstance<ChatRoomMessage>()

  /**
   * The other clients join and enter before this client joins the chatroom, so they are already
   * present when it arrives.
   */
  private fun chatRoom(vararg others: OtherClient): String {
    val room = newRoom()
    others.forEach { it.join(room); it.enter(room) }
    assertEquals(0L, code(chat("joinChatroom", room)))
    return room
  }

  @Test
  fun joinsAndLeavesTheChatroom() {
    val room = chatRoom()
    // The event's first argument is [room, null, list of user ids].
    assertEquals(listOf(room, null, listOf(account)), awaitEvent("onMemberJoinChatroom")[0][0])
    assertEquals(0L, code(chat("leaveChatroom", room)))
    assertEquals(listOf(room, null, listOf(account)), awaitEvent("onMemberLeaveChatroom")[0][0])
  }

  @Test
  fun sendsTextToEveryoneToOneAndToSome() {
    val (bob, carol) = other("bob") to other("carol")
    val room = chatRoom(bob, carol)
    chat("sendBroadcastTextMessage", room, "all")
    chat("sendDirectTextMessage", room, bob.user, "bob only")
    chat("sendGroupTextMessage", room, listOf(carol.user), "carol only")
    // Each recipient gets the broadcast plus only the message addressed to it, in send order.
    assertEquals(listOf("all", "bob only"), inbox(bob).map { it.content })
    assertEquals(listOf("all", "carol only"), inbox(carol).map { it.content })
    // Empty text is refused with -1 and a message rather than being sent.
    assertEquals(listOf(listOf(-1L, "Message is empty")), chat("sendBroadcastTextMessage", room, ""))
  }

  @Test
  fun receivesTextFromOthers() {
    val bob = other("bob")
    val room = chatRoom(bob)
    val uuid = (bob.call("POST", "im/chatrooms/$room/messages", mapOf("text" to "hello"))["data"] as Map<*, *>)["uuid"]
    // Unwraps the event: first argument, then its second item (the message list), then the first
    // message.
    val message = ((awaitEvent("onReceiveChatroomMessages")[0][0] as List<*>)[1] as List<*>)[0] as List<*>
    // Positions 0 to 4 are uuid, type, a null field, sender and nick. Position 5 is a positive
    // timestamp and 6 is the text.
    assertEquals(listOf(uuid, "text", null, bob.user, "Nick ${bob.user}"), message.take(5))
    assertTrue((message[5] as Long) > 0)
    assertEquals("hello", message[6])
  }

  @Test
  fun sendsFilesWithProgress() {
    val bob = other("bob")
    val room = chatRoom(bob)
    val file = File(dart.activity.cacheDir, "notes.txt").apply { writeText("notes ".repeat(5000)) }
    assertEquals(0L, code(chat("sendFileMessage", room, "key-1", file.path, emptyList<String>())))
    assertEquals(0L, code(chat("sendImageMessage", room, "key-2", File("src/main/res/drawable/ic_launcher.png").absolutePath, emptyList<String>())))
    val progress = events("onChatroomMessageAttachmentProgress").map { (it[0] as List<*>).drop(2) }
    // At least one progress event for key-1 must show transferred equal to total, both the file's
    // length.
    assertEquals(listOf("key-1", file.length(), file.length()), progress.first { it[0] == "key-1" && it[1] == it[2] })
    // Bob's inbox holds the file message then the image message, in send order.
    val (sent, image) = inbox(bob)
    // Lowercase hex, two digits per byte, matching the format of the attachment's md5.
    val md5 = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
    assertEquals(listOf("notes.txt", file.length(), md5), sent.attachment.let { listOf(it.displayName, it.size, it.md5) })
    assertEquals("ic_launcher.png", image.attachment.displayName)
    // A missing file fails with -1 instead of sending anything.
    assertEquals(-1L, code(chat("sendFileMessage", room, "key-3", "/no/such/file", emptyList<String>())))
  }

  @Test
  fun downloadsAndCancelsAttachments() {
    val bob = other("bob")
    val room = chatRoom(bob)
    // 400,000 bytes, so the second download is still running when it is cancelled.
    val uploaded = File(dart.activity.cacheDir, "big.bin").apply { writeBytes(ByteArray(400_000)) }
    bob.call("POST", "im/chatrooms/$room/messages", mapOf("file" to uploaded.path))
    bob.call("POST", "im/chatrooms/$room/messages", mapOf("file" to uploaded.path))
    val messages = awaitEvent("onReceiveChatroomMessages", count = 2).map { ((it[0] as List<*>)[1] as List<*>)[0] as List<*> }
    val (first, second) = messages.map { it[0] as String }
    assertEquals(0L, code(chat("downloadAttachment", room, first)))
    // Position 7 of a message is its attachment, and position 2 of that is the local path the
    // download writes to.
    val path = (messages[0][7] as List<*>)[2] as String
    assertEquals(uploaded.length(), File(path).length())
    assertTrue(events("onChatroomMessageAttachmentProgress").any { (it[0] as List<*>)[2] == first })
    // pigeonLater starts the call without waiting and returns a function that yields the reply
    // later, so the cancel can run while the download is in progress.
    val download = dart.pigeonLater("RoomChatControllerApi", "downloadAttachment", listOf(room, second))
    assertEquals(0L, code(chat("cancelDownloadAttachment", room, second)))
    // The cancelled download replies 400 and leaves a shorter file behind.
    assertEquals(400L, code(download()))
    assertTrue(File((messages[1][7] as List<*>)[2] as String).length() < uploaded.length())
    assertEquals(listOf(listOf(-1L, "Message not exists")), chat("downloadAttachment", room, "nope"))
  }

  @Test
  fun fetchesMembersOfEachQueryType() {
    val bob = other("bob")
    val room = chatRoom(bob)
    // Every query type from 0 to 3 must return both members. Position 2 of the result holds the
    // [nick, null] pairs, compared as a set because their order is not fixed.
    for (type in 0L..3L) {
      val members = (chat("fetchChatRoomMembers", room, type, 10L) as List<*>)[0] as List<*>
      assertEquals(setOf(listOf("Me", null), listOf("Nick ${bob.user}", null)), (members[2] as List<*>).toSet())
    }
    // An unknown room fails with an empty member list.
    assertEquals(listOf(-1L, "Room context not found", emptyList<Any>()), (chat("fetchChatRoomMembers", "nowhere", 0L, 10L) as List<*>)[0])
    // A room created without a chatroom cannot list chatroom members, even after joining.
    createRoom("quiet-$room", chatroom = false)
    join("quiet-$room")
    assertEquals(listOf(-1L, "Not supported in this room", emptyList<Any>()), (chat("fetchChatRoomMembers", "quiet-$room", 0L, 10L) as List<*>)[0])
  }
}
