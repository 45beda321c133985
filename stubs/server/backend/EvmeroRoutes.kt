package backend

import com.google.gson.JsonObject
import java.net.URLDecoder

/** The wearable-protocol library's SDK-usage report: each form-encoded report is kept in "sdkUserInfo". */
fun Backend.evmeroRoutes() {
    route("POST", "system/addsdkuserinfo", auth = false) { call ->
        val report = JsonObject()
        call.body.split("&").filter { it.contains("=") }.forEach {
            report.addProperty(URLDecoder.decode(it.substringBefore("="), "UTF-8"), URLDecoder.decode(it.substringAfter("="), "UTF-8"))
        }
        list("sdkUserInfo").add(report)
        Backend.Reply(200)
    }
}
