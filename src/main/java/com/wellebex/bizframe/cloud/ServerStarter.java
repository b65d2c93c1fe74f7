/*
 * Boots the cloud application by passing this annotated class and the command-line arguments to
 * CloudBootstrap.
 */
package com.wellebex.bizframe.cloud;

import com.wellebex.jrescloud.common.boot.CloudApplication;
import com.wellebex.jrescloud.common.boot.CloudBootstrap;

@CloudApplication
public class ServerStarter {
    public static void main(String[] args) {
        CloudBootstrap.run(ServerStarter.class, args);
    }
}
