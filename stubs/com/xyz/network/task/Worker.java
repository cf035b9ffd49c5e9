// Stand-in for the xyz network task library (not available here): a unit of background work.
package com.xyz.network.task;

public abstract class Worker {
    public abstract void work();
}
