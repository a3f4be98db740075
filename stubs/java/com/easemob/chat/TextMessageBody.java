// Stand-in for the Easemob chat SDK, written for this app; not the real library.
package com.easemob.chat;

/**
 * Stand-in for the Easemob chat SDK: the body of a text message.
 */
public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
