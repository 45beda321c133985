/*
 * A function object that builds a NoteService proxy from the shared Retrofit instance each time it
 * is invoked.
 */
package client.notes

import unnamed.Networking

object NoteServiceApiInitializer : () -> NoteService {
    override fun invoke(): NoteService = Networking.retrofit.create(NoteService::class.java)
}
