package client.patient.models

/** Content suggested to a patient, newest first. */
data class FeedContent(val result: List<FeedItem?>?)

data class FeedItem(val content: FeedItemContent?, val suggestedByName: String?)

data class FeedItemContent(val url: String?, val tags: List<String>?)
