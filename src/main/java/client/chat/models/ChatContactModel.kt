package client.chat.models

import client.users.models.User

/**
 * One patient of the guardian with the people around them to chat with.
 */
data class ChatContactModel(val patient: ChatContact, val caretakers: List<ChatContact>)

/** A person and the guardian's one-to-one chat session with them. */
data class ChatContact(var user: User?, var chatSessionId: String?)
