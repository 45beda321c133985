package client.suggestion

class SuggestionResponse(val result: List<Result>?)

class Result(val id: String?, val course: Course?)

/** What is suggested: a name, where it is and its `type` (VIDEO or another). */
class Course(val name: String?, val url: String?, val type: String?)
