/*
 * A function object that creates a NotificationService proxy from the shared Retrofit instance
 * whenever it is invoked.
 */
package client.notification

import unnamed.Networking

object NotificationServiceApiInitializer : () -> NotificationService {
    override fun invoke(): NotificationService = Networking.retrofit.create(NotificationService::class.java)
}
