/*
 * Empty Thread base type for the blocking server listener.
 */
package com.wellebex.jres.impl.t2channel.receiver.thread;

public abstract class T2ServerThread extends Thread {

}
