/*
 * View contract for the server list screen: it receives the servers to show, or null to clear the
 * list.
 */
package app.serverlist;

import java.util.ArrayList;

import app.tordevo.ServerInfo;
import app.activity.base.ViewCallback;

import org.jetbrains.annotations.Nullable;

public interface ServerListCallback extends ViewCallback {

  void showServers(@Nullable ArrayList<ServerInfo> servers);



}
