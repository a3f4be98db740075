// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK: the content of a message (text or file).
 */
public abstract class MessageBody {
}
