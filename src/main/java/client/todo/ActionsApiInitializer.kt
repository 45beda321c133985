/*
 * The function object that ActionsApi's lazy delegate invokes once to build its proxy.
 */
package client.todo

import unnamed.Networking

object ActionsApiInitializer : () -> ActionsApi {
    override fun invoke(): ActionsApi = Networking.retrofit.create(ActionsApi::class.java)
}
