/*
 * Stand-in for the Gensee live-class SDK (com.gensee, live and replay player, chat, vote, roll-call,
 * mic), a live-class host that cannot be had here: the result of an asynchronous player task.
 */
package com.gensee.taskret;

public interface OnTaskRet {

    void onTaskRet(boolean success, int retId, String retInfo);
}
