// Stand-in for JPush's CmdMessage, which no registry serves: the result of a push command.
package cn.jpush.android.api;

public class CmdMessage {
}
