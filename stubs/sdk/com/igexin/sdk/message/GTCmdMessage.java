// Stand-in for the Getui push SDK's GTCmdMessage (com.igexin.sdk.message), which no registry
// serves: the result of a push command; the app reads none of it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
