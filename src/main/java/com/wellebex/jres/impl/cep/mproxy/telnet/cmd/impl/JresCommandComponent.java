/*
 * Directory node whose title is set at construction; the root builds one per plugin, titled with
 * its service id.
 */
package com.wellebex.jres.impl.cep.mproxy.telnet.cmd.impl;

import com.wellebex.jres.impl.cep.mproxy.telnet.cmd.CommandComponent;

public class JresCommandComponent extends CommandComponent {

	private String title;

	public JresCommandComponent(String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}
}
