// Stand-in for the reddotface demo's Callback: the three steps an Invoker runs (before, background work, after).
package com.bluemor.reddotface.util;

public interface Callback {

    boolean onRun();

    void onBefore();

    void onAfter(boolean b);
}
