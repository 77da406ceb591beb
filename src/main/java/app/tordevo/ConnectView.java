/*
 * Lists what the connect screen must supply to the code that drives it: its activity, premium and
 * network checks, and ways to show a native ad, an upgrade dialog, a result and the service state.
 * DefaultImpls holds static helpers that call showUpgrade or updateState with arguments chosen by
 * a bit mask, where a set bit replaces the passed argument with its default.
 */
package app.tordevo;

import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade;
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity;

import app.ads.model.AdBase;

import app.activity.base.ViewCallback;
import vpncore.state.ServiceState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementations must supply every method; DefaultImpls only forwards to them.
 */
public interface ConnectView extends  ViewCallback{

    /**
     * 得到界面组件
     */
    @NotNull BaseCompatActivity provideActivity();

    void rateApp();

    /**
     * 是否会员
     */
    boolean isPremiumUser();

    boolean isPremiumFlag();

    /**
     * 网络是否可用（同时显示或隐藏无网络提示）
     */
    boolean isNetworkAvailable();

    void showNativeAd(final @Nullable AdBase noti, final boolean f);

    /**
     * 显示更新对话框
     */
    void showUpgrade(final @Nullable EntityUpgrade info, final boolean fTip);

    /**
     * 重新发起连接
     */
    void onConnectRequested();

    void showResult(final boolean f);

    /**
     * 更新UI状态
     */
    void updateState(final @Nullable ServiceState state);

    /**
     * 带默认参数的调用
     */
    static final public class DefaultImpls{

        /**
         * 显示更新对话框
         */
        static public void showUpgrade(final @NotNull ConnectView view,
                                             final @Nullable EntityUpgrade info,
                                             final boolean fTip,final int mask,final Object obj){
            // A non-null obj is rejected; only plain calls with defaulted arguments are supported.
            if (obj!=null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showUpgrade");
            }
            // Bit 0x02 marks fTip as omitted, so it falls back to false. Mask 2 ignores the given
            // fTip, while mask 0 passes it through. Other bits are ignored.
            if ((mask&0x02)==0){
                // Mask 3 also sends false, since only bit 0x02 is tested.
                view.showUpgrade(info,fTip);
            }else{
                view.showUpgrade(info,false);
            }
        }

        /**
         * 更新UI状态
         */
        static public void updateState(final @NotNull ConnectView view,
                                         final @Nullable ServiceState state,final int mask,final Object obj){
            // As in the showUpgrade helper, any non-null obj throws before the view is called.
            if (obj!=null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateState");
            }
            // Bit 0x01 marks state as omitted and sends null instead, so mask 1 discards the given
            // state.
            if ((mask&0x01)==0){
                // Mask 2 still passes the state through, since only bit 0x01 is tested.
                view.updateState(state);
            }else{
                view.updateState(null);
            }
        }
    }
}
