/*
 * Loads the server list from VpnApi when the presenter is created, splits it into free and VIP
 * ServerInfo lists, and hands lists to the view through withView. loadServers first shows loading;
 * fetchServerList then reports a status and an entity. On success both lists are cleared and
 * rebuilt, and the free list, headed by a smart fastest entry, is shown; otherwise the view is
 * cleared. filterServers later switches the view between the stored lists. The view receives these
 * same ArrayList objects, which the next successful load clears and refills.
 */
package app.serverlist;

import android.os.Bundle;

import framework.presenter.BasePresenter;
import app.tordevo.ServerInfo;
import app.domaincheck.VpnApi;

import com.fast.tools.nativec.vpntap.at.entity.EntityServerList;
import com.free.unlimited.tapvpn.proxy.R;
import com.bralemex.framework.lib.BaseApp;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServerListPresenter extends BasePresenter<ServerListCallback> {

  /**
   * After a build, index 0 holds the smart fastest entry.
   */
  public final ArrayList<ServerInfo> freeServers = new ArrayList<>();
  public final ArrayList<ServerInfo> vipServers = new ArrayList<>();

  public ServerListPresenter(@NotNull ServerListCallback callbacks) {
    super(callbacks);

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstance) {
    super.onCreate(savedInstance);

    loadServers();

  }

  /**
   * Only appends to the two lists, so callers clear them first as onServersLoaded does; otherwise
   * entries and the smart row would be duplicated.
   */
  public final void buildServerList(EntityServerList serverList) {

      class ServerListBuilder extends Lambda implements Function2 {

        public final void addCountries(boolean vip, @Nullable List<EntityServerList.Country> countries) {

          if (null == countries || countries.isEmpty()) return;

          for (final EntityServerList.Country country : countries) {

            List<EntityServerList.City> cityList = country.getCityList();

            // Countries without cities add no entries.
            if (null == cityList || cityList.isEmpty()) continue;

            for (final EntityServerList.City c : cityList) {

              // One entry per city; for example country code "DE" with city "Berlin" gives the
              // server name "DE Berlin".
              ServerInfo connectionConfig = new ServerInfo();
              // ServerAdapter reads this flag to choose the free or VIP tag.
              connectionConfig.setVersionFlag(vip);
              connectionConfig.setDeviceUuid(c.getUuid());
              connectionConfig.setCountryName(c.getCityName());
              connectionConfig.setCountryCode(country.getCountryCode());
              connectionConfig.setServerName(connectionConfig.getCountryCode() + " "
                      + connectionConfig.getCountryName());

              if (vip) {
                vipServers.add(connectionConfig);
              } else {
                freeServers.add(connectionConfig);
              }

              String name = c.getCityName();

            }

          }
        }

        @Override
        public Object invoke(Object vip, Object countries) {
          this.addCountries(((Boolean) vip).booleanValue(), (List) countries);
          return Unit.INSTANCE;
        }

        public ServerListBuilder() {
          super(2);
        }
      }

      ServerListBuilder builder = new ServerListBuilder();
      // Free entries are added before VIP ones, each in the order the entity lists them.
      builder.addCountries(false, serverList.getFreeList());
      builder.addCountries(true, serverList.getVipList());
      ServerInfo smart = new ServerInfo();
      smart.setSmart(true);
      String fastestName = BaseApp.getInstance().getString(R.string.fastest_server);
      smart.setServerName(fastestName);
      // Inserted after the free entries so it stays first; the VIP list gets no smart entry, and
      // this one has no country code or uuid.
      freeServers.add(0, smart);

  }

  public final void loadServers() {

    //show loading
    withView(LoadingStateAction.INSTANCE);

    class ServerListLoadedAction extends Lambda implements Function2 {

      public final void onServersLoaded(boolean status, @Nullable EntityServerList serverList) {
        // A true status with a null list is treated as a failure and clears the view.
        if (status && serverList != null) {

          // Clearing first keeps a reload from doubling the lists.
          freeServers.clear();
          vipServers.clear();
          //parse list
          buildServerList(serverList);

          //send to activity
          class ReloadListAction extends Lambda implements kotlin.jvm.functions.Function1 {

            public final void reload(ServerListCallback it) {
              // Only the free list is shown after a load; the VIP list appears through
              // filterServers(true).
              it.showServers(freeServers);
            }

            @Override
            public Object invoke(Object callback) {
              this.reload((ServerListCallback) callback);
              return Unit.INSTANCE;
            }

            public ReloadListAction() {
              super(1);
            }

          }
          withView(new ReloadListAction());

          return;
        }else{

          // The stored lists are left as they were, so filterServers still shows data from the
          // last successful load.
          withView(ClearListAction.INSTANCE);

          return;
        }
      }

      @Override
      public Object invoke(Object status, Object serverList) {
        // status must be a non-null Boolean, since unboxing a null throws.
        onServersLoaded((Boolean) status, (EntityServerList) serverList);
        return Unit.INSTANCE;
      }

      public ServerListLoadedAction() {
        super(2);
      }
    }

    VpnApi.INSTANCE.fetchServerList(new ServerListLoadedAction());
  }

  public final void filterServers(final boolean vip) {

    class ShowFilteredListAction extends Lambda implements kotlin.jvm.functions.Function1 {

      public final void showList(ServerListCallback it) {
        // Passes the stored lists themselves, so later reloads change what the view holds.
        it.showServers(vip ? vipServers : freeServers);
      }

      @Override
      public Object invoke(Object callback) {
        this.showList((ServerListCallback) callback);
        return Unit.INSTANCE;
      }

      public ShowFilteredListAction() {
        super(1);
      }

    }

    withView(new ShowFilteredListAction());
  }


}
