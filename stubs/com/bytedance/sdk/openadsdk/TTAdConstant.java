// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk, not served here): TTAdConstant.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;
}
