/* Stand-in for the maker's base SDK command (not the real SDK): work that EfunCommandExecute runs off the main thread. */
package com.talnora.core.task.command.abstracts;

import com.talnora.core.task.EfunCommandCallBack;

import java.io.Serializable;

public abstract class EfunCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String mResponse;
	private String commandMsg;
	private transient EfunCommandCallBack callback;

	public abstract void execute() throws Exception;

	public String getResponse() {
		return mResponse;
	}

	public void setCommandMsg(String commandMsg) {
		this.commandMsg = commandMsg;
	}

	public String getCommandMsg() {
		return commandMsg;
	}

	public void setCallback(EfunCommandCallBack callback) {
		this.callback = callback;
	}

	public EfunCommandCallBack getCallback() {
		return callback;
	}
}
