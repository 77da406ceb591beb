/*
 * Chooses a server to connect to and reports it through a callback. pickServer hands the
 * candidates to PingRunner.pingAll with a WorkingServerPicker as its result callback. The picker
 * keeps the entries marked working, sorts them by delay and picks one of the fastest at random. It
 * copies that entry into a ServerConfig, saves it through ServerStore, and passes it on. The
 * callback receives null when the list is null or empty or when nothing works.
 */
package app.server.select;

import com.fast.tools.nativec.vpntap.at.entity.EntityConnInfo;

import app.net.config.ServerConfig;
import app.net.config.ServerStore;
import app.ping.PingRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class ServerSelector {
    
    static public final ServerSelector INSTANCE=new ServerSelector();
    
    public void pickServer(final @Nullable List<EntityConnInfo.SSInfo> servers,
                           final @NotNull Function1<? super ServerConfig, Unit> action){

        // A null or empty list skips pinging entirely and reports no server straight away.
        if (servers==null || servers.isEmpty()){
            action.invoke(null);
        }else {
            // 14: 中间三个参数使用默认值
            PingRunner.pingAll(PingRunner.INSTANCE, servers,
                    0, 0, null, new WorkingServerPicker(action), 14, null);
        }
    }

    static final public class WorkingServerPicker extends Lambda<Unit> implements Function1<List<EntityConnInfo.SSInfo>,Unit>{
        
        final public Function1<? super ServerConfig,Unit> action;

        public WorkingServerPicker(@NotNull final Function1<? super ServerConfig,Unit> pAction){
            // Passes 1 to Kotlin's Lambda as the function's arity, matching the single list
            // parameter.
            super(1);
            action=pAction;
        }

        public final void pick(@NotNull final List<EntityConnInfo.SSInfo> it) {

            final List<EntityConnInfo.SSInfo> workingServers=new ArrayList<>();
            for (EntityConnInfo.SSInfo item: it){
                if (item.isWork())
                    workingServers.add(item);
            }

            // When no server works, nothing is saved and the callback gets null.
            if (workingServers.isEmpty()){
                action.invoke(null);
            }else{

                // Ascending delay, so the lowest-delay servers come first.
                Collections.sort(workingServers,new DelayComparator());
                final int size=workingServers.size();
                // The random index falls in [0, min(size,3)), so with 5 working servers nextInt(3)
                // picks one of the three fastest, and with 2 it picks either.
                final EntityConnInfo.SSInfo si=size==1 ? workingServers.get(0) :
                        workingServers.get(new Random().nextInt(Math.min(size,3)));
                final ServerConfig ch=new ServerConfig();

                // The display name is taken from the city name.
                ch.setName(si.getCityName());
                ch.setCountryCode(si.getCountryCode());
                ch.setCountryName(si.getCountryName());
                ch.setCityName(si.getCityName());
                ch.setIp(si.getIp());
                ch.setPort(si.getPort());
                ch.setEncodeMethod(si.getEncodeMethod());
                ch.setPassword(si.getPassword());
                ch.setModeCPath(si.getModeCPath());

                // The choice is saved before the callback runs, so the callback sees it already
                // stored.
                ServerStore.INSTANCE.saveSelectedServer(ch);

                action.invoke(ch);
            }

        }

        @Override
        public Unit invoke(final List<EntityConnInfo.SSInfo> it) {
            pick(it);
            return Unit.INSTANCE;
        }
        
        final static public class DelayComparator implements Comparator<EntityConnInfo.SSInfo>{
            
            @Override
            public int compare(@Nullable EntityConnInfo.SSInfo o1, @Nullable EntityConnInfo.SSInfo o2) {

                // A null entry compares equal to anything, leaving its position to the sort's
                // stability.
                if (o1==null || o2==null){
                    return 0;
                }else {
                    return Intrinsics.compare(o1.getDelay(), o2.getDelay());
                }
            }
        }
    }
}
