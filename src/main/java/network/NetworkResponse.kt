/*
 * Pairs a numeric response code with the response body as text.
 */
package network

data class NetworkResponse(
    val code: Int,
    val data: String
)
