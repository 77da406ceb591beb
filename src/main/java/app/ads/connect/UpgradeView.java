package app.ads.connect;

import com.fast.tools.nativec.vpntap.at.entity.EntityUpgrade;
import com.bralemex.framework.lib.baseui.activity.BaseCompatActivity;

import ads.base.model.BaseAd;

import app.activity.base.ViewCallback;
import vpncore.state.ServiceState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementations must supply every method; DefaultImpls only forwards to them.
 */
public interface UpgradeView extends  ViewCallback{

    /**
     * 得到界面组件
     */
    @NotNull BaseCompatActivity getActivity();

    void clearDialogs();

    /**
     * 是否已经准备
     */
    boolean isReady();

    /**
     * 是否在升级
     */
    boolean isUpgrading();

    void showUpgradeInfo(final @Nullable BaseAd noti, final boolean f);

    /**
     * 显示更新对话框
     */
    void showUpgradeDialog(final @Nullable EntityUpgrade info, final boolean fTip);

    /**
     * 重置状态
     */
    void resetState();

    void setProgressVisible(final boolean f);

    /**
     * 更新UI状态
     */
    void updateUiState(final @Nullable ServiceState state);

    /**
     * 带默认参数的调用
     */
    static final public class DefaultImpls{

        /**
         * 显示更新对话框
         */
        static public void showUpgradeDialog(final @NotNull UpgradeView view,
                                             final @Nullable EntityUpgrade info,
                                             final boolean fTip,final int mask,final Object obj){
            // A non-null obj is rejected; only plain calls with defaulted arguments are supported.
            if (obj!=null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showUpgradeDialog");
            }
            // Bit 0x02 marks fTip as omitted, so it falls back to false. Mask 2 ignores the given
            // fTip, while mask 0 passes it through. Other bits are ignored.
            if ((mask&0x02)==0){
                view.showUpgradeDialog(info,fTip);
            }else{
                view.showUpgradeDialog(info,false);
            }
        }

        /**
         * 更新UI状态
         */
        static public void updateUiState(final @NotNull UpgradeView view,
                                         final @Nullable ServiceState state,final int mask,final Object obj){
            if (obj!=null){
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateUiState");
            }
            // Bit 0x01 marks state as omitted and sends null instead, so mask 1 discards the given
            // state.
            if ((mask&0x01)==0){
                view.updateUiState(state);
            }else{
                view.updateUiState(null);
            }
        }
    }
}
