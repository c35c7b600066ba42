/*
 * Adds an HTTP Basic Authorization header, built from a fixed client id and secret, to each
 * request on an OkHttp client before passing it on.
 */
package login.web

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BasicAuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val authenticatedRequest: Request = request.newBuilder()
            .header("Authorization", Credentials.basic("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET")).build()
        return chain.proceed(authenticatedRequest)
    }
}
