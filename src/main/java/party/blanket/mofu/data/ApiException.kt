package party.blanket.mofu.data

import java.io.IOException

/** A failed API call: [status] is the HTTP code, or null when the server could not be reached. */
class ApiException(val status: Int?, message: String) : IOException(message)
