/*
 * Builds the ComponentName of BootReceiver in Core.app and serves as BootReceiver's lazy
 * initializer.
 */
package com.github.shadowsocks.basic

import android.content.ComponentName

object ComponentNameProvider : () -> ComponentName {
    override fun invoke(): ComponentName {
        return ComponentName(Core.app, BootReceiver::class.java)
    }

}
